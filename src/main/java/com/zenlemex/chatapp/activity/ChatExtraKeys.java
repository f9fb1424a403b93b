package com.zenlemex.chatapp.activity;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\b\n\u0002\u0010\u000e\n\u0002\b\u0006\"\u0016\u0010\u0003\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0001\u0010\u0002\"\u0016\u0010\u0005\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0004\u0010\u0002\u00a8\u0006\u0006", d2 = {"", "b", "Ljava/lang/String;", "EXTRA_IS_INOUTCOME", "a", "EXTRA_IS_MATCH", "chat_app_release"}, k = 2, mv = {1, 4, 0})
public final class ChatExtraKeys {
    private static final String EXTRA_IS_MATCH = "extra_is_match";
    private static final String EXTRA_IS_INOUTCOME = "extra_is_inoutcome";
}
