/*
 * Loads the body animation of the character held in WTSettings.sCharacter from assets and serves
 * one frame per render call. createBodyAnimationBuffer fills three frame sets (plain, happy and
 * angry), each pairing a front bitmap with a back bitmap per frame, and copies placement flags
 * from the character. getSelectedBodyAnimationBuffer advances a frame on a timer, picks the set
 * matching the facial option and records both the front and the back frame. getBodyBackBuffer only
 * returns that recorded back frame, so it must be called after the front selection for the same
 * frame. removeBodyAnimationBuffer recycles every loaded bitmap and resets all counts and flags.
 */
package com.sylavio.webtoonvideo.character;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sylavio.webtoonvideo.CGSize;
import com.sylavio.webtoonvideo.constant.WTConstant;
import com.sylavio.webtoonvideo.constant.WTSettings;

import java.io.IOException;
import java.io.InputStream;

public class BodyManager {

    Context context;
    AssetManager assetManager;
    String assetFoldName;

    private int VIDEO_WIDTH = 720;
    private int VIDEO_HEIGHT = 960;

    private int bodyType =-1;
    private int bodyNum =-1;

    boolean isUsingBody;
    boolean isUsingHappyBody;
    boolean isUsingAngryBody;
    /**
     * Upper bound on frames per set; asset names are numbered 01 through 25.
     */
    private final int BODY_BUFFER_NUM = 25;
    Bitmap[] bodyBuffer =  new Bitmap[BODY_BUFFER_NUM];
    Bitmap[] bodyHappyBuffer = new Bitmap[BODY_BUFFER_NUM];
    Bitmap[] bodyAngryBuffer = new Bitmap[BODY_BUFFER_NUM];

    Bitmap[] bodyBackBuffer = new Bitmap[BODY_BUFFER_NUM];
    Bitmap[] bodyHappyBackBuffer = new Bitmap[BODY_BUFFER_NUM];
    Bitmap[] bodyAngryBackBuffer = new Bitmap[BODY_BUFFER_NUM];

    /**
     * Each MaxNum counts the frames loaded in an unbroken run from 01 and bounds the matching
     * SelectedIndex, which is -1 while nothing is loaded and 0 once createBodyAnimationBuffer
     * reaches its end.
     */
    int bodyBufferMaxNum = 0;
    int bodyBufferSelectedIndex = -1;
    int bodyHappyBufferMaxNum = 0;
    int bodyHappyBufferSelectedIndex = -1;
    int bodyAngryBufferMaxNum = 0;
    int bodyAngryBufferSelectedIndex = -1;
    /**
     * Starts true, so getSelectedBodyAnimationBuffer returns null until a load has finished.
     */
    boolean isCreateBodyAnimation = true;
    int sumMillSec = 0;
    int animationSpeed = 0;
    Bitmap bodySelectedBuffer = null;
    Bitmap bodyBackSelectedBuffer = null;
    /**
     * Placement values copied from the character by createBodyAnimationBuffer;
     * removeBodyAnimationBuffer resets bodyLoc and isFrontBody but leaves isPersonBody as it was.
     */
    int bodyLoc=0;
    boolean isFrontBody; //이미지가 애니값보다 위로 가는 처리

    boolean isPersonBody =true;
    /**
     * Threshold in isNextFrame: a frame advances once the accumulated animationSpeed exceeds this
     * value.
     */
    int animationDuration = 80;


    public BodyManager(Context context){

        this.context = context;
        assetFoldName = "characterset";
        isUsingBody = false;
        isUsingHappyBody = false;
        isUsingAngryBody = false;
        isFrontBody = false;
        bodyLoc=0;
        animationSpeed = 0;
        for(int i=0; i<BODY_BUFFER_NUM; i++){
            this.bodyBuffer[i] = null;
            this.bodyHappyBuffer[i] = null;
            this.bodyAngryBuffer[i] = null;
            this.bodyBackBuffer[i] = null;
            this.bodyHappyBackBuffer[i] = null;
            this.bodyAngryBackBuffer[i] = null;
        }
        bodyBufferMaxNum = 0;
        bodyBufferSelectedIndex = -1;
        bodyHappyBufferMaxNum = 0;
        bodyHappyBufferSelectedIndex = -1;
        bodyAngryBufferMaxNum = 0;
        bodyAngryBufferSelectedIndex = -1;
        bodyBackSelectedBuffer = null;

        sumMillSec = 0;

        isPersonBody =true;

    }

    public int getBodyLoc(){
        return bodyLoc;
    }

    public boolean getIsFrontBody(){
        return isFrontBody;
    }

    public int getAnimationDuration(){

        return animationDuration;
    }

