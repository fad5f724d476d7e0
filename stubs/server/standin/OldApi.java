// Stand-in for the app's backend server: the endpoints of the older home, income and mine screens and the other screens nothing starts (U04-U07).
package standin;

class OldApi extends Area {

    OldApi(Api api) throws Exception {
        super(api);
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        return null;
    }
}
