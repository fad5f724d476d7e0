// Stand-in for the app's backend server: the endpoints of the older home and income screens that nothing starts (U04, U05).
package standin;

class OldHomeApi extends Area {

    OldHomeApi(Api api) throws Exception {
        super(api);
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        return null;
    }
}
