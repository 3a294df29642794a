package com.privitra.networkstrength.activities

import ads.AdHelper
import ads.readDataFile
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.binding.CardLayoutBinding
import callbacks.ActivityBinder
import com.common.module.activity.PrivacyPolicyActivity
import com.common.module.model.AdDataResponse
import com.google.gson.Gson
import com.privitra.networkstrength.R

/**
 * The home screen: its panels open network info, the speed test, history, the licences and the
 * privacy policy; the header holds the banner and the card's text starts ad removal.
 */
class MainActivity : BillingAdActivity<CardLayoutBinding>(CardLayoutBinding::inflate), ActivityBinder,
    View.OnClickListener {

    override fun getCompletionCallback(): ActivityBinder = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.footerBinding.tvTitle.text = getString(R.string.app_name)
        listOf(binding.panelOne, binding.panelTwo, binding.panelThree, binding.panelFour, binding.panelFive,
            binding.textView).forEach { it.setOnClickListener(this) }
        AdHelper.showBannerAd(this, binding.headerBinding.adContainer)
        loadServerAds(null)
    }

    override fun onComplete() {
        AdHelper.showBannerAd(this, binding.headerBinding.adContainer)
    }

    /**
     * The ad data's privacy URL when the server gave one, else the app's own.
     */
    private fun privacyPolicyUrl(): String =
        Gson().fromJson(readDataFile(), AdDataResponse::class.java)?.privacyUrl?.takeIf { it.isNotBlank() }
            ?: getString(R.string.privacy_policy_url)

    override fun onClick(view: View?) {
        when (view) {
            binding.panelOne -> navigateToDifferentScreen(Intent(this, NetworkInfoActivity::class.java))
            binding.panelTwo -> navigateToDifferentScreen(Intent(this, SpeedTestActivity::class.java))
            binding.panelThree -> navigateToDifferentScreen(Intent(this, HistoryActivity::class.java))
            binding.panelFour -> navigateToDifferentScreen(Intent(this, LicenseDetailActivity::class.java))
            binding.panelFive -> navigateToDifferentScreen(
                Intent(this, PrivacyPolicyActivity::class.java).putExtra("url", privacyPolicyUrl())
            )
            binding.textView -> queryAdFreeProduct()
        }
    }
}
