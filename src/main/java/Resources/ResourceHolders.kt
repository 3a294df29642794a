package Resources

import com.privitra.networkstrength.R

// The names the code gives its resources, each mapped to the resource it stands for. The packages
// resources and res hold aliases of these objects.

object IdRes {
    val appLogo = R.id.app_logo
    val statusRoot = R.id.status_root
    val statusText = R.id.status_text
    val primaryButton = R.id.primary_button
    val secondaryButton = R.id.secondary_button
    val okButton = R.id.ok_button
    val cancelButton = R.id.cancel_button
    val yesButton = R.id.yes_button
    val noButton = R.id.no_button
    val messageText = R.id.message_text
    val deleteCard = R.id.delete_card
    val deleteConfirmButton = R.id.delete_confirm_button
    val back = R.id.ivBack
    val back_button = R.id.ivBack
    val iv_back = R.id.ivBack
    val iv_select_all = R.id.ivSelectAll
    val iv_delete = R.id.ivDelete
    val iv_map = R.id.ivMap
    val refresh = R.id.ivEnd
    val icon = R.id.host_icon
    val map_fragment = R.id.fragment_container
    val simOneInfo = R.id.layout_one
    val simTwoInfo = R.id.layout_two
    val cellInfo = R.id.layout_three
    val tv_open_store = R.id.item_label3
    val tv_continue = R.id.item_label4
}

object LayoutIds {
    val confirmDialog = R.layout.dialog_confirm
    val yesDialog = R.layout.dialog_yes
    val deleteDialog = R.layout.dialog_delete
}

object StringResources {
    val version_label = R.string.version_label
    val license_title = R.string.license_title
    val notification_title = R.string.notification_title
    val notification_message = R.string.notification_message
    val permission_denied = R.string.permission_denied
    val history_title = R.string.history_title
    val history_loading = R.string.history_loading
    val no_history_found = R.string.no_history_found
    val ping_map_title = R.string.ping_map_title
    val networkInfoTitle = R.string.network_info
    val networkType = R.string.network_type_value
    val wifiFrequency = R.string.wifi_channel
    val cellInfoDetails = R.string.wifi_details
    val cellInfoUnavailable = R.string.cell_info_unavailable
    val simOneDetails = R.string.sim_one_details
    val simTwoDetails = R.string.sim_two_details
    val simOneOperator = R.string.sim_one_operator
    val simTwoOperator = R.string.sim_two_operator
}

object DrawableRes {
    val back = R.drawable.ic_back
    val ic_back = R.drawable.ic_back
    val ic_select_all_on = R.drawable.ic_select_all_on
    val ic_select_all_off = R.drawable.ic_select_all_off
    val ic_ping_marker = R.drawable.ic_ping_marker
    val networkGsm = R.drawable.ic_network_gsm
    val networkLte = R.drawable.ic_network_lte
    val networkNr = R.drawable.ic_network_nr
}

object ColorRes {
    val statusBar = R.color.status_bar
    val signalStrong = R.color.signal_strong
    val signalMedium = R.color.signal_medium
    val signalWeak = R.color.signal_weak
    val progressBackground = R.color.progress_background
}

object TransitionAnims {
    val enterAnim = R.anim.dialog_enter
    val exitAnim = R.anim.dialog_exit
}

object WindowStyles {
    val dialogAnimation = R.style.DialogAnimation
}
