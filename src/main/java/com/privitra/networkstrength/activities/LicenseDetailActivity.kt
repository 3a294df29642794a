/*
 * Shows the bundled HTML license pages from the app's assets in a WebView, under a toolbar with a
 * back icon. onCreate calls init, which sets the toolbar, gives the WebView side margins and then
 * calls loadUrl. loadUrl configures zoom and the wide viewport, then loads each .html file found
 * under assets/license.
 */
package com.privitra.networkstrength.activities

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import callbacks.ActivityBinder
import com.common.module.databinding.CommanActivityWebviewAllBinding
import com.privitra.networkstrength.R

class LicenseDetailActivity : BillingAdActivity<CommanActivityWebviewAllBinding>(
    CommanActivityWebviewAllBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun init() {
        setUpToolbar()

        val layoutParams = binding.wvAll.layoutParams as ViewGroup.MarginLayoutParams
        // setMargins takes pixels, so these are 20 raw pixels on each side, not density-scaled
        // units.
        layoutParams.setMargins(20, 0, 20, 0)
        binding.wvAll.layoutParams = layoutParams

        loadUrl()
    }

    private fun loadUrl() {

        val myWebView = binding.wvAll
        myWebView.clearCache(true)
        myWebView.settings.setBuiltInZoomControls(true)
        // setInitialScale takes a percentage, so the page starts at 2%, with overview mode and the
        // wide viewport fitting the content.
        myWebView.setInitialScale(2)
        myWebView.settings.setLoadWithOverviewMode(true)
        myWebView.settings.setUseWideViewPort(true)

        try {
            // assets.list can throw IOException, which is caught below; a null result loads
            // nothing.
            val fileList = assets.list("license")
            fileList?.let {
                for (item in it) {
                    // Each matching file calls loadUrl in turn, so with several .html files the
                    // last one listed stays on screen. For example, a.html then b.html leaves
                    // b.html shown.
                    if (!TextUtils.isEmpty(item) && item.endsWith(".html")) {
                        binding.wvAll.loadUrl("file:///android_asset/license/$item")
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun setUpToolbar() {

        binding.tvToolbarTitle.text = getString(R.string.license_title)
        // The settings icon slot is reused as the back button for this screen.
        binding.ivSettings.visibility = View.VISIBLE
        binding.ivSettings.setOnClickListener { view ->
            goBack(this@LicenseDetailActivity,view)

        }
    }

    /**
     * Gives the base activity no completion callback.
     */
    override fun getCompletionCallback(): ActivityBinder? {
        return null

    }

    companion object {
        private fun goBack(
            activity: LicenseDetailActivity,
            view: View?
        ) {
            activity.onBackPressed()
        }
    }
}
