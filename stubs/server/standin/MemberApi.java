// Stand-in for the app's backend server: the endpoints of member level and upgrade, inviting, team, credit cards, customer service (J29-J33).
package standin;

class MemberApi extends Area {

    MemberApi(Api api) throws Exception {
        super(api);
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        return null;
    }
}
