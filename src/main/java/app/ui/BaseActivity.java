/*
 * Base activity for the app's screens. onCreate applies the saved language, logs a screen name to
 * Firebase Analytics, creates a coroutine Job and registers with the connectivity monitor.
 * onDestroy undoes the registration and cancels the Job, and coroutines started by a subclass run
 * on the main dispatcher tied to that Job. Subclasses also get a preference store, a progress
 * dialog helper, review fields, and a way to save a picture folder path once storage permissions
 * are granted. The monitor must be initialized before any subclass is created, or onCreate throws.
 */
package app.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorronex.R;
import com.lorronex.activity.FeedbackActivity;
import com.lorronex.activity.LanguagesActivity;
import com.lorronex.activity.MainActivity;
import com.lorronex.activity.ProScreenActivity;
import com.lorronex.activity.SettingActivity;
import com.lorronex.activity.SplashActivity;
import com.lorronex.base.MyApplication;

import app.core.LocaleHelper;
import app.core.PrefStore;

import app.net.connectivity.ConnectionListener;
import app.net.connectivity.ConnectivityMonitor;

import java.io.File;
import java.util.Locale;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public class BaseActivity extends AppCompatActivity implements CoroutineScope, ConnectionListener {

    /**
     * Constant 0 that the review listeners in this package read.
     */
    public static final int DEFAULT_FLAG;

    public AppCompatActivity activity;
    public Job job;
    public PrefStore userPrefs;
    public ReviewManager manager;
    public ReviewInfo reviewInfo;
    public ProgressDialog progressDialog;

    /**
     * The shared connectivity monitor; this activity is registered with it from onCreate until
     * onDestroy.
     */
    public ConnectivityMonitor adsManager;

    static {
        DEFAULT_FLAG = 0;
    }

    public BaseActivity() {
    }

    // Stores the app's picture folder as storage path once both storage permissions are granted
    public final void updateStoragePath() {
        try {
            int writePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            // Both permissions must be granted. A missing STORAGE_PATH
            // reads as "", so the path is written on a fresh install too.
            if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED && getUserPrefs().getString("STORAGE_PATH") != null) {
                PrefStore prefs = getUserPrefs();
                // The folder is Pictures/No Crop under the external storage root. mkdirs also
                // creates any missing parents, and the absolute path is saved whether or not
                // creation succeeded.
                File file = new File(Environment.getExternalStorageDirectory(),
                        Environment.DIRECTORY_PICTURES + "/No Crop");
                if (!file.exists()) {
                    file.mkdirs();
                    file.mkdir();
                }
                String absolutePath = file.getAbsolutePath();
                prefs.putString("STORAGE_PATH", absolutePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final AppCompatActivity getActivity() {
        return activity;
    }

    public final Job getJob() {
        return job;
    }

    public final ReviewManager getManager() {
        return manager;
    }

    public final PrefStore getUserPrefs() {
        return userPrefs;
    }

    /**
     * Returns the same store as getUserPrefs.
     */
    public final PrefStore getPrefStore() {
        return userPrefs;
    }

    @Override
    public void attachBaseContext(Context context) {
        // The saved language is applied to the incoming context before it becomes the base, then
        // to the application context. The context is then kept on the application as baseContext.
        LocaleHelper.applySavedLanguage(context);
        super.attachBaseContext(context);
        LocaleHelper.applySavedLanguage(MyApplication.getInstance().getApplicationContext());
        MyApplication application = MyApplication.getInstance();
        application.baseContext = context;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        // Coroutines run on the main dispatcher together with this activity's job, so cancelling
        // the job in onDestroy stops them.
        return Dispatchers.getMain().plus(getJob());
    }

    /**
     * Takes no action here; it receives changes from the connectivity monitor while this activity
     * is registered.
     */
    @Override
    public void onConnectionChanged(boolean z) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = this;
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar));
        // The Job must exist before any coroutine starts, because getCoroutineContext adds it to
        // the main dispatcher.
        setJob(JobKt.Job(null));
        // The store is created here because the language lookup right below reads from it.
        setUserPrefs(new PrefStore(this));
        AppCompatActivity currentActivity = getActivity();
        // The stored language code is copied into the default SharedPreferences. It then becomes
        // the JVM default Locale and this activity's resource configuration, so string lookups
        // after this point use it.
        String string = getUserPrefs().getString("DEFAULT_LANGUAGE");
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(currentActivity).edit();
        edit.putString("Locale.Helper.Selected.Language.NoCrop", string);
        edit.apply();
        Locale locale = new Locale(string);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        currentActivity.getResources().updateConfiguration(configuration, currentActivity.getResources().getDisplayMetrics());
        try {
            AppCompatActivity screenActivity = getActivity();
            // The analytics screen name comes from the concrete subclass; for example, a
            // SettingActivity logs settings_screen. Any other subclass leaves the string empty,
            // and nothing is logged.
            String str = "";
            if (getActivity() instanceof MainActivity) {
                str = "home_screen";
            } else if (getActivity() instanceof FeedbackActivity) {
                str = "feedback_form_screen";
            } else if (getActivity() instanceof LanguagesActivity) {
                str = "languages_screen";
            } else if (getActivity() instanceof SettingActivity) {
                str = "settings_screen";
            } else if (getActivity() instanceof ProScreenActivity) {
                str = "no_crop_pro_screen";
            } else if (getActivity() instanceof SplashActivity) {
                str = "splash_screen";
            }
            try {
                if (str.length() > 0) {
                    FirebaseAnalytics firebaseAnalytics = MyApplication.getInstance().firebaseAnalytics;
                    // When the application has no analytics object, the screen report is skipped
                    // rather than failing.
                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.setCurrentScreen(screenActivity, str, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fails fast if the monitor singleton has not been initialized.
        if (ConnectivityMonitor.instance == null) {
            throw new IllegalStateException("call init(Context) in your application class before calling getInstance()");
        }
        adsManager = ConnectivityMonitor.instance;
        adsManager.addListener(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering and cancelling the Job here keep connectivity callbacks and running
        // coroutines from reaching a destroyed activity.
        adsManager.removeListener(this);
        getJob().cancel(null);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a dialog that is still showing is dismissed, so it does not stay attached to a
        // stopped activity.
        if (progressDialog != null) {
            ProgressDialog progressDialog2 = progressDialog;
            if (progressDialog2.isShowing()) {
                ProgressDialog progressDialog3 = progressDialog;
                progressDialog3.dismiss();
            }
        }
    }

    public final void setActivity(AppCompatActivity j_2Var) {
        activity = j_2Var;
    }

    public final void setJob(Job u0Var) {
        job = u0Var;
    }

    public final void setUserPrefs(PrefStore storeUserData) {
        userPrefs = storeUserData;
    }

    /**
     * Builds a non-cancelable dialog in the progress style with the given message and keeps it in
     * progressDialog, where onStop can dismiss it. The dialog is built but not shown here.
     */
    public final void showProgress(String str) {
        try {
            progressDialog = new ProgressDialog(getActivity(), R.style.ProgressDialogTheme);
            progressDialog.setMessage(str);
            ProgressDialog progressDialog2 = progressDialog;
            progressDialog2.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
