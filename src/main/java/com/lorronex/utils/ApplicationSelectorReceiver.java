/*
 * Broadcast receiver that treats every extra in the intent as a ComponentName and looks up the
 * label of the application that owns that package.
 */
package com.lorronex.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Objects;

public final class ApplicationSelectorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Throws NullPointerException when the intent carries no extras.
        Objects.requireNonNull(extras);
        for (String key : extras.keySet()) {
            try {
                // A value that is not a ComponentName, a null value, or a package that is not
                // installed throws inside the try. The exception is printed and the loop moves on
                // to the next key.
                ComponentName componentName = (ComponentName) intent.getExtras().get(key);
                PackageManager packageManager = context.getPackageManager();
                String applicationLabel = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(componentName.getPackageName(), PackageManager.GET_META_DATA));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
