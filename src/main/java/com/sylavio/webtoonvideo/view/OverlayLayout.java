package com.sylavio.webtoonvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame over the toon surface that keeps the surface's aspect ratio; it holds the stickers.
 */
public class OverlayLayout extends FrameLayout {
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public OverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Zero for either value disables the ratio, as in ToonSurfaceView.
     */
    public void setAspectRatio(int width, int height) {
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (mRatioWidth != 0 && mRatioHeight != 0) {
            // This fits the largest box of the ratio inside the given size. With a 3:4 ratio and
            // 600x1000, 600 is less than 750, so height becomes 800 and the view is 600x800.
            // Integer division drops any remainder.
            if (width < height * mRatioWidth / mRatioHeight) {
                height = width * mRatioHeight / mRatioWidth;
            } else {
                width = height * mRatioWidth / mRatioHeight;
            }
        }
        // EXACTLY makes the children measure against the fitted box, not the parent's full size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
