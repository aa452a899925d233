/*
 * Shows a modal dialog with a title, an image and two buttons, inflated from its own layout and
 * ids and not those of the other image dialog. Each button asks the dialog to dismiss and then
 * forwards the click to the matching constructor listener, when one was given. Text and picture
 * arrive through setters called after construction, and each setter ignores null or empty input.
 */
package com.sylavio.webtoonvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavio.webtoonvideo.R;

public class TwoButtonReviewDialog extends Dialog
{
	private Button mPositiveButton;
	private Button mNegativeButton;
	private ImageView mMessageImageView;
	private TextView mMessageTitle;
	
	public TwoButtonReviewDialog(Context context, final View.OnClickListener positiveClickListener, final View.OnClickListener negativeClickListener)
	{
		super(context, android.R.style.Theme_Dialog);
		// This is needed before setContentView, because Android rejects new window features once
		// content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
		View view = getLayoutInflater().inflate(R.layout.dialog_two_image_button_new, null);
		setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		mPositiveButton = (Button)view.findViewById(R.id.dialog_two_button_positive_button_new);
		mNegativeButton = (Button)view.findViewById(R.id.dialog_two_button_negative_button_new);
		mMessageImageView = (ImageView)view.findViewById(R.id.dialog_two_button_image_message_new);
		mMessageTitle = (TextView) view.findViewById(R.id.dialog_two_button_textview_title_new);
		
		mPositiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing before the callback means the listener runs while this dialog is
				// already closing.
				TwoButtonReviewDialog.this.dismiss();
				if(positiveClickListener != null)
				{
					positiveClickListener.onClick(v);
				}
			}
		});
		
		mNegativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TwoButtonReviewDialog.this.dismiss();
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
	 * This overloads Dialog.setTitle and does not override it. Only an argument typed as String
	 * reaches the layout's title view here.
	 */
	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			mMessageTitle.setText(title);
		}
	}

	/**
	 * A null bitmap is ignored and the current image is kept.
	 */
	public void setBitmap(Bitmap bitmap)
	{
		if(bitmap != null)
		{
			mMessageImageView.setImageBitmap(bitmap);
		}
	}
}
