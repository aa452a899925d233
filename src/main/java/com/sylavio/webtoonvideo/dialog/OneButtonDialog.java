/*
 * Builds a modal message dialog with a title, a message and a single button that only dismisses
 * it. Callers create it, fill in text through the setters and then show it. The second constructor
 * also sets whether the back key can close the dialog; the first keeps Dialog's default. Each
 * setter ignores null or empty text, so the layout's own text stays in place.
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

public class OneButtonDialog extends Dialog
{
	private Button mPositiveButton;
	
	private TextView mTitleTextView;
	private TextView mMessageTextView;
	
	public OneButtonDialog(Context context)
	{
		super(context, android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
		View view = getLayoutInflater().inflate(R.layout.dialog_one_button, null);
		setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		mPositiveButton = (Button)view.findViewById(R.id.dialog_one_button_positive_button);
		mTitleTextView = (TextView)view.findViewById(R.id.dialog_one_button_textview_title);
		mMessageTextView = (TextView)view.findViewById(R.id.dialog_one_button_textview_message);
		
		// mPositiveClickListener has a field initializer, which Java runs right after the super
		// constructor returns and before this body, so the listener is already set here.
		mPositiveButton.setOnClickListener(mPositiveClickListener);
	}
	
	public OneButtonDialog(Context context, boolean cancelable)
	{
		super(context, android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Passing false stops the back key from closing the dialog, which leaves the button as the
		// only way out.
		setCancelable(cancelable);
		setCanceledOnTouchOutside(false);
		View view = getLayoutInflater().inflate(R.layout.dialog_one_button, null);
		setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		mPositiveButton = (Button)view.findViewById(R.id.dialog_one_button_positive_button);
		mTitleTextView = (TextView)view.findViewById(R.id.dialog_one_button_textview_title);
		mMessageTextView = (TextView)view.findViewById(R.id.dialog_one_button_textview_message);
		
		mPositiveButton.setOnClickListener(mPositiveClickListener);
	}
	
	/**
	 * Both constructors share this listener. It only dismisses the dialog and gives the caller no
	 * callback of its own.
	 */
	private View.OnClickListener mPositiveClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			dismiss();
		}
	};
	
	/**
	 * TextUtils.isEmpty is true for both null and a zero-length string, so either one leaves the
	 * current label unchanged. This method cannot clear the label.
	 */
	public void setButtonText(String button_text)
	{
		if(!TextUtils.isEmpty(button_text))
		{
			mPositiveButton.setText(button_text);
		}
	}
	
	public void setDialogTitle(CharSequence title)
	{
		if(!TextUtils.isEmpty(title))
		{
			mTitleTextView.setText(title);
		}
	}
	
	public void setDialogMessage(CharSequence message)
	{
		if(!TextUtils.isEmpty(message))
		{
			mMessageTextView.setText(message);
		}
	}
}
