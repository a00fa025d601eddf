package com.lorronex.activity

/**
 * The exit steps the Pro screen (after a verified purchase, once it has finished) and the saved-image
 * screen (its chat button) hand over to; nothing further happens there.
 */
object ExitHandler {
    fun handleExit() {}

    fun handleChatClick() {}
}
