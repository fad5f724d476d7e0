// Stand-in for the app's backend server: the endpoints of the mine tab: settings, passwords, profile, real-name verification, withdrawal account (J05, J06, J26-J28).
package standin;

class MineApi extends Area {

    MineApi(Api api) throws Exception {
        super(api);
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        return null;
    }
}
