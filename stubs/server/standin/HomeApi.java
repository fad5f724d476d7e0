// Stand-in for the app's backend server: the endpoints of the home tab, income and withdrawal, messages, web pages and sharing (J07-J09, J41-J43).
package standin;

class HomeApi extends Area {

    HomeApi(Api api) throws Exception {
        super(api);
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        return null;
    }
}
