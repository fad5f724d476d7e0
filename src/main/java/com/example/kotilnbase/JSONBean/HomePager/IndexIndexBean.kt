/*
 * Holds the home page data as a plain mutable object tree, with one nested class per section and a
 * list of banners. Every property is nullable and starts as null, so any field a response leaves
 * out stays null, and readers must check before use.
 */
package com.example.kotilnbase.JSONBean.HomePager

class IndexIndexBean {

    /**
     * Counts, flags and amounts are typed as strings here, so a caller that needs a number or a
     * boolean has to parse them.
     */
    var unread_num: String? = null
    var slide_msg: String? = null
    var alert_flag: String? = null
    var alert_msg: String? = null
    var total_income: String? = null
    var coupon: CouponBean? = null
    var loan: LoanBean? = null
    var credit: CreditBean? = null
    var charge: ChargeBean? = null
    var car_insurance: CarInsuranceBean? = null
    var banner_img: List<BannerImgBean>? = null

    class CouponBean {

        var coupon_value: String? = null
        var coupon_type: String? = null
    }

    class LoanBean {

        var display: String? = null
        var share: ShareBean? = null
        var url: String? = null

        /**
         * The loan, credit, charge and car insurance sections each declare their own share class.
         * These have the same four fields under different names, so one cannot be assigned where
         * another is expected.
         */
        class ShareBean {

            var desc: String? = null
            var title: String? = null
            var img: String? = null
            var url: String? = null
        }
    }

    class CreditBean {

        var display: String? = null
        var share: ShareBeanX? = null
        var url: String? = null

        class ShareBeanX {

            var desc: String? = null
            var title: String? = null
            var img: String? = null
            var url: String? = null
        }
    }

    class ChargeBean {

        var display: String? = null
        var share: ShareBeanXX? = null
        var url: String? = null

        class ShareBeanXX {

            var desc: String? = null
            var title: String? = null
            var img: String? = null
            var url: String? = null
        }
    }

    class CarInsuranceBean {

        var display: String? = null
        var share: ShareBeanXXX? = null
        var url: String? = null

        class ShareBeanXXX {

            var desc: String? = null
            var title: String? = null
            var img: String? = null
            var url: String? = null
        }
    }

    class BannerImgBean {

        var url: String? = null
        var link: String? = null
        var share: ShareBeanXXXX? = null

        class ShareBeanXXXX {

            var desc: String? = null
            var title: String? = null
            var img: String? = null
            /**
             * Unlike the other share classes, this one has link where they have url.
             */
            var link: String? = null
        }
    }
}
