package com.zenlemex.chatapp.model

/**
 * 邀请入会列表（关注 / 粉丝）的一行：FamilyInviteFollowingViewBinder 显示头像、昵称、性别与年龄，点击邀请该用户
 */
class FamilyInviteModel(val uid: String, val nickname: String?, val headPic: String, val sex: Int, val age: Int = 0)
