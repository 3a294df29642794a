// Stand-in for androidx.work.NetworkType: the kind of network a work request needs.
package androidx.work

enum class NetworkType { NOT_REQUIRED, CONNECTED }
