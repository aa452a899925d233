/*
 * Loading dialog with a transparent theme that plays an animated progress image, created and shown
 * by CustomIndicator.
 */
package com.sylavio.webtoonvideo.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sylavio.webtoonvideo.R;

public class CustomLoadingDialog extends Dialog {
	
	public CustomLoadingDialog(Context context) {
		super(context, R.style.CustomIndicatorTheme);
		// Clearing the dim flag keeps the screen behind undarkened. Touch-outside cancelling
		// starts enabled.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setContentView(getLayout(context));
		setCanceledOnTouchOutside(true);
	}

    @Override
    public void setCancelable(boolean flag) {
        setCanceledOnTouchOutside(flag);
    }

	private View getLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.loading, null);
		ImageView img = (ImageView) layout.findViewById(R.id.iv_progress);
		img.setImageResource(R.drawable.progress);
		AnimationDrawable animation = (AnimationDrawable) img.getDrawable();
		animation.start();
		return layout;
	}
}
