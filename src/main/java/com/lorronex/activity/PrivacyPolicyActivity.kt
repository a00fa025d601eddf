/*
 * Shows a policy page in a WebView, titled from an intent extra or a default string. onCreate
 * reads the title and URL extras and checks for an active connection. Only when connected does it
 * call loadPage, with the extra URL or else the policy_url preference; offline, nothing is loaded.
 * loadPage enables JavaScript and installs a progress callback that swaps the WebView for a
 * spinner while loading.
 */
package com.lorronex.activity

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.ui.BaseActivity
import app.ui.listeners.PrivacyPolicyBackClickListener
import com.lorronex.R

class PrivacyPolicyActivity : BaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    var urlPath: String? = null

    /**
     * The chrome client is set after loadUrl. Progress from 6 up to 84 hides the page behind the
     * spinner, while anything below 6 or from 85 shows the page: 50 shows the spinner and 90 the
     * page.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun loadPage(url: String?) {
        findViewById<WebView>(R.id.webPrivacy).getSettings().setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.webPrivacy).loadUrl(url)
        findViewById<WebView>(R.id.webPrivacy).apply {
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    if (newProgress >= 6 && newProgress < 85) {
                        this@PrivacyPolicyActivity.findViewById<ProgressBar>(R.id.progressWebLoadBar).visibility = View.VISIBLE
                        this@PrivacyPolicyActivity.findViewById<WebView>(R.id.webPrivacy).visibility = View.GONE
                    } else {
                        this@PrivacyPolicyActivity.findViewById<ProgressBar>(R.id.progressWebLoadBar).visibility = View.GONE
                        this@PrivacyPolicyActivity.findViewById<WebView>(R.id.webPrivacy).visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)

        window.statusBarColor = ContextCompat.getColor(this, R.color.color_window_status_bar)

        window.navigationBarColor = ContextCompat.getColor(this, R.color.event_color_status_bar)

        var activityTitle = getString(R.string.privacy_policy)

        // Extras override the default title. A missing activityTitle keeps the default, and a
        // missing urlPath leaves it null.
        if (getIntent() != null) {
            activityTitle = getIntent().getStringExtra("activityTitle") ?: activityTitle
            urlPath = getIntent().getStringExtra("urlPath")
        }
        findViewById<AppCompatTextView>(R.id.txtPrivactTitle).setText(activityTitle)
        findViewById<ProgressBar>(R.id.progressWebLoadBar).visibility = View.GONE
        findViewById<WebView>(R.id.webPrivacy).visibility = View.VISIBLE

        findViewById<Toolbar>(R.id.toolbarPrivacy).setNavigationOnClickListener(PrivacyPolicyBackClickListener(this));

        var isConnectedToNetwork = false

        // Any failure while reading connectivity leaves the flag false, so no page is loaded.
        try {
            val conMgr = getActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo: NetworkInfo? = conMgr.getActiveNetworkInfo()
            isConnectedToNetwork = networkInfo?.isConnected() == true
        } catch (e: Exception) {
            // Treated as not connected
        }

        if (isConnectedToNetwork) {
            if (!urlPath.isNullOrEmpty()) {
                loadPage(urlPath!!)
            }else{
                val sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                // Falls back to the stored policy_url, which is null when none was saved.
                loadPage(sp.getString("policy_url",null))
            }

            // Resets visibility right after the load call; the progress callback can change it
            // again as loading advances.
            findViewById<ProgressBar>(R.id.progressWebLoadBar).visibility = View.GONE
            findViewById<WebView>(R.id.webPrivacy).visibility = View.VISIBLE
        }
    }
}
