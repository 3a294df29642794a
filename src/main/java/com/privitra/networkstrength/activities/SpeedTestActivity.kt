/*
 * Runs a network speed test screen. Tapping start checks that Wi-Fi or mobile data is on and that
 * location permission is granted. It then starts location updates and a worker thread. The worker
 * polls a SpeedSampler until it finishes, then runs an NDT download test and then an upload test
 * through NdtTestTask. The task's callbacks write live and final speeds into activity fields, and
 * the worker reads these each tick to drive the gauge, labels and charts through runOnUiThread. At
 * the end, saveTestResult stores the displayed values and the last known coordinates in the Room
 * database. The testing, networkReady and finishOnBack flags decide what back press does.
 */
package com.privitra.networkstrength.activities

import ads.AdHelper
import ads.DialogUtils
import ads.ActivityResultCodes
import ads.NetworkUtils
import ads.dismissDialog
import ads.hasPermissions
import ads.requestPermissions
import ads.shouldShowRationale
import ads.showPermissionDialog
import android.Manifest
import android.annotation.SuppressLint
import androidx.core.content.ContextCompat
import app.binding.ActivitySpeedTestBinding
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import callbacks.ActivityBinder
import com.privitra.networkstrength.R
import com.privitra.networkstrength.roomdatabase.AppDatabase
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import java.text.DecimalFormat
import java.util.Calendar
import models.SpeedTestResult
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import net.measurementlab.ndt7.android.NDTTest
import net.measurementlab.ndt7.android.models.ClientResponse
import org.achartengine.ChartFactory
import org.achartengine.model.XYMultipleSeriesDataset
import org.achartengine.model.XYSeries
import org.achartengine.renderer.XYMultipleSeriesRenderer
import org.achartengine.renderer.XYSeriesRenderer
import speedtest.SpeedSampler
import java.util.concurrent.TimeUnit

/**
 * The activity serves as its own click listener for the toolbar and buttons, and as the
 * ActivityBinder whose onComplete reloads the ads; the binding comes from
 * SpeedTestBindingInflater.
 */
class SpeedTestActivity : BillingAdActivity<ActivitySpeedTestBinding>(SpeedTestBindingInflater), ActivityBinder, View.OnClickListener {

    // ── Location ────────────────────────────────────────────────────────────────
    private var locationRequest: LocationRequest? = null
    /**
     * Holds the newest fix delivered by locationCallback; it stays null until the first update
     * arrives.
     */
    private var lastLocation: Location? = null
    /**
     * These cache the last coordinate read by currentLatitude and currentLongitude; with no fix
     * ever received they stay at 0.0, and that value is what gets saved.
     */
    private var latitude = 0.0
    private var longitude = 0.0

    /**
     * Hands this activity to the base class as the ActivityBinder, so its onComplete is the
     * callback used.
     */
    override fun getCompletionCallback(): ActivityBinder? = this

    // ── Test state ──────────────────────────────────────────────────────────────
    private var downloadDone = false
    private var uploadDone = false

    /**
     * Replaced with a new task on every run; back press and the exit dialog call stopTest on it.
     */
    private var currentTest: NdtTestTask? = null

    /**
     * Set only when onFinished receives a non-null response; a value of 0.0 makes the worker skip
     * the final-gauge update, so the gauge keeps the last live reading.
     */
    private var finalDownloadSpeed = 0.0
    private var finalUploadSpeed = 0.0
    /**
     * Overwritten on every progress callback; the worker samples them once per 100 ms tick to
     * append one chart point each.
     */
    private var liveUploadSpeed = 0.0
    private var liveDownloadSpeed = 0.0

    /**
     * True between onPause and onResume; saveTestResult reads it to decide whether to open
     * history.
     */
    private var paused = false
    /**
     * True from startNetworkTest until saveTestResult; while it is true and networkReady is set,
     * back press asks for confirmation instead of leaving.
     */
    private var testing = false
    /**
     * Set true by startSpeedTest when a network is available, and false when both Wi-Fi and mobile
     * data are off.
     */
    private var networkReady = false
    /**
     * Interrupting this thread makes its next Thread.sleep throw InterruptedException, which ends
     * the loop without saving.
     */
    private var testThread: Thread? = null
    /**
     * Assigned in init, so it is null until onCreate has run; the insert in saveTestResult is
     * skipped while it is null.
     */
    private var database: AppDatabase? = null

    // ── Location client ─────────────────────────────────────────────────────────
    private var locationClient: FusedLocationProviderClient? = null

    // ── Formatting ─────────────────────────────────────────────────────────────
    private val decimalFormat = DecimalFormat("#.##")

