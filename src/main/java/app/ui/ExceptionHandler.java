/*
 * A coroutine exception handler that takes its context key from the caller and discards every
 * uncaught exception it receives, so a failure routed to it is neither logged nor rethrown.
 */
package app.ui;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public ExceptionHandler(CoroutineContext.Key<?> key) {
        super(key);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        // uncaught coroutine exceptions are ignored
    }
}
