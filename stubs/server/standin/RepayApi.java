// Stand-in for the app's backend server: the endpoints of credit-card repayment plans (U03).
package standin;

class RepayApi extends Area {

    RepayApi(Api api) throws Exception {
        super(api);
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        return null;
    }
}
