/*
 * Pairs an edit field with an external ImageView that clears it. Binding makes the button's click
 * empty the text, shows the button only while there is text, and registers a text watcher that
 * keeps that visibility in step as the user types. The two alias methods just forward to the
 * binding method.
 */
package com.gj.basemodule.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 带清除按钮的EditText
 *
 * */

public class BindClearEditText extends AppCompatEditText
{
	private ImageView clearButton;

	public BindClearEditText(Context context)
	{
		super(context);
	}

	public BindClearEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public BindClearEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	//绑定清除按钮
	public void bindClearButton(ImageView clearButton)
	{
		// Stored in a field because the watcher reads it on each change, so it toggles whichever
		// button was bound last.
		this.clearButton = clearButton;
		clearButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setText("");
			}
		});

		// Sets the starting visibility from the current text, since the watcher only reacts to
		// later changes.
		if (getText().length() <= 0)
			clearButton.setVisibility(View.GONE);
		else
			clearButton.setVisibility(View.VISIBLE);

		addClearVisibilityWatcher();
	}

	public void setClearIcon(ImageView clearButton)
	{
		bindClearButton(clearButton);
	}

	public void bindClearView(ImageView clearButton)
	{
		bindClearButton(clearButton);
	}

	//添加清除按钮可见性监听器
	private void addClearVisibilityWatcher()
	{
		this.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				//empty
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				//empty
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (clearButton != null)
				{
					// Empty text, including the "" set by the clear click, hides the button; any
					// character shows it.
					if (s.length() <= 0)
						clearButton.setVisibility(View.GONE);
					else
						clearButton.setVisibility(View.VISIBLE);
				}
			}
		});

	}
}
