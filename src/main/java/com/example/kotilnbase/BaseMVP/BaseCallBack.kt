/*
 * Holds the request base URL, a shared Gson, the response field keys and status codes, and the
 * hooks through which a request's outcome is reported.
 */
package com.example.kotilnbase.BaseMVP

import com.google.gson.Gson

interface  BaseCallBack{
    companion object {
        val URL = "https://app.shop.example/index.php/rrg/"
        val GSON = Gson()
        val CODE: String? = "code"
        val MSG: String? = "msg"
        val DATA = "data"
        val SUCCESS = 0
        val LOSE = 400003
    }

    fun DisMiss()

    fun OnNetError()

    fun CatchError(msg: String)

    fun CodeError(msg: String, code: Int)

    fun LoseError(msg: String)
}
