package app.ui.listeners;

import com.lorronex.activity.MainActivity;

import e.c.b.d.a.i.a;
import e.c.b.d.a.i.p;
import kotlin.jvm.internal.Intrinsics;

/**
 * Stateless ad callback that only checks its argument is non-null.
 */
public final class MainActivityAdListener implements a {
	public static final MainActivityAdListener INSTANCE = new MainActivityAdListener();

	public final void a(p it) {
		int defaultState = MainActivity.DEFAULT_STATE;
		Intrinsics.e(it, "it");
	}
}
