/*
 * A base activity that inflates a view binding, sets up an edge-to-edge status bar and inset
 * padding, and checks whether ads should be removed or consent asked for. A subclass starts the
 * billing side with initBillingClient or queryAdFreeProduct. Purchase results arrive in
 * onPurchasesUpdated or onQueryPurchasesResponse and go to handlePurchases, which stores the
 * ad-free state in AppPref, turns ads off through AdHelper and then calls notifyComplete.
 * queryPurchases instead falls through to the consent request when no ad-free purchase is found,
 * and the consent paths also end in notifyComplete, which runs the subclass's completion callback
 * on the UI thread. While the activity is started, a broadcast receiver repeats the purchase check
 * on network changes, and loadServerAds fetches server ad data and caches it as JSON.
 */
package com.privitra.networkstrength.activities

import ads.AdHelper
import ads.AppOpenAdManager
import ads.NetworkUtils
import ads.deleteDataFile
import ads.writeDataFile
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import callbacks.ActivityBinder
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.privitra.networkstrength.R
import com.privitra.networkstrength.application.BaseApplication
import com.privitra.networkstrength.datalayers.retrofit.ApiInterface
import com.privitra.networkstrength.datalayers.retrofit.RetrofitProvider
import com.privitra.networkstrength.datalayers.serverad.OnAdLoaded
import com.common.module.model.AdDataResponse
import com.common.module.storage.AppPref
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.gson.GsonBuilder
import app.binding.MainToolbarBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Subclasses pass a binding factory such as a generated inflate function, and the resulting
 * binding becomes the content view in onCreate.
 */
