/*
 * Builds the image for the character style held in WTSettings.sStyle, either one still bitmap or
 * several layered animations read from assets. For a moving style, each '#'-separated entry of the
 * image list is one layer. Its frames are read as "<name>_01.png" upward from the folder named by
 * the style set id, stopping at the first missing file. getSelectedStyleFaceBody draws each
 * layer's current frame onto a new canvas and moves each layer on its own timer in sumMillSec.
 * createStyleCharacter must run before the getter, and removeStyleCharacterBuffer recycles
 * whichever kind was loaded.
 */
package com.sylavio.webtoonvideo.character;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.sylavio.webtoonvideo.constant.WTSettings;
import com.sylavio.webtoonvideo.util.ImageUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StyleCharacterManager {

    /**
     * One entry per list item in list order; an entry is null when that layer has no frames.
     */
    private List<Bitmap[]> faceUIImage = new ArrayList<Bitmap[]>();
    Paint paint = new Paint();
    /**
     * True while createStyleCharacter is loading, which makes getSelectedStyleFaceBody return
     * null; it is cleared once the layers have loaded.
     */
    private boolean isUsingUIImage = false;
    private int PART_FRAME_MAX_NUM = 20;
    private boolean bitmapScaleFlag = true;
    /**
     * Current frame index of each layer, matched by position with animationMaxNum, the number of
     * frames found for that layer.
     */
    private int[] animationCount = null;
    private int[] animationMaxNum = null;
    private int styleHeight = 0;
    private int styleWidth = 0;
    int[] sumMillSec = null;
    /**
     * Base frame interval in ms, replaced by the style's duration when that is positive.
     */
    int animationDuration = 200;
    int animationSpeed = 0;
    /**
     * Largest frame count seen across layers, recorded only when a layer's sequence ends at a
     * missing file.
     */
    int styleMaxImageCount = 0;
    private String styleID = null;
    AssetManager assetManager = null;
    private boolean isMovingStyle = false;
    private Bitmap oneStyleImage = null;

    Context context;

    public StyleCharacterManager(Context context)
    {
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        this.context = context;
        assetManager = context.getAssets();
    }

    /**
     * Halves long durations: 200 gives 100, while 150 or less is returned unchanged.
     */
    public int getAnimationDuration(){
        if(animationDuration > 150)
            return animationDuration / 2;
        return animationDuration;
    }


    /**
     * Missing or undecodable assets give null rather than an exception, which ends a layer's frame
     * sequence.
     */
    public Bitmap getAssetsBitmap(String assetFoldName, String szImagePath) {
        String szpath = assetFoldName +"/"+szImagePath;
        Bitmap imgPartBuffer = null;

        try {

            InputStream urlStream = assetManager.open(szpath);
            imgPartBuffer = BitmapFactory.decodeStream(urlStream);
            urlStream.close();
        } catch (IOException e) {
        }
        catch(OutOfMemoryError oe) {
        }

        return imgPartBuffer;
    }

    public int getStyleMaxImageCount(){
        return styleMaxImageCount;
    }


    public void createStyleCharacter() {

        isUsingUIImage = true;

        // This call runs with the old isMovingStyle, before it is overwritten below, so the kind
        // of buffer loaded last is the one recycled.
        removeStyleCharacterBuffer();

        if(WTSettings.sStyle == null) {
            isUsingUIImage = false;
            return;
        }

        styleMaxImageCount = 0;
        styleID = WTSettings.sStyle.getStyle_set_id();

        String isMoving = WTSettings.sStyle.getStyle_is_moving();
        // Only the exact string "Y" marks a moving style.
        if(isMoving.equals("Y"))
            isMovingStyle = true;
        else
            isMovingStyle = false;

        if(isMovingStyle == false)
        {
            // A still style is one bitmap loaded through ImageUtil, which the getter returns
            // directly.
            oneStyleImage = ImageUtil.getBitmap(context, WTSettings.sStyle.getStyle_image());
            return;
        }

        String imageList = WTSettings.sStyle.getStyle_image_list();

        if(imageList == null) return;

        int duration = WTSettings.sStyle.getStyle_duration();
        if(duration > 0)
            animationDuration = duration;

        // For example, "eye#null#mouth" gives three layers, the middle one empty.
        String[] items = imageList.split("#");

        // Runs again with the new isMovingStyle value, so the layer list is emptied before it is
        // refilled.
        removeStyleCharacterBuffer();

        Bitmap frame = null;

        try {
            animationMaxNum = new int[items.length];
            for (int i = 0; i < animationMaxNum.length; i++) {
                animationMaxNum[i] = 0;
            }

            sumMillSec = new int[items.length];
            for (int i = 0; i < items.length; i++) {
                sumMillSec[i] = 0;
            }

            for (int j = 0; j < items.length; j++) {

                Bitmap[] imgBitmap = null;

                // a "null" entry leaves this layer empty
                if(!items[j].equals("null")) {
                    imgBitmap = new Bitmap[PART_FRAME_MAX_NUM];

                    for (int i = 0; i < imgBitmap.length; i++) {
                        String index = String.format("%1$02d", i + 1);
                        String imagePath = items[j] +"_"+ index + ".png";
                        frame = getAssetsBitmap(styleID,imagePath);


                        if(frame != null)
                        {
                            imgBitmap[i] = frame;
                            // The layer's count is the highest consecutive number found, so files
                            // 01 to 05 give 5.
                            if(i + 1 > animationMaxNum[j])
                                animationMaxNum[j] = i + 1;
                        }
                        else
                        {
                            // A layer whose first file is missing is stored as null, the same as a
                            // "null" entry.
                            if(i == 0)
                                imgBitmap = null;

                            if(i > styleMaxImageCount)
                                styleMaxImageCount = i;
                            break;
                        }
                    }
                }

                // The canvas size comes from the last layer that loaded; other layers are
                // stretched to it when drawn.
                if(imgBitmap != null && imgBitmap[0] != null)
                {
                    styleWidth = imgBitmap[0].getWidth();
                    styleHeight = imgBitmap[0].getHeight();
                }

                faceUIImage.add(imgBitmap);
            }

            animationCount = new int[faceUIImage.size()];

            for (int i = 0; i < animationCount.length; i++) {
                animationCount[i] = 0;
            }

            isUsingUIImage = false;

        }catch (Exception e) {
            removeStyleCharacterBuffer();
        }
        catch(OutOfMemoryError oe) {
            removeStyleCharacterBuffer();
        }

    }

    public void removeStyleCharacterBuffer() {

        if(isMovingStyle == false)
        {
            if(oneStyleImage != null)
            {
                oneStyleImage.recycle();
                oneStyleImage = null;
            }

            return;
        }

        if(faceUIImage == null)return;

        for(int i=0; i<faceUIImage.size(); i++)
        {
            Bitmap[] imgBitmap = faceUIImage.get(i);
            if(imgBitmap != null){
                for(int j=0; j<imgBitmap.length; j++){
                    if(imgBitmap[j] != null){
                        imgBitmap[j].recycle();
                        imgBitmap[j] = null;
                    }
                }
            }
        }

        faceUIImage.clear();
    }

    public boolean getIsMovingStyle()
    {
        return isMovingStyle;
    }

    /**
     * For a moving style this returns a new ARGB_8888 bitmap on every call and keeps no reference
     * to it. It returns null when no layer drew or allocation failed.
     */
    public Bitmap getSelectedStyleFaceBody() {

        if(isMovingStyle == false)
            return oneStyleImage;

        if(isUsingUIImage)
            return null;

        if(styleWidth == 0 || styleHeight == 0)
            return null;


        Bitmap combinedBitmap = null;
        try {

            combinedBitmap = Bitmap.createBitmap(styleWidth, styleHeight, Bitmap.Config.ARGB_8888);

            Canvas combinedCanvas = new Canvas(combinedBitmap);
            boolean isdraw = false;

            for (int i = 0; i < faceUIImage.size(); i++) {
                Bitmap[] imgBitmap = faceUIImage.get(i);
                if(imgBitmap != null) {
                    int nowCount = animationCount[i];
                    if (imgBitmap[nowCount] != null) {
                        Rect source = new Rect(0, 0, imgBitmap[nowCount].getWidth(), imgBitmap[nowCount].getHeight());
                        Rect dest = new Rect(0, 0, combinedCanvas.getWidth(), combinedCanvas.getHeight());
                        // Each layer is stretched over the whole canvas and drawn in list order,
                        // so later layers sit on top.
                        combinedCanvas.drawBitmap(imgBitmap[nowCount], source, dest, paint);

                        // The frame is drawn before the index moves, so the next call shows the
                        // next frame; the index wraps to 0 at the layer's count.
                        if (isNextFrame(i)) {
                            nowCount++;
                        }

                        if (nowCount >= animationMaxNum[i])
                            animationCount[i] = 0;
                        else
                            animationCount[i] = nowCount;
                        isdraw = true;
                    }
                }
            }

            if(isdraw == false)
                combinedBitmap = null;
        }catch (Exception e) {
            combinedBitmap = null;
        }
        catch(OutOfMemoryError oe) {
            combinedBitmap = null;
        }

        return combinedBitmap;
    }


    public void setStyleSpeed(int speed)
    {
        animationSpeed = speed;
    }


    /**
     * Each layer has its own timer whose threshold is 70% of animationDuration. For example, 200
     * ms gives 140, so with speed 40 a layer advances on the fourth call (160). Returns false
     * before any load and for an index past the array.
     */
    public boolean isNextFrame(int index)
    {
        boolean bNext = false;

        if(sumMillSec == null) return false;
        if(sumMillSec.length > index) {
            sumMillSec[index] = sumMillSec[index] + animationSpeed;

            int start = (int) (animationDuration * 0.7f);
            if (sumMillSec[index] > start) {
                bNext = true;
                sumMillSec[index] = 0;
            }
        }
        else
        {
            bNext = false;
        }

        return bNext;
    }



}
