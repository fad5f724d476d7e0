// Stand-in for the app's backend server: the endpoints of the older mine screens and the other screens nothing starts (U06, U07).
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
