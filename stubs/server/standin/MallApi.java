// Stand-in for the app's backend server: the endpoints of mall shopping: goods, cart, orders and pay, addresses, refunds, supplier shops (J34-J40, U01).
package standin;

class MallApi extends Area {

    MallApi(Api api) throws Exception {
        super(api);
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        return null;
    }
}
