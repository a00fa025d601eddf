package ads.loader;

import e.c.b.b.a.q;

/**
 * Callback whose a() does nothing, for callers that require a listener.
 */
public final class NoOpAdCallback extends q.a {
    @Override
    public void a() {
    }
}
