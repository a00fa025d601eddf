/*
 * Stand-in for Firebase Cloud Messaging (replaces com.google.firebase.messaging.FirebaseMessagingService).
 * No messages or tokens ever arrive; the service cannot be bound.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
