/*
 * Drives the purchase handling of MainActivity and SplashActivity with ad_free Purchase objects.
 * Each test checks the REMOVE_ADS_KEY and IS_PURCHASE_PENDING preferences and the AdHelper ads
 * flag. Purchases are either handed straight to onPurchasesUpdated, or registered with
 * BillingClient.recordPurchase so that later queries by the screens find them. Effects that arrive
 * asynchronously are waited for with idle() before asserting.
 */
package com.privitra.networkstrength

import ads.AdHelper
import android.content.Intent
import android.net.ConnectivityManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.common.module.storage.AppPref
import com.privitra.networkstrength.activities.MainActivity
import com.privitra.networkstrength.activities.SplashActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Purchases recorded here stay recorded for the later tests of this class; all are ad_free ones that remove ads. */
@RunWith(RobolectricTestRunner::class)
class BillingTest {
    /**
     * Runs before every test, so each one starts with the default ad-data answer and URLs pointing
     * at the local server.
     */
    @Before
    fun servers() = LocalServer.start()

    /**
     * Builds a purchase for the single product ad_free. It is unacknowledged unless stated
     * otherwise.
     */
    private fun adFree(state: Int, token: String, acknowledged: Boolean = false) = Purchase(listOf("ad_free"), state, token, acknowledged)

    private fun removed() = AppPref.instance.getValue("REMOVE_ADS_KEY", false)

    @Test
    fun anAcknowledgedPurchaseRemovesAdsAndAPendingOneIsRemembered() {
        val home = start<MainActivity>()
        // A pending purchase only sets the pending flag. Ads stay on until the purchase goes
        // through.
        home.onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.OK), listOf(adFree(Purchase.PurchaseState.PENDING, "p")))
        assertTrue(AppPref.instance.getValue("IS_PURCHASE_PENDING", false))
        assertFalse(removed())
        AdHelper.setAdsEnabled(true)
        // Ads are switched on just before this call, so the false check afterwards shows that an
        // acknowledged purchase turns the AdHelper flag off as well as storing REMOVE_ADS_KEY.
        home.onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.OK), listOf(adFree(Purchase.PurchaseState.PURCHASED, "a", true)))
        assertTrue(removed())
        assertFalse(AdHelper.isAdsEnabled())
    }

    @Test
    fun theSplashAcknowledgesAPendingPurchaseThatWentThroughBeforeRemovingAds() {
        val purchase = adFree(Purchase.PurchaseState.PURCHASED, "u")
        // The purchase is recorded as PURCHASED but not acknowledged, together with a pending flag
        // left from before. This is the case the splash screen must finish.
        BillingClient.recordPurchase(purchase)
        AppPref.instance.setValue("IS_PURCHASE_PENDING", true)
        start<SplashActivity>()
        idle()
        assertTrue(purchase.isAcknowledged)
        assertTrue(removed())
        // The default passed here is true, so a false result proves the flag was actually written
        // back as false and not merely absent.
        assertFalse(AppPref.instance.getValue("IS_PURCHASE_PENDING", true))
    }

    @Test
    fun itemAlreadyOwnedQueriesThePurchasesAgain() {
        BillingClient.recordPurchase(adFree(Purchase.PurchaseState.PURCHASED, "o", true))
        val home = start<MainActivity>()
        home.initBillingClient()
        idle()
        // REMOVE_ADS_KEY is cleared after the first query, so a true value at the end can only
        // come from the re-query that ITEM_ALREADY_OWNED triggers.
        AppPref.instance.setValue("REMOVE_ADS_KEY", false)
        // This response carries a null purchase list, so the owned purchase is found only through
        // the query.
        home.onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED), null)
        idle()
        assertTrue(removed())
    }

    @Test
    fun aConnectivityChangeRechecksPurchasesWhileAdsAreOff() {
        BillingClient.recordPurchase(adFree(Purchase.PurchaseState.PURCHASED, "c", true))
        AdHelper.setAdsEnabled(false)
        val home = start<MainActivity>()
        // Starting the home screen alone has not yet applied the recorded purchase.
        assertFalse(removed())
        // The connectivity broadcast makes the screen query purchases again, and the recorded one
        // then removes ads.
        home.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        assertTrue(removed())
    }
}
