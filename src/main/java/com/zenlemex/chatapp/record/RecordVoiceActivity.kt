/*
 * Runs a voice-introduction screen where the user records, plays back and uploads a short clip
 * while reading a random prompt template. The button handler reads `recordState`, calls the view
 * model, and then sets the next state through `applyRecordState`, which is the only place the
 * views are shown or hidden. Two Rx interval timers update the time label: one while recording,
 * one while playing. They share `recordTime` and `playCDTimeMilliseconds`. On start and on stop,
 * and again when the view model delivers audio info, the screen restores its state from the upload
 * status and length held in `UserInfoConfig`.
 */
package com.zenlemex.chatapp.record

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.logging.core.Log2
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.lormedex.calridex.common.ThreadSchedulers
import com.calridex.audiochat.onevone.common.ChatCallManger
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.utils.TimeUtils
import com.gj.basemodule.utils.Utils
import com.gj.rong.model.AuthStatusInfo
import com.zenlemex.chatapp.record.model.AudioUrlsBean
import com.zenlemex.chatapp.record.model.RecordState
import com.zenlemex.chatapp.record.model.TemplatesBean as RecordTemplate
import com.zenlemex.chatapp.record.viewmodel.RecordVoiceViewModel
import com.gyf.immersionbar.ImmersionBar
import com.opensource.svgaplayer.SVGAImageView
import com.uber.autodispose.android.lifecycle.autoDisposable
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import tv.zenlemex.core.util.AppUtils
import java.util.concurrent.TimeUnit

