package com.lormedex.calridex.event;

import com.lormedex.calridex.response.LoginResponse;

import org.jetbrains.annotations.Nullable;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\u00002\u00020\u0001B\u0011\u0012\b\u0010\u0006\u001a\u0004\u0018\u00010\u0002\u00a2\u0006\u0004\b\u0007\u0010\bR\u001b\u0010\u0006\u001a\u0004\u0018\u00010\u00028\u0006@\u0006\u00a2\u0006\f\n\u0004\b\u0003\u0010\u0004\u001a\u0004\b\u0003\u0010\u0005\u00a8\u0006\t", d2 = {"Lcom/lormedex/calridex/q/x;",
        "", "Lcom/lormedex/calridex/response/LoginResponse$BlockUserInfoDTO;", "a",
        "Lcom/lormedex/calridex/response/LoginResponse$BlockUserInfoDTO;",
        "()Lcom/lormedex/calridex/response/LoginResponse$BlockUserInfoDTO;", "bean", "<init>",
        "(Lcom/lormedex/calridex/response/LoginResponse$BlockUserInfoDTO;)V", "basemodule_release"}, k = 1, mv = {1, 4, 0})
public final class BlockUserInfoHolder {
    @Nullable
    private final LoginResponse.BlockUserInfoDTO blockUserInfo;

    public BlockUserInfoHolder(@Nullable LoginResponse.BlockUserInfoDTO blockUserInfoDTO) {
        this.blockUserInfo = blockUserInfoDTO;
    }

    @Nullable
    public final LoginResponse.BlockUserInfoDTO getBlockUserInfo() {
        return this.blockUserInfo;
    }
}
