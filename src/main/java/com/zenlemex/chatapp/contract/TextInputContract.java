package com.zenlemex.chatapp.contract;

import com.gj.basemodule.base.MvpView;
import com.gj.basemodule.base.Startable;

public class TextInputContract {
    public interface TextInputPresenter extends MvpView<TextInputView> {
        void startInput();

        void stop();

        void retry();

        void submitText(String text);

        boolean isEnabled();

        void setEnabled(boolean enabled);
    }

    public interface TextInputView extends Startable {
        void showMessage(String msg);
    }
}
