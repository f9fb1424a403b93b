package com.zenlemex.chatapp.live.ui.dialog;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0\b\n\u0002\u0010\u000e\n\u0002\b\u0006\"\u0016\u0010\u0003\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0001\u0010\u0002\"\u0016\u0010\u0005\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0004\u0010\u0002\u00a8\u0006\u0006", d2 = {"",
        "b", "Ljava/lang/String;", "EXTRA_IS_AUDIO_LIVE", "a", "EXTRA_RID", "chat_app_release"}, k = 2, mv = {1, 4, 0})
public final class LiveExtraKeys {
    @NotNull
    public static final String EXTRA_RID = "extra_rid";
    @NotNull
    public static final String EXTRA_IS_AUDIO_LIVE = "extra_is_audio_live";
}
