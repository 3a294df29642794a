// Stand-in for androidx.work.Constraints: the conditions a work request needs to run (network only).
package androidx.work

class Constraints private constructor(val requiredNetworkType: NetworkType) {
    class Builder {
        private var networkType = NetworkType.NOT_REQUIRED

        fun setRequiredNetworkType(networkType: NetworkType) = apply { this.networkType = networkType }
        fun build() = Constraints(networkType)
    }

    companion object {
        @JvmField val NONE = Constraints(NetworkType.NOT_REQUIRED)
    }
}
