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
        instance = new EventLogger();
    }

    // Each extra takes its empty default when its bit is set in the mask, and the caller's value otherwise.
    public static void logEvent(EventLogger eventLogger, String eventName, String deviceToken, String itemName, String price, String extraKeyArg, String extraValueArg, int mask) {
        String extraKey = extraKeyArg;
        if ((mask & 16) != 0) {
            extraKey = "";
        }
        String extraValue = (mask & 32) != 0 ? "" : extraValueArg;
        try {
            Bundle params = new Bundle();
            params.putString("source", deviceToken);
            params.putString("android_device_token", deviceToken);
            params.putString("item_name", itemName);
            params.putString("price", price);
            boolean extrasMissing = true;
            boolean hasExtraKey = extraKey.length() > 0;
            // Both extras must be non-empty to be added; the mask defaults are empty strings, so
            // only a caller's own extras are added.
            if (hasExtraKey && extraValue.length() > 0) {
                extrasMissing = false;
            }
            if (!extrasMissing) {
                params.putString("level_name", extraValue);
                params.putString(extraKey, extraValue);
            }
            // A null analytics instance skips logging without error.
            FirebaseAnalytics analytics = eventLogger.getAnalytics();
            if (analytics != null) {
                analytics.logEvent(eventName, params);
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
