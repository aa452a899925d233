/*
 * Plays up to ten speed-line bitmaps as a back-and-forth animation, running the index up to the
 * last frame and back down to the first. getSelectedSpeedLineBuffer returns null unless
 * isUsingSpeedLine is set. Each call feeds isSpeedLineNextFrame, which allows a step only after
 * the accumulated speed passes 100. removeSpeedLineBuffer recycles every slot and turns the
 * animation off.
 */
package com.sylavio.webtoonvideo.character;

import android.content.Context;
import android.graphics.Bitmap;

public class SpeedLineManager {
    private final int SPEEDLINE_BUFFER_NUM = 10;
    int VIDEO_WIDTH = 480;
    int VIDEO_HEIGHT = 640;
    int speedLineType = -1;
    int speedLineNum = -1;
    boolean isUsingSpeedLine = false;
    Bitmap speedLineBuffer[] = new Bitmap[SPEEDLINE_BUFFER_NUM];
    int speedLineBufferMaxNum = 0;
    /**
     * Starts at -1, so the first step lands on frame 0.
     */
    int speedLineBufferSelectedIndex = -1;
    Bitmap speedLineSelectedBuffer = null;
    /**
     * Direction of the bounce: true steps forward, false steps back.
     */
    boolean isAddIndex = false;
    int sumMillSecSpeedLine = 0;
    int animationSpeed = 0;

    private Context context;

    public SpeedLineManager(Context context, int width, int height)
    {
        this.context = context;
        isUsingSpeedLine = false;
        VIDEO_WIDTH = width;
        VIDEO_HEIGHT = height;
        animationSpeed = 0;

        for(int fi=0; fi<SPEEDLINE_BUFFER_NUM; fi++) {
            speedLineBuffer[fi] = null;
        }

        speedLineSelectedBuffer = null;
        sumMillSecSpeedLine = 0;
        isAddIndex = true;
    }

    public void createSpeedLineBuffer(int speedLineType, int speedLineNum, int speedLineMaxNum) {
    }

    public void removeSpeedLineBuffer() {

        isUsingSpeedLine = false;

        for(int fi=0; fi<SPEEDLINE_BUFFER_NUM; fi++) {
            if(speedLineBuffer[fi] != null) {
                speedLineBuffer[fi].recycle();
                speedLineBuffer[fi] = null;
            }
        }
        speedLineSelectedBuffer = null;
    }

    public Bitmap getSelectedSpeedLineBuffer() {
        if(!isUsingSpeedLine)
            return null;

        // The direction flips at either end before stepping, so with 3 frames the index runs
        // 0,1,2,1,0,1.
        if(isSpeedLineNextFrame()) {
            if(speedLineBufferSelectedIndex >= speedLineBufferMaxNum-1) {
                isAddIndex = false;
            }
            else if(speedLineBufferSelectedIndex <= 0) {
                isAddIndex = true;
            }

            if(isAddIndex) {
                speedLineBufferSelectedIndex++;
            }
            else {
                speedLineBufferSelectedIndex--;
            }

            // Between steps the previously chosen bitmap keeps being returned.
            speedLineSelectedBuffer = speedLineBuffer[speedLineBufferSelectedIndex];
        }

        return speedLineSelectedBuffer;
    }


    public void setAnimationSpeed(int speed)
    {
        animationSpeed = speed;
    }


    public boolean isSpeedLineNextFrame()
    {
        boolean bNext = false;

        // With speed 30 the sum runs 30, 60, 90, 120, so the fourth call advances.
        sumMillSecSpeedLine = sumMillSecSpeedLine + animationSpeed;
        if(sumMillSecSpeedLine > 100)
        {
            bNext = true;
            sumMillSecSpeedLine = 0;
        }

        return bNext;
    }

}
