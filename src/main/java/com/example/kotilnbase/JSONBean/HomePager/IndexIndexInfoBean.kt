/*
 * Holds the home page data as plain mutable objects. The outer class has one nullable field for
 * each section, and most of those fields point to a nested holder of nullable strings. Every field
 * starts as null, so any section or string that is never set stays null and readers must check for
 * it. The file only carries values; it does no parsing or checking.
 */
package com.example.kotilnbase.JSONBean.HomePager

//  首页信息
class IndexIndexInfoBean {
    var customer_service: CustomerServiceBean? = null

    var car_insurance: CarInsuranceBean? = null

    var platform_index: PlatformIndexBean? = null

    /**
     * Unlike the other sections, this one is a bare string rather than a nested holder.
     */
    var credit_url: String? = null

    var splendid_content: SplendidContentBean? = null

    var recommendation: RecommendationBean? = null

    class CustomerServiceBean {
        var img: String? = null

        var title: String? = null

        var desc: String? = null

        var bottom_text: String? = null

        var icon: String? = null

        var link: String? = null

    }

    /**
     * This holder has no link field, unlike the other image-card holders.
     */
    class CarInsuranceBean {
        var img: String? = null

        var title: String? = null

        var desc: String? = null

        var bottom_text: String? = null

        var icon: String? = null

    }

    /**
     * This holder has no img or bottom_text; it carries customer, partner and supplier strings
     * instead.
     */
    class PlatformIndexBean {
        var customer: String? = null

        var title: String? = null

        var desc: String? = null

        var partner: String? = null

        var icon: String? = null

        var link: String? = null

        var supplier: String? = null

    }

    class SplendidContentBean {
        var img: String? = null

        var title: String? = null

        var desc: String? = null

        var bottom_text: String? = null

        var icon: String? = null

        var link: String? = null

    }

    class RecommendationBean {
        var img: String? = null

        var title: String? = null

        var desc: String? = null

        var bottom_text: String? = null

        var icon: String? = null

        var link: String? = null

    }

}
