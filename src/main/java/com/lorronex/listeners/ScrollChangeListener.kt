package com.lorronex.listeners

import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity

/**
 * Scroll listener of MyCreationImageActivity's optional scroll view; nothing on that screen
 * follows the scroll position.
 */
class ScrollChangeListener(private val activity: AppCompatActivity) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
    }
}
