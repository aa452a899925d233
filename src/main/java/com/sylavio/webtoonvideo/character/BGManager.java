/*
 * Loads one background picture from the anim_bg asset folder, scales it to 720x720 and holds it
 * until it is replaced or freed. createBGBuffer frees the previous bitmap before loading,
 * getSelectedBGBuffer hands out the held bitmap and removeBGBuffer recycles it. isBGNextFrame is a
 * separate timer that adds animationSpeed on each call and reports when the total passes 100, so
 * callers can pace frame changes.
 */
package com.sylavio.webtoonvideo.character;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sylavio.webtoonvideo.constant.WTConstant;

import java.io.IOException;
import java.io.InputStream;

public class BGManager {

    Context context;
    AssetManager assetManager;

    private int VIDEO_WIDTH = 720;
    private int VIDEO_HEIGHT = 720;

    private int bodyBGType =-1;
    private int bodyBGNum =-1;

    private boolean isUsingBG = false;
    /**
     * A single slot: the constructor, createBGBuffer, removeBGBuffer and getSelectedBGBuffer only
     * touch index 0.
     */
    private final int BG_NUM = 1;
    private Bitmap[] bgBuffer = new Bitmap[BG_NUM];
    private Bitmap bgSelectedBuffer = null;
    private int bgBufferMaxNum = 0;
    private int bgBufferSelectedIndex = 0;
    private int bgSumMillSec = 0;
    private int animationSpeed = 0;



    public BGManager(Context context){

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

    /**
     * Returns null when the asset is missing, unreadable or too large to decode, so callers treat
     * null as "no image".
     */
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

    /**
     * bgIndex must be a valid index into WTConstant.anim_bg_value, or the array access throws to
     * the caller; a missing or undecodable file leaves the slot null and isUsingBG false.
     */
    public void createBGBuffer(int bgIndex){

        removeBGBuffer();
        bgBufferMaxNum = 0;

        String bgName = WTConstant.anim_bg_value[bgIndex];
        Bitmap oriBitmap = getAssetsBitmap("anim_bg", bgName+".png");
        if(oriBitmap!=null){
            bgBuffer[0] = Bitmap.createScaledBitmap(oriBitmap, VIDEO_WIDTH, VIDEO_HEIGHT, true);
            // The unscaled source is recycled once the 720x720 copy exists, so only one full
            // bitmap stays in memory; a source already 720x720 is kept as the copy itself.
            if(bgBuffer[0] != oriBitmap) oriBitmap.recycle();
            isUsingBG = true;
        }

    }

    /**
     * Any bitmap a caller got earlier from getSelectedBGBuffer is recycled here and must not be
     * drawn afterwards.
     */
    public void removeBGBuffer(){

        isUsingBG = false;

        if(bgBuffer[0] != null){
            bgBuffer[0].recycle();
            bgBuffer[0] = null;
        }

    }

    public Bitmap getSelectedBGBuffer(){

        return bgBuffer[0];
    }

    public void setAnimationSpeed(int animationSpeed){
        this.animationSpeed = animationSpeed;
    }

    /**
     * The total restarts at 0 without carrying the excess: at speed 30 the totals run 30, 60, 90,
     * 120, so every fourth call returns true, and speed 0 never returns true.
     */
    public boolean isBGNextFrame(){

        bgSumMillSec += animationSpeed;
        if(bgSumMillSec>100){
            bgSumMillSec = 0;
            return true;
        }else{
            return false;
        }
    }

}
