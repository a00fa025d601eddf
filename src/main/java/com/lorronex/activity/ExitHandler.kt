package com.lorronex.activity

/**
 * Hooks the screens call on leaving a flow; this version has nothing to do there.
 */
object ExitHandler {
    // ProScreenActivity, after a verified purchase and finish().
    fun handleExit() {
    }

    // SavedImageActivity's chat button.
    fun handleChatClick() {
    }
}
