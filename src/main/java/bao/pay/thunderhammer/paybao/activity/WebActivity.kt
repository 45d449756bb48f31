/*
 * Hosts a WebView that loads the url extra and shows the title extra. JavaScript, DOM storage,
 * wide viewport and zoom are enabled, and mixed content is blocked on Lollipop and later. A back
 * press first walks the page history and closes the screen once that history is empty. Geolocation
 * requests from pages are answered through a dialog.
 */
package bao.pay.thunderhammer.paybao.activity

import android.os.Build
import android.util.Log
import android.view.KeyEvent
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.base.BaseActivity
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun startAction() {
        val titleString = intent.getStringExtra("title")
        setTitleCenter(titleString)
        showLeftBackButton()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With this setting an HTTPS page will not load HTTP subresources. The setting only
            // exists from Lollipop on, which is why the version check is needed.
            web_view.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        web_view.settings.domStorageEnabled = true
        web_view.settings.useWideViewPort = true
        web_view.settings.javaScriptEnabled = true
        web_view.settings.setSupportZoom(true)
        web_view.settings.setDefaultZoom(WebSettings.ZoomDensity.FAR)
        web_view.webChromeClient = MyChromeViewClient()
        web_view.webViewClient = MyWebViewClient()
        web_view.loadUrl(intent.getStringExtra("url"))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Check if the key event was the Back button and if there's history
        if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
            // Consumes the key, so the activity stays open while page history remains.
            web_view.goBack()
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event)
    }


    private inner class MyWebViewClient : WebViewClient() {
        /**
         * Loads the new URL in this same WebView instead of handing it to another app, and logs
         * each navigation under the asd tag.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            Log.e("asd", url)
            return false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Log.e("asd", "finished")
        }
    }

    private inner class MyChromeViewClient : WebChromeClient() {

        /**
         * Because cancelable is false, the dialog can only be closed through one of its two
         * buttons, and each button invokes the callback for this origin.
         */
        override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
            // The user decides for this page; the answer is not remembered for the origin.
            MaterialDialog.Builder(this@WebActivity)
                    .content(origin + "请求获取您的位置")
                    .cancelable(false)
                    .positiveText("允许")
                    .onPositive { _, _ -> callback.invoke(origin, true, false) }
                    .negativeText("拒绝")
                    .onNegative { _, _ -> callback.invoke(origin, false, false) }
                    .show()
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }
    }
}
