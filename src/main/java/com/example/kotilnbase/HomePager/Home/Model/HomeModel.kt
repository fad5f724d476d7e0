/*
 * Declares the two home request operations, each taking form parameters and the callback that
 * receives its outcome.
 */
package com.example.kotilnbase.HomePager.Home.Model

import java.util.HashMap

interface HomeModel {

    interface IndexIndexModel {
        fun PostIndexIndex(params: HashMap<String, String>, callBack: HomeCallBack.IndexIndexCallBack)
    }

    interface IndexIndexInfoModel {
        fun PostIndexIndexInfo(params: HashMap<String, String>, callBack: HomeCallBack.IndexIndexInfoCallBack)
    }


}
