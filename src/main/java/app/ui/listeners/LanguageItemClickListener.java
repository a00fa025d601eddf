/*
 * Applies the language picked from the list on the languages screen. The code is saved in default
 * shared preferences, made the default locale and pushed into the resources configuration. It is
 * then stored again in PrefStore together with its display name. The language_resource integer
 * from the updated resources is compared with the stored one to set MediaUtils.languageChanged.
 * Finally the screen returns RESULT_OK, broadcasts the language-change action and finishes.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.lorronex.R;
import com.lorronex.activity.LanguagesActivity;
import com.lorronex.base.MyApplication;

import java.util.Locale;

import app.core.AppConstants;
import app.core.MediaUtils;
import app.core.PrefStore;
import kotlin.jvm.internal.Intrinsics;

public final class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    public final LanguagesActivity activity;

    public LanguageItemClickListener(LanguagesActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        LanguagesActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Context context = activity.getActivity();
        // position indexes the activity's languages list, so the adapter must show the same items
        // in the same order.
        String languageCode = activity.languages.get(position).getLanguageCode();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("Locale.Helper.Selected.Language.NoCrop", languageCode);
        editor.apply();
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        // updateConfiguration changes this context's resources in place, so later lookups through
        // it return values for the new locale.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        MyApplication application = MyApplication.getInstance();
        Intrinsics.checkNotNull(context);
        Intrinsics.checkNotNullParameter(context, "context");
        // The application's baseContext becomes this context, which the resource lookups below
        // read from.
        application.baseContext = context;
        activity.getPrefStore().putString("DEFAULT_LANGUAGE", activity.languages.get(position).getLanguageCode());
        PrefStore prefStore = activity.getPrefStore();
        // The display name goes under a separate key from the code stored just above.
        prefStore.putString(AppConstants.KEY_DEFAULT_LANGUAGE, activity.languages.get(position).getLanguageName());
        Context appContext = MyApplication.getInstance().baseContext;
        Intrinsics.checkNotNull(appContext);
        // Read after the configuration update, so this is the new language's value while the store
        // still holds the previous one. For example, stored 1 and new 2 stores 2 and sets
        // languageChanged true; a language with the same value leaves the store alone and sets it
        // false.
        int integer = appContext.getResources().getInteger(R.integer.language_resource);
        PrefStore prefStore2 = activity.getPrefStore();
        String key = AppConstants.KEY_LANGUAGE_RESOURCE;
        // Remember whether the selected language changed the stored resource value
        if (integer != prefStore2.getInt(key)) {
            PrefStore prefStore3 = activity.getPrefStore();
            Context appContext2 = MyApplication.getInstance().baseContext;
            Intrinsics.checkNotNull(appContext2);
            prefStore3.putInt(key, appContext2.getResources().getInteger(R.integer.language_resource));
            MediaUtils.languageChanged = true;
        } else {
            MediaUtils.languageChanged = false;
        }
        // -1 is Activity.RESULT_OK, telling the caller a language was chosen.
        activity.setResult(-1);
        Intent intent = new Intent();
        intent.setAction(AppConstants.ACTION_LANGUAGE_CHANGE);
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
