package com.zenlemex.chatapp.mine.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.app.bfsapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.observer.ResponseObserver
import com.lormedex.calridex.event.PickupStatusEvent
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.zenlemex.chatapp.record.model.AudioUrlsBean
import com.zenlemex.chatapp.record.repository.AudioRepository
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.util.AppUtils
import java.io.File

/**
 * 自动打招呼的形象照：从相册选一张图，预览后上传到 /mf/greet/add（type 3）
 */
class ImgPickupActivity : BaseMFragmentActivity() {
    companion object {
        const val TYPE_IMAGE = 3
        private const val REQUEST_PICK_IMAGE = 0x1011

        fun start(context: Context) {
            context.startActivity(Intent(context, ImgPickupActivity::class.java))
        }
    }

    private var imageFile: File? = null

    override fun getLayoutRes(): Int = R.layout.activity_img_pickup

    override fun initWidgets() {
        findViewById<TextView>(R.id.tvTitle).text = AppUtils.getFormattedString(R.string.pickup_image_title)
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.ivPickupImage).setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            startActivityForResult(intent, REQUEST_PICK_IMAGE)
        }
        findViewById<TextView>(R.id.tvPickupSave).setOnClickListener {
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            upload()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            val uri = data?.data ?: return
            imageFile = copyToCache(uri)
            ImageLoader2.getInstance().loadImage(this, findViewById(R.id.ivPickupImage), uri)
        }
    }

    /** 把选中的图片复制到缓存目录，得到可上传的文件 */
    private fun copyToCache(uri: Uri): File? {
        val input = contentResolver.openInputStream(uri) ?: return null
        val file = File(cacheDir, "greet_image_" + System.currentTimeMillis() + ".jpg")
        input.use { src -> file.outputStream().use { src.copyTo(it) } }
        return file
    }

    private fun upload() {
        val file = imageFile
        if (file == null) {
            AppUtils.showToastRes(R.string.pickup_image_empty)
            return
        }
        AudioRepository.getInstance().addVoiceAndText(TYPE_IMAGE, file, 0, "")
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<AudioUrlsBean>() {
                override fun onNext(t: AudioUrlsBean) {
                    AppUtils.showToastRes(R.string.pickup_saved)
                    EventBus.getDefault().post(PickupStatusEvent(imageIsSet = true))
                    finish()
                }
            })
    }
}
