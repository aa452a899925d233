/*
 * Shows a modal confirm-style dialog with a title, a message and two buttons. Each button
 * dismisses the dialog and then calls the matching listener passed to the constructor, if there is
 * one, with the pressed button as the view. Text is applied afterwards through the setters, and
 * each setter ignores null or empty input.
 */
package com.sylavio.webtoonvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavio.webtoonvideo.R;

public class TwoButtonDialog extends Dialog
{
	private Button mPositiveButton;
	private Button mNegativeButton;
	
	private TextView mTitleTextView;
	private TextView mMessageTextView;
	
	public TwoButtonDialog(Context context, final View.OnClickListener positiveClickListener, final View.OnClickListener negativeClickListener)
	{
		super(context, android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
		View view = getLayoutInflater().inflate(R.layout.dialog_two_button, null);
		setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		mPositiveButton = (Button)view.findViewById(R.id.dialog_two_button_positive_button);
		mNegativeButton = (Button)view.findViewById(R.id.dialog_two_button_negative_button);
		
		mTitleTextView = (TextView)view.findViewById(R.id.dialog_two_button_textview_title);
		mMessageTextView = (TextView)view.findViewById(R.id.dialog_two_button_textview_message);
		
		mPositiveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismiss comes first, so the caller's listener runs after this dialog has been
				// asked to close.
				TwoButtonDialog.this.dismiss();
				// A null listener is allowed; the button then just closes the dialog.
				if(positiveClickListener != null)
				{
					positiveClickListener.onClick(v);
				}
			}
		});
		
		mNegativeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same order as the positive button: close first, then notify.
				TwoButtonDialog.this.dismiss();
				if(negativeClickListener != null)
				{
					negativeClickListener.onClick(v);
				}
			}
		});
		
	}
	
	public void setPositiveButtonText(String button_text)
	{
		if(!TextUtils.isEmpty(button_text))
		{
			mPositiveButton.setText(button_text);
		}
	}
	
	public void setNegativeButtonText(String button_text)
	{
		if(!TextUtils.isEmpty(button_text))
		{
			mNegativeButton.setText(button_text);
		}
	}
	
	/**
	 * This overrides Dialog.setTitle, so the text goes to the layout's title view and not to the
	 * window title, which the no-title feature hides. Null or empty input leaves the current
	 * title.
	 */
	@Override
	public void setTitle(CharSequence title)
	{
		if(!TextUtils.isEmpty(title))
		{
			mTitleTextView.setText(title);
		}
	}
	
	public void setMessage(CharSequence message)
	{
		if(!TextUtils.isEmpty(message))
		{
			mMessageTextView.setText(message);
		}
	}
}
