package com.gj.basemodule.ui.gifdrawable

/**
 * 可播放的 GIF Drawable；needResize 为 true 表示内部 Drawable 已替换，宿主需要重新设置尺寸
 */
interface PlayableGifDrawable {
    var needResize: Boolean
}