@Route(path = "/chat/RecordVoiceActivity")
class RecordVoiceActivity : BaseMFragmentActivity() {
    /**
     * Both `viewModel` and `items` are lateinit and are set in `initMembers`, so any callback that
     * reaches them before that throws.
     */
    private lateinit var viewModel: RecordVoiceViewModel
    /**
     * Handle to the recording interval timer. It is disposed before any new timer starts, so only
     * one timer ever writes to the time label.
     */
    private var recordDisposable: Disposable? = null
    private var playDisposable: Disposable? = null
    /**
     * Prompt templates from the view model. The list is cleared and refilled on every emission.
     */
    private lateinit var items: MutableList<RecordTemplate>
    private var progressBar: AlertDialog? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_voice_record
    }

    override fun setEventsListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            this.finish()
        }
        // This one button drives the whole state machine: READY records, RECORDING stops, PLAY
        // pauses, and every finished, paused or uploaded state plays back.
        findViewById<Button>(R.id.btnRecord).setOnClickListener {
            when (recordState) {
                RecordState.READY -> {
                    // Recording is refused with a toast while a call is showing in a room.
                    if (ChatCallManger.getInstance().isShowingInRoom) {
                        AppUtils.showToastRes(R.string.calling_please_again_later)
                    } else {
                        requestRecordPermission()
                    }
                }
                RecordState.RECORDING -> {
                    stopRecording()
                }
                RecordState.FINISH_RECORD, RecordState.PAUSE -> {
                    startPlayback()
                }
                RecordState.PLAY -> {
                    pausePlayback()
                }
                RecordState.FINISH_PLAY, RecordState.FINISH_AUDIT, RecordState.UPLOADED -> {
                    startPlayback()
                }
            }
        }
        findViewById<Button>(R.id.btnReset).setOnClickListener {
            resetRecord()
        }
        findViewById<Button>(R.id.btnFinish).setOnClickListener {
            uploadRecording()
        }
        findViewById<ImageButton>(R.id.btnChange).setOnClickListener {
            // A reshuffle only makes sense with at least two templates, because `showTemplate`
            // keeps picking until the content differs from what is already shown.
            if (items.size > 1) {
                showTemplate(items[(0 until items.size).random()])
            }
        }
    }

    /**
     * 暂停播放
     */
    private fun pausePlayback() {
        // The play timer is disposed but `playCDTimeMilliseconds` is kept, so the next
        // `startPlayTimer` resumes the label from the elapsed position.
        playDisposable?.dispose()
        viewModel.pausePlayback()
        applyRecordState(RecordState.PAUSE)
    }

    private fun uploadRecording() {
        // Playback is paused before uploading. The progress dialog is dismissed only in the
        // `uploadResult` observer. The length is sent as whole seconds.
        pausePlayback()
        showProgress()
        viewModel.upload(recordTime.toInt())
    }

    /**
     * Current UI state. It is written only inside `applyRecordState` and read by the button
     * handler and by `onStop`.
     */
    private var recordState: RecordState = RecordState.READY

    private fun requestRecordPermission() {
        // Asks for the microphone permission at runtime. Recording starts only on grant; a denial
        // leaves the state at READY.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.RECORD_AUDIO")
                .onGranted(Action<List<String>> {
                    startRecording()
                })
                .onDenied(Action<List<String>> { })
                .h("需要获取您的录音权限，以正常使用录制音频功能")
                .start()
    }

    override fun onStop() {
        super.onStop()
        // If a recording is still running when the screen stops, it is cancelled, not saved, and
        // the UI falls back to whatever `UserInfoConfig` holds.
        if (isRecording!!) {
            isRecording = false
            recordDisposable?.dispose()
            viewModel.cancelRecording()
            restoreRecordState()
        }
        if (recordState == RecordState.PLAY) {
            pausePlayback()
        }
    }

    /**
     * Length of the current or stored clip in whole seconds. It is set by the record timer or by
     * `restoreRecordState`.
     */
    private var recordTime: Long = 0
    /**
     * Set in `startRecording` and cleared in `stopRecording` and `onStop`. `onStop` uses it to
     * decide whether to cancel.
     */
    private var isRecording: Boolean? = false
    private fun startRecording() {
        viewModel.startRecording()
        startRecordTimer()
        applyRecordState(RecordState.RECORDING)
        isRecording = true
    }

    /**
     * 重新录音
     */
    private fun resetRecord() {
        // Resetting discards the play timer and the clip, and returns to READY. That READY state
        // then blocks any late FINISH_PLAY from changing the UI.
        playDisposable?.dispose()
        updateTimeText(0)
        viewModel.reset()
        applyRecordState(RecordState.READY)
    }

    /**
     * Sets `recordState` and the matching view visibility. Every branch sets `recordState` except
     * FINISH_PLAY, which is skipped entirely when the state is READY.
     */
    private fun applyRecordState(state: RecordState) {
        when (state) {
            RecordState.READY -> {
                recordState = state
                findViewById<Button>(R.id.btnRecord).setBackgroundResource(R.drawable.bg_record_recording_selector)
                findViewById<TextView>(R.id.tvConfirmText).text = getString(R.string.record_ready)
                findViewById<SVGAImageView>(R.id.svgaPlaying).visibility = View.GONE
                val svgaRecording = findViewById<SVGAImageView>(R.id.svgaRecording)
                svgaRecording.visibility = View.GONE
                findViewById<Group>(R.id.groupFinish).visibility = View.GONE
                findViewById<Button>(R.id.tvAudit).visibility = View.GONE
                findViewById<Button>(R.id.btnFinish).visibility = View.GONE
                findViewById<TextView>(R.id.tvFinish).visibility = View.GONE
                updateTimeText(0)
            }
            RecordState.RECORDING -> {
                recordState = state
                findViewById<TextView>(R.id.tvTime).visibility = View.VISIBLE
                val svgaRecording = findViewById<SVGAImageView>(R.id.svgaRecording)
                svgaRecording.visibility = View.VISIBLE
                findViewById<SVGAImageView>(R.id.svgaPlaying).visibility = View.GONE
                svgaRecording.startAnimation()
                findViewById<TextView>(R.id.tvConfirmText).text = getString(R.string.recording)
                findViewById<Group>(R.id.groupFinish).visibility = View.GONE
                findViewById<Button>(R.id.btnRecord).setBackgroundResource(R.drawable.btn_voice_stop_selector)
            }
            RecordState.PLAY -> {
                recordState = state
                findViewById<TextView>(R.id.tvConfirmText).text = getString(R.string.record_pause)
                findViewById<Group>(R.id.groupFinish).visibility = View.VISIBLE
                findViewById<Button>(R.id.btnRecord).setBackgroundResource(R.drawable.bg_record_pause_selector)
                val svgaPlaying = findViewById<SVGAImageView>(R.id.svgaPlaying)
                svgaPlaying.visibility = View.VISIBLE
                svgaPlaying.startAnimation()
                findViewById<SVGAImageView>(R.id.svgaRecording).visibility = View.GONE
            }
            RecordState.FINISH_RECORD -> {
                recordState = state
                findViewById<TextView>(R.id.tvConfirmText).text = getString(R.string.record_play)
                findViewById<SVGAImageView>(R.id.svgaRecording).stopAnimation()
                findViewById<SVGAImageView>(R.id.svgaRecording).visibility = View.GONE
                findViewById<SVGAImageView>(R.id.svgaPlaying).visibility = View.GONE
                findViewById<Button>(R.id.btnRecord).setBackgroundResource(R.drawable.bg_record_play_selector)
                findViewById<Group>(R.id.groupFinish).visibility = View.VISIBLE
                findViewById<Button>(R.id.btnFinish).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvFinish).visibility = View.VISIBLE
            }
            RecordState.PAUSE -> {
                recordState = state
                // `btnFinish` is visible only after a fresh recording that has not been uploaded.
                // Its visibility picks the label: `record_play` for a new clip, `record_play2` for
                // a stored one.
                if (findViewById<Button>(R.id.btnFinish).isShown) {
                    findViewById<TextView>(R.id.tvConfirmText).text = getString(R.string.record_play)
                } else {
                    findViewById<TextView>(R.id.tvConfirmText).text = getString(R.string.record_play2)
                }
                findViewById<SVGAImageView>(R.id.svgaPlaying).visibility = View.GONE
                findViewById<Group>(R.id.groupFinish).visibility = View.VISIBLE
                findViewById<SVGAImageView>(R.id.svgaPlaying).stopAnimation()
                findViewById<Button>(R.id.btnRecord).setBackgroundResource(R.drawable.bg_record_play_selector)
            }
            RecordState.FINISH_PLAY -> {
                // Ignores a playback-finished event that arrives after a reset, so the READY
                // layout is not overwritten.
                if (recordState != RecordState.READY) {
                    recordState = state
                    if (findViewById<Button>(R.id.btnFinish).isShown) {
                        findViewById<TextView>(R.id.tvConfirmText).text = getString(R.string.record_play)
                    } else {
                        findViewById<TextView>(R.id.tvConfirmText).text = getString(R.string.record_play2)
                    }
                    updateTimeText(recordTime)
                    findViewById<Group>(R.id.groupFinish).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btnRecord).setBackgroundResource(R.drawable.bg_record_play_selector)
                    findViewById<SVGAImageView>(R.id.svgaPlaying).visibility = View.VISIBLE
                    findViewById<SVGAImageView>(R.id.svgaPlaying).stopAnimation()
                    findViewById<SVGAImageView>(R.id.svgaRecording).visibility = View.GONE
                }
            }
            // The audit state shows `tvAudit` and hides the finish controls. It is reached from
            // `restoreRecordState` when `audioStatus` is 1.
            RecordState.FINISH_AUDIT -> {
                recordState = state
                findViewById<TextView>(R.id.tvConfirmText).text = getString(R.string.record_play2)
                findViewById<SVGAImageView>(R.id.svgaRecording).stopAnimation()
                findViewById<Button>(R.id.btnRecord).setBackgroundResource(R.drawable.bg_record_play_selector)
                findViewById<Group>(R.id.groupFinish).visibility = View.VISIBLE
                findViewById<SVGAImageView>(R.id.svgaRecording).visibility = View.GONE
                findViewById<SVGAImageView>(R.id.svgaPlaying).visibility = View.GONE
                findViewById<Button>(R.id.btnFinish).visibility = View.GONE
                findViewById<TextView>(R.id.tvFinish).visibility =View.GONE
                findViewById<Button>(R.id.tvAudit).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTime).visibility = View.VISIBLE
                updateTimeText(recordTime)
            }
            // The uploaded state hides the finish and audit controls but keeps playback available.
            // It is reached after a successful upload, or when `audioStatus` is 0.
            RecordState.UPLOADED -> {
                recordState = state
                findViewById<TextView>(R.id.tvConfirmText).text = getString(R.string.record_play2)
                findViewById<SVGAImageView>(R.id.svgaRecording).stopAnimation()
                findViewById<Button>(R.id.btnRecord).setBackgroundResource(R.drawable.bg_record_play_selector)
                updateTimeText(recordTime)
                findViewById<Group>(R.id.groupFinish).visibility = View.VISIBLE
                findViewById<SVGAImageView>(R.id.svgaRecording).visibility = View.GONE
                findViewById<SVGAImageView>(R.id.svgaPlaying).visibility = View.GONE
                findViewById<Button>(R.id.btnFinish).visibility = View.GONE
                findViewById<TextView>(R.id.tvFinish).visibility =View.GONE
                findViewById<Button>(R.id.tvAudit).visibility = View.GONE
            }
        }
    }


    /**
     * 播放中计时
     */
    private var playCDTimeMilliseconds: Long = 0

    private fun setPlayCDTimeMilliseconds(millis: Long) {
        playCDTimeMilliseconds = millis
    }

    private fun startPlayback() {
        // Only the view model is told to play here. The play timer starts later, when
        // `playStarted` fires.
        viewModel.play()
        applyRecordState(RecordState.PLAY)
    }

    private fun startPlayTimer() {
        playDisposable?.dispose()
        // Both timers are disposed so the record and play timers never update `tvTime` together.
        recordDisposable?.dispose()

        updateTimeText(playCDTimeMilliseconds / 1000)
        // The emission count is `recordTime * 1000` minus the elapsed milliseconds, with one tick
        // every 10 ms. Each tick adds 10 ms and clamps at `recordTime * 1000`. For example, with
        // `recordTime` 12 s and 3000 ms elapsed, the label starts at 3 s and advances until it
        // holds at 12000 ms.
        playDisposable = Observable.intervalRange(0,
                recordTime * 1000 - playCDTimeMilliseconds,
                10,
                10,
                TimeUnit.MILLISECONDS)
                .observeOn(ThreadSchedulers.uiScheduler)
                .doOnNext {
                    setPlayCDTimeMilliseconds(playCDTimeMilliseconds + 10)
                    if (playCDTimeMilliseconds > recordTime * 1000) {
                        setPlayCDTimeMilliseconds(recordTime * 1000)
                    }
                    updateTimeText(playCDTimeMilliseconds / 1000)
                    Log2.d("播放中。。。倒计时：$playCDTimeMilliseconds")
                }
                .doOnComplete {
                    setPlayCDTimeMilliseconds(0)
                    Log2.d("播放中。。。完成：$playCDTimeMilliseconds")
                    applyRecordState(RecordState.FINISH_PLAY)
                }
                .autoDisposable(this, Lifecycle.Event.ON_DESTROY)
                .subscribe()
    }


    /**
     * 录制计时
     */
    private fun startRecordTimer() {
        recordDisposable?.dispose()
        playDisposable?.dispose()

        // The timer emits 0 through 30, the first value immediately and then one per second. It
        // completes after the value 30, so a recording is stopped automatically at 30 seconds.
        recordDisposable = Observable.intervalRange(0, 31
                , 0, 1, TimeUnit.SECONDS)
                .observeOn(ThreadSchedulers.uiScheduler)
                .doOnNext {
                    // The emitted value is the elapsed whole seconds, so after a stop `recordTime`
                    // holds the last tick seen.
                    recordTime = it
                    Log2.d("录制中。。。 录制时间：$recordTime")
                    updateTimeText(it)
                }
                .doOnComplete {
                    stopRecording()
                    Log2.d("完成了，，，，录制时间：$recordTime")
                }
                .autoDisposable(this, Lifecycle.Event.ON_DESTROY)
                .subscribe()
    }

    private fun updateTimeText(time: Long) {
        findViewById<TextView>(R.id.tvTime).text = TimeUtils.formatDuration(time)
    }

    private fun stopRecording() {
        isRecording = false
        setPlayCDTimeMilliseconds(0)
        recordDisposable?.dispose()
        // Clips shorter than 5 seconds are discarded. For example, a stop at tick 4 gives
        // `recordTime` 4, which cancels the clip and returns to READY with a toast.
        if (recordTime < 5) {
            viewModel.cancelRecording()
            applyRecordState(RecordState.READY)
            AppUtils.showToastRes(R.string.record_no_5s)
        } else {
            viewModel.stopRecording()
            applyRecordState(RecordState.FINISH_RECORD)
        }
    }


    override fun onResume() {
        super.onResume()
    }

    override fun finish() {
        pausePlayback()
        // When an upload succeeded, its result is returned to the caller of `launch` as a
        // Parcelable extra under "result".
        if (viewModel.uploadResult.value != null) {
            val intent = Intent()
            intent.putExtra("result", viewModel.uploadResult.value as Parcelable)
            setResult(Activity.RESULT_OK, intent)
        }
        super.finish()
    }

    private fun dismissProgress() {
        if (progressBar != null && progressBar!!.isShowing) {
            progressBar!!.dismiss()
        }
    }

    private fun showProgress() {
        progressBar = Utils.showProgress(this)
    }

    override fun initImmersion() {
        ImmersionBar.with(this)
            .titleBar(com.lormedex.calridex.R.id.topView, false)
            .navigationBarColor(R.color.white)
            .transparentStatusBar()
            .init()
    }

    override fun onDestroy() {
        super.onDestroy()
        recordDisposable?.dispose()

    }

    override fun initData(savedInstanceState: Bundle?) {
        // LiveData hands this observer the latest templates once the activity is active. A random
        // template is shown when the list is non-empty.
        viewModel.templates.observe(this, Observer {
            items.clear()
            items.addAll(it)
            if (items.isNotEmpty()) {
                showTemplate(items[(0 until items.size).random()])
            }
        })
        viewModel.loadTemplates()

        viewModel.uploadResult.observe(this, Observer<AudioUrlsBean?> {
            dismissProgress()
            // A null result only dismisses the dialog. A non-null result marks status 0 with the
            // current length, which `restoreRecordState` maps back to UPLOADED.
            if (it != null) {
                AppUtils.showToastRes(R.string.record_upload_sucess)
                applyRecordState(RecordState.UPLOADED)
                UserInfoConfig.getInstance().audioStatus = 0
                UserInfoConfig.getInstance().audioLength = recordTime.toInt()
            }
        })

        // The player reports the real end of playback here. The play timer is stopped, so its own
        // completion does not run again.
        viewModel.playFinished.observe(this, Observer {
            setPlayCDTimeMilliseconds(0)
            playDisposable?.dispose()
            applyRecordState(RecordState.FINISH_PLAY)
        })

        viewModel.playStarted.observe(this, Observer {
            startPlayTimer()
        })
        viewModel.loadAudioInfo()
        // Server audio info overwrites the cached status, length and URL, and then the UI is
        // rebuilt from them.
        viewModel.audioInfo.observe(this, Observer<AuthStatusInfo> { t ->
            UserInfoConfig.getInstance().audioStatus = t.audioStatus
            UserInfoConfig.getInstance().audioLength = t.audioLength
            UserInfoConfig.getInstance().audioUrl = t.audioUrl
            restoreRecordState()
        })
    }

    private fun showTemplate(item: RecordTemplate) {
        val tvContent = findViewById<TextView>(R.id.tvContent)
        // If the chosen template's content already equals the displayed text, another random
        // template is picked.
        if (tvContent.text?.equals(item.content?.replace("\\n", "\n"))!!) {
            showTemplate(items[(0 until items.size).random()])
            return
        }

        findViewById<TextView>(R.id.tvDesTitle).text = item.title
        // Literal backslash-n sequences in the content become real line breaks.
        tvContent.text = item.content?.replace("\\n", "\n")
        findViewById<TextView>(R.id.tvDescription).text = item.description
    }

    override fun initMembers() {
        viewModel = ViewModelProvider(viewModelStore, ViewModelProvider.AndroidViewModelFactory(application)).get(RecordVoiceViewModel::class.java)
        items = ArrayList()
    }

    override fun initWidgets() = restoreRecordState()

    /**
     * Maps the cached `audioStatus` to a state: 0 means uploaded, 1 means under audit, and any
     * other value means READY. FINISH_RECORD is applied before UPLOADED, so the final view
     * settings are UPLOADED's.
     */
    private fun restoreRecordState() {
        if (UserInfoConfig.getInstance().audioStatus == 0) {
            recordTime = UserInfoConfig.getInstance().audioLength.toLong()
            setPlayCDTimeMilliseconds(0)
            applyRecordState(RecordState.FINISH_RECORD)
            applyRecordState(RecordState.UPLOADED)
        } else if (UserInfoConfig.getInstance().audioStatus == 1) {
            recordTime = UserInfoConfig.getInstance().audioLength.toLong()
            setPlayCDTimeMilliseconds(0)
            applyRecordState(RecordState.FINISH_AUDIT)

        } else {
            applyRecordState(RecordState.READY)
        }
    }

    companion object {
        @JvmStatic
        fun launch(
            context: Activity,
            requestCode: Int
        ) {
            // Started for a result so the caller receives the upload result that `finish` sets.
            val intent = Intent(context, RecordVoiceActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }
    }
}
