/*
 * Shows a list of message-receiving setting rows, each of which can open a system settings page,
 * and keeps the permission switches in those rows up to date. initData builds five SettingItem
 * rows in a fixed order and gives the list to the adapter. initWidgets binds that adapter to the
 * RecyclerView. onResume re-reads three permissions and redraws their rows. initData and onResume
 * both depend on the row positions, so reordering or inserting rows means changing both methods.
 */
package com.zenlemex.chatapp.mine.setting

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.lormedex.calridex.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.NotificationHelperBase
import com.gj.basemodule.prefs.UserPrefs
import com.gj.basemodule.utils.PermissionUtils
import com.zenlemex.chatapp.mine.setting.viewbinder.SettingItem
import com.zenlemex.chatapp.mine.setting.viewbinder.SettingItemViewBinder

import kotlinx.android.synthetic.main.activity_msg_receive_settings.*

import me.drakeet.multitype.MultiTypeAdapter

import tv.zenlemex.core.util.UIUtils

@Route(path = "/chat/MsgReceiveSettingsActivity")
class MsgReceiveSettingsActivity : BaseMFragmentActivity() {

    /**
     * Registered with SettingItemViewBinder in initWidgets and filled with the row list in
     * initData.
     */
    val adapter = MultiTypeAdapter()

    /**
     * initData fixes the row order as 0 power, 1 notification, 2 overlay, 3 cell and 4 background.
     * onResume addresses rows by these indices, so it needs at least four entries to be present.
     */
    val item = ArrayList<SettingItem>()

    /**
     * Re-reads the permissions each time the screen comes back, for example after the user returns
     * from a system settings page opened by a row action.
     */
    override fun onResume() {
        item[1].switchEnabled = PermissionUtils.isNotificationEnabled(this)
        item[2].switchEnabled = PermissionUtils.hasOverlayPermission(this)
        item[3].switchEnabled = PermissionUtils.isCellPermissionGranted(this)
        // Redraws positions 1 to 3 (start 1, count 3), which are exactly the three rows updated
        // above. Rows 0 and 4 are not redrawn.
        adapter.notifyItemRangeChanged(1,3)
        super.onResume()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_msg_receive_settings
    }

    override fun initData(bundle: Bundle?) {
        val powerTitle = UIUtils.getString(R.string.set_power)
        val powerTips = UIUtils.getString(R.string.set_power1)
        // The power row has only text, with no switch state and no action.
        item.add(SettingItem(powerTitle, powerTips))

        val notificationTitle = UIUtils.getString(R.string.set_notification)
        val notificationTips = UIUtils.getString(R.string.set_notification1)
        val notificationEnabled = PermissionUtils.isNotificationEnabled(this)
        item.add(SettingItem(notificationTitle, notificationTips, switchEnabled = notificationEnabled, action = {
            NotificationHelperBase.goToOpenNotification(this@MsgReceiveSettingsActivity)
        }))

        val superstratumTitle = UIUtils.getString(R.string.set_superstratum)
        val superstratumTips = UIUtils.getString(R.string.set_superstratum1)
        val superstratumEnabled = PermissionUtils.hasOverlayPermission(this)
        item.add(SettingItem(superstratumTitle, superstratumTips, switchEnabled = superstratumEnabled, action = {
            PermissionUtils.openOverlayPermissionSettings(this@MsgReceiveSettingsActivity)
        }))

        val cellTitle = UIUtils.getString(R.string.set_cell)
        val cellTips = UIUtils.getString(R.string.set_cell1)
        val cellEnabled = PermissionUtils.isCellPermissionGranted(this)
        // Unlike the rows above, the permission flag is passed by position as the third argument
        // instead of by name.
        item.add(SettingItem(cellTitle, cellTips, cellEnabled, action = {
            PermissionUtils.openCellPermissionSettings(this@MsgReceiveSettingsActivity)
        }))

        val backgroundTitle = UIUtils.getString(R.string.set_background)
        val backgroundTips = UIUtils.getString(R.string.set_background1)
        val lookText = UIUtils.getString(R.string.set_look)
        // The background row shows a subtitle instead of a switch state. It records the
        // self-starting preference as soon as the settings page opens, whether or not the user
        // changes anything there.
        item.add(SettingItem(backgroundTitle, backgroundTips, subTitle = lookText,  action = {
            PermissionUtils.openBackgroundSettings(this@MsgReceiveSettingsActivity)
            UserPrefs.getInstance().setSelfStartingSet()
        }))

        adapter.items = item
    }

    override fun initViews() {
        initTitleData()
    }

    override fun initTitleData() {
        titleTextView.setText(R.string.receiving_message_setting)
        backButton.setOnClickListener { onBackPressed() }
    }

    override fun initWidgets() {
        // The binder is registered before the adapter is attached, so SettingItem rows can be
        // bound once the list is shown.
        adapter.register(SettingItem::class.java, SettingItemViewBinder())
        rv.adapter = adapter
    }

    override fun setEventsListeners() {

    }

}
