// Stand-in for the app's backend server: the endpoints of collecting payment, cashier, card payment, POS acquiring, scanning, boss card (J10-J15).
package standin;

class PayApi extends Area {

    PayApi(Api api) throws Exception {
        super(api);
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        return null;
    }
}
