package app.core;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorronex.base.MyApplication;

/**
 * Holds one shared instance created once in the static initializer; callers pass it to the static
 * logEvent.
 */
public final class EventLogger {
    public static final EventLogger instance;

    static {
        EventLogger eventLogger = new EventLogger();
        instance = eventLogger;
    }

    // Each extra takes its empty default when its bit is set in the mask, and the caller's value otherwise.
    public static void logEvent(EventLogger eventLogger, String eventName, String deviceToken, String itemName, String price, String extraKeyArg, String extraValueArg, int mask) {
        String extraKey = extraKeyArg;
        if ((mask & 16) != 0) {
            extraKey = "";
        }
        String extraValue = (mask & 32) != 0 ? "" : extraValueArg;
        try {
            Bundle value = new Bundle();
            value.putString("source", deviceToken);
            value.putString("android_device_token", deviceToken);
            value.putString("item_name", itemName);
            value.putString("price", price);
            boolean z = true;
            boolean z2 = extraKey.length() > 0;
            // Both extras must be non-empty to be added; the mask defaults are empty strings, so
            // only a caller's own extras are added.
            if (z2 && extraValue.length() > 0) {
                z = false;
            }
            if (!z) {
                value.putString("level_name", extraValue);
                value.putString(extraKey, extraValue);
            }
            // A null analytics instance skips logging without error.
            FirebaseAnalytics analytics = eventLogger.getAnalytics();
            if (analytics != null) {
                analytics.logEvent(eventName, value);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final FirebaseAnalytics getAnalytics() {
        return MyApplication.getInstance().firebaseAnalytics;
    }

    // The four values alone; mask 48 gives both extras their empty defaults, so the event is logged.
    public static void logEvent(String eventName, String deviceToken, String itemName, String price) {
        logEvent(instance, eventName, deviceToken, itemName, price, "", "", 48);
    }
}
