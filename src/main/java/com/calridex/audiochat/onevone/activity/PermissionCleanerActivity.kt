/*
 * Opens an activity that finishes itself as soon as it is created. FLAG_ACTIVITY_CLEAR_TOP means
 * that if an instance is already in the task, the activities above it are closed first.
 */
package com.calridex.audiochat.onevone.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

internal class PermissionCleanerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //进来后直接销毁
        finish()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PermissionCleanerActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
        }
    }
}
