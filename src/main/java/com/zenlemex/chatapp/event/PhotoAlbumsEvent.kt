package com.zenlemex.chatapp.event

import com.zenlemex.chatapp.friends.model.AlbumBean

/**
 * 发布图片动态：选中的图片和动态文字
 */
class PhotoAlbumsEvent(val albums: List<AlbumBean>, val content: String)
