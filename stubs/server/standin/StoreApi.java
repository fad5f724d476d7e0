// Stand-in for the app's backend server: the endpoints of my store: shop settings, decoration, goods and prices, stocking, orders, clients (U02).
package standin;

class StoreApi extends Area {

    StoreApi(Api api) throws Exception {
        super(api);
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        return null;
    }
}
