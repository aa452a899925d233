/*
 * Shows a borderless modal dialog with close, delete, camera and gallery buttons. Each of the last
 * three first dismisses the dialog and then passes the click to the listener the caller supplied,
 * so the caller decides what each choice does. A null delete listener hides that button
 * altogether. A null camera or gallery listener leaves its button visible, but pressing it only
 * closes the dialog.
 */
package com.sylavio.webtoonvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sylavio.webtoonvideo.R;

public class ImageAddDialog extends Dialog
{
	public ImageAddDialog(Context context, final View.OnClickListener deleteClickListener, final View.OnClickListener cameraClickListener, final View.OnClickListener galleryClickListener)
	{
		super(context, android.R.style.Theme_Dialog);
		// This must run before setContentView below, because Android rejects window features once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Touches outside the dialog do not close it. The close button or the back key still do,
		// since the dialog stays cancelable by default.
		setCanceledOnTouchOutside(false);
		View view = getLayoutInflater().inflate(R.layout.dialog_image_add, null);
		setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		Button closeButton = (Button)view.findViewById(R.id.dialog_image_add_close_button);
		Button deleteButton = (Button)view.findViewById(R.id.dialog_image_add_button_delete);
		Button cameraButton = (Button)view.findViewById(R.id.dialog_image_add_button_camera);
		Button galleryButton = (Button)view.findViewById(R.id.dialog_image_add_button_gallery);
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageAddDialog.this.dismiss();
			}
		});
		
		// Without a delete listener there is no delete option: the button is set to GONE, so it
		// also takes no space in the layout.
		if(deleteClickListener != null)
		{
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Dismissing first means the caller's listener runs after this dialog has been
					// asked to close, and it receives the pressed button as its view.
					ImageAddDialog.this.dismiss();
					deleteClickListener.onClick(v);
				}
			});
		}
		else
		{
			deleteButton.setVisibility(View.GONE);
		}
		
		cameraButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageAddDialog.this.dismiss();
				if(null != cameraClickListener)
				{
					cameraClickListener.onClick(v);
				}
			}
		});
		
		galleryButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageAddDialog.this.dismiss();
				if(null != galleryClickListener)
				{
					galleryClickListener.onClick(v);
				}
			}
		});
	}
}
