/*
 * Builds a sticker as a frame of four stacked children: a stretched image, a centred text shown
 * only for the bubble type, and red delete and blue resize squares at the top-end and bottom-end
 * corners. The body and the resize square both keep the last raw pointer position in the shared
 * mLastX and mLastY, so each drag's delta is in screen pixels and stays steady while the view
 * moves. setEnableTouch shows or hides both squares, and the listener hears of presses and
 * deletions.
 */
package com.sylavio.webtoonvideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavio.webtoonvideo.constant.WTConstant;

/**
 * A sticker, speech bubble or letter laid over the toon frame. A touch focuses it; while focused
 * it moves with a drag, resizes from its corner handle and deletes from its delete button. A
 * speech bubble (STICKER_TYPE_BUBBLE) shows its text in the middle.
 */
public class StickerView extends FrameLayout {

    public interface SpeechBubbleViewListener {
        void onClickItem(StickerView view);

        void onClickText(StickerView view);

        void onDeleteItem();
    }

    /**
     * Side of each corner square in pixels; twice it, 96, is the smallest width or height a resize
     * leaves.
     */
    private static final int HANDLE_SIZE = 48;

    private final int mType;
    private final ImageView mImageView;
    private final TextView mBubbleTextView;
    private final View mDeleteButton;
    private final View mResizeHandle;
    private SpeechBubbleViewListener mListener;
    /**
     * Starts true, matching the squares being visible after construction; onTouchEvent reads it to
     * decide whether a press on a non-bubble sticker reports onClickItem.
     */
    private boolean mEnable = true;
    private float mLastX;
    private float mLastY;

    public StickerView(Context context, int type, int gravity, int width, int height) {
        super(context);
        mType = type;
        // The resize handle adds pixel deltas to these width and height values, so they are
        // treated as pixel sizes.
        setLayoutParams(new FrameLayout.LayoutParams(width, height, gravity));

        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mBubbleTextView = new TextView(context);
        mBubbleTextView.setGravity(Gravity.CENTER);
        mBubbleTextView.setTextColor(Color.BLACK);
        mBubbleTextView.setVisibility(type == WTConstant.STICKER_TYPE_BUBBLE ? VISIBLE : GONE);
        addView(mBubbleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mDeleteButton = new View(context);
        mDeleteButton.setBackgroundColor(Color.RED);
        // Children added later draw on top, so both squares stay above the image and the text.
        addView(mDeleteButton, new LayoutParams(HANDLE_SIZE, HANDLE_SIZE, Gravity.TOP | Gravity.END));
        mDeleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FrameLayout) getParent()).removeView(StickerView.this);
                if (mListener != null) {
                    mListener.onDeleteItem();
                }
            }
        });

        mResizeHandle = new View(context);
        mResizeHandle.setBackgroundColor(Color.BLUE);
        addView(mResizeHandle, new LayoutParams(HANDLE_SIZE, HANDLE_SIZE, Gravity.BOTTOM | Gravity.END));
        mResizeHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    LayoutParams params = (LayoutParams) getLayoutParams();
                    // Grows by the raw pointer delta since the last event, then clamps: a
                    // 200-pixel width dragged 150 pixels left gives 50, which becomes 96.
                    params.width = Math.max(HANDLE_SIZE * 2, params.width + (int) (event.getRawX() - mLastX));
                    params.height = Math.max(HANDLE_SIZE * 2, params.height + (int) (event.getRawY() - mLastY));
                    setLayoutParams(params);
                }
                // Recorded on every action, so ACTION_DOWN only sets the starting point and the
                // first move gets a correct delta.
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                // Consuming the down event keeps the later move events coming to this handle
                // instead of the sticker body.
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    public void setSpeechBubbleViewListener(SpeechBubbleViewListener listener) {
        mListener = listener;
    }

    public TextView getBubbleTextView() {
        return mBubbleTextView;
    }

    public int getType() {
        return mType;
    }

    public boolean isEnable() {
        return mEnable;
    }

    /**
     * Focus shows the delete button and the resize handle.
     */
    public void setEnableTouch(boolean enable) {
        mEnable = enable;
        mDeleteButton.setVisibility(enable ? VISIBLE : GONE);
        mResizeHandle.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * A touch on an unfocused sticker focuses it (a speech bubble also opens its text); a drag on
     * a focused one moves it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A bubble reports onClickText on every press, focused or not; other stickers report
        // onClickItem only while unfocused.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    if (mType == WTConstant.STICKER_TYPE_BUBBLE) {
                        mListener.onClickText(this);
                    } else if (!mEnable) {
                        mListener.onClickItem(this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves by translation, not by layout params, using raw screen coordinates, which
                // don't shift as the view moves under the finger.
                setTranslationX(getTranslationX() + event.getRawX() - mLastX);
                setTranslationY(getTranslationY() + event.getRawY() - mLastY);
                break;
        }
        mLastX = event.getRawX();
        mLastY = event.getRawY();
        return true;
    }
}