    // ── Location callback ───────────────────────────────────────────────────────
    private val locationCallback = object : LocationCallback() {
        // Keeps only the latest fix; earlier ones are discarded, and the coordinates are read
        // once, at save time.
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            lastLocation = locationResult.lastLocation
        }
    }

    /**
     * Both permissions are checked and requested together, always with request code 1 from
     * requestLocationPermission.
     */
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    // ── Permissions ─────────────────────────────────────────────────────────────
    private fun showSettingsDialog() {
        // Confirming opens settings with request code 5; onActivityResult ignores that code, so
        // returning from settings does not restart the test by itself.
        DialogUtils.showConfirmDialog(this,  { _ ->
            NetworkUtils.openSettingsForResult(this@SpeedTestActivity,5)
        }, { _ -> })
    }

    // ── Location ────────────────────────────────────────────────────────────────
    private fun configureLocationRequest() {
        // Builds a fresh client and request on every start, asking for high-accuracy updates every
        // 500 ms.
        locationClient = LocationServices.getFusedLocationProviderClient(this)
        locationRequest = LocationRequest.create()
        locationRequest?.interval = 500
        locationRequest?.fastestInterval = 500
        locationRequest?.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    /**
     * Entry point for both start buttons. Order matters: the network toggles are checked first,
     * then permission. A request goes out with code 1, and onRequestPermissionsResult calls back
     * into this method once every permission is granted.
     */
    private fun requestLocationPermission() {
        // Both toggles being off means there is no point asking for permission, so an info dialog
        // is shown and nothing starts.
        if (!NetworkUtils.isWifiEnabled(this) && !NetworkUtils.isMobileDataEnabled(this)) {
            networkReady = false
            DialogUtils.showInfoDialog(this)
        } else if (hasPermissions(this, locationPermissions)) {
            startSpeedTest()
        } else {
            requestPermissions(this, locationPermissions, 1)
        }
    }

    /**
     * isNetworkAvailable is checked separately because an enabled toggle does not mean a
     * connection exists. Location updates start before the test so a fix can arrive by the time
     * the result is saved.
     */
    private fun startSpeedTest() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            networkReady = true
            binding.speedView.speedTo(0f)
            configureLocationRequest()
            requestLocationUpdates()
            try {
                // Only exceptions thrown while setting up or starting the worker are caught here;
                // the worker's own failures are not seen by this try.
                startNetworkTest()
            } catch (e: Exception) {
                showToast(getString(R.string.something_went_wrong), true)
            }
        } else {
            showSettingsDialog()
        }
    }

    /**
     * Only the fine permission is checked, so with coarse alone no updates are requested and the
     * saved coordinates fall back to the cached values. Updates are delivered on the main looper.
     */
    private fun requestLocationUpdates() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && locationRequest != null
        ) {
            locationClient?.requestLocationUpdates(
                locationRequest!!,
                locationCallback,
                Looper.getMainLooper()
            )
        }
    }

    /**
     * Refreshes the cache from lastLocation when one exists, otherwise returns the previous value;
     * with no fix at all it returns 0.0.
     */
    fun currentLatitude(): Double {
        if (lastLocation != null) {
            latitude = lastLocation!!.latitude
        }
        return latitude
    }

    /**
     * Same caching rule as currentLatitude, applied to longitude.
     */
    fun currentLongitude(): Double {
        if (lastLocation != null) {
            longitude = lastLocation!!.longitude
        }
        return longitude
    }

    // ── OkHttp client helper ────────────────────────────────────────────────────
    private fun createHttpClient(
        connect: Long = 10,
        read: Long = 10,
        write: Long = 10
    ): OkHttpClient {
        // Each timeout defaults to 10 seconds. The logging interceptor is set to Level.NONE, so it
        // records nothing.
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        return OkHttpClient.Builder()
            .connectTimeout(connect, TimeUnit.SECONDS)
            .readTimeout(read, TimeUnit.SECONDS)
            .writeTimeout(write, TimeUnit.SECONDS)
            .addInterceptor(interceptor)
            .build()
    }

    // ── Inner NDT test task ─────────────────────────────────────────────────────
    @SuppressLint("SetTextI18n")
    private inner class NdtTestTask(client: OkHttpClient) : NDTTest(client) {

        /**
         * The four setters each write one label; every caller wraps them in runOnUiThread. The
         * worker's gauge helpers also write tvDownload and tvUpload, so each label shows whichever
         * write came last.
         */
        @SuppressLint("SetTextI18n")
        private fun updateDownloadText(activity: SpeedTestActivity, text: String) {
            activity.binding.tvDownload.text = text
        }

        @SuppressLint("SetTextI18n")
        private fun updateFinalDownloadText(activity: SpeedTestActivity, text: String) {
            activity.binding.tvDownload.text = text
        }

        @SuppressLint("SetTextI18n")
        private fun updateUploadText(activity: SpeedTestActivity, text: String) {
            activity.binding.tvUpload.text = text
        }

        @SuppressLint("SetTextI18n")
        private fun updateLiveUploadText(activity: SpeedTestActivity, text: String) {
            activity.binding.tvUpload.text = text
        }

        /**
         * Converts the response both to a number, which is stored for the worker's next chart
         * point, and to Mbps text, which is posted straight to the download label.
         */
        override fun onDownloadProgress(clientResponse: ClientResponse) {
            super.onDownloadProgress(clientResponse)
            val activity = this@SpeedTestActivity
            val speed = net.measurementlab.ndt7.android.utils.DataConverter.getSpeedInNumber(clientResponse)
            val speedText = net.measurementlab.ndt7.android.utils.DataConverter.convertToMbps(speed)
            activity.runOnUiThread { updateDownloadText(activity, speedText) }
            activity.liveDownloadSpeed = speed
        }

        /**
         * Mirrors onDownloadProgress for the upload phase: the label gets the Mbps text and
         * liveUploadSpeed gets the numeric speed.
         */
        override fun onUploadProgress(clientResponse: ClientResponse) {
            super.onUploadProgress(clientResponse)
            val activity = this@SpeedTestActivity
            val speed = net.measurementlab.ndt7.android.utils.DataConverter.getSpeedInNumber(clientResponse)
            val speedText = net.measurementlab.ndt7.android.utils.DataConverter.convertToMbps(clientResponse)
            activity.runOnUiThread { updateLiveUploadText(activity, speedText) }
            activity.liveUploadSpeed = speed
        }

        /**
         * The done flag is set even when clientResponse is null, so the worker still moves to the
         * next phase. The final speed and label change only when a response is present, and
         * throwable is not inspected here.
         */
        override fun onFinished(
            clientResponse: ClientResponse?,
            throwable: Throwable?,
            testType: TestType
        ) {
            super.onFinished(clientResponse, throwable, testType)
            val speedValue = clientResponse?.let {
                net.measurementlab.ndt7.android.utils.DataConverter.getSpeedInNumber(it)
            }
            val speedText = clientResponse?.let {
                net.measurementlab.ndt7.android.utils.DataConverter.convertToMbps(it)
            }

            // Only DOWNLOAD and UPLOAD affect state; any other test type is ignored.
            when (testType) {
                TestType.DOWNLOAD -> {
                    downloadDone = true
                    if (speedValue != null) {
                        finalDownloadSpeed = speedValue
                        val activity = this@SpeedTestActivity
                        activity.runOnUiThread { updateFinalDownloadText(activity, speedText ?: "") }
                    }
                }
                TestType.UPLOAD -> {
                    uploadDone = true
                    if (speedValue != null) {
                        finalUploadSpeed = speedValue
                        val activity = this@SpeedTestActivity
                        activity.runOnUiThread { updateUploadText(activity, speedText ?: "") }
                    }
                }
                else -> {}
            }
        }
    }

    // ── Result launcher ─────────────────────────────────────────────────────────
    private var finishOnBack = true

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity is started, as the Activity Result API requires.
     */
    private val historyLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onHistoryResult(result) }

    /**
     * finishOnBack returns to true only when history returns RESULT_OK with an extra, stored under
     * extraKey, whose value equals extraKey itself. Any other result leaves it false, so the next
     * back press skips the interstitial.
     */
    private fun onHistoryResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            if (data?.getStringExtra(ActivityResultCodes.extraKey()) == ActivityResultCodes.extraKey()) {
                finishOnBack = true
            }
        }
    }

    /**
     * Clears finishOnBack before launching; only onHistoryResult can set it again.
     */
    private fun openHistory() {
        finishOnBack = false
        val intent = Intent(this, HistoryActivity::class.java)
        historyLauncher.launch(intent)
    }

    /**
     * Reached only from back press while a test is running on a ready network.
     */
    private fun showExitDialog(activity: SpeedTestActivity) {
        val msg = activity.getString(R.string.stop_test_message)
        // Confirming stops the worker and the test, then ends the activity. The interstitial
        // shows only if finishOnBack is set.
        DialogUtils.showYesDialog(activity, msg) { _ ->
            activity.testThread?.interrupt()
            activity.currentTest?.stopTest()
            if (activity.finishOnBack) {
                AdHelper.showInterstitialAd(activity)
            }
            activity.finish()
        }
    }

    // ── Click listeners ─────────────────────────────────────────────────────────
    private fun setClickListeners() {
        // All four views route to onClick, which dispatches on the view id.
        binding.toolbar.ivBack.setOnClickListener(this)
        binding.btnStart.setOnClickListener(this)
        binding.btnTestAgain.setOnClickListener(this)
        binding.toolbar.ivHistory.setOnClickListener(this)
    }

    /**
     * Any open dialog is dismissed first so the permission dialog does not stack on it. When
     * shouldShowRationale is false, confirming sends the user to app settings with the same
     * request code; otherwise the permissions are requested again. Cancelling does nothing.
     */
    private fun requestPermissionsWithRationale(
        requestCode: Int,
        title: String,
        msg: String,
        permissions: Array<String>
    ) {
        dismissDialog()
        showPermissionDialog(this, title, msg, { _ ->
            if (!shouldShowRationale(this, permissions)) {
                NetworkUtils.openAppSettings(this@SpeedTestActivity,requestCode)
            } else {
                requestPermissions(this, permissions, requestCode)
            }
        }, { _ -> })
    }

    // ── Init ────────────────────────────────────────────────────────────────────
    private fun init() {
        // Loads the ads, fetches the database, wires the clicks and sets up the toolbar; it runs
        // once, from onCreate.
        AdHelper.loadInterstitialAd(this)
        AdHelper.showBannerAd(this, binding.adLayout.adContainer)
        database = AppDatabase.getInstance(this)
        setClickListeners()
        setUpToolbar()
    }

    // ── Start test ──────────────────────────────────────────────────────────────
    @SuppressLint("SetTextI18n")
    private fun startNetworkTest() {
        // Start and history are hidden for the whole run. Test-again is made INVISIBLE, which
        // keeps its layout space, and saveTestResult shows it again one second after saving.
        binding.btnStart.visibility = View.GONE
        binding.tvCurrentSpeed.visibility = View.VISIBLE
        binding.toolbar.ivHistory.visibility = View.GONE
        binding.ivTestType.visibility = View.VISIBLE
        binding.tvUnit.visibility = View.VISIBLE
        binding.btnTestAgain.visibility = View.INVISIBLE
        // Set before the worker starts, so a back press during setup already gets the confirmation
        // path.
        testing = true

        // Captured once per run; its time becomes the saved timestamp, so results carry the start
        // time of the test.
        val calendar = Calendar.getInstance()

        val blink = AlphaAnimation(0.0f, 1.0f)
        blink.duration = 500
        blink.startOffset = 20
        blink.repeatMode = Animation.REVERSE
        blink.repeatCount = Animation.INFINITE

        // The worker loop advances through the phases in order: sampler, then download, then
        // upload, then save. It ticks every 300 ms while sampling and every 100 ms afterwards, and
        // ends when interrupted.
        testThread = Thread {
            // The renderers are built once per run on the worker thread and reused for every
            // redraw: one each for the ping, download and upload charts, each in its own color.
            val graphRenderer = XYSeriesRenderer()
            val pingFill = XYSeriesRenderer.FillOutsideLine(
                XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL
            )
            pingFill.color = ContextCompat.getColor(this, R.color.ping_chart)
            graphRenderer.addFillOutsideLine(pingFill)
            graphRenderer.setDisplayChartValues(false)
            graphRenderer.isShowLegendItem = false
            graphRenderer.isFillPoints = false
            graphRenderer.isFillBelowLine = false
            graphRenderer.color = ContextCompat.getColor(this, R.color.ping_chart)
            graphRenderer.lineWidth = 5f

            val mRenderer = XYMultipleSeriesRenderer()
            // Zero labels hide the axis text. Zoom and pan are turned off, and Color.argb with
            // alpha 0 makes the margins fully transparent.
            mRenderer.xLabels = 0
            mRenderer.yLabels = 0
            mRenderer.zoomInLimitX = 00.00
            mRenderer.isClickEnabled = false
            mRenderer.isFitLegend = false
            mRenderer.zoomInLimitX = 0.00
            mRenderer.setZoomEnabled(false, false)
            mRenderer.isZoomEnabled = false
            mRenderer.isExternalZoomEnabled = false
            mRenderer.xAxisColor = ContextCompat.getColor(this, R.color.ping_chart)
            mRenderer.yAxisColor = ContextCompat.getColor(this, R.color.ping_chart)
            mRenderer.setPanEnabled(false, false)
            mRenderer.isZoomButtonsVisible = false
            mRenderer.setMarginsColor(Color.argb(0, 255, 0, 0))
            mRenderer.addSeriesRenderer(graphRenderer)

            // Download renderer, configured like the ping one but drawn in the download color.
            val graphRenderer1 = XYSeriesRenderer()
            val downloadFill = XYSeriesRenderer.FillOutsideLine(
                XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL
            )
            downloadFill.color = ContextCompat.getColor(this, R.color.download_chart)
            graphRenderer1.addFillOutsideLine(downloadFill)
            graphRenderer1.setDisplayChartValues(false)
            graphRenderer1.isShowLegendItem = false
            graphRenderer1.isFillPoints = false
            graphRenderer1.isFillBelowLine = false
            graphRenderer1.color = ContextCompat.getColor(this, R.color.download_chart)
            graphRenderer1.lineWidth = 5f

            val mRenderer1 = XYMultipleSeriesRenderer()
            mRenderer1.xLabels = 0
            mRenderer1.yLabels = 0
            mRenderer1.isExternalZoomEnabled = false
            mRenderer1.setZoomEnabled(false, false)
            mRenderer1.isZoomEnabled = false
            mRenderer1.xAxisColor = ContextCompat.getColor(this, R.color.download_chart)
            mRenderer1.yAxisColor = ContextCompat.getColor(this, R.color.download_chart)
            mRenderer1.setPanEnabled(false, false)
            mRenderer1.isZoomButtonsVisible = false
            mRenderer1.setMarginsColor(Color.argb(0, 255, 0, 0))
            mRenderer1.addSeriesRenderer(graphRenderer1)

            // Upload renderer, configured the same way but drawn in the upload color.
            val graphRenderer2 = XYSeriesRenderer()
            val uploadFill = XYSeriesRenderer.FillOutsideLine(
                XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL
            )
            uploadFill.color = ContextCompat.getColor(this, R.color.upload_chart)
            graphRenderer2.addFillOutsideLine(uploadFill)
            graphRenderer2.setDisplayChartValues(false)
            graphRenderer2.isShowLegendItem = false
            graphRenderer2.isFillPoints = false
            graphRenderer2.isFillBelowLine = false
            graphRenderer2.color = ContextCompat.getColor(this, R.color.upload_chart)
            graphRenderer2.lineWidth = 5f

            val mRenderer2 = XYMultipleSeriesRenderer()
            mRenderer2.xLabels = 0
            mRenderer2.yLabels = 0
            mRenderer2.setZoomEnabled(false, false)
            mRenderer2.isZoomEnabled = false
            mRenderer2.isExternalZoomEnabled = false
            mRenderer2.xAxisColor = ContextCompat.getColor(this, R.color.upload_chart)
            mRenderer2.yAxisColor = ContextCompat.getColor(this, R.color.upload_chart)
            mRenderer2.setPanEnabled(false, false)
            mRenderer2.isZoomButtonsVisible = false
            mRenderer2.setMarginsColor(Color.argb(0, 255, 0, 0))
            mRenderer2.addSeriesRenderer(graphRenderer2)

            // Resets the three labels, the big number and all three chart containers so that
            // nothing from the previous run stays on screen.
            runOnUiThread {
                binding.tvPing.text = resources.getString(R.string.default_speed)
                binding.tvCurrentSpeed.text = "0"
                binding.llPingChart.removeAllViews()
                binding.tvDownload.text = resources.getString(R.string.default_speed)
                binding.llDownloadChart.removeAllViews()
                binding.tvUpload.text = resources.getString(R.string.default_speed)
                binding.llUploadChart.removeAllViews()
            }

            // Each list grows by one entry per tick during its phase. Each redraw copies the list
            // first, so the UI-thread lambda plots a snapshot while the worker keeps appending.
            val livePingValues = ArrayList<Double>()
            val liveDownloadValues = ArrayList<Double>()
            val liveUploadValues = ArrayList<Double>()
            // A new sampler per run, so its finished state from an earlier run cannot carry over.
            val samples = SpeedSampler()
            // Reset here, and not in onFinished, so a run cannot skip its phases because of the
            // previous run's flags.
            downloadDone = false
            uploadDone = false

            // Each run gets a new client and task. Its download test starts in the loop, once the
            // sampler has finished.
            currentTest = NdtTestTask(createHttpClient())

            // pingFinished turns true once the sampler finishes and the download phase runs.
            // downloadCompleted turns true once downloadDone is set and the upload phase runs.
            // uploadCompleted mirrors uploadDone. Each start flag makes its startTest call happen
            // only once.
            var sampleStarted = false
            var downloadStarted = false
            var uploadStarted = false
            var pingFinished = false
            var downloadCompleted = false
            var uploadCompleted = false

            // Each tick starts any pending phase, updates the display for the current phase, saves
            // and exits if everything is done, then promotes the done flags and sleeps. Because
            // promotion happens at the end of a tick, a phase starts on the tick after the
            // previous one is seen as finished. For example, downloadDone set during a sleep
            // becomes downloadCompleted on the next tick, and the upload starts on the tick after
            // that.
            while (true) {
                if (!sampleStarted) {
                    samples.start()
                    binding.ivTestType.visibility = View.VISIBLE
                    binding.tvUnit.visibility = View.VISIBLE
                    sampleStarted = true
                }
                // The start flags make each startTest call happen exactly once per run.
                if (pingFinished && !downloadStarted) {
                    currentTest?.startTest(NDTTest.TestType.DOWNLOAD)
                    downloadStarted = true
                }
                if (downloadCompleted && !uploadStarted) {
                    currentTest?.startTest(NDTTest.TestType.UPLOAD)
                    uploadStarted = true
                }

                // After sampling ends, tvPing follows currentSpeed on every tick. A reading of 0.0
                // is skipped, so the label keeps the last average instead of dropping to zero.
                if (pingFinished) {
                    if (samples.currentSpeed() == 0.0) {
                        // No live speed yet
                    } else {
                        runOnUiThread {
                            binding.tvPing.text = decimalFormat.format(samples.currentSpeed())
                        }
                    }
                } else {
                    // During sampling, each 300 ms tick appends the current average to the series,
                    // rebuilds the whole ping chart from it and inserts the new chart view at
                    // index 0.
                    val averageSpeed = samples.averageSpeed()
                    livePingValues.add(averageSpeed)
                    try {
                        runOnUiThread {
                            binding.tvPing.text = decimalFormat.format(samples.averageSpeed())
                            binding.tvCurrentSpeed.text = decimalFormat.format(samples.averageSpeed())
                            binding.ivTestType.setImageResource(R.drawable.ic_ping)
                            binding.tvUnit.text = getString(R.string.ping_unit)
                            val speedSeries = XYSeries("")
                            speedSeries.title = ""
                            var index = 0.0
                            val capturedPingValues =
                                ArrayList(livePingValues)
                            for (speedValue in capturedPingValues) {
                                speedSeries.add(index++, speedValue)
                            }
                            val dataset = XYMultipleSeriesDataset()
                            dataset.addSeries(speedSeries)
                            val chartView = ChartFactory.getLineChartView(
                                baseContext,
                                dataset,
                                mRenderer
                            )
                            binding.llPingChart.addView(chartView, 0)
                        }
                    } catch (e: Exception) {
                        showToast(getString(R.string.something_went_wrong), true)
                    } catch (e: OutOfMemoryError) {
                        showToast(getString(R.string.something_went_wrong), true)
                    }
                }

                // Once the download is complete, the gauge is set to the final speed each tick,
                // unless that speed is 0.0. Before that, a live point is appended and the download
                // chart is rebuilt.
                if (pingFinished) {
                    if (downloadCompleted) {
                        if (finalDownloadSpeed != 0.0) {
                            runOnUiThread { updateFinalDownloadGauge(this) }
                        }
                    } else {
                        // Records whatever onDownloadProgress last stored; if no callback arrived
                        // since the last tick, the same value is plotted again.
                        liveDownloadValues.add(liveDownloadSpeed)
                        runOnUiThread {
                            updateLiveDownloadGauge(this)
                            val speedSeries = XYSeries("")
                            speedSeries.title = ""
                            var index = 0.0
                            val capturedDownloadValues =
                                ArrayList(liveDownloadValues)
                            for (speedValue in capturedDownloadValues) {
                                speedSeries.add(index++, speedValue)
                            }
                            val dataset = XYMultipleSeriesDataset()
                            dataset.addSeries(speedSeries)
                            val chartView = ChartFactory.getLineChartView(
                                baseContext,
                                dataset,
                                mRenderer1
                            )
                            binding.llDownloadChart.addView(chartView, 0)
                        }
                    }
                }

                // The upload phase follows the same pattern as the download phase, gated on
                // downloadCompleted and uploadCompleted.
                if (downloadCompleted) {
                    if (uploadCompleted) {
                        if (finalUploadSpeed != 0.0) {
                            runOnUiThread { updateFinalUploadGauge(this) }
                        }
                    } else {
                        val currentUpload = liveUploadSpeed
                        liveUploadValues.add(currentUpload)
                        try {
                            runOnUiThread {
                                updateLiveUploadGauge(this)
                                val speedSeries = XYSeries("")
                                speedSeries.title = ""
                                var index = 0.0
                                val capturedUploadValues =
                                    ArrayList(liveUploadValues)
                                for (speedValue in capturedUploadValues) {
                                    speedSeries.add(index++, speedValue)
                                }
                                val dataset = XYMultipleSeriesDataset()
                                dataset.addSeries(speedSeries)
                                val chartView = ChartFactory.getLineChartView(
                                    baseContext,
                                    dataset,
                                    mRenderer2
                                )
                                binding.llUploadChart.addView(chartView, 0)
                            }
                        } catch (e: Exception) {
                            showToast(getString(R.string.something_went_wrong), true)
                        } catch (e: OutOfMemoryError) {
                            showToast(getString(R.string.something_went_wrong), true)
                        }
                    }
                }

                // Checks uploadDone directly rather than uploadCompleted, so the save is posted on
                // the first tick after the upload callback. The thread then returns without
                // waiting for the save to run.
                if (pingFinished && downloadCompleted && uploadDone) {
                    try {
                        runOnUiThread { saveTestResult(calendar) }
                    } catch (e: Exception) {
                        showToast(getString(R.string.something_went_wrong), true)
                    } catch (e: OutOfMemoryError) {
                        showToast(getString(R.string.something_went_wrong), true)
                    }
                    return@Thread
                }

                // Promotion to the phase flags happens only here, after this tick's display work
                // is done.
                if (samples.isFinished) {
                    pingFinished = true
                }
                if (downloadDone) {
                    downloadCompleted = true
                }
                if (uploadDone) {
                    uploadCompleted = true
                }

                // Ticks every 300 ms while sampling and every 100 ms afterwards. An interrupt
                // during either sleep ends the thread silently, with no save.
                if (!pingFinished) {
                    try {
                        Thread.sleep(300L)
                    } catch (e: InterruptedException) {
                        return@Thread
                    }
                } else {
                    try {
                        Thread.sleep(100L)
                    } catch (e: InterruptedException) {
                        return@Thread
                    }
                }
            }
        }

        // Only failures in starting the thread are caught here; exceptions inside the loop are
        // not.
        try {
            testThread?.start()
        } catch (e: Exception) {
            showToast(getString(R.string.something_went_wrong), true)
        } catch (e: OutOfMemoryError) {
            showToast(getString(R.string.something_went_wrong), true)
        }
    }

    // ── Speed gauge helpers ─────────────────────────────────────────────────────
    @SuppressLint("SetTextI18n")
    private fun updateLiveUploadGauge(activity: SpeedTestActivity) {
        // Moves the needle, the upload label and the big number to the live upload speed, and
        // switches the icon and unit to upload. With the "#.##" format, 12.3456 shows as "12.35"
        // and 8.0 as "8".
        val speed = activity.liveUploadSpeed
        activity.binding.speedView.speedTo(speed.toFloat())
        activity.binding.tvUpload.text = activity.decimalFormat.format(speed)
        activity.binding.tvCurrentSpeed.text = activity.decimalFormat.format(speed)
        activity.binding.ivTestType.setImageResource(R.drawable.ic_upload)
        activity.binding.tvUnit.text = activity.getString(R.string.speed_unit)
    }

    @SuppressLint("SetTextI18n")
    private fun updateFinalUploadGauge(activity: SpeedTestActivity) {
        // Changes only the needle and the upload label; tvCurrentSpeed keeps the last live value.
        activity.binding.speedView.speedTo(activity.finalUploadSpeed.toFloat())
        activity.binding.tvUpload.text = activity.decimalFormat.format(activity.finalUploadSpeed)
    }

    @SuppressLint("SetTextI18n")
    private fun updateFinalDownloadGauge(activity: SpeedTestActivity) {
        // Like updateFinalUploadGauge: only the needle and the download label change, and the big
        // number is left as it was.
        activity.binding.speedView.speedTo(activity.finalDownloadSpeed.toFloat())
        activity.binding.tvDownload.text = activity.decimalFormat.format(activity.finalDownloadSpeed)
    }

    @SuppressLint("SetTextI18n")
    private fun updateLiveDownloadGauge(activity: SpeedTestActivity) {
        // Download counterpart of updateLiveUploadGauge; it also switches the icon to download.
        val speed = activity.liveDownloadSpeed
        activity.binding.speedView.speedTo(speed.toFloat())
        activity.binding.tvDownload.text = activity.decimalFormat.format(speed)
        activity.binding.tvCurrentSpeed.text = activity.decimalFormat.format(speed)
        activity.binding.ivTestType.setImageResource(R.drawable.ic_download)
        activity.binding.tvUnit.text = activity.getString(R.string.speed_unit)
    }

    // ── Save result ─────────────────────────────────────────────────────────────
    @SuppressLint("SetTextI18n")
    private fun saveTestResult(calendar: Calendar) {
        // Runs on the UI thread, posted by the worker. Setting testing to false first makes back
        // press stop asking for confirmation.
        testing = false
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo

        val result = SpeedTestResult()
        val downloadText = binding.tvDownload.text.toString()
        val uploadText = binding.tvUpload.text.toString()
        val pingText = binding.tvPing.text.toString()
        // Each value is the label text up to the first space: "23.4 Mbps" gives "23.4", and "23.4"
        // stays "23.4". The labels therefore have to hold the final numbers when this runs.
        result.download = downloadText.split(" ")[0]
        result.upload = uploadText.split(" ")[0]
        result.ping = pingText.split(" ")[0]
        result.timestamp = calendar.timeInMillis

        // networkType is 0 for an active mobile network and 1 otherwise, which also covers the
        // case with no active network.
        if (activeNetwork != null && activeNetwork.type == ConnectivityManager.TYPE_MOBILE) {
            result.networkType = 0
        } else {
            result.networkType = 1
        }
        result.isUploaded = false
        binding.speedView.speedTo(0f)

        try {
            // Clears testThread so that a later back press has no worker to interrupt.
            val thread = testThread
            if (thread != null) {
                thread.interrupt()
                testThread = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The row, with coordinates, is inserted only when the download text is non-empty.
        // Location updates stop in either case.
        if (result.download != null && result.download != "") {
            result.latitude = currentLatitude().toString()
            result.longitude = currentLongitude().toString()
            database?.testResultDao()?.insert(result)
        }
        locationClient?.removeLocationUpdates(locationCallback)

        // While paused, history is not opened. Either way the buttons reappear 1 s later.
        if (!paused) {
            openHistory()
        }
        // One second after saving, test-again and history reappear, whether or not history was
        // opened.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.btnTestAgain.visibility = View.VISIBLE
            binding.toolbar.ivHistory.visibility = View.VISIBLE
        }, 1000L)
    }

    // ── Toolbar ─────────────────────────────────────────────────────────────────
    private fun setUpToolbar() {
        // Runs once from init; startNetworkTest and saveTestResult change the history icon's
        // visibility after that.
        binding.toolbar.ivBack.visibility = View.VISIBLE
        binding.toolbar.ivHistory.visibility = View.VISIBLE
        binding.toolbar.ivBack.setImageResource(R.drawable.ic_back)
        binding.toolbar.tvTitle.text = getString(R.string.speed_test)
    }

    // ── Back press ──────────────────────────────────────────────────────────────
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // There are three cases. Before the first run or after a save, the worker and the test are
        // stopped and the activity leaves. While testing without a ready network, it leaves
        // without stopping anything. While testing on a ready network, a confirmation dialog is
        // shown. In the leaving cases the interstitial is shown only if finishOnBack is set.
        if (!testing) {
            try {
                val thread = testThread
                if (thread != null) {
                    thread.interrupt()
                    testThread = null
                }
                currentTest?.stopTest()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (finishOnBack) {
                AdHelper.showInterstitialAd(this)
            }
            super.onBackPressed()
        } else if (!networkReady) {
            if (finishOnBack) {
                AdHelper.showInterstitialAd(this)
            }
            super.onBackPressed()
        } else {
            runOnUiThread { showExitDialog(this) }
        }
    }

    // ── Click dispatch ──────────────────────────────────────────────────────────
    override fun onClick(v: View?) {
        // Start and test-again share one path, so a repeat run goes through the same network and
        // permission checks.
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
            R.id.btnStart, R.id.btnTestAgain -> requestLocationPermission()
            R.id.ivHistory -> openHistory()
        }
    }

    /**
     * Loads the interstitial and shows the banner again, as init does.
     */
    override fun onComplete() {
        AdHelper.loadInterstitialAd(this)
        AdHelper.showBannerAd(this, binding.adLayout.adContainer)
    }

    // ── Lifecycle ───────────────────────────────────────────────────────────────
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onPause() {
        // Read only by saveTestResult.
        paused = true
        super.onPause()
    }

    override fun onDestroy() {
        // Stops location updates that may still be active if the activity closes before a save.
        locationClient?.removeLocationUpdates(locationCallback)
        super.onDestroy()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        BillingAdActivity.setRefreshOnResume(false)
        when (requestCode) {
            1 -> requestLocationPermission()
            else -> {}
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Codes 1 and 5 are both handled. If any permission is denied, the rationale dialog opens
        // with the same code. If every permission is granted, the start flow runs again. An empty
        // result (a cancelled request) gives 0 == 0 and fails isNotEmpty, so nothing happens.
        // Example: fine denied and coarse granted gives 1 of 2, so the dialog opens.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1, 5 -> {
                val granted = ArrayList<String>()
                for (i in grantResults.indices) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted.add(permissions[i])
                    }
                }
                if (granted.size != grantResults.size) {
                    requestPermissionsWithRationale(
                        requestCode,
                        getString(R.string.permission_required),
                        getString(R.string.location_permission_message),
                        locationPermissions
                    )
                } else if (grantResults.isNotEmpty()) {
                    requestLocationPermission()
                }
            }
            else -> {}
        }
    }

    override fun onResume() {
        // Clears the flag so a save after returning opens history again.
        paused = false
        super.onResume()
    }
}
