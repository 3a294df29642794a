/*
 * Shows live Wi-Fi and per-SIM cellular signal readings on one screen, with circular rings colored
 * by dBm band and labels for network type, operator and Wi-Fi channel. onCreate and onResume call
 * setUpTelephony, which reads the active network and the subscriptions and can pass through
 * showSubscriptionCards to refreshCellSignals, where each SIM slot's registered cell sets a
 * strength and a network type. PhoneStateListener callbacks and cell-info updates keep the rings
 * current through applyCellSignalStrengths, GsmSignalListener and repeated refreshCellSignals
 * calls, and these paths share the strength, type and dataSimSlot fields. An airplane-mode
 * receiver, registered in onResume and removed in onPause, hides or rebuilds the cards. Taps open
 * NetworkInfoDetailsActivity once the location and phone permissions are in place.
 */
package com.privitra.networkstrength.activities

import ads.ActivityConstants
import ads.AdHelper
import ads.DialogUtils
import ads.NetworkUtils
import ads.hasPermissions
import ads.requestPermissions
import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoTdscdma
import android.telephony.CellInfoWcdma
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.view.View
import androidx.core.content.ContextCompat
import callbacks.ActivityBinder
import com.privitra.networkstrength.R
import com.privitra.networkstrength.databinding.ActivityNetworkInfoBinding
import com.common.module.storage.AppPref
import com.mikhaellopez.circularprogressbar.CircularProgressBar

/**
 * The activity is its own ActivityBinder and click listener. getCompletionCallback returns this
 * instance as the ActivityBinder, so onComplete below is the completion callback it supplies.
 */
