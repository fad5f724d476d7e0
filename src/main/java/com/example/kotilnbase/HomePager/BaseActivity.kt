/*
 * An activity whose onCreate only passes creation through to AppCompatActivity.
 */
package com.example.kotilnbase.HomePager

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

class BaseActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
