/*
 * Keeps the running Application in a shared static field, set in onCreate, and installs MultiDex
 * when the base context is attached.
 */
package com.lornebex.indiantemples

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex

@SuppressLint("Registered")
class App : Application() {

    companion object {
        /**
         * Stays null until onCreate has run.
         */
        var context: Context? = null
            private set
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        context = this
    }

}
