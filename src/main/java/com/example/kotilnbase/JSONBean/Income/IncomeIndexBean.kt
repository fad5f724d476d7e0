/*
 * Holds income totals as strings, plus two lists of entries. Income entries implement Parcelable,
 * so they can be written to and rebuilt from an Android Parcel. Withdraw entries cannot be passed
 * this way.
 */
package com.example.kotilnbase.JSONBean.Income

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class IncomeIndexBean {
    /**
     * income_total : 累计收益
     * withdraw_total : 累计结算
     * today_income : 今日收益
     * yestoday_income : 昨日收益
     */

    var income_total: String? = null
    var withdraw_total: String? = null
    var today_income: String? = null
    var yestoday_income: String? = null
    /**
     * Both lists default to null, so a list that is never set stays null rather than empty.
     */
    var income_list: List<IncomeListBean>? = null
    var withdraw_list: List<WithdrawListBean>? = null

    class IncomeListBean : Parcelable {

        var id: String? = null
        var name: String? = null
        var img: String? = null
        var rate: String? = null
        var fee: String? = null
        var remark: String? = null
        var total: String? = null
        var withdraw: String? = null
        var txt_withdraw: String? = null
        var child_id: List<ChildIdBean>? = null


        constructor() {}

        // child_id is not written to the parcel
        constructor(parcel: Parcel) : this() {
            // These reads must match writeToParcel's writes in order and count. Swapping two lines
            // would put each value into the other property. Because child_id is never read, it
            // stays null after a round trip.
            id = parcel.readString()
            name = parcel.readString()
            img = parcel.readString()
            rate = parcel.readString()
            fee = parcel.readString()
            remark = parcel.readString()
            total = parcel.readString()
            withdraw = parcel.readString()
            txt_withdraw = parcel.readString()
        }

        /**
         * Nine nullable strings are written, and flags is ignored.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(name)
            parcel.writeString(img)
            parcel.writeString(rate)
            parcel.writeString(fee)
            parcel.writeString(remark)
            parcel.writeString(total)
            parcel.writeString(withdraw)
            parcel.writeString(txt_withdraw)
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents(): Int {
            return 0
        }

        class ChildIdBean {

            var id: String? = null
            var name: String? = null
            /**
             * Gson maps this property to the key "default" instead of defaultX.
             */
            @SerializedName("default")
            var defaultX: String? = null

            constructor() {}
        }

        /**
         * Android finds this companion by the name CREATOR. createFromParcel hands off to the
         * Parcel constructor, and newArray returns an all-null array of the requested size.
         */
        companion object CREATOR : Parcelable.Creator<IncomeListBean> {
            override fun createFromParcel(parcel: Parcel): IncomeListBean {
                return IncomeListBean(parcel)
            }

            override fun newArray(size: Int): Array<IncomeListBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    class WithdrawListBean {

        var type: String? = null
        var realamount: String? = null
        var applytime: String? = null
        var paidtime: String? = null
        var state: String? = null

        constructor() {}
    }
}
