/*
 * Loads a numbered run of PNG frames for an animated text overlay from the "moving_text" asset
 * folder and plays them back as a loop. createMovintTextBuffer fills the shared frame array,
 * getSelectedMovingTextBuffer steps through it, and removeBGBuffer recycles it. Each call to the
 * getter advances a timer by the speed set through setAnimationSpeed, so the frame rate depends on
 * how often the getter is called.
 */
package com.sylavio.webtoonvideo.character;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sylavio.webtoonvideo.constant.WTConstant;

import java.io.IOException;
import java.io.InputStream;

public class MovingTextManager {

    /**
     * Upper bound on frames per animation, so file numbers run from 01 to 15.
     */
    private final int MOVING_TEXT_NUM = 15;
    private boolean isUsingMovingText = false;
    private Bitmap[] movingTextBuffer = new Bitmap[MOVING_TEXT_NUM];
    private Bitmap selectedBuffer = null;
    private int movingTextBufferMaxNum = 0;
    private int movingTextBufferSelectedIndex = 0;
    /**
     * Accumulator for isMovingTextNextFrame; it grows by animationSpeed on each call and resets
     * once it passes 50.
     */
    private int movingTextSumMillSec = 0;
    private int animationSpeed = 0;
    String assetFoldName = "moving_text";
    AssetManager assetManager = null;
    Context context;

    public MovingTextManager(Context context)
    {
        this.context = context;
        animationSpeed = 0;

        for(int i=0; i<MOVING_TEXT_NUM; i++)
        {
            movingTextBuffer[i] = null;
        }

        movingTextSumMillSec = 0;
        movingTextBufferMaxNum = 0;
        movingTextBufferSelectedIndex = 0;
    }




    /**
     * Returns null instead of throwing when the asset is missing (IOException) or too large to
     * decode (OutOfMemoryError), and callers read null as "no more frames". The AssetManager is
     * fetched on the first call.
     */
    public Bitmap getAssetsBitmap(String assetFoldName, String szImagePath) {
        String szpath = assetFoldName +"/"+szImagePath;
        Bitmap imgPartBuffer = null;

        try {
            if( assetManager == null ) assetManager = context.getAssets();
            InputStream urlStream = assetManager.open(szpath);
            imgPartBuffer = BitmapFactory.decodeStream(urlStream);
            urlStream.close();
        } catch (IOException e) {
        }
        catch(OutOfMemoryError oe) {
        }

        return imgPartBuffer;
    }

    public void createMovintTextBuffer(int textType) {
        // The previous animation is freed first, so type 0 leaves no frames loaded and
        // isUsingMovingText false.
        removeBGBuffer();

        if(textType == 0){
            return;
        }

        Bitmap frame = null;
        movingTextBufferMaxNum = 0;
        movingTextBufferSelectedIndex = 0;

        String textVal = WTConstant.moving_text_value[textType];

        try {
            for(int fi=0; fi<MOVING_TEXT_NUM; fi++) {
                // Builds names such as "<prefix>_01.png"; %1$02d pads fi+1 to two digits, so fi=0
                // gives "01" and fi=14 gives "15".
                String imgStr = textVal + "_"+ String.format("%1$02d", fi+1) + ".png";
                frame = getAssetsBitmap(assetFoldName,imgStr);

                if(frame != null) {
                    movingTextBuffer[fi] = frame;
                    movingTextBufferMaxNum = fi + 1;
                    isUsingMovingText = true;
                }else{
                    // The frame count is the number of consecutive files found from 01.
                    movingTextBufferMaxNum = fi;
                    break;
                }
            }
        }
        catch (Exception e) {
            // On failure every frame loaded so far is recycled and its slot cleared.
            removeBGBuffer();
        }
        catch(OutOfMemoryError oe) {
            removeBGBuffer();
        }

    }

    public void removeBGBuffer() {
        isUsingMovingText = false;

        for(int fi=0; fi<MOVING_TEXT_NUM; fi++) {
            if(movingTextBuffer[fi] != null) {
                movingTextBuffer[fi].recycle();
                movingTextBuffer[fi] = null;
            }
        }
    }


    /**
     * Advances at most one frame per call and wraps to 0 after the last loaded frame, so 4 frames
     * play 0,1,2,3,0. The result is null when slot 0 holds no frame.
     */
    public Bitmap getSelectedMovingTextBuffer() {
        if(isMovingTextNextFrame()) {
            movingTextBufferSelectedIndex++;
            if(movingTextBufferSelectedIndex>=movingTextBufferMaxNum)
                movingTextBufferSelectedIndex = 0;
        }

        return movingTextBuffer[movingTextBufferSelectedIndex];
    }

    public void setAnimationSpeed(int speed)
    {
        animationSpeed = speed;
    }


    /**
     * With speed 20 the sum runs 20, 40, 60, so the third call returns true and resets it to 0;
     * speed 0 never advances.
     */
    public boolean isMovingTextNextFrame()
    {
        boolean bNext = false;

        movingTextSumMillSec = movingTextSumMillSec + animationSpeed;
        if(movingTextSumMillSec>50)
        {
            bNext = true;
            movingTextSumMillSec = 0;
        }

        return bNext;
    }

}
