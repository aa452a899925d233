/*
 * Tracks how much of the screen stays visible above the soft keyboard by placing an invisible
 * popup over the activity and reporting every layout change to a single listener. The constructor
 * builds a transparent popup that is zero pixels wide and full height, sets its window to resize
 * for the keyboard, and registers a global layout callback on its content view. start shows the
 * popup once the activity's content view is attached to a window, and stop drops the listener and
 * dismisses the popup. On each layout pass, the bottom of the visible frame and the display height
 * go to the listener.
 */
package com.sylavio.webtoonvideo.util;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class KeyboardHelper extends PopupWindow {

    private Activity mActivity;
    private View mParentView;
    private View mContentView;

    private KeyboardHelperListener mKeyboardHelperListener;

    public KeyboardHelper(Activity activity) {
        super(activity);
        mActivity = activity;
        mContentView = new View(activity);
        mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentView.setBackgroundColor(0);
        setContentView(mContentView);

        // keyboard
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        mParentView = activity.findViewById(android.R.id.content);

        // Zero width leaves the activity uncovered, while MATCH_PARENT height lets the resize mode
        // shrink the frame as the keyboard rises.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(mContentView != null){
                    handleOnGlobalLayout();
                }
            }
        });
    }

    public void start() {
        // showAtLocation needs the parent's window token, which stays null until the activity
        // window is attached, so calling start too early does nothing and has to be repeated
        // later.
        if (!isShowing() && mParentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(mParentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void stop() {
        mKeyboardHelperListener = null;
        dismiss();
    }

    public void setKeyboardHelperListener(KeyboardHelperListener listener) {
        mKeyboardHelperListener = listener;
    }

    private int getScreenOrientation() {
        return mActivity.getResources().getConfiguration().orientation;
    }

    private void handleOnGlobalLayout() {
        Point screenSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        Rect rect = new Rect();
        mContentView.getWindowVisibleDisplayFrame(rect);

        if (mKeyboardHelperListener != null) {
            // height is the bottom edge of the visible frame, and screenHeight minus height is the
            // band hidden at the bottom, e.g. 1920 - 1200 = 720 pixels.
            mKeyboardHelperListener.onSizeChanged(rect.bottom, screenSize.y);
        }
    }

    public interface KeyboardHelperListener {
        public void onSizeChanged(int height, int screenHeight);
    }
}
