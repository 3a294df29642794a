package resources

import com.privitra.networkstrength.R

typealias IdRes = Resources.IdRes

object ResourceIds {
    val statusView = R.layout.layout_status
}
