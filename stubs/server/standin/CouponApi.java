// Stand-in for the app's backend server: the endpoints of the coupon mall and the promotion centre (J23-J25).
package standin;

class CouponApi extends Area {

    CouponApi(Api api) throws Exception {
        super(api);
    }

    @Override
    Api.Reply call(String ep, Api.Req r) throws Exception {
        return null;
    }
}
