/*
 * Collects a phone number and a verification code and passes both to a listener instead of making
 * network calls itself. initViews finds the widgets and attaches one shared text watcher to both
 * fields, so the submit button is enabled only while both fields hold text. Getting a code is a
 * round trip: requestVerificationCode checks the number, disables the code button and asks the
 * listener, and the host must later call onCodeRequestResult to start the countdown or re-enable
 * the button. The listener can be set only through newInstance.
 */
package com.lormedex.calridex.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lormedex.calridex.R;
import com.lormedex.calridex.ui.widget.CodeCountDownTextView;
import com.gj.basemodule.base.BaseFragment;
import com.gj.basemodule.utils.Utils;

import tv.zenlemex.core.util.AppUtils;

public class RegisterSocialFragment extends BaseFragment {

    EditText codeEditText;
    EditText phoneEditText;
    Button registerButton;
    CodeCountDownTextView getCodeButton;

    private RegisterSocialListener listener;

    /**
     * Shared by both fields; only afterTextChanged acts, re-checking the button after every edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButtonState();
        }
    };

    /**
     * Checks raw length only, so even a single space in each field enables the button; the number
     * format is checked only when a code is requested.
     */
    private void updateSubmitButtonState() {
        if (codeEditText.getText().length() > 0
                && phoneEditText.getText().length() > 0) {
            registerButton.setEnabled(true);
        } else {
            registerButton.setEnabled(false);
        }
    }

    private void onGetCodeClicked(View view) {
        requestVerificationCode();

    }

    /**
     * The listener is kept in a plain field rather than the arguments bundle, so an instance the
     * system recreates has none, and the null checks make submits and code requests do nothing.
     */
    public static RegisterSocialFragment newInstance(RegisterSocialListener listener) {

        RegisterSocialFragment fragment = new RegisterSocialFragment();
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * Sends the raw field text without further checks; does nothing when no listener is set.
     */
    private void submitRegister() {
        if (listener != null) {
            listener.onRegisterSubmit(phoneEditText.getText().toString(), codeEditText.getText().toString());
        }
    }

    private void setListener(RegisterSocialListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_social;
    }

    @Override
    protected void initViews() {
        codeEditText = (EditText) rootView.findViewById(R.id.edt_register_code);
        phoneEditText = (EditText) rootView.findViewById(R.id.edt_register_name);
        registerButton = (Button) rootView.findViewById(R.id.register_btn_register);
        getCodeButton = (CodeCountDownTextView) rootView.findViewById(R.id.tv_get_code);

        phoneEditText.addTextChangedListener(textWatcher);
        codeEditText.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListeners() {
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRegister();
            }
        });
        // initListeners needs initViews to have run first, since both buttons are looked up there.
        getCodeButton.setOnClickListener(view -> onGetCodeClicked(view));
    }

    @Override
    protected void loadData() {

    }

    public interface RegisterSocialListener {
        /**
         * shoud request verification code
         *
         * @param phoneNumber
         */
        void onRequestCode(String phoneNumber);

        /**
         * report when user click the submit button
         *
         * @param phoneNumber
         * @param verificationCode
         */
        void onRegisterSubmit(String phoneNumber, String verificationCode);
    }

    /**
     * request verification code
     */
    public void requestVerificationCode() {
        // The text is rejected when empty or shorter than 11 characters: "0123456789" (10) shows
        // the invalid-mobile toast and refocuses the field. Longer input passes, and no digit
        // check is made.
        String input_num = phoneEditText.getText().toString();
        if (Utils.isStrEmpty(input_num)) {
            AppUtils.showToastRes(R.string.input_mobile);
            phoneEditText.requestFocus();
            return;
        } else if (input_num.length() < 11) {
            AppUtils.showToastRes(R.string.invalid_mobile);
            phoneEditText.requestFocus();
            return;
        }

        // Disabled before the listener call so repeated taps can't send more requests; it stays
        // disabled until onCodeRequestResult runs, and stays that way for good when no listener is
        // set.
        getCodeButton.setEnabled(false);
        if (listener != null) {
            listener.onRequestCode(input_num);
        }
    }

    /**
     * response request verification code
     */
    public void onCodeRequestResult(boolean success) {
        // The button is null until initViews has run, so a result that arrives earlier is dropped.
        // On success startCountDown takes over the button; on failure it is re-enabled so the user
        // can retry.
        if (getCodeButton != null) {
            if (success) {
                getCodeButton.startCountDown();
            } else {
                getCodeButton.setEnabled(true);
            }
        }
    }


}
