package com.gj.rong.room.span;

import android.text.Spannable;
import android.widget.EditText;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000$\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&¢\u0006\u0004\b\u0005\u0010\u0006J\u0017\u0010\n\u001a\u00020\t2\u0006\u0010\b\u001a\u00020\u0007H&¢\u0006\u0004\b\n\u0010\u000b¨\u0006\f"}, d2 = {"Lcom/gj/rong/room/l/d;", "", "Landroid/widget/EditText;", "editText", "Lkotlin/w1;", "b", "(Landroid/widget/EditText;)V", "Lcom/gj/rong/room/l/a;", "user", "Landroid/text/Spannable;", "a", "(Lcom/gj/rong/room/l/a;)Landroid/text/Spannable;", "rong-cloud-chat_release"}, k = 1, mv = {1, 4, 0})
public interface MentionSpanHelper {
    @NotNull
    Spannable createMentionSpan(@NotNull RoomMemberBase user);

    void attachTo(@NotNull EditText editText);
}
