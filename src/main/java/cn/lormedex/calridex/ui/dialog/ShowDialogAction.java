package cn.lormedex.calridex.ui.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShowDialogAction implements Function0<Unit> {
    public final DialogBuilder builder;

    public ShowDialogAction(DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final Unit invoke() {
        builder.showNow();
        return null;
    }
}