    public boolean getIsPersonBody(){
        return isPersonBody;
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

    /**
     * Reports which sets loaded at least one frame, in the order plain, happy, angry; a new array
     * is built on each call.
     */
    public boolean[] getEmotionValue(){

        boolean[] emotionArray = new boolean[3];

        if(isUsingBody){
            emotionArray[0] = true;
        }else{
            emotionArray[0] = false;
        }

        if(isUsingHappyBody){
            emotionArray[1] = true;
        }else{
            emotionArray[1] = false;
        }

        if(isUsingAngryBody){
            emotionArray[2] = true;
        }else{
            emotionArray[2] = false;
        }

        return emotionArray;
    }

    public void createBodyAnimationBuffer(){

        isCreateBodyAnimation = true;
        // Clearing first also resets bodyLoc and isFrontBody, so with no character, or without
        // is_front_body equal to Y, the defaults 0 and false remain.
        removeBodyAnimationBuffer();

        try{

            String characterName = null;
            if(WTSettings.sCharacter !=null){

                String is_person = WTSettings.sCharacter.getIs_person();
                // A null is_person throws NullPointerException here, which the catch below handles
                // by clearing all buffers.
                if(is_person.equals("Y")){
                    isPersonBody = true;
                }else{
                    isPersonBody = false;
                }

                String price = WTSettings.sCharacter.getPrice();
                // A price above zero selects the characterset_paid folder; a price that is not an
                // integer throws NumberFormatException, handled by the catch below.
                if(Integer.parseInt(price)>0){
                    assetFoldName = "characterset_paid";
                }else{
                    assetFoldName = "characterset";
                }

                characterName = WTSettings.sCharacter.getCharacter_id();

                bodyLoc = WTSettings.sCharacter.getBody_loc();

                String is_front_body = WTSettings.sCharacter.getIs_front_body();
                if(is_front_body!=null && is_front_body.equals("Y")){
                    isFrontBody = true;
                }else{
                    isFrontBody = false;
                }
            }

            // Returning here skips the index reset at the end, so isCreateBodyAnimation stays true
            // and getSelectedBodyAnimationBuffer keeps returning null until a later load finishes.
            if(characterName==null ){

                return;
            }

            bodyBufferMaxNum = 0;
            bodyHappyBufferMaxNum = 0;
            bodyAngryBufferMaxNum = 0;

            for(int i=0; i<BODY_BUFFER_NUM; i++){

                // Frame names use a two-digit counter starting at 1: for i=0 the name is the
                // character id followed by _body_01.png.
                String bitmapName = characterName + "_body_" + String.format("%1$02d", (i+1)) + ".png";
                Bitmap oriBitmap = getAssetsBitmap(assetFoldName, bitmapName);
                bodyBuffer[i] = oriBitmap;

                String bitmapName2 = characterName + "_body_back_" + String.format("%1$02d", (i+1)) + ".png";
                oriBitmap = getAssetsBitmap(assetFoldName, bitmapName2);
                bodyBackBuffer[i] = oriBitmap;

                // Loading stops at the first missing front frame, so files 01 to 04 plus 06 give a
                // count of 4. The back frame is stored without a check, so a back slot can be null
                // next to a loaded front frame.
                if(bodyBuffer[i] == null){
                    break;
                }else{
                    bodyBufferMaxNum++;
                    isUsingBody = true;
                }
            }

            // The happy and angry sets follow the same naming and stopping rule with their own
            // prefixes; an empty set leaves its isUsing flag false, and selection then falls back
            // to the plain set.
            for(int i=0; i<BODY_BUFFER_NUM; i++){

                String bitmapName = characterName + "_happy_body_" + String.format("%1$02d", (i+1)) + ".png";
                Bitmap oriBitmap = getAssetsBitmap(assetFoldName, bitmapName);
                bodyHappyBuffer[i] = oriBitmap;

                bitmapName = characterName + "_happy_body_back_" + String.format("%1$02d", (i+1)) + ".png";
                oriBitmap = getAssetsBitmap(assetFoldName, bitmapName);
                bodyHappyBackBuffer[i] = oriBitmap;

                if(bodyHappyBuffer[i] == null){
                    break;
                }else{
                    bodyHappyBufferMaxNum++;
                    isUsingHappyBody = true;
                }
            }

            for(int i=0; i<BODY_BUFFER_NUM; i++){

                String bitmapName = characterName + "_angry_body_" + String.format("%1$02d", (i+1)) + ".png";
                Bitmap oriBitmap = getAssetsBitmap(assetFoldName, bitmapName);
                bodyAngryBuffer[i] = oriBitmap;

                bitmapName = characterName + "_angry_body_back_" + String.format("%1$02d", (i+1)) + ".png";
                oriBitmap = getAssetsBitmap(assetFoldName, bitmapName);
                bodyAngryBackBuffer[i] = oriBitmap;


                if(bodyAngryBuffer[i] == null){
                    break;
                }else{
                    bodyAngryBufferMaxNum++;
                    isUsingAngryBody = true;
                }
            }

        } catch (Exception e){
            removeBodyAnimationBuffer();
        }
        catch (OutOfMemoryError e){
            removeBodyAnimationBuffer();
        }

        // Reached after a full load or a caught failure; every set starts at frame 0, and clearing
        // the flag lets selection run.
        bodyBufferSelectedIndex = 0;
        bodyHappyBufferSelectedIndex = 0;
        bodyAngryBufferSelectedIndex = 0;
        isCreateBodyAnimation = false;

    }

    public Bitmap getBodyBackBuffer(){

        return bodyBackSelectedBuffer;
    }

    public void removeBodyAnimationBuffer(){

        isUsingBody = false;
        isUsingHappyBody = false;
        isUsingAngryBody = false;
        bodyLoc=0;
        isFrontBody = false;
        bodyBufferMaxNum = 0;
        bodyBufferSelectedIndex = -1;
        bodyHappyBufferMaxNum = 0;
        bodyHappyBufferSelectedIndex = -1;
        bodyAngryBufferMaxNum = 0;
        bodyAngryBufferSelectedIndex = -1;


        bodySelectedBuffer = null;
        bodyBackSelectedBuffer = null;

        for(int i=0; i<BODY_BUFFER_NUM; i++){
            if(bodyBuffer[i] != null){
                bodyBuffer[i].recycle();
                bodyBuffer[i] = null;
            }
            if(bodyHappyBuffer[i] != null){
                bodyHappyBuffer[i].recycle();
                bodyHappyBuffer[i] = null;
            }
            if(bodyAngryBuffer[i] != null){
                bodyAngryBuffer[i].recycle();
                bodyAngryBuffer[i] = null;
            }

            if(bodyBackBuffer[i] != null){
                bodyBackBuffer[i].recycle();
                bodyBackBuffer[i] = null;
            }
            if(bodyHappyBackBuffer[i] != null){
                bodyHappyBackBuffer[i].recycle();
                bodyHappyBackBuffer[i] = null;
            }
            if(bodyAngryBackBuffer[i] != null){
                bodyAngryBackBuffer[i].recycle();
                bodyAngryBackBuffer[i] = null;
            }
        }

    }

    /**
     * Returns null while loading, when no plain frames exist, or when animCCSize has a zero side;
     * in these cases the timer does not advance.
     */
    public Bitmap getSelectedBodyAnimationBuffer(CGSize animCCSize, int facialOption){

        if(isCreateBodyAnimation==true){
            return  null;
        }
        if(isUsingBody==false){
            return  null;
        }

        if(animCCSize.getWidth() == 0 || animCCSize.getHeight() == 0){
            return  null;
        }



        // 각 facial option에 대한 체크 해주기
        if(isNextFrame()){
            if(facialOption==WTConstant.EMOTION_BLANK_VALUE){
                bodyBufferSelectedIndex++;
                if(bodyBufferSelectedIndex>= bodyBufferMaxNum) bodyBufferSelectedIndex = 0;
            }else if(facialOption==WTConstant.EMOTION_HAPPY_VALUE && isUsingHappyBody==true){
                bodyHappyBufferSelectedIndex++;
                if(bodyHappyBufferSelectedIndex>= bodyHappyBufferMaxNum) bodyHappyBufferSelectedIndex = 0;
            }else if(facialOption==WTConstant.EMOTION_ANGRY_VALUE && isUsingAngryBody==true){
                bodyAngryBufferSelectedIndex++;
                if(bodyAngryBufferSelectedIndex>= bodyAngryBufferMaxNum) bodyAngryBufferSelectedIndex = 0;
            }else{
                bodyBufferSelectedIndex++;
                if(bodyBufferSelectedIndex>= bodyBufferMaxNum) bodyBufferSelectedIndex = 0;
            }
        }

        // The same conditions as above pick the set, so the frame shown comes from the set whose
        // index just moved.
        if(facialOption==WTConstant.EMOTION_HAPPY_VALUE && isUsingHappyBody==true){

            bodySelectedBuffer = bodyHappyBuffer[bodyHappyBufferSelectedIndex];
            // The back frame may be null when that back image file is missing.
            bodyBackSelectedBuffer = bodyHappyBackBuffer[bodyHappyBufferSelectedIndex];

        }else if(facialOption==WTConstant.EMOTION_ANGRY_VALUE && isUsingAngryBody==true){

            bodySelectedBuffer = bodyAngryBuffer[bodyAngryBufferSelectedIndex];
            bodyBackSelectedBuffer = bodyAngryBackBuffer[bodyAngryBufferSelectedIndex];
        }else{

            bodySelectedBuffer = bodyBuffer[bodyBufferSelectedIndex];
            bodyBackSelectedBuffer = bodyBackBuffer[bodyBufferSelectedIndex];
        }

        return bodySelectedBuffer;
    }

    public void setAnimationSpeed(int animationSpeed){
        this.animationSpeed = animationSpeed;
    }

    /**
     * The total resets to 0 once it exceeds animationDuration (80): at speed 30 the totals run 30,
     * 60, 90, so every third call advances the frame.
     */
    public boolean isNextFrame(){

        sumMillSec += animationSpeed;
        if(sumMillSec> animationDuration){
            sumMillSec = 0;
            return true;
        }else{
            return false;
        }
    }

}
