/*
 * Shows a modal dialog with a title, an image and two buttons. Each button dismisses the dialog
 * and then forwards the click to its listener, if one was given. The caller supplies the picture
 * through setBitmap after construction. Every setter skips null or empty input, so the layout's
 * defaults remain.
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

public class TwoButtonImageDialog extends Dialog
{
	private Button mPositiveButton;
	private Button mNegativeButton;
	private ImageView mMessageImageView;
	private TextView mMessageTitle;
	
	public TwoButtonImageDialog(Context context, final View.OnClickListener positiveClickListener, final View.OnClickListener negativeClickListener)
	{
		super(context, android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
		View view = getLayoutInflater().inflate(R.layout.dialog_two_image_button, null);
		setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		// These ids are the same ones the plain two-button dialog uses, but here they are looked
		// up in a different layout. dialog_two_image_button must contain views with these ids, or
		// the listener calls below would be made on null.
		mPositiveButton = (Button)view.findViewById(R.id.dialog_two_button_positive_button);
		mNegativeButton = (Button)view.findViewById(R.id.dialog_two_button_negative_button);
		mMessageImageView = (ImageView)view.findViewById(R.id.dialog_two_button_image_message);
		mMessageTitle = (TextView) view.findViewById(R.id.dialog_two_button_textview_title);
		
		mPositiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TwoButtonImageDialog.this.dismiss();
				if(positiveClickListener != null)
				{
					positiveClickListener.onClick(v);
				}
			}
		});
		
		mNegativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TwoButtonImageDialog.this.dismiss();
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
	 * This is an overload, not an override of Dialog.setTitle(CharSequence). A String argument
	 * lands here and fills the layout's title view, while an argument typed as CharSequence
	 * reaches Dialog's own method.
	 */
	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			mMessageTitle.setText(title);
		}
	}

	/**
	 * A null bitmap leaves whatever image the view already shows.
	 */
	public void setBitmap(Bitmap bitmap)
	{
		if(bitmap != null)
		{
			mMessageImageView.setImageBitmap(bitmap);
		}
	}
}
