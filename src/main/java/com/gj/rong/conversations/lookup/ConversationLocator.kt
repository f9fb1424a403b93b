/*
 * Locates conversations inside a mixed list of adapter items, where only RongModel entries are
 * considered, and computes where a model belongs by last-message time. Every lookup first asks the
 * ConversationExistChecker about the target's id, and returns -1 or null whenever the checker
 * reports that id. Insertion searches assume the source list is ordered newest first.
 */
package com.gj.rong.conversations.lookup

import android.text.TextUtils
import com.gj.rong.bean.RongModel
import com.gj.rong.conversations.getTargetId
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * IM 会话在列表数据中的定位器。
 *
 * 仅负责查找，不负责：
 * - 拉取远端数据
 * - 修改 UI 数据
 * - 广播通知
 */
class ConversationLocator(private val conversationExistChecker: ConversationExistChecker) {

    fun indexOfModel(items: List<Any>, model: RongModel): Int {
        val conversation = model.timConversation ?: return -1
        return indexOfConversation(items, conversation)
    }

    /**
     * Returns the first index whose last message is not newer than the target's. For example,
     * times of 300, 200 and 100 seconds with a target of 200 give index 1, so ties go ahead of
     * existing items. If every item is newer, the result is the list size, which appends the
     * target.
     */
    fun findInsertPosition(target: RongModel, sourceData: List<RongModel>): Int {
        val targetTime = lastMessageTimeMillis(target)
        sourceData.forEachIndexed { index, item ->
            if (targetTime >= lastMessageTimeMillis(item)) {
                return index
            }
        }
        return sourceData.size
    }

    /**
     * Uses the same rule and result as findInsertPosition.
     */
    fun findInsertIndex(targetData: RongModel, sourceData: List<RongModel>): Int {
        val targetTime = lastMessageTimeMillis(targetData)
        sourceData.forEachIndexed { index, item ->
            if (targetTime >= lastMessageTimeMillis(item)) {
                return index
            }
        }
        return sourceData.size
    }

    fun findExistingModel(items: List<Any>, target: RongModel): RongModel? {
        val targetConversation = target.timConversation ?: return null
        // Matching items are compared by SDK conversationID, not by target id.
        if (conversationExistChecker.exists(targetConversation.getTargetId())) {
            return null
        }
        return items
            .asSequence()
            .filterIsInstance<RongModel>()
            .firstOrNull { model ->
                val conversation = model.timConversation ?: return@firstOrNull false
                isSameConversation(conversation, targetConversation)
            }
    }

    fun indexOfConversation(items: List<Any>, conversation: V2TIMConversation): Int {
        val targetId = conversation.getTargetId()
        if (TextUtils.isEmpty(targetId)) {
            return -1
        }
        if (conversationExistChecker.exists(targetId)) {
            return -1
        }
        // Items that are not RongModel entries are skipped.
        return items.indexOfFirst { item ->
            item is RongModel && item.targetId == targetId
        }
    }

    fun indexOfMessage(items: List<Any>, message: V2TIMMessage): Int {
        // The prefixed id always has text, and is only used for the checker query.
        val conversationId = conversationIdOf(message)
        if (TextUtils.isEmpty(conversationId)) {
            return -1
        }
        if (conversationExistChecker.exists(conversationId)) {
            return -1
        }
        return items.indexOfFirst { item ->
            val model = item as? RongModel ?: return@indexOfFirst false
            val conversation = model.timConversation ?: return@indexOfFirst false
            // Only the group id takes part in the match, so a message without a group id needs a
            // conversationID equal to that empty or null value.
            isGroupConversationOf(conversation, message)
        }
    }

    private fun conversationIdOf(message: V2TIMMessage): String {
        return if (!TextUtils.isEmpty(message.groupID)) {
            "group_${message.groupID}"
        } else {
            "c2c_${message.userID}"
        }
    }

    private fun isGroupConversationOf(conversation: V2TIMConversation, message: V2TIMMessage): Boolean {
        // Removes every "group_" occurrence, not only a leading one.
        return conversation.conversationID.replace("group_", "") == message.groupID
    }

    // The SDK timestamp is in seconds; convert it to milliseconds.
    private fun lastMessageTimeMillis(rongModel: RongModel): Long {
        // The multiplication keeps timestamps comparable across models, and needs a conversation
        // with a last message.
        return rongModel.timConversation.lastMessage.timestamp * 1000
    }

    private fun isSameConversation(first: V2TIMConversation, second: V2TIMConversation): Boolean {
        return first.conversationID == second.conversationID
    }
}
