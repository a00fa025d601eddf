/*
 * Runnable that records a subscribe flag in the OneSignal SDK. It updates the current subscription
 * state and also puts userSubscribePref into the synchronizer's pending values.
 */
package app.push;

import com.onesignal.OSSubscriptionState;
import com.onesignal.OneSignal;
import com.onesignal.OneSignalStateSynchronizer;

import org.json.JSONException;

public final class SubscribePrefUpdater implements Runnable {
    public final boolean enabled;

    public SubscribePrefUpdater(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        OSSubscriptionState state = OneSignal.l(OneSignal.c);
        boolean value = this.enabled;
        // The comparison has to happen before the assignment below, or the change would never be
        // detected.
        boolean changed = state.p != value;
        state.p = value;
        // Observers are notified only when the setting actually changed
        if (changed) {
            state.n.a(state);
        }
        boolean enabled = this.enabled;
        StateSynchronizer synchronizer = OneSignalStateSynchronizer.b();
        try {
            synchronizer.getPendingState().syncValues.put("userSubscribePref", enabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
