/*
 * Shows a modal dialog with only a message and one button, built the same way as the titled
 * variant but from its own layout. The button only dismisses the dialog, and touches outside the
 * dialog are ignored.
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

public class OneButtonNoTitleDialog extends Dialog
{
	private Button mPositiveButton;
	private TextView mMessageTextView;
	
	public OneButtonNoTitleDialog(Context context)
	{
		super(context, android.R.style.Theme_Dialog);
		// This is requested before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
		View view = getLayoutInflater().inflate(R.layout.dialog_one_button_notitle, null);
		setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		mPositiveButton = (Button)view.findViewById(R.id.dialog_one_button_notitle_positive_button);
		mMessageTextView = (TextView)view.findViewById(R.id.dialog_one_button_notitle_textview_message);
		
		// The listener field is initialized before this constructor body runs, so it is not null
		// here.
		mPositiveButton.setOnClickListener(mPositiveClickListener);
	}
	
	private View.OnClickListener mPositiveClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			dismiss();
		}
	};
	
	/**
	 * Null or empty text is skipped and the layout's default label is kept. setDialogMessage below
	 * follows the same rule.
	 */
	public void setButtonText(String button_text)
	{
		if(!TextUtils.isEmpty(button_text))
		{
			mPositiveButton.setText(button_text);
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
