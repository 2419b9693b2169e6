/*
 * Shows a live darshan web page chosen by the integer extra "livetemp". Values 1 to 4 each load a
 * fixed address, and any other value leaves the WebView blank. The settings turn on JavaScript,
 * zoom controls, DOM storage, geolocation and autoplaying media, and turn off file-URL and file
 * access. A WebViewClient keeps navigation inside the view and shows a toast when each page starts
 * and finishes loading. The toolbar's up arrow behaves like the back button.
 */
package com.lornebex.indiantemples

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

@Suppress("DEPRECATION")
@SuppressLint("SetJavaScriptEnabled")
class WebViewDarshan : AppCompatActivity() {
    private lateinit var webView: WebView
    /**
     * Set to 1 when the extra is missing, so the first page loads.
     */
    private var liveTemple:Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view_darshan)
        webView = findViewById(R.id.webviewdarshan)
        val settings: WebSettings = webView.settings
        settings.javaScriptEnabled = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = true
        settings.blockNetworkImage = false
        settings.loadsImagesAutomatically = true
        // Guarded because safeBrowsingEnabled exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.safeBrowsingEnabled = true  // api 26
        }
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page video and audio start without a tap.
            settings.mediaPlaybackRequiresUserGesture = false
        }
        settings.domStorageEnabled = true
        settings.setSupportMultipleWindows(true)
        settings.loadWithOverviewMode = true
        settings.allowContentAccess = true
        settings.setGeolocationEnabled(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false)
            settings.setAllowFileAccessFromFileURLs(false)
        }
        settings.allowFileAccess = false
        webView.fitsSystemWindows = true
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Setting any WebViewClient makes links load in this WebView instead of an external
        // browser.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                this@WebViewDarshan.toast(
                    "पेज लोड हो रहा है, कृपया धैर्य बनाये रखें। धन्यवाद्।"
                )
            }

            override fun onPageFinished(view: WebView, url: String) {
                // view.title may be null before the page sets one; string concatenation then shows
                // "null".
                this@WebViewDarshan.toast("पेज लोड हो गया!: " + view.title)
            }
        }
        liveTemple  = intent.getIntExtra("livetemp", 1)
        when(liveTemple){
            1 -> {
                webView.loadUrl("http://www.issola.com/?p=livedarshan")
            }
            2 -> {
                webView.loadUrl("https://www.sai.org.in/en/sai-video-popup")
            }
            3 -> {
                webView.loadUrl("http://vadtalmandir.org/dailydarshan/view/video#sampletab3")
            }
            4 -> {
                webView.loadUrl("http://www.vcm.org.in/live-darshan")
            }
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * A member extension on Context, so it can be called only inside this class; the client
     * supplies this@WebViewDarshan as the receiver.
     */
    fun Context.toast(message: CharSequence) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