abstract class BillingAdActivity<T : ViewBinding>(private val bindingFactory: (LayoutInflater) -> T) : AppCompatActivity(), PurchasesUpdatedListener,
    PurchasesResponseListener {

    companion object {
        /**
         * This flag lives in the companion, so it is shared by every activity of this type, and
         * the next onResume of any of them consumes it.
         */
        private var refreshOnResume = false

        fun setRefreshOnResume(enable: Boolean) {
            refreshOnResume = enable
        }
    }

    /**
     * Assigned by initBillingClient, queryAdFreeProduct or the connectivity receiver, and each of
     * them builds a client with this activity as its purchases listener. queryInAppPurchases reads
     * it without checking, so one of those must run first.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Holds the last toast so the next showToast can cancel it before showing another.
     */
    private var toast: Toast? = null
    lateinit var binding: T

    /**
     * Only this class can assign it, and requestAppPermissions passes it as it stands, so an empty
     * array requests nothing.
     */
    var permissions = arrayOf<String>()
        private set
    /**
     * Passed to requestPermissions so the permission result can be matched to this request.
     */
    val requestCode = 1210


    private fun cancelToast() {
        toast?.cancel()
    }

    /**
     * The form only appears when the consent SDK says it is required. On dismissal EEA_USER is
     * stored as true unless the status is NOT_REQUIRED, ads follow canRequestAds, and the flow
     * then completes.
     */
    private fun showConsentForm(consentInformation: ConsentInformation) {
        val listener = ConsentForm.OnConsentFormDismissedListener {
            AppPref.getInstance().setValue("EEA_USER", consentInformation.consentStatus != ConsentInformation.ConsentStatus.NOT_REQUIRED)
            AdHelper.setAdsEnabled(consentInformation.canRequestAds())
            notifyComplete()
        }
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, listener)
    }

    /**
     * Consent is only requested when the IS_FROM_PLAY_STORE preference is true. Both the failure
     * path and the non-Play-Store path call notifyComplete, so the completion callback runs on
     * every branch.
     */
    private fun requestConsentIfNeeded() {
        val isFromPlayStore = AppPref.getInstance().sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)
        if (isFromPlayStore) {
            val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()
            val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(this)

            val successListener = ConsentInformation.OnConsentInfoUpdateSuccessListener {
                showConsentForm(consentInformation)
            }

            val failureListener = ConsentInformation.OnConsentInfoUpdateFailureListener {
                notifyComplete()
            }

            consentInformation.requestConsentInfoUpdate(this, params, successListener, failureListener)
        } else {
            notifyComplete()
        }
    }

    /**
     * Reached only from the connectivity receiver once setup succeeds. The first PURCHASED ad_free
     * item turns ads off and completes. Unlike handlePurchases, it does not look at
     * acknowledgement, and when no such item is found it moves on to the consent flow.
     */
    private fun queryPurchases() {
        if (billingClient.isReady) {
            val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
            billingClient.queryPurchasesAsync(params) { _, purchases ->
                for (purchase in purchases) {
                    if (purchase.products.contains("ad_free") && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        AdHelper.setAdsEnabled(false)
                        AppPref.getInstance().setValue("REMOVE_ADS_KEY", true)
                        NetworkUtils.refreshAdState()
                        notifyComplete()
                        // Leaves the callback lambda, so a found purchase skips the consent
                        // request below.
                        return@queryPurchasesAsync
                    }
                }
                // No ad-free purchase found, continue with the consent flow
                requestConsentIfNeeded()
            }
        } else {
            // If the client is not connected, the flow completes at once without checking
            // purchases or consent.
            notifyComplete()
        }
    }

    /**
     * Only ad_free items are acted on. A PURCHASED item is acknowledged first if needed, and the
     * result then goes through acknowledgeListener; an already acknowledged item is applied at
     * once. An empty list, or one with no ad_free item, changes no preference and never calls
     * notifyComplete, and several matching items call it once each.
     */
    private fun handlePurchases(purchases: List<Purchase>) {
        for (purchase in purchases) {
            if (purchase.products.contains("ad_free") && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged) {
                    val acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                    billingClient.acknowledgePurchase(acknowledgeParams, acknowledgeListener)
                } else {
                    AppPref.getInstance().setValue("EEA_USER", false)
                    AdHelper.setAdsEnabled(false)
                    AppPref.getInstance().setValue("REMOVE_ADS_KEY", true)
                    NetworkUtils.refreshAdState()
                    notifyComplete()
                }
            } else if (purchase.products.contains("ad_free") && purchase.purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                AppPref.getInstance().setValue("REMOVE_ADS_KEY", false)
                AppPref.getInstance().setValue("IS_PURCHASE_PENDING", false)
            } else if (purchase.products.contains("ad_free") && purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                // A pending purchase only records the pending flag, and ads stay as they are until
                // it becomes PURCHASED.
                AppPref.getInstance().setValue("IS_PURCHASE_PENDING", true)
            }
        }
    }

    /**
     * Only an OK acknowledgement applies the ad-free state and clears the pending flag. Any other
     * response code does nothing, so notifyComplete is not called.
     */
    private val acknowledgeListener = AcknowledgePurchaseResponseListener { billingResult ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            AppPref.getInstance().setValue("EEA_USER", false)
            AdHelper.setAdsEnabled(false)
            AppPref.getInstance().setValue("REMOVE_ADS_KEY", true)
            NetworkUtils.refreshAdState()
            AppPref.getInstance().setValue("IS_PURCHASE_PENDING", false)
            notifyComplete()
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            // An OK result with a null list is ignored.
            BillingClient.BillingResponseCode.OK -> if (purchases != null) {
                handlePurchases(purchases)
            }

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                // An already owned item is looked up again, and the owned purchases come back
                // through onQueryPurchasesResponse.
                queryInAppPurchases()
            }

            else -> {
                // Every other code, such as a cancelled purchase, only completes the flow.
                notifyComplete()
            }
        }
    }

    /**
     * The result code is not checked, and the returned list goes straight to handlePurchases.
     */
    override fun onQueryPurchasesResponse(p0: BillingResult, list: MutableList<Purchase>) {
        handlePurchases(list)
    }

    /**
     * Starts the purchase screen for a single product, and the outcome is delivered to
     * onPurchasesUpdated.
     */
    private fun launchBillingFlow(productDetails: ProductDetails) {
        val productDetailsParams = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
        )
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParams)
            .build()
        billingClient.launchBillingFlow(this, params)
    }

    /**
     * The binding must be created before setContentView and displayCutOutInsets, because the
     * insets listener is attached to binding.root. The status bar color is set in setupStatusBar
     * and again in applyStatusBarColor.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        val decorView = window.decorView
        setupStatusBar(decorView, this)
        binding = bindingFactory(layoutInflater)
        setContentView(binding.root)
        displayCutOutInsets()
        applyStatusBarColor()
    }

    override fun onResume() {
        super.onResume()

        if (refreshOnResume) {
            // The flag is cleared before the ad call, so one setRefreshOnResume(true) leads to at
            // most one attempt.
            refreshOnResume = false
            val appOpenAdManager = AppOpenAdManager.getInstance(BaseApplication.instance)

            if (appOpenAdManager != null) {
                val isFromServer = AppPref.getInstance().sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)
                val isRemoveAds = AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)

                // The third argument is true only when ads have not been removed and AdHelper
                // still has ads enabled.
                appOpenAdManager.showAdIfAvailable(isFromServer, true, !isRemoveAds && AdHelper.isAdsEnabled())

            }
        }
    }

    // Retries the purchase check when the network state changes
    private val connectivityReceiver = object : BroadcastReceiver() {
        // Acts only when ads are neither removed nor enabled. It creates the client if needed and
        // connects it, and a successful setup runs queryPurchases. If the client is already
        // connected, nothing is queried.
        override fun onReceive(context: Context, intent: Intent) {
            val isRemoveAds = AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
            if (!isRemoveAds && !AdHelper.isAdsEnabled()) {
                if (!::billingClient.isInitialized) {
                    billingClient = BillingClient.newBuilder(this@BillingAdActivity).setListener(this@BillingAdActivity).enablePendingPurchases().build()
                }
                if (!billingClient.isReady) {
                    billingClient.startConnection(object : BillingClientStateListener {
                        override fun onBillingSetupFinished(billingResult: BillingResult) {
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                queryPurchases()
                            }
                        }

                        // A dropped connection is left as it is, and the next connectivity
                        // broadcast tries again.
                        override fun onBillingServiceDisconnected() {}
                    })
                }
            }
        }
    }

    /**
     * Registered in onStart and unregistered in onStop, so the receiver only runs while the
     * activity is started.
     */
    private fun registerConnectivityReceiver() {
        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
        registerReceiver(connectivityReceiver, filter)
    }

    override fun onStart() {
        super.onStart()
        registerConnectivityReceiver()
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(connectivityReceiver)
    }

    /**
     * With a shared element, the scene transition is used and showAnimation and showAd are
     * ignored. Otherwise the activity starts, the transition is overridden, the interstitial is
     * shown and this activity can finish. Exceptions such as a missing target activity are printed
     * instead of thrown.
     */
    fun navigateToDifferentScreen(nextScreenIntent: Intent, sharedElementView: View? = null, sharedElementName: String = "", showAnimation: Boolean = true, finishActivity: Boolean = false, showAd: Boolean = false, enterAnim: Int = R.anim.dialog_enter, exitAnim: Int = R.anim.dialog_exit) {
        try {
            if (sharedElementView != null) {
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, sharedElementView, sharedElementName)
                startActivity(nextScreenIntent, options.toBundle())
                if (finishActivity) {
                    finish()
                }
            } else {
                startActivity(nextScreenIntent)
                if (showAnimation) {
                    overridePendingTransition(enterAnim, exitAnim)
                }
                if (showAd) {
                    AdHelper.showInterstitialAd(this)
                }
                if (finishActivity) {
                    finish()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The previous toast is always cancelled. With the default isShow of false, nothing new is
     * shown, so a call with only a message just clears the current toast.
     */
    fun showToast(message: String, isShow: Boolean = false, duration: Int = Toast.LENGTH_LONG, gravity: Int = Gravity.CENTER) {
        cancelToast()
        if (isShow) {
            toast = Toast.makeText(this, message, duration)
            toast?.apply {
                setGravity(gravity, 0, 0)
                show()
            }
        }
    }

    /**
     * Posts to the UI thread so that billing and consent callbacks reach the subclass callback
     * there. A null callback makes this a no-op.
     */
    open fun notifyComplete() {
        runOnUiThread {

            getCompletionCallback()?.onComplete()

        }
    }

    /**
     * Subclasses return the receiver of the completion signal, or null to ignore it.
     */
    protected abstract fun getCompletionCallback(): ActivityBinder?

    open fun getStatusBarHeight(context: Context): Int {
        // Looks up the platform status bar dimension by name. A missing resource gives 0, which
        // then means no toolbar padding.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    /**
     * Builds a new client on every call. A successful connection queries owned in-app purchases,
     * which come back through onQueryPurchasesResponse. A failed setup does nothing and does not
     * call notifyComplete.
     */
    fun initBillingClient() {
        billingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    queryInAppPurchases()
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }


    /**
     * Creates the client if it is missing. When the client is connected, it queries the ad_free
     * details and launches the purchase flow for the match. Otherwise it connects and calls itself
     * again after a successful setup, when the client is ready. A failed setup is not retried.
     */
    fun queryAdFreeProduct() {
        if (!::billingClient.isInitialized) {
            billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build()
        }

        if (billingClient.isReady) {
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(
                    listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("ad_free")
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                    )
                )
                .build()

            billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    for (productDetails in productDetailsList) {
                        if ("ad_free" == productDetails.productId) {
                            launchBillingFlow(productDetails)
                        }
                    }
                }
            }
        } else {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        queryAdFreeProduct()
                    }
                }

                override fun onBillingServiceDisconnected() {}
            })
        }
    }



    protected fun applyStatusBarColor() {
        val window: Window = window
        window.statusBarColor = ContextCompat.getColor(this, R.color.status_bar)
    }

    /**
     * The color is set on the given activity's window, but the insets controller is taken from
     * this activity's window. Light status bars mean dark status bar icons.
     */
    open fun setupStatusBar(view: View, activity: Activity) {
        activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.status_bar)
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = true
    }

    protected open fun displayCutOutInsets() {
        // Pads the root by the union of the display cutout and system bar insets, so content stays
        // clear of both.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars())

            view.setPadding(
                systemInsets.left,
                systemInsets.top,
                systemInsets.right,
                systemInsets.bottom
            )

            // Returning the insets unconsumed lets child views receive them as well.
            insets
        }
    }

    /**
     * Requires billingClient to be initialized. Results arrive in onQueryPurchasesResponse.
     */
    open fun queryInAppPurchases() {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        billingClient.queryPurchasesAsync(params, this)
    }

    /**
     * Does nothing while offline, so onAdLoaded is never called in that case. A null body, null
     * data, an error flag or a null ad list each report false. Only a usable first category
     * replaces the cached file and reports true.
     */
    fun loadServerAds(onAdLoaded: OnAdLoaded?) {
        if (NetworkUtils.isConnected(this)) {
            val apiInterface: ApiInterface? = RetrofitProvider.createAdService(ApiInterface::class.java)
            val call = apiInterface?.getServerAdsUsingAppKey("YOUR_APP_KEY")
            call?.enqueue(object : Callback<AdDataResponse> {
                override fun onResponse(call: Call<AdDataResponse>, response: Response<AdDataResponse>) {
                    val adDataResponse = response.body()
                    if (adDataResponse != null) {
                        try {
                            val categoryWiseAd = adDataResponse.data
                            if (categoryWiseAd != null) {
                                if (!adDataResponse.isError) {
                                    // Only the first category is read. An empty list throws here,
                                    // the exception is caught below, and the callback then gets
                                    // false from the final line.
                                    val app = categoryWiseAd[0]
                                    val adsOfThisCategory = app.adsOfThisCategory
                                    // Stored as true whenever the response carries any
                                    // changeStatus value.
                                    AppPref.getInstance().setValue("isStatusChanged", adDataResponse.changeStatus != null)
                                    if (adsOfThisCategory != null) {
                                        // Replace the cached ad data with the fresh response
                                        this@BillingAdActivity.deleteDataFile()
                                        // The whole response is serialized, not only the ad list,
                                        // and is written after the old file is deleted.
                                        val gson = GsonBuilder().create()
                                        val myJson = gson.toJson(adDataResponse)
                                        this@BillingAdActivity.writeDataFile(myJson)
                                        onAdLoaded?.adLoad(true)
                                        return
                                    } else {
                                        onAdLoaded?.adLoad(false)
                                        return
                                    }
                                } else {
                                    onAdLoaded?.adLoad(false)
                                    return
                                }
                            }
                            onAdLoaded?.adLoad(false)
                            return
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Reached when the body is null or an exception was caught, so every response
                    // still gets a callback.
                    onAdLoaded?.adLoad(false)
                }

                override fun onFailure(call: Call<AdDataResponse>, t: Throwable) {
                    onAdLoaded?.adLoad(false)
                }
            })
        }
    }

    fun setupToolbarPadding(tbMain: MainToolbarBinding) {
        // Lets content draw under a light status bar. The toolbar is then padded down by the
        // status bar height, and color 0 makes the bar transparent.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        tbMain.toolbar.setPadding(0, getStatusBarHeight(this), 0, 0)
        window.statusBarColor = 0
    }

    /**
     * OR sets the given bits and AND with the inverse clears them. For example, flags 0b0110 with
     * bits 0b0100 cleared gives 0b0010. Assigning the attributes back makes the window apply the
     * change.
     */
    open fun setWindowFlag(activity: Activity, bits: Int, setFlag: Boolean) {
        val window = activity.window
        val layoutParams = window.attributes
        if (setFlag) {
            layoutParams.flags = layoutParams.flags or bits
        } else {
            layoutParams.flags = layoutParams.flags and bits.inv()
        }
        window.attributes = layoutParams
    }

    fun requestAppPermissions() {
        ActivityCompat.requestPermissions(this, permissions, requestCode)
    }

    /**
     * Unlike showConsentForm, the loaded form is shown without checking whether it is required,
     * and EEA_USER is not written. Both dismissal and a load failure call notifyComplete.
     */
    open fun loadConsentForm() {
        UserMessagingPlatform.loadConsentForm(this, { consentForm ->
            consentForm.show(this) {
                AdHelper.setAdsEnabled(UserMessagingPlatform.getConsentInformation(this).canRequestAds())
                notifyComplete()
            }
        }) { notifyComplete() }
    }


}
