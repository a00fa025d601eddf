package app.ui.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorronex.activity.SplashActivity;
import com.lorronex.model.Install;

/**
 * Records that the install request got a response.
 */
public final class InstallCallback implements m.f_2<Install> {
    public final SplashActivity activity;

    public InstallCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(m.d_2<Install> call, m.v<Install> response) {
        // Any response, including an error status, sets the flag.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("install", true);
            // commit writes synchronously on the calling thread, unlike apply.
            editor.commit();
        }
    }

    @Override
    public void b(m.d_2<Install> call, Throwable t) {
    }
}
