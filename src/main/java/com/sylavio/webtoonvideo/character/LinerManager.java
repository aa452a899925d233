/*
 * Loads a looping frame sequence for an animated text overlay from the liner asset folder and
 * hands out one frame per call. createMovintTextBuffer frees the current frames and loads up to 20
 * new ones at their stored size. getSelectedMovingTextBuffer steps to the next frame whenever
 * isMovingTextNextFrame reports that more than 50 units of animationSpeed have built up.
 * removeBGBuffer recycles the frames.
 */
package com.sylavio.webtoonvideo.character;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.sylavio.webtoonvideo.constant.WTConstant;

import java.io.IOException;
import java.io.InputStream;

public class LinerManager {

    Context context;
    AssetManager assetManager;
    String assetFoldName;

    private boolean isUsingMovingText = false;
    private final int MOVING_TEXT_NUM = 20;
    private Bitmap[] movingTextBuffer = new Bitmap[MOVING_TEXT_NUM];
    private Bitmap selectedBuffer = null;
    private int movingTextBufferMaxNum = 0;
    private int movingTextBufferSelectedIndex = 0;
    private int movingTextSumMillSec = 0;
    private int animationSpeed = 0;



    public LinerManager(Context context){

        assetFoldName = "liner";

        // assetManager is not fetched here; getAssetsBitmap gets it from the context on first use.
        this.context = context;

        animationSpeed = 0;

        for(int i=0; i<MOVING_TEXT_NUM; i++){
            this.movingTextBuffer[i] = null;
        }

        movingTextSumMillSec = 0;

        movingTextBufferMaxNum = 0;
        movingTextBufferSelectedIndex = 0;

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

    public void createMovintTextBuffer(int texIndex){

        removeBGBuffer();
        // Index 0 means no text: the old frames are freed and nothing is loaded.
        if(texIndex==0){

            return;
        }

        movingTextBufferMaxNum = 0;
        movingTextBufferSelectedIndex = 0;

        // texIndex must be a valid index into WTConstant.liner_value, or this lookup throws to the
        // caller.
        String texName = WTConstant.liner_value[texIndex];

        for(int i=0; i<MOVING_TEXT_NUM; i++){
            try{
                // Names run from _01 to _20, and frames are kept at their stored size, unlike the
                // background and foreground frames, which are scaled.
                String bitmapName = texName + "_" + String.format("%1$02d", (i+1))+ ".png";

                Bitmap oriBitmap = getAssetsBitmap(assetFoldName, bitmapName);
                // Logs every attempted name, including the missing one that ends the sequence.
                Log.d("LinerManager", bitmapName);
                // The count tracks the unbroken run from _01: with _01 to _07 present, the last
                // success at i=6 sets 7 and the miss at i=7 sets 7 again.
                if(oriBitmap == null){
                    movingTextBufferMaxNum = i;
                    break;
                }else{
                    movingTextBuffer[i] = oriBitmap;
                    movingTextBufferMaxNum = i + 1;
                    isUsingMovingText = true;
                }

            } catch (Exception e){
                removeBGBuffer();
                break;
            }
            catch (OutOfMemoryError e){
                removeBGBuffer();
                break;
            }
        }

    }

    public void removeBGBuffer(){

        isUsingMovingText = false;

        for(int i=0; i<MOVING_TEXT_NUM; i++){
            if(movingTextBuffer[i] != null){
                movingTextBuffer[i].recycle();
                movingTextBuffer[i] = null;
            }
        }
    }

    /**
     * New text starts from its first frame; with zero frames it returns slot 0, which is null.
     */
    public Bitmap getSelectedMovingTextBuffer(){

        if(isMovingTextNextFrame()){
            movingTextBufferSelectedIndex++;
            if(movingTextBufferSelectedIndex>= movingTextBufferMaxNum) movingTextBufferSelectedIndex = 0;
        }

        return movingTextBuffer[movingTextBufferSelectedIndex];
    }

    public void setAnimationSpeed(int animationSpeed){
        this.animationSpeed = animationSpeed;
    }

    /**
     * The total restarts at 0 without carrying the excess: at speed 30 the totals run 30, 60, so
     * every second call returns true.
     */
    public boolean isMovingTextNextFrame(){

        movingTextSumMillSec += animationSpeed;
        if(movingTextSumMillSec>50){
            movingTextSumMillSec = 0;
            return true;
        }else{
            return false;
        }
    }
}
