package com.lorronex.listeners

import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * Toolbar navigation button of the creation screens: goes back.
 */
class NavigationClickListener(private val activity: AppCompatActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
