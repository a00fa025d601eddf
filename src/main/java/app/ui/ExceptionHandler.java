package app.ui;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Coroutine handler that takes uncaught exceptions and does nothing with them.
 */
public final class ExceptionHandler extends i.g.a implements CoroutineExceptionHandler {
    public ExceptionHandler(i.g.e_2.b key) {
        super(key);
    }

    @Override
    public void handleException(i.g.e_2 context, Throwable exception) {
        // uncaught coroutine exceptions are ignored
    }
}
