/*
 * Shows a detail screen for either the Wi-Fi connection or one SIM, picked from a string extra in
 * the launching intent. onCreate runs init, where applyIntentMode sets screenMode and loadByMode
 * then takes one of two paths. The Wi-Fi path reads WifiManager and DHCP data and keeps a
 * scan-results receiver refreshing the view. The SIM path reads the active subscriptions, builds a
 * TelephonyManager for the chosen subscription and sends its registered CellInfo to the GSM, LTE
 * or WCDMA renderer; inner PhoneStateListener classes then feed live readings to
 * onSignalStrengthUpdate. Renderers share the mccCode, mncCode, channelNumber and signal fields,
 * so the last writer wins; listeners are stopped in onPause, startWifiMode and onDestroy and
 * restarted in onResume.
 */
package com.privitra.networkstrength.activities

import ads.ActivityResultCodes
import ads.AdHelper
import ads.NetworkUtils
import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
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
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.privitra.networkstrength.R
import com.privitra.networkstrength.databinding.ActivityNetworkInfoDetailsBinding
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import callbacks.ActivityBinder

/**
 * Activity bound to ActivityNetworkInfoDetailsBinding through BillingAdActivity; it acts as its
 * own ActivityBinder and as the click listener for the toolbar back button.
 */
class NetworkInfoDetailsActivity :
    BillingAdActivity<ActivityNetworkInfoDetailsBinding>(ActivityNetworkInfoDetailsBinding::inflate), ActivityBinder,
    View.OnClickListener {
    /**
     * 0 is Wi-Fi, 1 is the first SIM and 2 is the second SIM; it stays 0 when the intent has no
     * mode extra.
     */
    private var screenMode = 0
    private var wifiManager: WifiManager? = null
    private var subscriptionCount = 0
    /**
     * 0 when no default data subscription has been resolved, otherwise the data subscription's SIM
     * slot plus one (1 or 2); it stays unchanged unless mobile data is connected on API 24 or
     * later.
     */
    private var dataSimSlot = 0
    /**
     * Last dBm reading for the first SIM, written by the cell renderers and by the live listener;
     * GSM and LTE readings are clamped before they are stored.
     */
    private var primarySignalStrength = 0
    private var secSignalStrength = 0
    /**
     * ARFCN, EARFCN or UARFCN from whichever cell renderer ran last; it stays 0 before API 24 and
     * when no renderer has run.
     */
    private var channelNumber = 0
    /**
     * Scratch MCC and MNC shared by all renderers and readSubscriptionMccMnc, so each call can
     * overwrite codes set by an earlier one.
     */
    private var mccCode: String? = null
    private var mncCode: String? = null
    /**
     * Labels last returned by setPrimaryNetworkType and setSecNetworkType; onSignalStrengthUpdate
     * passes them to showSignalStrength to pick the LTE or non-LTE threshold table.
     */
    private var networkType1: String? = null
    private var networkType2: String? = null

    /**
     * Per-subscription managers, created lazily in updateSimCellInfo; starting one SIM's monitor
     * clears the other SIM's manager so that listenPhoneState only reaches the SIM on screen.
     */
    private var telephonyManager1: TelephonyManager? = null
    private var telephonyManager2: TelephonyManager? = null
    private var primarySimListener: PhoneStateListener? = null
    private var secondarySimListener: PhoneStateListener? = null

    private var sim1Operator: String? = null
    private var sim2Operator: String? = null
    private var primaryNetworkTypeName: String? = null
    private var secondaryNetworkTypeName: String? = null

    /**
     * Filled by loadSubscriptions from SubscriptionManager; readSubscriptionMccMnc and
     * updateSimVisibility index into it.
     */
    private var subscriptionList: List<SubscriptionInfo>? = ArrayList()

    /**
     * Every result from this launcher goes through onSettingsResult with the fixed code 100, so it
     * always leads to refreshWifiState.
     */
    private val settingsLauncher = registerForActivityResult(StartActivityForResult()) {
        onSettingsResult(100, it)
    }

    /**
     * Each scan-results broadcast fetches WifiManager again and starts a new scan, so scans keep
     * cycling while the receiver is registered; the Wi-Fi views are refreshed or hidden depending
     * on whether Wi-Fi is still connected.
     */
    private val wifiScanReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            wifiManager =
                context.applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
            wifiManager?.startScan()

            if (NetworkUtils.isWifiConnected(context)) {
                showWifiView()
                updateWifiDetails()
            } else hideWifiViews()
        }
    }

    /**
     * Decides whether the Wi-Fi section can be filled: it needs location on, a WifiManager, Wi-Fi
     * enabled and a connection, and otherwise it hides the Wi-Fi views.
     */
    private fun refreshWifiState() {
        if (NetworkUtils.isLocationEnabled(this)) {
            // The receiver is registered only when location is on, Wi-Fi is enabled and connected.
            // onBackPressed checks the same Wi-Fi conditions before it unregisters, and onDestroy
            // unregisters it in any case.
            if (wifiManager != null && wifiManager!!.isWifiEnabled && NetworkUtils.isWifiConnected(
                    this
                )
            ) {
                registerWifiScanReceiver()
                showWifiView()
                updateWifiDetails()
            } else {
                hideWifiViews()
            }
        } else {
            hideWifiViews()
        }
    }

    /**
     * The mode comes from substring matching on the extra: text containing the wifi string gives
     * 0, text containing the sim_one string gives 1, and any other value gives 2. For SIM modes
     * loadSubscriptions runs here and runs again from loadByMode.
     */
    private fun applyIntentMode() {
        if (intent.hasExtra(ActivityResultCodes.modeExtraKey())) {
            // hasExtra was checked just above, and the value is asserted non-null.
            val modeValue = intent.getStringExtra(ActivityResultCodes.modeExtraKey())!!
            if (modeValue.contains(getString(R.string.wifi))) {
                screenMode = 0
                binding.toolbar.tvTitle.text = getString(R.string.wifi_info)
            } else if (modeValue.contains(getString(R.string.sim_one))) {
                screenMode = 1
                binding.toolbar.tvTitle.text = getString(R.string.sim_one_info)
                loadSubscriptions()
            } else {
                screenMode = 2
                binding.toolbar.tvTitle.text = getString(R.string.sim_two_info)
                loadSubscriptions()
            }
        }
    }

    /**
     * simIndex must be a valid index into subscriptionList. From Q the string getters are used and
     * may yield null; before Q the integer codes are concatenated onto an empty string, so the
     * fields always end up non-null.
     */
    private fun readSubscriptionMccMnc(simIndex: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mccCode = subscriptionList!![simIndex].mccString
            mncCode = subscriptionList!![simIndex].mncString
        } else {
            mccCode = "" + subscriptionList!![simIndex].mcc
            mncCode = "" + subscriptionList!![simIndex].mnc
        }
    }

    /**
     * The cards change only with exactly one subscription: slot 0 shows the LTE card and slot 1
     * shows the GSM card. With two or more subscriptions the loop leaves visibility as it is.
     */
    private fun updateSimVisibility() {
        var simSlot: Int
        run {
            var i = 0
            // This local shadows the field; it is the list size, while this.subscriptionCount in
            // the checks below is the field set by loadSubscriptions.
            val subscriptionCount = subscriptionList!!.size
            while (i < subscriptionCount) {
                simSlot = subscriptionList!![i].simSlotIndex
                if (this.subscriptionCount == 1) {
                    when (simSlot) {
                        0 -> {
                            hideSignalCards()
                            binding.llLteInfo.isVisible = true
                        }

                        1 -> {
                            hideSignalCards()
                            binding.llGsmInfo.isVisible = true
                        }
                    }
                } else if (this.subscriptionCount == 0) {
                    hideSignalCards()
                }
                i++
            }
        }
    }

    /**
     * simSlot is 0 or 1 and picks both the subscription entry and the registered CellInfo entry,
     * except with a single subscription, where index 0 is used for both. The entry's own
     * simSlotIndex must match simSlot or nothing is drawn.
     */
    private fun updateSimCellInfo(simSlot: Int) {
        if (NetworkUtils.isMobileDataConnected(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This is the default data subscription's SIM slot plus one. The label setters compare
            // it against 1 and 2 to decide whether to show the live network type.
            val dataSubscriptionId = SubscriptionManager.getDefaultDataSubscriptionId()
            // Example: the default data subscription sits in slot 1, so dataSimSlot becomes 2;
            // when no subscription matches, -1 + 1 gives 0.
            dataSimSlot = (subscriptionList?.firstOrNull { it.subscriptionId == dataSubscriptionId }?.simSlotIndex ?: -1) + 1
        }
        // In airplane mode both cell cards are hidden and no manager or listener is set up.
        if (NetworkUtils.isAirplaneModeOn(this)) {
            hideSignalCards()
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
            val subscriptionManager =
                getSystemService(TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val subscriptionInfoList = subscriptionManager.activeSubscriptionInfoList
                // Example: two SIMs and simSlot 1 give index 1; a single SIM always gives 0,
                // whatever slot it is in.
                val getSubscriptionInfo: Int = if (subscriptionCount == 1) {
                    0
                } else {
                    simSlot
                }
                val subID: Int? = subscriptionInfoList?.getOrNull(getSubscriptionInfo)?.subscriptionId
                val slotIndex: Int? = subscriptionInfoList?.getOrNull(getSubscriptionInfo)?.simSlotIndex
                if (simSlot == 0 && slotIndex == 0) {
                    // The manager is built only once per monitor start; startSecondarySimMonitor
                    // clears it, so returning to this SIM builds it again.
                    if (telephonyManager1 == null) {
                        telephonyManager1 =
                            subID?.let { telephonyManager.createForSubscriptionId(it) }
                    }
                    // Signal-strength listening starts once the manager exists, because
                    // listenPhoneState skips null managers.
                    listenPhoneState(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
                    val networkTypeLabel = NetworkUtils.getNetworkTypeName(telephonyManager1!!.networkType)
                    val slotInfo: MutableList<CellInfo> = ArrayList()
                    // Only registered cells are kept, so the index chosen above counts registered
                    // cells, not all neighbours.
                    for (t in telephonyManager1!!.allCellInfo.orEmpty()) if (t!!.isRegistered) slotInfo.add(t)
                    // If there are fewer registered cells than the index needs, the else branch
                    // below hides the cards and labels the SIM from the reported network type name
                    // only.
                    if (slotInfo.isNotEmpty() && getSubscriptionInfo < slotInfo.size) {
                        if (slotInfo[getSubscriptionInfo] is CellInfoGsm) {
                            showGsmCell(slotInfo[getSubscriptionInfo], 0)
                        } else if (slotInfo[getSubscriptionInfo] is CellInfoLte) {
                            showLteCell(slotInfo[getSubscriptionInfo], 0)
                        } else if (slotInfo[getSubscriptionInfo] is CellInfoWcdma) {
                            showWcdmaCell(slotInfo[getSubscriptionInfo], 0)
                        } else if (slotInfo[getSubscriptionInfo] is CellInfoCdma) {
                            hideCellCards()
                        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && (slotInfo[getSubscriptionInfo] is CellInfoNr || slotInfo[getSubscriptionInfo] is CellInfoTdscdma)) {
                            primarySignalStrength =
                                slotInfo[getSubscriptionInfo].cellSignalStrength.dbm
                            networkType1 = setPrimaryNetworkType(
                                "5G NR",
                                primarySignalStrength
                            )
                        }
                        // Shows whatever channelNumber the renderer just stored; NR, TD-SCDMA and
                        // CDMA cells leave the earlier value, which is 0 if no renderer has run
                        // yet.
                        binding.tvChannelNumber.text =
                            channelNumber.toString()
                    } else {
                        hideCellCards()
                        // "LTE" keeps the LTE label, and "Unknown" or any other name falls back to
                        // GSM, with the last stored dBm value used for the gauge.
                        val networkTypeName = if ("Unknown".equals(networkTypeLabel, ignoreCase = true)) {
                            setPrimaryNetworkType("GSM", primarySignalStrength)
                        } else if ("LTE".equals(networkTypeLabel, ignoreCase = true)) {
                            setPrimaryNetworkType("LTE", primarySignalStrength)
                        } else {
                            setPrimaryNetworkType("GSM", primarySignalStrength)
                        }
                        networkType1 = networkTypeName
                    }
                    sim1Operator = telephonyManager1?.simOperatorName
                    binding.tvNetworkName.text = resources.getString(R.string.sim_one_operator, sim1Operator)
                }
                // Mirrors the first-SIM branch for slot 1, writing the secondary manager,
                // secSignalStrength and networkType2.
                if (simSlot == 1 && slotIndex == 1) {
                    if (telephonyManager2 == null) {
                        telephonyManager2 =
                            subID?.let { telephonyManager.createForSubscriptionId(it) }
                    }
                    listenPhoneState(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
                    val networkTypeLabel = NetworkUtils.getNetworkTypeName(
                        telephonyManager2!!.networkType
                    )
                    val slotItems: MutableList<CellInfo> = ArrayList()
                    for (t in telephonyManager2!!.allCellInfo.orEmpty()) if (t!!.isRegistered) slotItems.add(
                        t
                    )
                    if (slotItems.isNotEmpty() && getSubscriptionInfo < slotItems.size) {
                        // CDMA is checked before LTE here, unlike the first-SIM chain; each
                        // CellInfo is a single subclass, so the order does not change which branch
                        // runs.
                        if (slotItems[getSubscriptionInfo] is CellInfoGsm) showGsmCell(
                            slotItems[getSubscriptionInfo], 1
                        ) else if (slotItems[getSubscriptionInfo] is CellInfoCdma) hideCellCards() else if (slotItems[getSubscriptionInfo] is CellInfoLte) showLteCell(
                            slotItems[getSubscriptionInfo], 1
                        ) else if (slotItems[getSubscriptionInfo] is CellInfoWcdma) showWcdmaCell(
                            slotItems[getSubscriptionInfo], 1
                        ) else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            if (slotItems[getSubscriptionInfo] is CellInfoNr || slotItems[getSubscriptionInfo] is CellInfoTdscdma) {
                                secSignalStrength =
                                    slotItems[getSubscriptionInfo].cellSignalStrength.dbm
                                networkType2 = setSecNetworkType(
                                    "5G NR",
                                    secSignalStrength
                                )
                            }
                        }
                        binding.tvChannelNumber.text =
                            channelNumber.toString()
                    } else {
                        hideCellCards()
                        val networkTypeName = if ("Unknown".equals(networkTypeLabel, ignoreCase = true)) {
                            setSecNetworkType("GSM", secSignalStrength)
                        } else if ("LTE".equals(networkTypeLabel, ignoreCase = true)) {
                            setSecNetworkType("LTE", secSignalStrength)
                        } else {
                            setSecNetworkType("GSM", secSignalStrength)
                        }
                        networkType2 = networkTypeName
                    }
                    sim2Operator = telephonyManager2?.simOperatorName
                    binding.tvNetworkName.text = resources.getString(R.string.sim_two_operator, sim2Operator)
                }
            }
        }
    }

    /**
     * Fills the Wi-Fi card from WifiManager's connection and DHCP info and colours the gauge by
     * RSSI; wifiManager must already be set, which refreshWifiState and the scan receiver check
     * first.
     */
    private fun updateWifiDetails() {
        val dhcpInfo = wifiManager!!.dhcpInfo
        val wifiInfo = wifiManager!!.connectionInfo
        val wifiSpeed = wifiInfo.linkSpeed.toString()
        val wifiFreq = wifiInfo.frequency.toString()
        val frequency = wifiInfo.frequency
        val rawSSID = wifiInfo.ssid
        // Removes the quote characters that WifiInfo places around the SSID.
        val ssid = rawSSID.replace("\"".toRegex(), "")
        val channel = NetworkUtils.frequencyToChannel(frequency)
        val macAddress = wifiInfo.bssid
        val ipInt = wifiInfo.ipAddress
        val signalStrength = wifiInfo.rssi
        val gateway = dhcpInfo.gateway
        val dns1 = dhcpInfo.dns1
        val dns2 = dhcpInfo.dns2
        val serverAddress = dhcpInfo.serverAddress
        // DHCP and IP values are ints with the first octet in the low byte, so masking and
        // shifting by 8, 16 and 24 builds the dotted form; 0x0101A8C0 becomes 192.168.1.1. Masking
        // with 0xFF keeps each octet between 0 and 255 even for negative ints.
        val gatewayAddress = ((gateway and 0xFF)
                .toString() + "." +
                (gateway shr 8 and 0xFF)
                + "." +
                (gateway shr 16 and 0xFF)
                + "." +
                (gateway shr 24 and 0xFF))
        val dns1Address = ((dns1 and 0xFF)
                .toString() + "." +
                (dns1 shr 8 and 0xFF)
                + "." +
                (dns1 shr 16 and 0xFF)
                + "." +
                (dns1 shr 24 and 0xFF))
        val dns2Address = ((dns2 and 0xFF)
                .toString() + "." +
                (dns2 shr 8 and 0xFF)
                + "." +
                (dns2 shr 16 and 0xFF)
                + "." +
                (dns2 shr 24 and 0xFF))
        val serverAddr = ((serverAddress and 0xFF)
                .toString() + "." +
                (serverAddress shr 8 and 0xFF)
                + "." +
                (serverAddress shr 16 and 0xFF)
                + "." +
                (serverAddress shr 24 and 0xFF))
        val ipAddress = ((ipInt and 0xFF)
                .toString() + "." +
                (ipInt shr 8 and 0xFF)
                + "." +
                (ipInt shr 16 and 0xFF)
                + "." +
                (ipInt shr 24 and 0xFF))
        val macAdd = NetworkUtils.getWifiMacAddress(this@NetworkInfoDetailsActivity)
        val wifiFreqText = resources.getString(R.string.frequency_value, wifiFreq)
        val signalText =
            resources.getString(R.string.signal_strength_value, wifiInfo.rssi.toString())
        val linkSpeedText = resources.getString(R.string.link_speed_value, wifiSpeed)
        // Drops the last character of the MAC string that NetworkUtils returns.
        val macTrimmed = if (macAdd.isNotEmpty()) macAdd.substring(0, macAdd.length - 1) else "-"
        binding.progressSignal.progress = -30f
        // The gauge maximum is the RSSI magnitude, so an RSSI of -60 gives a maximum of 60.
        binding.progressSignal.progressMax = (-signalStrength).toFloat()
        // Example: -60 dBm is strong, -75 medium and -85 weak, and -29 or above is strong; below
        // -90 no branch matches and the earlier colour stays.
        if (signalStrength in -70..-30) {
            binding.progressSignal.progressBarColor = ContextCompat.getColor(
                this,
                R.color.signal_strong
            )
        } else if (signalStrength in -80..-71) {
            binding.progressSignal.progressBarColor = ContextCompat.getColor(
                this,
                R.color.signal_medium
            )
        } else if (signalStrength in -90..-81) {
            binding.progressSignal.progressBarColor = ContextCompat.getColor(
                this,
                R.color.signal_weak
            )
        } else if (signalStrength >= -29) {
            binding.progressSignal.progressBarColor = ContextCompat.getColor(
                this,
                R.color.signal_strong
            )
        }
        binding.progressSignal.progressBarWidth = 3f
        binding.tvSignalValue.text = signalStrength.toString()
        binding.progressSignal.progressDirection = CircularProgressBar.ProgressDirection.TO_LEFT
        binding.tvNetworkName.text = ssid
        binding.tvFrequency.text = wifiFreqText
        binding.tvSignalStrength.text = signalText
        binding.tvNetworkType.text = (getString(R.string.channel) + " " + channel)
        binding.tvChannel.text = channel.toString()
        binding.tvSsid.text = ssid
        binding.tvLinkSpeed.text = linkSpeedText
        // The 5 GHz line reports adapter support, not the band of the current connection; the band
        // is given by the frequency shown above.
        if (wifiManager!!.is5GHzBandSupported) {
            binding.tv5GhzBand.text =
                resources.getString(R.string.supported)
        } else {
            binding.tv5GhzBand.text =
                resources.getString(R.string.not_supported)
        }
        binding.tvIpAddress.text = ipAddress
        // The MAC text is only replaced when a value came back, so otherwise the layout's existing
        // text stays.
        if (macAdd.isNotEmpty()) binding.tvMacAddress.text = macTrimmed
        binding.tvGateway.text = gatewayAddress
        binding.tvBssid.text = macAddress
        binding.tvDns1.text = dns1Address
        binding.tvDns2.text = dns2Address
        binding.tvServerAddress.text = serverAddr
    }

    /**
     * Hides both cell cards; the SIM paths call this before showing the card that matches the cell
     * type.
     */
    private fun hideSignalCards() {
        binding.llLteInfo.isVisible = false
        binding.llGsmInfo.isVisible = false
    }

    private fun hideCellCards() {
        binding.llLteInfo.isVisible = false
        binding.llGsmInfo.isVisible = false
    }

    /**
     * Hides the shared name, type and gauge views as well as the Wi-Fi card, and showSignalViews
     * brings the shared ones back.
     */
    private fun hideWifiViews() {
        binding.tvNetworkName.isVisible = false
        binding.tvNetworkType.isVisible = false
        binding.progressSignal.isVisible = false
        binding.tvSignalValue.isVisible = false
        binding.llWifiInfo.isVisible = false
    }

    /**
     * Must run after applyIntentMode, which sets screenMode.
     */
    private fun loadByMode() {
        when (screenMode) {
            0 -> startWifiMode()
            1, 2 -> loadSubscriptions()
        }
    }

    /**
     * The refresh-on-resume flag is cleared before the Wi-Fi state is re-read.
     */
    private fun onSettingsResult(requestCode: Int, data: ActivityResult) {
        BillingAdActivity.setRefreshOnResume(false)
        if (requestCode == 100) refreshWifiState()
    }

    private fun setupClickListeners() {
        binding.toolbar.ivBack.setOnClickListener(this)
    }

    /**
     * Runs the first SIM's flow: it detaches old listeners, clears the second manager, resets the
     * cards and then builds the slot 0 view.
     */
    private fun startPrimarySimMonitor() {
        // The listeners of an earlier load are detached before they are replaced.
        listenPhoneState(PhoneStateListener.LISTEN_NONE)
        primarySimListener = Sim0SignalListener()
        // With the second manager cleared, later listenPhoneState calls in onResume and onPause
        // only reach the first SIM.
        if (telephonyManager2 != null) telephonyManager2 = null
        showSignalViews()
        binding.llWifiInfo.isVisible = false
        binding.llLteInfo.isVisible = false
        binding.llGsmInfo.isVisible = false
        updateSimCellInfo(0)
    }

    /**
     * Same sequence as startPrimarySimMonitor, but for slot 1; it clears the first SIM's manager
     * instead.
     */
    private fun startSecondarySimMonitor() {
        listenPhoneState(PhoneStateListener.LISTEN_NONE)
        secondarySimListener = Sim1SignalListener()
        if (telephonyManager1 != null) telephonyManager1 = null
        showSignalViews()
        binding.llWifiInfo.isVisible = false
        binding.llLteInfo.isVisible = false
        binding.llGsmInfo.isVisible = false
        updateSimCellInfo(1)
    }

    /**
     * Does nothing without READ_PHONE_STATE. Otherwise it stores the active subscriptions, sets
     * subscriptionCount, adjusts the cards and then starts the monitor that matches screenMode.
     */
    private fun loadSubscriptions() {
        val subscriptionManager =
            SubscriptionManager.from(this)
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            subscriptionList = subscriptionManager.activeSubscriptionInfoList
            // A null or empty subscription list hides both cell cards, but the monitor below still
            // starts for the chosen SIM.
            if (subscriptionList != null) {
                subscriptionCount = subscriptionList!!.size
                if (subscriptionCount > 0) {
                    updateSimVisibility()
                } else {
                    hideSignalCards()
                }
            } else {
                hideSignalCards()
            }
            if (screenMode == 1) {
                startPrimarySimMonitor()
            } else if (screenMode == 2) {
                startSecondarySimMonitor()
            }
        }
    }

    /**
     * SIM listeners are stopped first so that no live reading overwrites the Wi-Fi gauge.
     */
    private fun startWifiMode() {
        wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        listenPhoneState(PhoneStateListener.LISTEN_NONE)
        binding.llWifiInfo.isVisible = true
        binding.llLteInfo.isVisible = false
        binding.llGsmInfo.isVisible = false
        refreshWifiState()
    }

    /**
     * Registers for scan results and then starts a scan, so the first broadcast triggers
     * wifiScanReceiver.onReceive.
     */
    private fun registerWifiScanReceiver() {
        val filter = IntentFilter()
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        registerReceiver(wifiScanReceiver, filter)
        wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        wifiManager?.startScan()
    }

    /**
     * Draws the numeric dBm and colours the gauge with one of two tables. LTE counts -108 to -43
     * as strong, down to -124 as medium and down to -140 as weak; other types count -90 to -50 as
     * strong, down to -100 as medium and down to -110 as weak. Example: -100 dBm is strong for LTE
     * but medium otherwise. Readings below the weakest range keep the earlier colour.
     */
    private fun showSignalStrength(signalDbm: Int, networkType: String?) {
        binding.tvSignalValue.text =
            signalDbm.toString()
        // The gauge maximum is the dBm magnitude, so -95 gives 95.
        binding.progressSignal.progressMax = (-signalDbm).toFloat()
        if ("LTE".equals(
                networkType,
                ignoreCase = true
            )
        ) {
            binding.progressSignal.progress = -43f
            if (signalDbm in -108..-43) {
                binding.progressSignal.progressBarColor = ContextCompat.getColor(
                    this,
                    R.color.signal_strong
                )
            } else if (signalDbm in -124..-109) {
                binding.progressSignal.progressBarColor = ContextCompat.getColor(
                    this,
                    R.color.signal_medium
                )
            } else if (signalDbm in -140..-125) {
                binding.progressSignal.progressBarColor = ContextCompat.getColor(
                    this,
                    R.color.signal_weak
                )
            } else if (signalDbm >= -42) {
                binding.progressSignal.progressBarColor = ContextCompat.getColor(
                    this,
                    R.color.signal_strong
                )
            }
        } else {
            binding.progressSignal.progress = -50f
            if (signalDbm in -90..-50) {
                binding.progressSignal.progressBarColor = ContextCompat.getColor(
                    this,
                    R.color.signal_strong
                )
            } else if (signalDbm in -100..-91) {
                binding.progressSignal.progressBarColor = ContextCompat.getColor(
                    this,
                    R.color.signal_medium
                )
            } else if (signalDbm in -110..-101) {
                binding.progressSignal.progressBarColor = ContextCompat.getColor(
                    this,
                    R.color.signal_weak
                )
            } else if (signalDbm >= -49) {
                binding.progressSignal.progressBarColor = ContextCompat.getColor(
                    this, R.color.signal_strong
                )
            }
        }
        binding.progressSignal.progressBarWidth = 3f
        binding.progressSignal.startAngle = 0f
        binding.progressSignal.progressDirection = CircularProgressBar.ProgressDirection.TO_LEFT
    }

    /**
     * Draws a GSM cell for simSlot 0 (first SIM) or any other value (second SIM), storing dBm,
     * MCC/MNC and ARFCN, and then shows the GSM card with CID and LAC.
     */
    private fun showGsmCell(cellInfo: CellInfo, simSlot: Int) {
        val gsmCellInfo = cellInfo as CellInfoGsm
        val gsmCellSignal = gsmCellInfo.cellSignalStrength
        val gsmCellIdentity = gsmCellInfo.cellIdentity
        if (simSlot == 0) {
            // Before API 28 the dBm field is not updated, so the label and gauge use whatever
            // value was stored earlier.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                primarySignalStrength = gsmCellSignal.dbm
                // Out-of-range GSM readings fall back to the floor value
                if (-113 > primarySignalStrength || -51 < primarySignalStrength) primarySignalStrength =
                    -113
            }
            networkType1 = setPrimaryNetworkType("GSM", primarySignalStrength)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                secSignalStrength = gsmCellSignal.dbm
                if (-113 > secSignalStrength || -51 < secSignalStrength) secSignalStrength =
                    -113
            }
            networkType2 = setSecNetworkType("GSM", secSignalStrength)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mccCode = gsmCellIdentity.mccString
            mncCode = gsmCellIdentity.mncString
        }
        // channelNumber is shared, so this ARFCN replaces any earlier LTE or WCDMA channel.
        channelNumber = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            gsmCellInfo.cellIdentity.arfcn
        } else {
            0
        }
        val cid = gsmCellIdentity.cid
        val lac = gsmCellIdentity.lac
        hideCellCards()
        binding.llGsmInfo.isVisible = true
        // The MCC/MNC passed here come from the cell identity; the call also overwrites mccCode
        // and mncCode with the subscription's codes.
        showCellIdentity(mccCode, mncCode, simSlot)
        binding.tvCid.text = cid.toString()
        binding.tvLac.text = lac.toString()
    }

    /**
     * Draws an LTE cell. The dBm value is clamped and stored for the slot, the label and gauge are
     * set, and RSSI, CI and bandwidth (API 29+) plus RSRQ, RSSNR and CQI (API 26+) are shown, each
     * blank on older APIs.
     */
    private fun showLteCell(cellInfo: CellInfo, simSlot: Int) {
        val lte = cellInfo as CellInfoLte
        val cellSignal = lte.cellSignalStrength
        if (simSlot == 0) {
            primarySignalStrength = cellSignal.dbm
            // Out-of-range LTE readings fall back to the floor value
            if (-140 > primarySignalStrength || -43 < primarySignalStrength) primarySignalStrength =
                -140
            networkType1 = setPrimaryNetworkType("LTE", primarySignalStrength)
        } else {
            secSignalStrength = cellSignal.dbm
            if (-140 > secSignalStrength || -43 < secSignalStrength) secSignalStrength =
                -140
            networkType2 = setSecNetworkType("LTE", secSignalStrength)
        }
        hideCellCards()
        binding.llLteInfo.isVisible = true
        val signalStrength = lte.cellSignalStrength
        val cellIdentity = lte.cellIdentity
        var rssi = ""
        var ci = ""
        var band = " "
        var rsrq = ""
        var rssnr = ""
        var cq = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mccCode = cellIdentity.mccString
            mncCode = cellIdentity.mncString
            rssi = signalStrength.rssi.toString()
            ci = cellIdentity.ci.toString()
            band = cellIdentity.bandwidth.toString()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            rsrq = signalStrength.rsrq.toString()
            rssnr = signalStrength.rssnr.toString()
            cq = signalStrength.cqi.toString()
        }
        // The MCC/MNC text below uses the subscription's codes, because readSubscriptionMccMnc
        // overwrites the values read from the cell identity.
        val simSlotIndex = if (subscriptionCount == 1) 0 else simSlot
        readSubscriptionMccMnc(simSlotIndex)
        // "X" placeholders appear only when both codes are null, which can only happen from API 29
        // on, where the string getters are used.
        if (mccCode == null && mncCode == null) {
            binding.tvLteMccMnc.text = String.format(
                "%s%s%s",
                "X",
                resources.getString(R.string.mcc_mnc_separator),
                "X"
            )
        } else {
            binding.tvLteMccMnc.text = String.format(
                "%s%s%s",
                mccCode,
                resources.getString(R.string.mcc_mnc_separator),
                mncCode
            )
        }
        channelNumber = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lte.cellIdentity.earfcn
        } else {
            0
        }
        hideCellCards()
        binding.llLteInfo.isVisible = true
        binding.tvCi.text = ci
        binding.tvRssi.text = rssi
        binding.tvRsrq.text = rsrq
        binding.tvRssnr.text = rssnr
        binding.tvCqi.text = cq
        // A bandwidth string of up to five characters, such as 20000, is shown; a longer one, such
        // as a ten-digit value, is replaced by a space. Before API 29 the default single space is
        // shown.
        if (band.length <= 5) binding.tvBandwidth.text =
            resources.getString(R.string.bandwidth_value, band) else binding.tvBandwidth.text =
            resources.getString(R.string.bandwidth_value, " ")
    }

    /**
     * mcc and mnc are the values passed in, so the text shows the cell-identity codes.
     * readSubscriptionMccMnc only overwrites the mccCode/mncCode fields for later callers.
     */
    private fun showCellIdentity(mcc: String?, mnc: String?, simSlot: Int) {
        // With a single subscription the subscription entry is always index 0, matching
        // updateSimCellInfo.
        val slotIndex = if (subscriptionCount == 1) 0 else simSlot
        readSubscriptionMccMnc(slotIndex)
        if (mcc == null && mnc == null) binding.tvMccMnc.text = String.format(
            "%s%s%s",
            "X",
            resources.getString(R.string.mcc_mnc_separator),
            "X"
        ) else binding.tvMccMnc.text = String.format(
            "%s%s%s",
            mcc,
            resources.getString(R.string.mcc_mnc_separator),
            mnc
        )
    }

    /**
     * Draws a WCDMA cell with the "EDGE" label. The dBm value is stored without clamping, the
     * UARFCN becomes the channel, and the GSM card is reused to show MCC/MNC.
     */
    private fun showWcdmaCell(cellInfo: CellInfo, slotNum: Int) {
        val wcdmaCell = cellInfo as CellInfoWcdma
        val wcdmaCellSignal = wcdmaCell.cellSignalStrength
        if (slotNum == 0) {
            primarySignalStrength = wcdmaCellSignal.dbm
            networkType1 = setPrimaryNetworkType("EDGE", primarySignalStrength)
        } else {
            secSignalStrength = wcdmaCellSignal.dbm
            networkType2 = setSecNetworkType("EDGE", secSignalStrength)
        }
        val cellIdentity = wcdmaCell.cellIdentity
        channelNumber = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            wcdmaCell.cellIdentity.uarfcn
        } else {
            0
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mccCode = cellIdentity.mccString
            mncCode = cellIdentity.mncString
        }
        hideCellCards()
        binding.llGsmInfo.isVisible = true
        showCellIdentity(mccCode, mncCode, slotNum)
    }

    /**
     * Resolves the first SIM's label, stores it, writes the type text and redraws the gauge with
     * the matching threshold table. The label is always non-null.
     */
    private fun setPrimaryNetworkType(netType: String, signalDbm: Int): String {
        var primaryTypeText = netType
        // The given type is replaced by the active network type name only when dataSimSlot is
        // 1 and that name is not "unknown".
        if (dataSimSlot == 1) {
            val activeNetworkType =
                NetworkUtils.getNetworkTypeName(this)
            if (!"unknown".equals(activeNetworkType, ignoreCase = true)) primaryTypeText =
                activeNetworkType.toString()
        }
        primaryNetworkTypeName = primaryTypeText
        binding.tvNetworkType.text = (getString(R.string.network_type) + " " + primaryTypeText)
        showSignalStrength(signalDbm, primaryTypeText)
        return primaryTypeText
    }

    /**
     * Secondary-SIM counterpart of setPrimaryNetworkType. A null label leaves the type text and
     * gauge untouched, and the stored name is still updated.
     */
    private fun setSecNetworkType(netType: String?, signalDbm: Int): String? {
        var secTypeLabel = netType
        // With dataSimSlot 1 the secondary label stays as passed in. Only 2 lets the active
        // network type override it.
        if (dataSimSlot == 1) {
        } else if (dataSimSlot == 2) {
            val activeNetworkType =
                NetworkUtils.getNetworkTypeName(this)
            if (!"unknown".equals(activeNetworkType, ignoreCase = true)) secTypeLabel =
                activeNetworkType
        }
        secondaryNetworkTypeName = secTypeLabel
        if (secTypeLabel != null) {
            binding.tvNetworkType.text = (getString(R.string.network_type) + " " + secTypeLabel)
            showSignalStrength(signalDbm, secTypeLabel)
        }
        return secTypeLabel
    }

    /**
     * Applies the flags to each SIM manager that exists, with its own listener. Each call has its
     * own try block, so a failure on the first SIM does not skip the second, and exceptions are
     * dropped.
     */
    private fun listenPhoneState(listenFlags: Int) {
        try {
            if (telephonyManager1 != null) telephonyManager1!!.listen(
                primarySimListener, listenFlags
            )
        } catch (ignored: Exception) {
        }
        try {
            if (telephonyManager2 != null) telephonyManager2!!.listen(
                secondarySimListener, listenFlags
            )
        } catch (ignored: Exception) {
        }
    }

    /**
     * Shows the shared header views together with the Wi-Fi card, and hides both cell cards.
     */
    private fun showWifiView() {
        showSignalViews()
        binding.llWifiInfo.isVisible = true
        binding.llLteInfo.isVisible = false
        binding.llGsmInfo.isVisible = false
    }

    private fun showSignalViews() {
        binding.tvNetworkName.isVisible = true
        binding.tvNetworkType.isVisible = true
        binding.progressSignal.isVisible = true
        binding.tvSignalValue.isVisible = true
    }

    /**
     * The order matters: ads and the toolbar are set up first, applyIntentMode must set screenMode
     * before loadByMode reads it.
     */
    private fun init() {
        AdHelper.loadInterstitialAd(this@NetworkInfoDetailsActivity)
        AdHelper.showBannerAd(
            this@NetworkInfoDetailsActivity,
            binding.layoutAd.flAdContainer
        )
        setupClickListeners()
        setUpToolbar()
        applyIntentMode()
        loadByMode()
    }

    private fun setUpToolbar() {
        binding.toolbar.ivBack.isVisible = true
        binding.toolbar.ivBack.setImageResource(R.drawable.ic_back)
        binding.toolbar.ivEnd.isVisible = false
    }

    /**
     * Returns this activity, so the ActivityBinder it hands out is the one whose onComplete
     * reloads the ads.
     */
    override fun getCompletionCallback(): ActivityBinder {
        return this@NetworkInfoDetailsActivity
    }

    /**
     * Each listener reports its own SIM, so only the first entry of cellSignalStrengths (LTE
     * before NR, for example) updates the slot simIndex.
     */
    fun onSignalStrengthUpdate(signalStrength: SignalStrength?, simIndex: Int) {
        if (signalStrength != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            signalStrength.cellSignalStrengths.firstOrNull()?.let { cellStrengthInfo ->
                when (simIndex) {
                    0 -> {
                        primarySignalStrength = cellStrengthInfo.dbm
                        showSignalStrength(primarySignalStrength, networkType1)
                    }

                    // The second SIM ignores readings whose ASU level is 99, while the first SIM
                    // accepts every reading.
                    1 -> if (cellStrengthInfo.asuLevel != 99) {
                        secSignalStrength = cellStrengthInfo.dbm
                        showSignalStrength(secSignalStrength, networkType2)
                    }
                }
            }
        }
    }

    /**
     * The receiver is unregistered only in Wi-Fi mode and only when the same Wi-Fi conditions as
     * at registration still hold; failures are printed and ignored, and the interstitial is shown
     * afterwards.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (screenMode == 0) {
            try {
                if (wifiManager != null && wifiManager!!.isWifiEnabled && NetworkUtils.isWifiConnected(
                        this
                    ) && wifiManager != null
                ) {
                    unregisterReceiver(wifiScanReceiver)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        AdHelper.showInterstitialAd(this@NetworkInfoDetailsActivity)
    }

    /**
     * Only the toolbar back icon is wired to this listener, and it behaves like the system back
     * button.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.ivBack) {
            onBackPressed()
        }
    }

    /**
     * Loads the interstitial again and refreshes the banner in the ad container.
     */
    override fun onComplete() {
        AdHelper.loadInterstitialAd(this@NetworkInfoDetailsActivity)
        AdHelper.showBannerAd(
            this@NetworkInfoDetailsActivity,
            binding.layoutAd.flAdContainer
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * Stops all SIM listeners and unregisters the scan receiver again; the
     * IllegalArgumentException raised when it is not registered, such as after onBackPressed or
     * when it was never registered, is ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        listenPhoneState(PhoneStateListener.LISTEN_NONE)
        try {
            unregisterReceiver(wifiScanReceiver)
        } catch (ignored: IllegalArgumentException) {
        }
    }

    /**
     * Listening stops while the screen is not in front and resumes in onResume with whichever
     * managers are still set.
     */
    override fun onPause() {
        super.onPause()
        listenPhoneState(PhoneStateListener.LISTEN_NONE)
    }

    override fun onResume() {
        super.onResume()
        listenPhoneState(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
    }

    /**
     * Listener for the first SIM; it passes every reading to onSignalStrengthUpdate with index 0.
     */
    inner class Sim0SignalListener : PhoneStateListener() {
        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            super.onSignalStrengthsChanged(signalStrength)
            onSignalStrengthUpdate(signalStrength, 0)
        }
    }

    /**
     * Listener for the second SIM; it passes every reading to onSignalStrengthUpdate with index 1.
     */
    inner class Sim1SignalListener : PhoneStateListener() {
        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            super.onSignalStrengthsChanged(signalStrength)
            onSignalStrengthUpdate(signalStrength, 1)
        }
    }
}
