/*
 * Stand-in for the OneSignal push SDK (replaces com.onesignal.OneSignal).
 * Accepts the set-up calls and keeps their values; nothing registers for push or reaches a server.
 */
package com.onesignal;

import android.content.Context;

/**
 * Each set-up call only stores its value in a static field that nothing here reads back; init()
 * merely keeps its builder as the shared settings, whereas the real SDK starts itself with that
 * configuration.
 */
public final class OneSignal {
    private static Builder settings;
    private static boolean vibrate = true;
    private static boolean subscription = true;

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void enableVibrate(boolean enable) {
        vibrate = enable;
    }

    public static void setSubscription(boolean enable) {
        subscription = enable;
    }

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static final class Builder {
        private final Context context;
        private boolean autoPromptLocation;
        private boolean disableGmsMissingPrompt;
        private boolean unsubscribeWhenNotificationsAreDisabled;
        private boolean filterOtherGCMReceivers;
        private OSInFocusDisplayOption displayOption;

        Builder(Context context) {
            this.context = context;
        }

        public Builder autoPromptLocation(boolean enable) {
            autoPromptLocation = enable;
            return this;
        }

        public Builder disableGmsMissingPrompt(boolean disable) {
            disableGmsMissingPrompt = disable;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenNotificationsAreDisabled = set;
            return this;
        }

        public Builder filterOtherGCMReceivers(boolean set) {
            filterOtherGCMReceivers = set;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public void init() {
            settings = this;
        }
    }
}
