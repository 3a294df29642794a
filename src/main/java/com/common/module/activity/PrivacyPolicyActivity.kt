/*
 * Shows a web page in an edge-to-edge screen with a toolbar titled by the privacy_policy string.
 * The page address comes from the "url" intent extra. onCreate inflates the view binding first,
 * because the inset, toolbar and web view helpers all read it. It then pads the root for system
 * bars and cutouts, colours the status bar, and configures the toolbar and the web view.
 */
package com.common.module.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.common.module.R
import com.common.module.databinding.CommanActivityWebviewAllBinding

class PrivacyPolicyActivity : AppCompatActivity() {
    private lateinit var binding: CommanActivityWebviewAllBinding

    private fun init() {
        setUpToolbar()

        val params = binding.wvAll.layoutParams as ViewGroup.MarginLayoutParams
        // Margins are raw pixels, not dp, so the 20-pixel side gaps look narrower on dense
        // screens.
        params.setMargins(20, 0, 20, 0)
        binding.wvAll.layoutParams = params
        loadUrl()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadUrl() {
        try {
            intent ?: finish()
            binding.wvAll.clearCache(true)
            // JavaScript is turned on for whatever page the extra names; the lint warning is
            // suppressed on this method.
            binding.wvAll.settings.javaScriptEnabled = true
            binding.wvAll.settings.builtInZoomControls = true
            binding.wvAll.setInitialScale(1)
            binding.wvAll.settings.loadWithOverviewMode = true
            binding.wvAll.settings.useWideViewPort = true
            // When the "url" extra is absent, the let block is skipped and the web view stays
            // blank.
            intent?.getStringExtra("url")?.let {
                binding.wvAll.loadUrl(it)
            }
        } catch (e: Exception) {
        }
    }

    private fun setLightStatusBarView() {
        window.statusBarColor = ContextCompat.getColor(this, R.color.color_toolbar)
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        // Light appearance draws dark status bar icons over the toolbar colour set just above.
        controller.isAppearanceLightStatusBars = true
    }

    private fun setUpToolbar() {
        binding.tvToolbarTitle.text = getString(R.string.privacy_policy)

        binding.ivSettings.setOnClickListener {
            // ivSettings serves as the toolbar's back control here.
            onBackPressed()
        }
    }

    protected fun displayCutOutInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(
                WindowInsetsCompat.Type.displayCutout()
                        or WindowInsetsCompat.Type.systemBars()
            )
            // Edge-to-edge lets content draw under the bars and the cutout. Padding the root by
            // their combined insets keeps it clear of them.
            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )
            // The insets are returned unconsumed, so child views can still read them.
            insets
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // enableEdgeToEdge is called before super.onCreate and before any content is set.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = CommanActivityWebviewAllBinding.inflate(layoutInflater)
        setContentView(binding.root)
        displayCutOutInsets()
        setLightStatusBarView()
        init()
        setUpToolbar()
        loadUrl()
    }

}
