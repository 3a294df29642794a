package com.privitra.networkstrength.datalayers.model

/**
 * The speed-test server's answer to ApiInterface.getSpeedTestUrl.
 */
class SpeedTest