class NetworkInfoActivity :
    BillingAdActivity<ActivityNetworkInfoBinding>(ActivityNetworkInfoBinding::inflate),
    ActivityBinder, View.OnClickListener {

    /**
     * Set to 1 or 2 by a tap on the first or second SIM card. openDetailsScreen maps it to the
     * extra it sends, and 0, the start value, sends no extra.
     */
    private var selectedSimSlot = 0
    /**
     * Size of the last active subscription list. showSubscriptionCards hides a card only when it
     * is exactly 1, and scheduleNetworkRefresh reads it to choose between a full rebuild and
     * hideAllSignalCards.
     */
    private var subscriptionCount = 0

    private var connectivityManager: ConnectivityManager? = null
    private var activeNetworkInfo: NetworkInfo? = null
    /**
     * Per-subscription managers for SIM slots 0 and 1. refreshCellSignals builds them lazily and
     * reuses them on every later refresh. registerSignalListeners attaches the slot listeners to
     * them, so until they exist it has nothing to attach.
     */
    private var slotZeroTelephony: TelephonyManager? = null
    private var slotOneTelephony: TelephonyManager? = null

    /**
     * Default manager, assigned in setUpTelephony and again in observeCellInfo. Both network-type
     * resolvers read its networkType rather than a per-slot value.
     */
    private var telephonyManager: TelephonyManager? = null
    /**
     * Used only to carry gsmSignalListener, registered in setUpTelephony and detached in
     * onDestroy.
     */
    private var phoneStateTelephonyManager: TelephonyManager? = null

    /**
     * These are created once and kept, so the same objects that were registered are the ones
     * passed with LISTEN_NONE in onPause and onDestroy to detach them.
     */
    private var firstSimSignalListener: PhoneStateListener? = null
    private var secondSimSignalListener: PhoneStateListener? = null
    private var gsmSignalListener: PhoneStateListener? = null

    /**
     * Latest dBm per SIM, written by refreshCellSignals, applyCellSignalStrengths and
     * updateGsmSignals and passed to the ring methods. GSM readings outside -113..-51 become -113,
     * and LTE readings outside -140..-43 become -140.
     */
    private var firstSimSignalStrength = 0
    private var secondSimSignalStrength = 0

    /**
     * Set from AppPref.instance in setUpTelephony. The slot 1 path of refreshCellSignals
     * dereferences it with !!, so setUpTelephony has to run first, which init ensures.
     */
    private var preferenceManager: AppPref? = null

    /**
     * Operator names are read only while null: refreshCellSignals fills them from simOperatorName
     * and writes the SIM labels, and later refreshes skip them. The types start as "", which
     * updatePrimarySignal colors with the GSM bands and updateSecondarySignal with the LTE bands.
     */
    private var firstSimNetworkName: String? = null
    private var firstSimNetworkType: String? = ""

    private var secondSimNetworkName: String? = null
    private var secondSimNetworkType: String? = ""

    /**
     * SSID with its quotes removed, the value from NetworkUtils.channelFromFrequency, and the RSSI
     * in dBm. Only showWifiInfo sets them, and only while Wi-Fi is enabled.
     */
    private var wifiSsid: String? = null
    /**
     * Slot index of the last subscription walked in showSubscriptionCards, read by
     * updateSlotVisibility.
     */
    private var currentSimSlot = 0
    private var wifiFrequency = 0
    private var wifiSignalStrength = 0

    /**
     * Copies of the last strength drawn on each ring, stored by updatePrimarySignal and
     * updateSecondarySignal.
     */
    private var firstSimSignalLevel = 0
    private var secondSimSignalLevel = 0

    /**
     * This holds the default data subscription's SIM slot plus one, compared with 1 and 2 when the
     * network type is resolved.
     */
    private var dataSimSlot = 0
    /**
     * Handshake for GSM before P. refreshCellSignals sets 1 when it finds a GSM cell whose dBm it
     * does not read. GsmSignalListener then applies one reading and sets 2, so later callbacks are
     * ignored until another refresh sets 1 again.
     */
    private var isGsmNetwork = 0

    /**
     * Reacts to airplane-mode broadcasts. It is registered in onResume and unregistered in
     * onPause, so it runs only while the screen is in front.
     */
    private val airplaneModeReceiver = NetworkStateReceiver()
    /**
     * Active subscriptions from the last successful read in refreshNetworkState. A read that
     * throws leaves the previous list in place.
     */
    private var subscriptionList: List<SubscriptionInfo>? = ArrayList()
    /**
     * Holds slot 0's registered cells for updateGsmSignals.
     */
    private var cellInfoList: MutableList<CellInfo> = ArrayList()
    private val connectivityActionFilter = IntentFilter()
    /**
     * observeCellInfo checks only networkPermissions, the two location permissions. When they are
     * missing, it requests this larger set, which also asks for READ_PHONE_STATE.
     */
    private val telephonyPermissions = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    private val networkPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Allows the interstitial on back press. openDetailsScreen and openDetailsIfPermitted clear
     * it, and nothing in this class sets it back, so after one trip to the details screen back
     * presses show no interstitial.
     */
    private var showInterstitialOnBack = true

    override fun getCompletionCallback(): ActivityBinder {
        return this
    }

    /**
     * The slot is recorded first because openDetailsScreen reads selectedSimSlot to pick its
     * extra. It can be reached directly or through onActivityResult after a permission request.
     */
    private fun selectSimOneDetails() {
        selectedSimSlot = 1
        openDetailsAfterPermission()
    }

    private fun selectSimTwoDetails() {
        selectedSimSlot = 2
        openDetailsAfterPermission()
    }

    /**
     * Tap path of the Wi-Fi card. It leads through requestCellInfoRefresh to the details screen
     * with the Wi-Fi extra.
     */
    private fun requestCellInfoFromButton() {
        requestCellInfoRefresh()
    }

    /**
     * Hides all three cards, the Wi-Fi card included. By contrast, hideAllSignalCards keeps the
     * Wi-Fi card and also hides the progress bar.
     */
    private fun hideCellViews() {
        binding.cardOne.visibility = View.GONE
        binding.cardTwo.visibility = View.GONE
        binding.cardThree.visibility = View.GONE
    }

    /**
     * Rebuilds the screen from the current system state. The no-network indicator (label4, icon3)
     * is hidden first and returns only when there is neither an active network nor any active
     * subscription. Without READ_PHONE_STATE the method stops after the Wi-Fi card and leaves the
     * SIM cards as they were.
     */
    private fun refreshNetworkState() {
        binding.label4.visibility = View.GONE
        binding.icon3.visibility = View.GONE
        activeNetworkInfo = connectivityManager?.activeNetworkInfo
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo!!.type == ConnectivityManager.TYPE_WIFI) {
                showWifiInfo()
            } else {
                binding.cardThree.visibility = View.GONE
            }
        } else {
            binding.cardThree.visibility = View.GONE
        }
        
        val subscriptionManager =
            getSystemService(TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // activeSubscriptionInfoList may throw or return null. An exception is swallowed and keeps
        // the earlier subscriptionList, while null ends the method at the next line.
        try {
            subscriptionList = subscriptionManager.activeSubscriptionInfoList
        } catch (_: Exception) {
        }
        val subscriptions = subscriptionList ?: return
        // An empty list means no SIM is active, so both SIM cards go away. If there is also no
        // active network at all, the indicator shows; for example, Wi-Fi off and no SIM make
        // label4 and icon3 visible.
        if (subscriptions.isEmpty()) {
            if (activeNetworkInfo == null) {
                binding.icon3.visibility = View.VISIBLE
                binding.label4.visibility = View.VISIBLE
            }
            binding.cardOne.visibility = View.GONE
            binding.cardTwo.visibility = View.GONE
            return
        }
        // The count is stored for showSubscriptionCards and the delayed work in
        // scheduleNetworkRefresh.
        subscriptionCount = subscriptions.size
        if (subscriptionCount > 0) {
            showSubscriptionCards()
        } else {
            binding.cardOne.visibility = View.GONE
            binding.cardTwo.visibility = View.GONE
        }
    }

    /**
     * SIM details need location permission. If it is missing, the confirm dialog's positive action
     * requests it with LOCATION_PERMISSION_REQUEST, which onActivityResult maps to
     * openDetailsScreen. The negative action does nothing.
     */
    private fun openDetailsAfterPermission() {
        if (NetworkUtils.hasLocationPermission(this)) {
            openDetailsScreen()
        } else {
            DialogUtils.showConfirmDialog(this,
                { NetworkUtils.requestLocationPermission(this, LOCATION_PERMISSION_REQUEST) },
                { })
        }
    }

    /**
     * Wi-Fi details need phone permission and then location permission. Without phone permission
     * an info dialog shows and nothing opens. Without location permission the confirm dialog
     * requests it with NETWORK_INFO_PERMISSION_REQUEST, which onActivityResult maps to
     * openDetailsIfPermitted.
     */
    private fun requestCellInfoRefresh() {
        if (NetworkUtils.hasPhonePermission(this)) {
            if (NetworkUtils.hasLocationPermission(this)) {
                openDetailsIfPermitted()
            } else {
                DialogUtils.showConfirmDialog(
                    this,
                    { NetworkUtils.requestLocationPermission(this, NETWORK_INFO_PERMISSION_REQUEST) },
                    { })
            }
        } else {
            DialogUtils.showInfoDialog(this)
        }
    }

    /**
     * Used only for a single subscription. Slot 0 keeps cardOne, slot 1 keeps cardTwo, and any
     * other slot index changes nothing, leaving both cards visible as showSubscriptionCards set
     * them.
     */
    private fun updateSlotVisibility() {
        if (currentSimSlot == 0) {
            binding.cardOne.visibility = View.VISIBLE
            binding.cardTwo.visibility = View.GONE
        } else if (currentSimSlot == 1) {
            binding.cardTwo.visibility = View.VISIBLE
            binding.cardOne.visibility = View.GONE
        }
    }

    /**
     * GsmSignalListener calls this with a dBm from the ASU formula. A GSM entry at index 0 of
     * cellInfoList redraws ring 1 with the new value, while index 1 redraws ring 2 with the stored
     * secondSimSignalStrength. Example: ASU 20 gives -73, and a list of GSM then LTE redraws ring
     * 1 at -73 and leaves ring 2 alone.
     */
    private fun updateGsmSignals(signalStrength: Int) {
        firstSimSignalStrength = signalStrength
        for (i in cellInfoList.indices) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && cellInfoList[i] is CellInfoGsm) {
                when (i) {
                    0 -> {
                        resolvePrimaryNetworkType("GSM", firstSimSignalStrength)
                        binding.icon1.setImageResource(R.drawable.ic_network_gsm)
                    }

                    1 -> {
                        resolveSecondaryNetworkType(
                            "GSM",
                            secondSimSignalStrength
                        )
                        binding.icon2.setImageResource(R.drawable.ic_network_gsm)
                    }
                }
            }
        }
    }

    /**
     * Shows both SIM cards and, for a single subscription, hides the other slot's card. Example:
     * one SIM in slot 1 sets currentSimSlot to 1, so only cardTwo stays. Then refreshCellSignals
     * takes a synchronous reading and observeCellInfo asks for further cell updates, in that
     * order.
     */
    private fun showSubscriptionCards() {
        binding.progressBar.visibility = View.GONE
        binding.cardOne.visibility = View.VISIBLE
        binding.cardTwo.visibility = View.VISIBLE
        val subscriptions = subscriptionList
        if (subscriptions != null) {
            for (subscriptionInfo in subscriptions) {
                currentSimSlot = subscriptionInfo.simSlotIndex
                if (subscriptionCount == 1) {
                    updateSlotVisibility()
                } else if (subscriptionCount == 0) {
                    binding.cardOne.visibility = View.GONE
                    binding.cardTwo.visibility = View.GONE
                }
            }
        }
        refreshCellSignals()
        observeCellInfo()
    }

    /**
     * The two slot cases fill parallel outputs. Slot 0 drives ring 1, label3, icon1 and label5.
     * Slot 1 drives ring 2, label8, icon2 and label7, and also saves its type under
     * "secondSimNetworkType" for later passes that find no registered cell.
     */
    private fun refreshCellSignals() {
        // dataSimSlot is recalculated only while the active network is mobile; on Wi-Fi or with no
        // network it keeps its last value. Example: a default data subscription in slot 1 gives 2.
        // An id that matches no listed subscription gives -1 + 1 = 0, which neither resolver
        // treats as a data slot.
        if (activeNetworkInfo != null &&
            activeNetworkInfo!!.type == ConnectivityManager.TYPE_MOBILE &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        ) {
            // dataSimSlot receives the default data subscription's slot plus one.
            // resolvePrimaryNetworkType and resolveSecondaryNetworkType then compare it with 1 and 2.
            val dataSubscriptionId = SubscriptionManager.getDefaultDataSubscriptionId()
            dataSimSlot = (subscriptionList?.firstOrNull { it.subscriptionId == dataSubscriptionId }?.simSlotIndex ?: -1) + 1
        }
        // updateGsmSignals walks this list, and every refresh empties it before any check can
        // return early. Slot 0 fills it again with its registered cells.
        cellInfoList = ArrayList()
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // In airplane mode the SIM cards are hidden and no reading is taken, and cellInfoList
        // stays empty.
        if (isAirplaneModeOn(this)) {
            binding.cardOne.visibility = View.GONE
            binding.cardTwo.visibility = View.GONE
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
            val subscriptionManager =
                getSystemService(TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            // Ends quietly when the system reports no list.
            val subscriptionInfoList = subscriptionManager.activeSubscriptionInfoList ?: return
            // i is the subscription's position in this list, and inside its slot's case it also
            // selects the entry from that slot's registered cells. Example: a single SIM in slot 1
            // has i = 0 and reads the first registered cell of slot 1.
            for (i in subscriptionInfoList.indices) {
                val subscriptionId = subscriptionInfoList[i].subscriptionId
                when (subscriptionInfoList[i].simSlotIndex) {
                    0 -> {
                        // The manager is made for the subscription seen on the first refresh and
                        // reused on later ones.
                        if (slotZeroTelephony == null) {
                            slotZeroTelephony =
                                telephonyManager.createForSubscriptionId(subscriptionId)
                        }
                        // Both slot listeners are registered again on each pass, so a manager that
                        // was just created starts receiving signal callbacks.
                        registerSignalListeners(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
                        slotZeroTelephony?.simState
                        val registeredCellInfoList: MutableList<CellInfo> = ArrayList()
                        for (cellInfo in slotZeroTelephony!!.allCellInfo.orEmpty()) {
                            if (cellInfo.isRegistered) {
                                registeredCellInfoList.add(cellInfo)
                            }
                        }
                        // Only the slot 0 case replaces this list, so updateGsmSignals walks slot
                        // 0's cells.
                        cellInfoList = registeredCellInfoList
                        // The size check guards the index read below. With no matching registered
                        // cell, SIM one's type, icon and ring stay unchanged.
                        if (registeredCellInfoList.isNotEmpty() && i < registeredCellInfoList.size) {
                            if (registeredCellInfoList[i] is CellInfoGsm) {
                                val gsmSignal =
                                    (registeredCellInfoList[i] as CellInfoGsm).cellSignalStrength
                                // From P on, the GSM dBm is read here and clamped: -120 or -40
                                // becomes -113, while -80 stays. Before P the value is left alone,
                                // and isGsmNetwork = 1 hands the reading to GsmSignalListener.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    firstSimSignalStrength = gsmSignal.dbm
                                    if (-113 > firstSimSignalStrength || -51 < firstSimSignalStrength) {
                                        firstSimSignalStrength = -113
                                    }
                                } else {
                                    isGsmNetwork = 1
                                }
                                firstSimNetworkType = resolvePrimaryNetworkType(
                                    "GSM",
                                    firstSimSignalStrength
                                )
                                binding.icon1.setImageResource(R.drawable.ic_network_gsm)
                            } else if (registeredCellInfoList[i] is CellInfoLte) {
                                val lteSignal =
                                    (registeredCellInfoList[i] as CellInfoLte).cellSignalStrength
                                firstSimSignalStrength = lteSignal.dbm
                                // Example: -150 or -30 becomes -140, while -100 stays.
                                if (-140 > firstSimSignalStrength || -43 < firstSimSignalStrength) {
                                    firstSimSignalStrength = -140
                                }
                                firstSimNetworkType = resolvePrimaryNetworkType(
                                    "LTE",
                                    firstSimSignalStrength
                                )
                                binding.icon1.setImageResource(R.drawable.ic_network_lte)
                            } else if (registeredCellInfoList[i] is CellInfoWcdma) {
                                val wcdmaSignal =
                                    (registeredCellInfoList[i] as CellInfoWcdma).cellSignalStrength
                                firstSimSignalStrength = wcdmaSignal.dbm
                                firstSimNetworkType = resolvePrimaryNetworkType(
                                    "EDGE",
                                    firstSimSignalStrength
                                )
                                binding.icon1.setImageResource(R.drawable.ic_network_gsm)
                            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                if (registeredCellInfoList[i] is CellInfoNr || registeredCellInfoList[i] is CellInfoTdscdma) {
                                    registeredCellInfoList[i].cellSignalStrength.dbm
                                    firstSimSignalStrength =
                                        registeredCellInfoList[i].cellSignalStrength.dbm
                                    firstSimNetworkType = resolvePrimaryNetworkType(
                                        "5G NR",
                                        firstSimSignalStrength
                                    )
                                    binding.icon1.setImageResource(R.drawable.ic_network_nr)
                                }
                            }
                        }
                        if (firstSimNetworkName == null) {
                            val operatorName = slotZeroTelephony?.simOperatorName
                            firstSimNetworkName = operatorName
                            binding.label5.text =
                                this.getString(R.string.sim_one_operator, firstSimNetworkName)
                        }
                    }

                    1 -> {
                        if (slotOneTelephony == null) {
                            slotOneTelephony = telephonyManager.createForSubscriptionId(subscriptionId)
                        }
                        registerSignalListeners(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
                        slotOneTelephony?.simState
                        // The slot's network type name is read before the cell list because it
                        // decides the fallback when no registered cell is usable.
                        val networkTypeName =
                            NetworkUtils.getNetworkTypeName(slotOneTelephony!!.networkType)
                        val registeredCellInfoList: MutableList<CellInfo> = ArrayList()
                        val registeredCells = slotOneTelephony?.allCellInfo
                        if (registeredCells != null) {
                            for (cellInfo in registeredCells) {
                                if (cellInfo.isRegistered) {
                                    registeredCellInfoList.add(cellInfo)
                                }
                            }
                        }
                        if (registeredCellInfoList.isNotEmpty() && i < registeredCellInfoList.size) {
                            if (registeredCellInfoList[i] is CellInfoGsm) {
                                val gsmSignal =
                                    (registeredCellInfoList[i] as CellInfoGsm).cellSignalStrength
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    secondSimSignalStrength = gsmSignal.dbm
                                    if (-113 > secondSimSignalStrength || -51 < secondSimSignalStrength) {
                                        secondSimSignalStrength = -113
                                    }
                                } else {
                                    // Below P this slot also leaves the dBm unread.
                                    // updateGsmSignals later redraws ring 2 only with the stored
                                    // secondSimSignalStrength.
                                    isGsmNetwork = 1
                                }
                                secondSimNetworkType = resolveSecondaryNetworkType(
                                    "GSM",
                                    secondSimSignalStrength
                                )
                                binding.icon2.setImageResource(R.drawable.ic_network_gsm)
                                // Each cell branch saves its label. The fallbacks below and label8
                                // at the end read it back.
                                preferenceManager!!.setValue(
                                    "secondSimNetworkType",
                                    "GSM"
                                )
                            } else if (registeredCellInfoList[i] is CellInfoLte) {
                                val lteSignal =
                                    (registeredCellInfoList[i] as CellInfoLte).cellSignalStrength
                                secondSimSignalStrength = lteSignal.dbm
                                if (-140 > secondSimSignalStrength || -43 < secondSimSignalStrength) {
                                    secondSimSignalStrength = -140
                                }
                                secondSimNetworkType = resolveSecondaryNetworkType(
                                    "LTE",
                                    secondSimSignalStrength
                                )
                                binding.icon2.setImageResource(R.drawable.ic_network_lte)
                                preferenceManager!!.setValue(
                                    "secondSimNetworkType",
                                    "LTE"
                                )
                            } else if (registeredCellInfoList[i] is CellInfoWcdma) {
                                val wcdmaSignal =
                                    (registeredCellInfoList[i] as CellInfoWcdma).cellSignalStrength
                                secondSimSignalStrength = wcdmaSignal.dbm
                                secondSimNetworkType = resolveSecondaryNetworkType(
                                    "EDGE",
                                    secondSimSignalStrength
                                )
                                binding.icon2.setImageResource(R.drawable.ic_network_gsm)
                                preferenceManager!!.setValue(
                                    "secondSimNetworkType",
                                    "EDGE"
                                )
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                if (registeredCellInfoList[i] is CellInfoNr ||
                                    registeredCellInfoList[i] is CellInfoTdscdma || registeredCellInfoList.size == 1
                                ) {
                                }
                            } else if (registeredCellInfoList.size == 1) {
                            }
                        } else if (networkTypeName.equals("Unknown", ignoreCase = true)) {
                            // no registered cell: fall back to the last stored network type
                            val storedType = preferenceManager!!.sharedPreferences
                                .getString("secondSimNetworkType", "GSM") as String
                            // Shows the stored type with the last secondSimSignalStrength, using
                            // "GSM" when nothing is saved, then overwrites the store with "GSM".
                            // Example: stored "LTE" with a name of "Unknown" shows LTE on this
                            // pass and GSM on the next one.
                            secondSimNetworkType = resolveSecondaryNetworkType(
                                storedType,
                                secondSimSignalStrength
                            )
                            binding.icon2.setImageResource(R.drawable.ic_network_gsm)
                            if (registeredCellInfoList.size == 1) {
                            }
                            preferenceManager!!.setValue(
                                "secondSimNetworkType",
                                "GSM"
                            )
                        } else {
                            // The name is saved and then read back to resolve the type, so the
                            // type shown follows what the store returns. Only the icon choice
                            // compares the name itself with LTE.
                            preferenceManager!!.setValue(
                                "secondSimNetworkType",
                                networkTypeName
                            )
                            if (networkTypeName.equals("LTE", ignoreCase = true)) {
                                val storedType = preferenceManager!!.sharedPreferences
                                    .getString("secondSimNetworkType", "LTE") as String
                                secondSimNetworkType = resolveSecondaryNetworkType(
                                    storedType,
                                    secondSimSignalStrength
                                )
                                binding.icon2.setImageResource(R.drawable.ic_network_lte)
                            } else {
                                val storedType = preferenceManager!!.sharedPreferences
                                    .getString("secondSimNetworkType", "GSM") as String
                                secondSimNetworkType = resolveSecondaryNetworkType(
                                    storedType,
                                    secondSimSignalStrength
                                )
                                binding.icon2.setImageResource(R.drawable.ic_network_gsm)
                            }
                        }
                        if (secondSimNetworkName == null) {
                            val operatorName = slotOneTelephony!!.simOperatorName
                            secondSimNetworkName = operatorName
                            binding.label7.text = this.getString(
                                R.string.sim_two_operator,
                                secondSimNetworkName
                            )
                        }
                        // Runs after every slot 1 pass and overwrites what
                        // resolveSecondaryNetworkType put in label8. The label therefore shows the
                        // stored type even when dataSimSlot 2 produced a live name.
                        binding.label8.text = this.getString(
                            R.string.network_type_value,
                            preferenceManager!!.sharedPreferences.getString(
                                "secondSimNetworkType",
                                "GSM"
                            ) as String
                        )
                    }
                }
            }
        }
    }

    /**
     * Color bands in dBm: -30..-70 and anything from -29 up are strong, -71..-80 medium and
     * -81..-90 weak. Below -90 no branch matches and the ring keeps its earlier color. progressMax
     * is the reading's magnitude, so -65 gives 65, while progress stays fixed at -30.
     */
    private fun updateWifiProgress(signalStrength: Int) {
        binding.progressRing3.progress = -30.0f
        binding.progressRing3.progressMax = -signalStrength.toFloat()
        if (signalStrength in -70..-30) {
            binding.progressRing3.progressBarColor =
                ContextCompat.getColor(this, R.color.signal_strong)
        } else if (signalStrength in -80..-71) {
            binding.progressRing3.progressBarColor =
                ContextCompat.getColor(this, R.color.signal_medium)
        } else if (signalStrength in -90..-81) {
            binding.progressRing3.progressBarColor =
                ContextCompat.getColor(this, R.color.signal_weak)
        } else if (signalStrength >= -29) {
            binding.progressRing3.progressBarColor =
                ContextCompat.getColor(this, R.color.signal_strong)
        }
        binding.progressRing3.backgroundProgressBarColor =
            ContextCompat.getColor(this, R.color.progress_background)
        binding.progressRing3.progressBarWidth = 3.0f
        binding.progressRing3.startAngle = 0.0f
        binding.progressRing3.progressDirection = CircularProgressBar.ProgressDirection.TO_LEFT
    }

    /**
     * Hides the indicator and shows the Wi-Fi card before checking that Wi-Fi is enabled. When
     * Wi-Fi is off, the card keeps its earlier text.
     */
    private fun showWifiInfo() {
        binding.progressBar.visibility = View.GONE
        binding.cardThree.visibility = View.VISIBLE
        binding.label4.visibility = View.GONE
        binding.icon3.visibility = View.GONE
        val wifiManager =
            applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        if (wifiManager.isWifiEnabled) {
            val wifiInfo = wifiManager.connectionInfo
            wifiSsid = wifiInfo.ssid
            // Removes every double quote. The platform reports a UTF-8 SSID wrapped in quotes, so
            // a quoted name shows without them.
            wifiSsid = Regex("\"").replace(wifiSsid!!, "")
            wifiSignalStrength = wifiInfo.rssi
            wifiFrequency = NetworkUtils.channelFromFrequency(wifiInfo.frequency)
            binding.label1.text = wifiSsid
            binding.label2.text =
                this.getString(R.string.wifi_channel, wifiFrequency.toString())
            binding.label6.text = wifiSignalStrength.toString()
            updateWifiProgress(wifiSignalStrength)
        }
    }

    /**
     * This may run repeatedly, from onCreate, checkAirplaneMode and the receiver. The listener
     * objects are created on the first run and registered again on each run, which replaces their
     * earlier registration.
     */
    private fun setUpTelephony() {
        preferenceManager = AppPref.instance
        connectivityActionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        phoneStateTelephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        activeNetworkInfo = connectivityManager!!.activeNetworkInfo
        firstSimSignalListener = firstSimSignalListener ?: SlotZeroSignalListener()
        secondSimSignalListener = secondSimSignalListener ?: SlotOneSignalListener()
        gsmSignalListener = gsmSignalListener ?: GsmSignalListener()
        try {
            phoneStateTelephonyManager?.listen(
                gsmSignalListener,
                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
            )
        } catch (_: Exception) {
        }
        refreshNetworkState()
    }

    /**
     * Reads AIRPLANE_MODE_ON with a default of 0, so a missing setting counts as off and any
     * nonzero value counts as on.
     */
    private fun isAirplaneModeOn(context: Context): Boolean {
        return Settings.System.getInt(
            context.contentResolver,
            Settings.Global.AIRPLANE_MODE_ON,
            0
        ) != 0
    }

    /**
     * selectedSimSlot 1 or 2 picks the extra that names the SIM. Any other value opens the details
     * screen with no extra.
     */
    private fun openDetailsScreen() {
        val detailIntent =
            Intent(this, NetworkInfoDetailsActivity::class.java)
        when (selectedSimSlot) {
            1 -> detailIntent.putExtra(
                ActivityConstants.KEY_WIDGET_CLICK_ACTION,
                getString(R.string.sim_one_details)
            )

            2 -> detailIntent.putExtra(
                ActivityConstants.KEY_WIDGET_CLICK_ACTION,
                getString(R.string.sim_two_details)
            )
        }
        showInterstitialOnBack = false
        navigateToDifferentScreen(detailIntent)
    }

    /**
     * Phone permission is checked again because onActivityResult can call this directly. Without
     * it the call does nothing.
     */
    private fun openDetailsIfPermitted() {
        if (NetworkUtils.hasPhonePermission(this)) {
            showInterstitialOnBack = false
            val detailIntent =
                Intent(this, NetworkInfoDetailsActivity::class.java)
            detailIntent.putExtra(
                ActivityConstants.KEY_WIDGET_CLICK_ACTION,
                getString(R.string.wifi_details)
            )
            navigateToDifferentScreen(detailIntent)
        }
    }

    private fun setClickListeners() {
        binding.footerBinding.startIcon.setOnClickListener(this)
        binding.footerBinding.endIcon.setOnClickListener(this)
        binding.layoutThree.setOnClickListener(this)
        binding.layoutOne.setOnClickListener(this)
        binding.layoutTwo.setOnClickListener(this)
    }

    /**
     * The refresh icon needs location permission. When it is missing, the request uses
     * NETWORK_REFRESH_PERMISSION_REQUEST, which onActivityResult maps to scheduleNetworkRefresh.
     */
    private fun refreshWithPermissionCheck() {
        if (NetworkUtils.hasLocationPermission(this)) {
            scheduleNetworkRefresh()
        } else {
            DialogUtils.showConfirmDialog(this,
                { NetworkUtils.requestLocationPermission(this, NETWORK_REFRESH_PERMISSION_REQUEST) },
                { })
        }
    }

    /**
     * setUpTelephony runs last. It is the first call that sets preferenceManager and creates the
     * slot listeners that onResume then registers.
     */
    private fun init() {
        AdHelper.loadInterstitialAd(this)
        AdHelper.showBannerAd(this, binding.headerBinding.adContainer)
        setClickListeners()
        setUpToolbar()
        setUpTelephony()
    }

    /**
     * Called from onResume and from the receiver. With airplane mode on, the refresh icon is
     * hidden and the indicator shown. Otherwise telephony is set up again and a delayed refresh
     * follows.
     */
    private fun checkAirplaneMode() {
        val context: Context = applicationContext
        val isAirplaneModeOn = isAirplaneModeOn(context)
        if (isAirplaneModeOn) {
            binding.footerBinding.endIcon.visibility = View.GONE
            binding.label4.visibility = View.VISIBLE
            binding.icon3.visibility = View.VISIBLE
            hideCellViews()
        } else {
            setUpTelephony()
            scheduleNetworkRefresh()
        }
    }

    /**
     * Two band sets apply. "LTE" in any case uses -43..-108 strong, -109..-124 medium, -125..-140
     * weak and -42 up strong. Every other non-null type uses -50..-90, -91..-100, -101..-110 and
     * -49 up. Example: -115 is medium on LTE, but on GSM it matches nothing and keeps the old
     * color. A null type skips both the coloring and the progress start value.
     */
    private fun updatePrimarySignal(signalStrength: Int, networkType: String?) {
        firstSimSignalLevel = signalStrength
        binding.simOneSignalText.text = "$signalStrength"
        binding.progressRing1.progressMax = -signalStrength.toFloat()
        if (networkType != null) {
            if (networkType.equals("LTE", ignoreCase = true)) {
                binding.progressRing1.progress = -43.0f
                if (signalStrength in -108..-43) {
                    binding.progressRing1.progressBarColor =
                        ContextCompat.getColor(this, R.color.signal_strong)
                } else if (signalStrength in -124..-109) {
                    binding.progressRing1.progressBarColor =
                        ContextCompat.getColor(this, R.color.signal_medium)
                } else if (signalStrength in -140..-125) {
                    binding.progressRing1.progressBarColor =
                        ContextCompat.getColor(this, R.color.signal_weak)
                } else if (signalStrength >= -42) {
                    binding.progressRing1.progressBarColor =
                        ContextCompat.getColor(this, R.color.signal_strong)
                }
            } else {
                binding.progressRing1.progress = -50.0f
                if (signalStrength in -90..-50) {
                    binding.progressRing1.progressBarColor =
                        ContextCompat.getColor(this, R.color.signal_strong)
                } else if (signalStrength in -100..-91) {
                    binding.progressRing1.progressBarColor =
                        ContextCompat.getColor(this, R.color.signal_medium)
                } else if (signalStrength in -110..-101) {
                    binding.progressRing1.progressBarColor =
                        ContextCompat.getColor(this, R.color.signal_weak)
                } else if (signalStrength >= -49) {
                    binding.progressRing1.progressBarColor =
                        ContextCompat.getColor(this, R.color.signal_strong)
                }
            }
        }
        binding.progressRing1.backgroundProgressBarColor =
            ContextCompat.getColor(this, R.color.progress_background)
        binding.progressRing1.progressBarWidth =
            3.0f
        binding.progressRing1.startAngle = 0.0f
        binding.progressRing1.progressDirection =
            CircularProgressBar.ProgressDirection.TO_LEFT
    }

    /**
     * The test here is reversed from updatePrimarySignal. Only "GSM" in any case, or exactly
     * "EDGE", uses the -50..-110 bands, and every other non-null type, including "" and "5G NR",
     * uses the LTE bands. Example: -95 is medium as EDGE and strong as LTE.
     */
    private fun updateSecondarySignal(signalStrength: Int, networkType: String?) {
        secondSimSignalLevel = signalStrength
        binding.simTwoSignalText.text = "$signalStrength"
        binding.progressRing2.progressMax = -signalStrength.toFloat()
        if (networkType != null) {
            if (networkType.equals("GSM", ignoreCase = true) || networkType == "EDGE") {
                binding.progressRing2.progress = -50.0f
                if (signalStrength in -90..-50) {
                    binding.progressRing2.progressBarColor =
                        ContextCompat.getColor(this, R.color.signal_strong)
                } else if (signalStrength in -100..-91) {
                    binding.progressRing2.progressBarColor =
                        ContextCompat.getColor(this, R.color.signal_medium)
                } else if (signalStrength in -110..-101) {
                    binding.progressRing2.progressBarColor =
                        ContextCompat.getColor(this, R.color.signal_weak)
                } else if (signalStrength >= -49) {
                    binding.progressRing2.progressBarColor =
                        ContextCompat.getColor(this, R.color.signal_strong)
                }
            } else {
                binding.progressRing2.progress = -43.0f
                if (signalStrength in -108..-43) {
                    binding.progressRing2.progressBarColor =
                        ContextCompat.getColor(this, R.color.signal_strong)
                } else if (signalStrength in -124..-109) {
                    binding.progressRing2.progressBarColor =
                        ContextCompat.getColor(this, R.color.signal_medium)
                } else if (signalStrength in -140..-125) {
                    binding.progressRing2.progressBarColor =
                        ContextCompat.getColor(this, R.color.signal_weak)
                } else if (signalStrength >= -42) {
                    binding.progressRing2.progressBarColor =
                        ContextCompat.getColor(this, R.color.signal_strong)
                }
            }
        }
        binding.progressRing2.backgroundProgressBarColor =
            ContextCompat.getColor(this, R.color.progress_background)
        binding.progressRing2.progressBarWidth =
            3.0f
        binding.progressRing2.startAngle = 0.0f
        binding.progressRing2.progressDirection =
            CircularProgressBar.ProgressDirection.TO_LEFT
    }

    /**
     * Shows the spinner and hides all cards, then re-reads the network 500 ms later on the main
     * thread. subscriptionCount comes from the list cached by the last refreshNetworkState. A
     * positive count rebuilds through setUpTelephony, which can itself reach observeCellInfo via
     * showSubscriptionCards, before observeCellInfo is called once more.
     */
    private fun scheduleNetworkRefresh() {
        val activity = this@NetworkInfoActivity
        binding.progressBar.visibility = View.VISIBLE
        hideCellViews()
        Handler(Looper.getMainLooper()).postDelayed({
            activeNetworkInfo = connectivityManager!!.activeNetworkInfo
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo!!.type == ConnectivityManager.TYPE_WIFI) {
                    showWifiInfo()
                } else {
                    activity.binding.cardThree.visibility = View.GONE
                }
            } else {
                // With no active network the spinner is hidden here. On Wi-Fi showWifiInfo hides
                // it, and on mobile it stays until showSubscriptionCards or hideAllSignalCards.
                binding.progressBar.visibility = View.GONE
                activity.binding.cardThree.visibility = View.GONE
                activity.binding.label4.visibility = View.VISIBLE
                activity.binding.icon3.visibility = View.VISIBLE
            }
            if (subscriptionList != null) {
                subscriptionCount = subscriptionList!!.size
            }
            if (subscriptionCount > 0) {
                activity.setUpTelephony()
                activity.observeCellInfo()
            } else {
                activity.hideAllSignalCards()
            }
        }, 500L)
    }

    /**
     * The live name from the default manager replaces currentType only when dataSimSlot is 1 and
     * READ_PHONE_STATE is granted; it is kept in cachedNetworkType. A cached "unknown" in any case
     * keeps currentType. A cache that is still null makes type null, since the nullable equals
     * returns false, and nothing is drawn. Example: dataSimSlot 1, live "LTE" and currentType
     * "GSM" show LTE on label3 and use the LTE bands.
     */
    private fun resolvePrimaryNetworkType(currentType: String?, signalStrength: Int): String? {
        var type = currentType
        if (dataSimSlot == 1) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val networkType = telephonyManager?.networkType
                val networkTypeName = networkType?.let {
                    NetworkUtils.getNetworkTypeName(it)
                }
                cachedNetworkType = networkTypeName
            }
            if (!cachedNetworkType.equals(
                    "unknown",
                    ignoreCase = true
                )
            ) {
                type = cachedNetworkType
            }
        }
        if (type != null) {
            binding.label3.text = this.getString(R.string.network_type_value, type)
            updatePrimarySignal(signalStrength, type)
        }
        return type
    }

    /**
     * Works like the primary resolver for SIM two, taking the live name only when dataSimSlot is
     * 2; for 1 or 0 the passed type stands. It writes label8 and ring 2.
     */
    private fun resolveSecondaryNetworkType(currentType: String?, signalStrength: Int): String? {
        var type = currentType
        if (dataSimSlot == 1) {
        } else if (dataSimSlot == 2) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val networkType = telephonyManager?.networkType
                val networkTypeName = networkType?.let {
                    NetworkUtils.getNetworkTypeName(it)
                }
                cachedNetworkType = networkTypeName
            }
            if (!cachedNetworkType.equals(
                    "unknown",
                    ignoreCase = true
                )
            ) {
                type = cachedNetworkType
            }
        }
        if (type != null) {
            binding.label8.text = this.getString(R.string.network_type_value, type)
            updateSecondarySignal(signalStrength, type)
        }
        return type
    }

    /**
     * Shared by both resolvers, so a name read for one SIM stays until the next read.
     */
    private var cachedNetworkType: String? = null

    /** Created on the first pre-P observeCellInfo call and registered again on later ones. */
    private var cellInfoListener: PhoneStateListener? = null

    /**
     * Attaches or detaches both per-slot listeners with one event mask. A null manager is skipped,
     * and an exception from listen is swallowed so that one slot failing does not stop the other.
     */
    private fun registerSignalListeners(event: Int) {
        try {
            slotZeroTelephony?.listen(firstSimSignalListener, event)
        } catch (_: Exception) {
        }
        try {
            slotOneTelephony?.listen(secondSimSignalListener, event)
        } catch (_: Exception) {
        }
    }

    /**
     * From P on, both location permissions are needed; otherwise the three-permission request with
     * code 6 is made and the method returns. From Q an update is requested once through
     * requestCellInfoUpdate. Before P a LISTEN_CELL_INFO listener stays registered until
     * onDestroy. On P itself the method ends after the permission check.
     */
    private fun observeCellInfo() {
        telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!hasPermissions(this, networkPermissions)) {
                requestPermissions(this, telephonyPermissions, 6)
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                telephonyManager?.requestCellInfoUpdate(
                    application.mainExecutor,
                    object : TelephonyManager.CellInfoCallback() {
                        // Runs on the main executor. refreshCellSignals runs once per registered
                        // cell in a fresh allCellInfo read rather than in the list passed in, so
                        // two registered cells mean two refreshes. A SecurityException is printed
                        // and dropped.
                        override fun onCellInfo(cellInfo: MutableList<CellInfo>) {
                            try {
                                if (cellInfo.isNotEmpty()) {
                                    val registered = telephonyManager!!.allCellInfo.orEmpty()
                                    for (i in registered.indices) {
                                        if (registered[i].isRegistered) {
                                            refreshCellSignals()
                                        }
                                    }
                                }
                            } catch (e: SecurityException) {
                                e.printStackTrace()
                            }
                        }
                    })
            }
        } else if (telephonyManager != null) {
            try {
                telephonyManager!!.listen(
                    cellInfoListener ?: object : PhoneStateListener() {
                        override fun onCellInfoChanged(cellInfo: MutableList<CellInfo>?) {
                            if (cellInfo == null) {
                                this@NetworkInfoActivity.showToast(
                                    this@NetworkInfoActivity.getString(R.string.cell_info_unavailable),
                                    true
                                )
                                return
                            }
                            // Both permissions are required before the refresh loop, which repeats
                            // refreshCellSignals once per registered cell as on the Q path.
                            if (ContextCompat.checkSelfPermission(
                                    this@NetworkInfoActivity,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                                ) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(
                                    this@NetworkInfoActivity,
                                    Manifest.permission.READ_PHONE_STATE
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                super.onCellInfoChanged(cellInfo)
                                if (ContextCompat.checkSelfPermission(
                                        this@NetworkInfoActivity,
                                        Manifest.permission.ACCESS_FINE_LOCATION
                                    ) == PackageManager.PERMISSION_GRANTED
                                ) {
                                    val allCellInfo = telephonyManager!!.allCellInfo
                                    if (allCellInfo != null) {
                                        for (index in allCellInfo.indices) {
                                            if (allCellInfo[index].isRegistered) {
                                                refreshCellSignals()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }.also { cellInfoListener = it },
                    PhoneStateListener.LISTEN_CELL_INFO
                )
            } catch (_: Exception) {
            }
        }
    }

    private fun setUpToolbar() {
        binding.footerBinding.startIcon.visibility = View.VISIBLE
        binding.footerBinding.startIcon.setImageResource(R.drawable.ic_back)
        binding.footerBinding.titleText.text = getString(R.string.network_info)
        binding.footerBinding.endIcon.visibility = View.VISIBLE
    }

    /**
     * setRefreshOnResume(false) is called before dispatch. Each request code then resumes the
     * action that asked for location permission.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setRefreshOnResume(false)
        // Dispatch ignores resultCode. Of the three targets, only openDetailsIfPermitted checks
        // permission again.
        when (requestCode) {
            LOCATION_PERMISSION_REQUEST -> openDetailsScreen()
            NETWORK_INFO_PERMISSION_REQUEST -> openDetailsIfPermitted()
            NETWORK_REFRESH_PERMISSION_REQUEST -> scheduleNetworkRefresh()
        }
    }

    /**
     * The interstitial is requested after the base back handling, and only while
     * showInterstitialOnBack is still true.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (showInterstitialOnBack) {
            AdHelper.showInterstitialAd(this)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> onBackPressed()
            R.id.ivEnd -> refreshWithPermissionCheck()
            R.id.layout_three -> requestCellInfoFromButton()
            R.id.layout_one -> selectSimOneDetails()
            R.id.layout_two -> selectSimTwoDetails()
        }
    }

    /**
     * Completion callback of ActivityBinder; it reloads the interstitial and the banner with the
     * same calls as init.
     */
    override fun onComplete() {
        AdHelper.loadInterstitialAd(this)
        AdHelper.showBannerAd(this, binding.headerBinding.adContainer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * Detaches the slot listeners, the GSM listener on the default manager and, if one was made,
     * the pre-P cell-info listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        registerSignalListeners(PhoneStateListener.LISTEN_NONE)
        phoneStateTelephonyManager?.listen(gsmSignalListener, PhoneStateListener.LISTEN_NONE)
        cellInfoListener?.let { telephonyManager?.listen(it, PhoneStateListener.LISTEN_NONE) }
    }

    /**
     * The receiver is unregistered and signal listeners are detached while paused; onResume
     * registers and re-attaches them.
     */
    override fun onPause() {
        super.onPause()
        unregisterReceiver(airplaneModeReceiver)
        registerSignalListeners(PhoneStateListener.LISTEN_NONE)
    }

    /**
     * The receiver is registered here and unregistered in onPause. Signal listeners are
     * re-attached before checkAirplaneMode refreshes the screen.
     */
    override fun onResume() {
        super.onResume()
        registerReceiver(
            airplaneModeReceiver,
            IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED)
        )
        registerSignalListeners(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
        checkAirplaneMode()
    }

    /**
     * Used when the delayed refresh finds no subscription.
     */
    private fun hideAllSignalCards() {
        binding.progressBar.visibility = View.GONE
        binding.cardOne.visibility = View.GONE
        binding.cardTwo.visibility = View.GONE
    }

    /**
     * A missing "state" extra reads as true, so the screen switches to its airplane layout. When
     * airplane mode is off, the refresh icon returns and setUpTelephony runs. checkAirplaneMode
     * then reads the setting and runs setUpTelephony again before scheduling a refresh.
     */
    inner class NetworkStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val isAirplaneModeOn = intent.getBooleanExtra("state", true)
            if (isAirplaneModeOn) {
                binding.footerBinding.endIcon.visibility = View.GONE
                binding.label4.visibility = View.VISIBLE
                binding.icon3.visibility = View.VISIBLE
                hideCellViews()
            } else {
                binding.footerBinding.endIcon.visibility = View.VISIBLE
                setUpTelephony()
                registerSignalListeners(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
                checkAirplaneMode()
            }
        }
    }

    /**
     * Each slot listener passes its slot number so that applyCellSignalStrengths knows which ring
     * to draw.
     */
    inner class SlotZeroSignalListener : PhoneStateListener() {
        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            super.onSignalStrengthsChanged(signalStrength)
            applyCellSignalStrengths(signalStrength, 0)
        }
    }

    inner class SlotOneSignalListener : PhoneStateListener() {
        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            super.onSignalStrengthsChanged(signalStrength)
            applyCellSignalStrengths(signalStrength, 1)
        }
    }

    /**
     * Registered on the default manager in setUpTelephony and active only up to P, while
     * refreshCellSignals sets the flag it waits for only below P. Example: ASU 20 gives 20 * 2 -
     * 113 = -73.
     */
    inner class GsmSignalListener : PhoneStateListener() {
        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            super.onSignalStrengthsChanged(signalStrength)
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                return
            }
            // converts the GSM ASU value to dBm
            val gsmStrength = signalStrength.gsmSignalStrength * 2 - 113
            if (isGsmNetwork == 1) {
                updateGsmSignals(gsmStrength)
                isGsmNetwork = 2
            }
        }
    }

    /**
     * Q and later only. Each listener reports its own SIM, so the first entry of
     * cellSignalStrengths (LTE before NR, for example) feeds that SIM's ring: slot 0 feeds ring 1
     * and slot 1 feeds ring 2.
     */
    fun applyCellSignalStrengths(signalStrength: SignalStrength?, slot: Int) {
        // Slot 0 has no asuLevel filter, while slot 1 drops readings whose asuLevel is 99 and
        // keeps its last ring. Colors follow the type set by the last refresh. Before Q, or with a
        // null argument, nothing happens.
        if (signalStrength != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // a further strength (such as NR beside LTE) belongs to the same SIM
            signalStrength.cellSignalStrengths.firstOrNull()?.let { signalStrengths ->
                when (slot) {
                    0 -> {
                        firstSimSignalStrength = signalStrengths.dbm
                        updatePrimarySignal(firstSimSignalStrength, firstSimNetworkType)
                    }
                    1 -> if (signalStrengths.asuLevel != 99) {
                        secondSimSignalStrength = signalStrengths.dbm
                        updateSecondarySignal(secondSimSignalStrength, secondSimNetworkType)
                    }
                }
            }
        }
    }

    /**
     * Request codes passed to NetworkUtils.requestLocationPermission and matched in
     * onActivityResult.
     */
    companion object {
        const val LOCATION_PERMISSION_REQUEST = 4
        const val NETWORK_INFO_PERMISSION_REQUEST = 3
        const val NETWORK_REFRESH_PERMISSION_REQUEST = 7
    }
}
