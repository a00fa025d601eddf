/*
 * Base fragment that, once its view exists, sets the default locale and the activity's resources
 * to the language stored under DEFAULT_LANGUAGE in PrefStore, copies that language into the
 * default shared preferences, and registers itself with the ConnectivityMonitor singleton.
 * onDestroyView removes the listener through localeHelper, which is only assigned in
 * onViewCreated, so that method must have run first. onCreateView returns no view, so subclasses
 * supply their own layout. onConnectionChanged does nothing here.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.core.PrefStore
import app.net.connectivity.ConnectionListener
import app.net.connectivity.ConnectivityMonitor
import java.util.Locale

/**
 * Base Fragment
 */
open class LocaleFragment : Fragment(), ConnectionListener {
    lateinit var activity: Activity
    lateinit var storeUserData: PrefStore

    protected var localeHelper: ConnectivityMonitor? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.activity = activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return null
    }

    override fun onConnectionChanged(isConnected: Boolean) {
    }

    override fun onDestroyView() {
        localeHelper!!.removeListener(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replaces the activity kept in onAttach with the one the fragment is attached to now,
        // before PrefStore is built from it.
        activity = getActivity() as Activity
        storeUserData = PrefStore(activityOrThrow())

        // Apply the stored default language to the activity's resources
        val context: Context = activityOrThrow()
        // The same stored value feeds both the shared preference copy and the locale below.
        val language = storeUserData.getString("DEFAULT_LANGUAGE")
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putString("Locale.Helper.Selected.Language.NoCrop", language)
        editor.apply()
        // Builds a locale from the language alone. Setting it as the default affects the whole
        // process, not just this fragment.
        val locale = Locale(language)
        Locale.setDefault(locale)
        val configuration = Configuration()
        configuration.setLocale(locale)
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)

        localeHelper = ConnectivityMonitor.getInstance()
        // Pairs with removeListener in onDestroyView, so a fragment stays registered only while
        // its view exists.
        localeHelper!!.addListener(this)
    }

    protected fun activityOrThrow(): Activity {
        return activity
    }
}
