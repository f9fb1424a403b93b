package com.zenlemex.chatapp.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lormedex.calridex.R
import org.greenrobot.eventbus.EventBus

/**
 * 注销账号的二次确认弹窗：确认后发出 [DeleteAccountEvent]
 */
class ConfirmDeleteAccountDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_confirm_delete_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvDeleteCancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tvDeleteConfirm).setOnClickListener {
            EventBus.getDefault().post(DeleteAccountEvent())
            dismiss()
        }
    }
}
