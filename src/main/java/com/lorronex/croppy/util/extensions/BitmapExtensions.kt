@file:JvmName("BitmapExtensionsKt")

package com.lorronex.croppy.util.extensions

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View

/**
 * The device's ANDROID_ID, or an empty string when the system has none.
 */
fun getUniqueDeviceIdentifier(context: Context): String {
    return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}

/**
 * Writes a string to the default shared preferences.
 */
fun saveString(context: Context, key: String, value: String?) {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply()
}

fun saveStringPreference(context: Context, key: String, value: String?) {
    saveString(context, key, value)
}

/**
 * The largest power of two that keeps both decoded sides at or above the requested size.
 */
fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
    var inSampleSize = 1
    if (reqWidth > 0 && reqHeight > 0 && (options.outHeight > reqHeight || options.outWidth > reqWidth)) {
        val halfHeight = options.outHeight / 2
        val halfWidth = options.outWidth / 2
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2
        }
    }
    return inSampleSize
}

/**
 * Reads a string from the default shared preferences (where saveStringPreference writes).
 */
fun getStoredString(context: Context, key: String, defaultValue: String): String {
    return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue) ?: defaultValue
}

/**
 * Reads an int from the default shared preferences.
 */
fun getPrefInt(context: Context, key: String, defaultValue: Int): Int {
    return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue)
}

/**
 * Raises an int in the default shared preferences by one (unset counts as 0).
 */
fun raisePrefInt(context: Context, key: String) {
    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).commit()
}

/**
 * Rounds a pixel size to the nearest whole pixel.
 */
fun Float.roundToPx(): Int = Math.round(this)

// Editors (EditActivity, MirrorEditActivity) and their adapters.

/** Pixels for this many dp on the device's screen. */
fun Float.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density

fun floatToInt(value: Float): Int = value.toInt()

fun stringEquals(a: String?, b: String?, ignoreCase: Boolean): Boolean = a.equals(b, ignoreCase)

/** Stops the panel's running animation; callers set it GONE right after. */
fun hideWithAnimation(view: View?) {
    view?.clearAnimation()
}
