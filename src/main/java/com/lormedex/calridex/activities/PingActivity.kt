package com.lormedex.calridex.activities

import android.os.Bundle
import android.os.SystemClock
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.app.bfsapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.network.ApiUrls
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL

/**
 * 网络诊断：解析服务器域名并请求服务器，显示各步结果与耗时
 */
class PingActivity : BaseMFragmentActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_ping

    override fun initWidgets() {
        findViewById<TextView>(R.id.tvTitle).setText(R.string.ping_title)
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvPingStart).setOnClickListener { startPing() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        startPing()
    }

    private fun startPing() {
        val resultView = findViewById<TextView>(R.id.tvPingResult)
        resultView.setText(R.string.ping_running)
        Observable.fromCallable { diagnose(ApiUrls.buildServerUrl("/")) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({ resultView.text = it }, { resultView.text = it.toString() })
    }

    /** 依次做 DNS 解析和一次 HTTP 请求，返回可读的结果 */
    private fun diagnose(serverUrl: String): String {
        val report = StringBuilder()
        val url = URL(serverUrl)
        report.append("server: ").append(url.host).append('\n')
        var start = SystemClock.elapsedRealtime()
        try {
            val addresses = InetAddress.getAllByName(url.host)
            report.append("dns: ").append(addresses.joinToString { it.hostAddress ?: "" })
                .append(" (").append(SystemClock.elapsedRealtime() - start).append("ms)\n")
        } catch (e: Exception) {
            report.append("dns failed: ").append(e.message).append('\n')
            return report.toString()
        }
        start = SystemClock.elapsedRealtime()
        try {
            val connection = url.openConnection() as HttpURLConnection
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            val code = connection.responseCode
            connection.disconnect()
            report.append("http: ").append(code).append(" (").append(SystemClock.elapsedRealtime() - start).append("ms)\n")
        } catch (e: Exception) {
            report.append("http failed: ").append(e.message).append('\n')
        }
        return report.toString()
    }
}
