/*
 * Firebase messaging service whose new-token callback only forwards the token to the superclass.
 */
package com.lorronex.utils;

import com.google.firebase.messaging.FirebaseMessagingService;

public final class MyNewFirebaseManager extends FirebaseMessagingService {
    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
    }
}
