/*
 * Shows a four-digit count entry pad as a full-width dialog at the bottom of the screen and
 * reports the confirmed count as a string. Construction only captures the context, display and
 * callback. create() must come next, because it inflates the layout, binds the views and builds
 * the Dialog that the setters and show() then use. One KeyClickListener handles every key: digits
 * go through appendNumber, delete and clear fall back to "0", and confirm forwards a non-"0" value
 * before dismissing.
 */
package com.lormedex.calridex.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lormedex.calridex.R;

import tv.zenlemex.core.util.AppUtils;

@SuppressLint("ResourceAsColor")
public class NumPadDialog {
	private Context context;
	private Dialog dialog;
	private Display display;

	private TextView titleView;

	private Button completeButton;
	private ImageView backButton ;
	private ImageView deleteButton;
	private TextView digit1;
	private TextView digit2;
	private TextView digit3;
	private TextView digit4;
	private TextView digit5;
	private TextView digit6;
	private TextView digit7;
	private TextView digit8;
	private TextView digit9;
	private TextView digit0;
	private TextView clearButton;
	private TextView numText;

	private KeyClickListener clickListener;
	/**
	 * Created with the application context when the instance is built, and shown when confirm is
	 * pressed on the empty value "0".
	 */
	private Toast emptyToast = Toast.makeText(AppUtils.getApplicationContext(), R.string.gift_num_empty, Toast.LENGTH_SHORT);

	private NumberConfirmListener confirmListener;

	/**
	 * Only prepares state: the display whose width create() later uses and the callback for
	 * confirm, which may be null. No views exist until create() runs.
	 */
	public NumPadDialog(Context context, NumberConfirmListener itemClickListener) {
		clickListener = new KeyClickListener();
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		confirmListener = itemClickListener;

	}

	/**
	 * Decides whether a digit press is fully handled here. On "0" the digit replaces the text, so
	 * 8 on "0" yields "8". On text of length four or more the value is clamped to "9999", so 6 on
	 * "4321" yields "9999". It returns true in both cases, and otherwise returns false so the
	 * caller appends the digit itself.
	 */
	private boolean appendNumber(String bit) {
		if ("0".equals(numText.getText())) {
			numText.setText(bit);
			return true;
		} else if (numText.getText().length() >= 4) {
			numText.setText("9999");
			return true;
		}
		return false;
	}

	/**
	 * findViewById returns null for an id the layout lacks, and the next listener call then
	 * throws. Returns this for chaining with the setters.
	 */
	public NumPadDialog create() {

		View view = LayoutInflater.from(context).inflate(R.layout.a_pop_sendnum_layout,null);
		completeButton = (Button) view.findViewById(R.id.playing_gifts_bottom_btn_complete);
		completeButton.setOnClickListener(clickListener);

		backButton = (ImageView) view.findViewById(R.id.giftback);
		backButton.setOnClickListener(clickListener);

		deleteButton = (ImageView) view.findViewById(R.id.giftnumBack);
		deleteButton.setOnClickListener(clickListener);

		titleView = (TextView) view.findViewById(R.id.giftname);
		numText = (TextView) view.findViewById(R.id.playing_gifts_bottom_ll_input_num);

		digit1 = (TextView) view.findViewById(R.id.giftnum1);
		digit1.setOnClickListener(clickListener);

		digit2 = (TextView) view.findViewById(R.id.giftnum2);
		digit2.setOnClickListener(clickListener);

		digit3 = (TextView) view.findViewById(R.id.giftnum3);
		digit3.setOnClickListener(clickListener);

		digit4 = (TextView) view.findViewById(R.id.giftnum4);
		digit4.setOnClickListener(clickListener);

		digit5 = (TextView) view.findViewById(R.id.giftnum5);
		digit5.setOnClickListener(clickListener);

		digit6 = (TextView) view.findViewById(R.id.giftnum6);
		digit6.setOnClickListener(clickListener);

		digit7 = (TextView) view.findViewById(R.id.giftnum7);
		digit7.setOnClickListener(clickListener);

		digit8 = (TextView) view.findViewById(R.id.giftnum8);
		digit8.setOnClickListener(clickListener);

		digit9 = (TextView) view.findViewById(R.id.giftnum9);
		digit9.setOnClickListener(clickListener);

		digit0 = (TextView) view.findViewById(R.id.giftnum0);
		digit0.setOnClickListener(clickListener);

		clearButton = (TextView) view.findViewById(R.id.giftnumClear);
		clearButton.setOnClickListener(clickListener);

		// 设置Dialog最小宽度为屏幕宽度
		view.setMinimumWidth(display.getWidth());

		// 定义Dialog布局和参数
		dialog = new Dialog(context,  R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);

		Window dialogWindow = dialog.getWindow();
		// Bottom-left gravity with both offsets set to zero keeps the window flush with the
		// screen's lower edge. The screen-wide minimum width makes it fill that edge.
		dialogWindow.setGravity(Gravity.BOTTOM|Gravity.LEFT);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		return this;
	}

