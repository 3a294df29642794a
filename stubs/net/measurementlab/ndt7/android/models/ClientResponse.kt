// Stand-in for net.measurementlab.ndt7.android.models.ClientResponse: a client-side measurement.
package net.measurementlab.ndt7.android.models

/** [test] is "download" or "upload". */
data class ClientResponse(val appInfo: AppInfo, val origin: String = "client", val test: String)
