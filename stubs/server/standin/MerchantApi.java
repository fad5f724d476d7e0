// Stand-in for the app's backend server: the endpoints of the merchant alliance: joining, merchant login, goods, orders, shop, rebate, coupons, income (J16-J22).
package standin;

class MerchantApi extends Area {

    MerchantApi(Api api) throws Exception {
        super(api);
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        return null;
    }
}
