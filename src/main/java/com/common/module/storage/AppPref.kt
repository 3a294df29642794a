package com.common.module.storage

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's preferences. initialize runs from the Application; instance and getInstance() both
 * reach the one instance afterwards.
 */
class AppPref private constructor(val sharedPreferences: SharedPreferences) {

    fun getValue(key: String, defaultValue: Boolean): Boolean = sharedPreferences.getBoolean(key, defaultValue)

    fun getValue(key: String, defaultValue: String): String = sharedPreferences.getString(key, defaultValue) ?: defaultValue

    fun setValue(key: String, value: Boolean) = sharedPreferences.edit().putBoolean(key, value).apply()

    fun setValue(key: String, value: String) = sharedPreferences.edit().putString(key, value).apply()

    companion object {
        private var appPref: AppPref? = null

        fun initialize(context: Context) {
            appPref = AppPref(context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE))
        }

        /** Throws until initialize has run. */
        val instance: AppPref
            @JvmName("instance") get() = appPref!!

        fun getInstance(): AppPref = instance
    }
}
