/*
 * Loads a numbered sequence of foreground frames from the anim_fg asset folder, scales each to
 * 720x720 and plays them in a loop. createFGBuffer frees the old frames and loads the new ones.
 * getSelectedFGBuffer moves to the next frame whenever isFGNextFrame reports that more than 100
 * units of animationSpeed have built up. removeFGBuffer recycles all frames.
 */
package com.sylavio.webtoonvideo.character;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sylavio.webtoonvideo.constant.WTConstant;

import java.io.IOException;
import java.io.InputStream;

public class FGManager {

    Context context;
    AssetManager assetManager;

    private int VIDEO_WIDTH = 720;
    private int VIDEO_HEIGHT = 720;

    private int bodyBGType =-1;
    private int bodyBGNum =-1;

    private boolean isUsingBG = false;
    /**
     * At most 10 frames, with file suffixes _01 to _10.
     */
    private final int BG_NUM = 10;
    private Bitmap[] bgBuffer = new Bitmap[BG_NUM];
    private Bitmap bgSelectedBuffer = null;
    private int bgBufferMaxNum = 0;
    private int bgBufferSelectedIndex = 0;
    private int bgSumMillSec = 0;
    private int animationSpeed = 0;



    public FGManager(Context context){

        this.context = context;
        assetManager = this.context.getAssets();

        isUsingBG = false;
        animationSpeed = 0;

        for(int i=0; i<BG_NUM; i++){
            this.bgBuffer[i] = null;
        }

        bgSumMillSec = 0;

        bgBufferMaxNum = 0;
        bgBufferSelectedIndex = 0;

    }

    public Bitmap getAssetsBitmap(String subPath, String bitmapName){

        Bitmap bitmap = null;

        if(assetManager==null){
            assetManager = this.context.getAssets();
        }

        try{
            InputStream inputStream = assetManager.open(subPath+"/"+bitmapName);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        }
        catch (IOException e){
            bitmap = null;
        }
        catch (OutOfMemoryError e){
            bitmap = null;
        }

        return bitmap;
    }

    public void createFGBuffer(int fgIndex){

        removeFGBuffer();
        // removeFGBuffer leaves the frame count untouched, so it is zeroed here before the new
        // frames are counted.
        bgBufferMaxNum = 0;

        // fgIndex must be a valid index into WTConstant.anim_fg_value; this lookup sits outside
        // the try, so a bad index throws to the caller.
        String bgName = WTConstant.anim_fg_value[fgIndex];

        try{

            for(int i=0; i<BG_NUM; i++){

                String bitmapName = bgName + "_" + String.format("%1$02d", (i+1))+ ".png";
                Bitmap oriBitmap = getAssetsBitmap("anim_fg", bitmapName);

                // The first missing file ends the sequence: with _01 to _03 present the count is
                // 3, and playback loops over those three.
                if(oriBitmap == null){
                    break;
                }else{
                    bgBuffer[i] = Bitmap.createScaledBitmap(oriBitmap, VIDEO_WIDTH, VIDEO_HEIGHT, true);
                    // The unscaled source is freed right after scaling to keep only the 720x720
                    // copy; a source already 720x720 is kept as the copy itself.
                    if(bgBuffer[i] != oriBitmap) oriBitmap.recycle();
                    bgBufferMaxNum++;
                    isUsingBG = true;
                }
            }

            bgBufferSelectedIndex = 0;

        } catch (Exception e){
            removeFGBuffer();
        }
        catch (OutOfMemoryError e){
            removeFGBuffer();
        }


    }

    public void removeFGBuffer(){

        isUsingBG = false;

        for(int i=0; i<BG_NUM; i++){
            if(bgBuffer[i] != null){
                bgBuffer[i].recycle();
                bgBuffer[i] = null;
            }
        }
    }

    /**
     * The index wraps at bgBufferMaxNum; with no frames loaded it stays 0 and the result is null.
     * Returned bitmaps stay owned here and are recycled by the next createFGBuffer or
     * removeFGBuffer.
     */
    public Bitmap getSelectedFGBuffer(){

        if(isFGNextFrame()){
            bgBufferSelectedIndex++;
            if(bgBufferSelectedIndex>= bgBufferMaxNum) bgBufferSelectedIndex = 0;
        }

        bgSelectedBuffer = bgBuffer[bgBufferSelectedIndex];

        return bgSelectedBuffer;
    }

    public void setAnimationSpeed(int animationSpeed){
        this.animationSpeed = animationSpeed;
    }

    /**
     * The total restarts at 0 without carrying the excess: at speed 40 the totals run 40, 80, 120,
     * so every third call returns true.
     */
    public boolean isFGNextFrame(){

        bgSumMillSec += animationSpeed;
        if(bgSumMillSec>100){
            bgSumMillSec = 0;
            return true;
        }else{
            return false;
        }
    }

}