	public NumPadDialog setCancelable(boolean flag) {
		dialog.setCancelable(flag);
		return this;
	}

	public NumPadDialog setCanceledOnTouchOutside(boolean flag) {
		dialog.setCanceledOnTouchOutside(flag);
		return this;
	}

	/**
	 * Replaces the displayed count without validation. Later key presses build on this text, so it
	 * should be a non-empty digit string, and "0" reads as no count.
	 */
	public NumPadDialog setNumber(String num) {
		numText.setText(num);
		return this;
	}

	public NumPadDialog setTitle(String title) {
		titleView.setText(title);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public interface NumberConfirmListener {
		public void onConfirm(String num);
	}

	/**
	 * Handles every key by comparing its view id, and works on the numText bound in create().
	 */
	private class KeyClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			if(id == R.id.playing_gifts_bottom_btn_complete){
				// Confirming "0" only shows the toast and leaves the dialog open. Any other text
				// is passed to the callback, if one was given, and then the dialog is dismissed.
				if ("0".equals(numText.getText())) {
				 	NumPadDialog.this.emptyToast.show();
				} else {
					if (confirmListener != null) {
						confirmListener.onConfirm(numText.getText().toString());
					}
					NumPadDialog.this.dialog.dismiss();
				}
			} else if(id == R.id.giftback){
				NumPadDialog.this.dialog.dismiss();
			} else if(id == R.id.giftnumBack){
				// Backspace on a single character leaves "0" instead of an empty field. For
				// example, "9" becomes "0", and "450" becomes "45".
				if (numText.getText().length() == 1) {
					numText.setText("0");
				} else {
					numText.setText(numText.getText().toString().substring(0,
							numText.getText().length() - 1));
				}
			} else if(id == R.id.giftnum1){
				// The empty true branch means appendNumber has already written the text. Otherwise
				// the digit is appended, so "45" followed by 1 gives "451".
				if (appendNumber("1")) {
			 	} else {
					numText.setText(numText.getText() + "1");
				}
			} else if(id == R.id.giftnum2){
				if (appendNumber("2")) {
				} else {
					numText.setText(numText.getText() + "2");
				}
			} else if(id == R.id.giftnum3){
				if (appendNumber("3")) {
			 	} else {
					numText.setText(numText.getText() + "3");
				}
			} else if(id == R.id.giftnum4){
				if (appendNumber("4")) {
				} else {
					numText.setText(numText.getText() + "4");
				}
			} else if(id == R.id.giftnum5){
				if (appendNumber("5")) {
				} else {
					numText.setText(numText.getText() + "5");
				}
			} else if(id == R.id.giftnum6){
				if (appendNumber("6")) {
			 	} else {
					numText.setText(numText.getText() + "6");
				}
			} else if(id == R.id.giftnum7){
				if (appendNumber("7")) {
				} else {
					numText.setText(numText.getText() + "7");
				}
			} else if(id == R.id.giftnum8){
				if (appendNumber("8")) {
				} else {
					numText.setText(numText.getText() + "8");
				}
			} else if(id == R.id.giftnum9){
				if (appendNumber("9")) {
				} else {
					numText.setText(numText.getText() + "9");
				}
			} else if(id == R.id.giftnum0){
				if (appendNumber("0")) {
				} else {
					numText.setText(numText.getText() + "0");
				}
			} else if(id == R.id.giftnumClear){
				// Resets the count to "0" in one step, whatever its length.
				numText.setText("0");
			}
		}
	}

}
