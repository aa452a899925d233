/*
 * Wraps one non-cancelable AppCompatDialog per instance, showing a frame animation with a message
 * line and a percent line. progressON creates and shows the dialog, or reuses it if it is already
 * showing. progressSET and progressPercentSet change text only while it shows. progressOFF
 * dismisses it but keeps the reference, so the next progressON finds it not showing and builds a
 * new one.
 */
package com.sylavio.webtoonvideo.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.sylavio.webtoonvideo.R;

public class DialogLoading {

    AppCompatDialog progressDialog;

    public void progressON(Activity activity, String message) {

        // A missing or finishing activity cannot host a dialog window, so the call does nothing.
        if (activity == null || activity.isFinishing())
            return;

        if (progressDialog != null && progressDialog.isShowing()) {
            progressSET(message);
        } else {
            progressDialog = new AppCompatDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progress_loading);
            progressDialog.show();
        }

        // Runs for both new and reused dialogs. Posting the start to the view's queue lets the
        // animation begin after the view is attached.
        final ImageView frame_loading = (ImageView)progressDialog.findViewById(R.id.iv_frame_loading);

        final AnimationDrawable frameAnimation = (AnimationDrawable) frame_loading.getBackground();
        frame_loading.post(new Runnable() {
            @Override
            public void run() {
                frameAnimation.start();
            }
        });
        TextView tv_progress_message = (TextView) progressDialog.findViewById(R.id.tv_progress_message);

        // An empty message leaves the previous text in place.
        if (!TextUtils.isEmpty(message)) {
            tv_progress_message.setText(message);
        }
    }
    public void progressPercentSet(String message)
    {
        if (progressDialog != null && progressDialog.isShowing()) {
            TextView tv_progress_message = (TextView) progressDialog.findViewById(R.id.tv_progress_percent);
            if (!TextUtils.isEmpty(message)) {
                tv_progress_message.setText(message);
            }
        }
    }

    public void progressSET(String message) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            return;
        }

        TextView tv_progress_message = (TextView) progressDialog.findViewById(R.id.tv_progress_message);

        if (!TextUtils.isEmpty(message)) {
            tv_progress_message.setText(message);
        }
    }

    public void progressOFF() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
