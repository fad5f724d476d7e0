/*
 * Declares the loading-dialog and error-display operations a view offers for showing request
 * outcomes.
 */
package com.example.kotilnbase.BaseMVP

interface BaseView {
    /* 展示dialog */
    fun showLoading(msg: String)

    //关闭dialog
    fun DisMiss()

    fun showNetError(msg: String)

    fun showCatchError(msg: String)

    fun showCordError(msg: String, code: Int)

    fun showLoseDialog(msg: String)
}
