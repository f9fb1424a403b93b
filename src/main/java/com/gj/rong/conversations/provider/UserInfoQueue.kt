/*
 * Batches RongModel items for a caller-supplied loader, passing at most 50 deduplicated items to
 * block at a time, with one batch in flight. enqueue posts a handler message, and the handler then
 * takes the next batch, sets the loading flag, schedules a 30-second timeout carrying that batch
 * and calls block. The caller must answer with onLoadResult, which cancels the timeout on success
 * or requeues the batch on failure, then clears the flag and asks for the next batch. release
 * discards every pending handler message.
 */
package com.gj.rong.conversations.provider

import android.os.Handler
import android.os.Message
import com.gj.rong.bean.RongModel
import image.loader.log.DebugLog
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

class UserInfoQueue(private val block: (List<RongModel>) -> Unit) {

    companion object {
        private const val TAG = "UserInfoQueue"

        // Handler消息what字段
        private const val MSG_RECEIVE_NEW = 1 // 有新的待加载数据
        private const val MSG_TIMEOUT = 2 // 加载超时

        private const val MAX_SIZE = 50 // 一次最多加载50个
        private const val DELAY_TIME = 30 * 1000L // 加载超时时间30s
    }

    // 是否正在加载
    private val loading: AtomicBoolean = AtomicBoolean(false)

    // 等待加载的列表
    private val queue: LinkedList<RongModel> = LinkedList()

    // 负责触发加载和超时处理
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // 有新的数据时，尝试取出一部分
                MSG_RECEIVE_NEW -> {
                    DebugLog.e(TAG, "去加载先")
                    loadNextBatch()
                }
                // 超时，去重新加载
                MSG_TIMEOUT -> {
                    DebugLog.f(TAG, "加载用户信息超时了，重新去加载", true)
                    // The timeout message carries the batch that was passed to block, so a timeout
                    // requeues exactly those items through the failure path of onLoadResult.
                    val message = msg.obj as? List<RongModel>
                    message?.let { onLoadResult(false, it) }
                }
            }
        }
    }

    /**
     * 出队——从头部开始取一部分出队
     */
    private fun loadNextBatch() {
        // 防止重复加载
        if (isLoading()) {
            DebugLog.d(TAG, "正在加载中呢，略过", true)
            return
        }
        val needLoadList = takeBatch()
        // An empty queue returns here, before any timeout is scheduled or block is called.
        if (needLoadList.isEmpty()) {
            setLoading(false)
            DebugLog.d(TAG, "队列为空啦，略过", true)
            return
        }
        setLoading(true)
        // 30s之后触发加载超时
        handler.sendMessageDelayed(Message.obtain().apply {
            what = MSG_TIMEOUT
            obj = needLoadList
        }, DELAY_TIME)
        block(needLoadList)
    }

    /**
     * 取出一部分进行加载（取出最多50个）
     */
    private fun takeBatch(): List<RongModel> {
        return if (queue.size <= MAX_SIZE) {
            ArrayList(queue).also {
                DebugLog.f(TAG, "去获取 ${it.size} 个，去获取用户信息...", true)
                queue.clear()
            }
        } else {
            ArrayList(queue.subList(0, MAX_SIZE)).also {
                DebugLog.f(TAG, "截取 $MAX_SIZE 个，去获取用户信息...", true)
                // removeAll matches by equality, so with 60 queued the first 50 are copied out and
                // the last 10 stay.
                queue.removeAll(it)
            }
        }
    }

    private fun isLoading(): Boolean {
        return loading.get()
    }

    private fun enqueueAll(list: List<RongModel>) {
        list.forEach { model ->
            if (!queue.contains(model)) {
                queue.add(model)
            }
        }
    }

    private fun setLoading(value: Boolean) {
        loading.set(value)
    }

    fun enqueue(rongModel: RongModel) {
        if (!queue.contains(rongModel)) {
            queue.add(rongModel)
        }
        if (!isLoading()) {
            handler.sendEmptyMessage(MSG_RECEIVE_NEW)
        }
    }

    fun onLoadResult(success: Boolean, rongModels: List<RongModel>) {
        if (success) {
            // This stops the pending timeout from requeueing a batch that already succeeded.
            handler.removeMessages(MSG_TIMEOUT)
        } else {
            // A failed batch goes back to the tail of the queue, skipping items that were queued
            // again meanwhile.
            enqueueAll(rongModels)
        }
        // 加载完成
        setLoading(false)
        // 再次请求
        handler.sendEmptyMessage(MSG_RECEIVE_NEW)
    }

    fun release() {
        handler.removeCallbacksAndMessages(null)
    }

}
