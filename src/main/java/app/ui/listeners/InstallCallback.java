/*
 * Sets the "install" flag to true in the default shared preferences when the install request gets
 * any HTTP response. Error statuses count too, because neither the body nor the status is checked.
 * Network failures store nothing, and commit writes synchronously on the calling thread.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorronex.activity.SplashActivity;
import com.lorronex.model.Install;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class InstallCallback implements Callback<Install> {
    public final SplashActivity activity;

    public InstallCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Install> call, Response<Install> response) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("install", true);
            editor.commit();
        }
    }

    @Override
    public void onFailure(Call<Install> call, Throwable t) {
    }
}
