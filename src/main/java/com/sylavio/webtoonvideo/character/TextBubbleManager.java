/*
 * Prepares the speech-bubble text images drawn over a background. createTextBubbleBuffer takes
 * SpeechBubble objects and scales each bitmap and its position from the reference size to the
 * background size. It stores up to ten copies with their positions in textBuffer and textLoc, and
 * getTextCount, getSelectedTextBuffer and getSelectedTextLoc read them back by index. Alongside
 * sits a bubble-frame array whose selection is driven by isNextFrame, with a longer first delay,
 * and placed by a nine-way helper. insideRemoveTextBubbleBuffer recycles all owned bitmaps and
 * runs at the start of every create.
 */
package com.sylavio.webtoonvideo.character;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Size;

import com.sylavio.webtoonvideo.CGRect;
import com.sylavio.webtoonvideo.CGSize;
import com.sylavio.webtoonvideo.data.SpeechBubble;

public class TextBubbleManager {
    private final int BUBBLE_BUFFER_NUM = 10;
    private final int TEXT_BUFFER_NUM = 10;
    private Bitmap[] bubbleBuffer = new Bitmap[BUBBLE_BUFFER_NUM];
    private boolean isUsingBubbleNum = false;
    private int bubbleBufferMaxNum = 0;
    /**
     * Placement code (1 to 9) for each bubble frame, read by calcStartPointBasedFace.
     */
    private int[] bubbleLocBasedFace = new int[BUBBLE_BUFFER_NUM];
    private int bubbleBufferSelectedIndex;
    private int bubbleAnimationSpeed;
    private int bubbleSpeedMax = 0;
    private int bubbleSpeedMedium = 0;
    private int bubbleSpeedMin = 0;
    private int sumMillSec;
    private Bitmap bubbleSelectedBuffer = null;
    private Point bubbleSelectedLoc;
    private Size[] bubbleSize = new Size[BUBBLE_BUFFER_NUM];
    private int delayTime;
    private int firstTimeDelay;

    private Bitmap[] textBuffer = new Bitmap[TEXT_BUFFER_NUM];
    private Point[] textLoc = new Point[TEXT_BUFFER_NUM];
    private int textCount;
    private int isUsingTextNum;
    private int textBufferMaxNum;
    private int bgWidth;
    private int bgHeight;
    private boolean isFirstTime = true;
    Context context;

    public TextBubbleManager(Context context) {
        this.context = context;
        isUsingBubbleNum = false;

        for(int fi=0; fi<BUBBLE_BUFFER_NUM; fi++) {
            bubbleBuffer[fi] = null;
        }

        for(int fi=0; fi<TEXT_BUFFER_NUM; fi++) {
            textBuffer[fi] = null;
        }

        for(int fi=0; fi<TEXT_BUFFER_NUM; fi++) {
            // These Points are allocated once; createTextBubbleBuffer overwrites their fields
            // instead of replacing them.
            textLoc[fi] = new Point();
        }

        bubbleSelectedBuffer = null;
        sumMillSec = 0;
    }

    public void createTextBubbleBuffer(Object[] bubbleObj, CGSize size, int bgImageWidth ,int bgImageHeight) {

        // Earlier buffers are cleared even when the new array is empty, so an empty call leaves
        // nothing to draw.
        insideRemoveTextBubbleBuffer();

        if(bubbleObj.length == 0){
            return;
        }


        bgWidth = bgImageWidth;
        bgHeight = bgImageHeight;

        SpeechBubble bubble;
        Bitmap bubbleBitmap;
        int posX;
        int posY;
        int orgWidth;
        int orgHeight;
        float scaleX, scaleY;

        textCount = 0;
        for (int i = 0; i < bubbleObj.length; i++) {

            bubble = (SpeechBubble)bubbleObj[i];
            bubbleBitmap = bubble.getBitmap();
            posX = (int) bubble.getPositionX();
            posY = (int) bubble.getPositionY();
            orgWidth = size.getWidth();
            orgHeight = size.getHeight();
            scaleX = 1.0f;
            scaleY = 1.0f;

            // Square backgrounds scale both axes by width alone; otherwise each axis is scaled
            // separately. For example, a reference size of 720x1280 and a background of 360x640
            // give 0.5 on each axis, so a bubble at (200, 400) lands at (100, 200).
            if(bgWidth == bgHeight ) {
                scaleX = ((float) bgWidth) / orgWidth;
                scaleY = scaleX;
            }else {
                scaleX = ((float) bgWidth) / orgWidth;
                scaleY = ((float) bgHeight ) / orgHeight;
            }


            int orgX = (int) (posX * scaleX);
            int orgY = (int) (posY * scaleY);

            // Bubbles past the tenth are skipped; isUsingTextNum turns on as soon as one is
            // stored.
            if (textCount < TEXT_BUFFER_NUM) {
                isUsingTextNum = 1;
                // The scaled copy is a new bitmap that this manager recycles later; the source
                // bitmap stays with the bubble, so a scale of 1.0 still takes a copy.
                Bitmap bmp = Bitmap.createScaledBitmap(bubbleBitmap, (int)(bubbleBitmap.getWidth() * scaleX) , (int)(bubbleBitmap.getHeight()* scaleY), true);
                if (bmp == bubbleBitmap) bmp = bubbleBitmap.copy(bubbleBitmap.getConfig(), false);
                textBuffer[textCount] = bmp;
                textLoc[textCount].x = orgX;
                textLoc[textCount].y = orgY;
                textCount++;
            }
        }

        bubbleBufferMaxNum = 0;
        // Bubble-frame state restarts at index 0 with no frames counted.
        bubbleSelectedBuffer = bubbleBuffer[0];
        textBufferMaxNum = textCount;
        bubbleBufferSelectedIndex = 0;
        sumMillSec = 0;

        // Bubble steps wait until the accumulated speed passes 2500 on the first isNextFrame call
        // and 2200 after that.
        delayTime = 2200;
        firstTimeDelay = 2500;

    }

    public void removeTextBubbleBuffer() {
        insideRemoveTextBubbleBuffer();
    }

    /**
     * Recycles every owned bitmap and clears both usage flags; textLoc keeps its old coordinates.
     */
    public void insideRemoveTextBubbleBuffer() {

        for(int fi=0; fi<BUBBLE_BUFFER_NUM; fi++) {
            if(bubbleBuffer[fi] != null) {
                bubbleBuffer[fi].recycle();
                bubbleBuffer[fi] = null;
            }
        }


        for(int fi=0; fi<TEXT_BUFFER_NUM; fi++) {
            if(textBuffer[fi] != null) {
                textBuffer[fi].recycle();
                textBuffer[fi] = null;
            }
        }

        isUsingBubbleNum = false;
        bubbleSelectedBuffer = null;
        isUsingTextNum = 0;
        textCount = 0;
    }

    /**
     * Returns null until isUsingBubbleNum is set. Each call may advance the frame index, wrapping
     * at bubbleBufferMaxNum, then places the chosen frame with calcStartPointBasedFace and keeps
     * the result for getBubbleStartPoint. textArea is rewritten in place; with every factor at 1.0
     * its values change only by truncation to int.
     */
    public Bitmap getSelectedBubbleBuffer(CGRect textArea) {
        if(isUsingBubbleNum == false)
            return null;

        Bitmap retBitmap = null;

        if(isNextFrame()) {
            bubbleBufferSelectedIndex++;
            if(bubbleBufferSelectedIndex >= bubbleBufferMaxNum)
                bubbleBufferSelectedIndex = 0;
        }

        if(bubbleBuffer[bubbleBufferSelectedIndex] != null) {
            retBitmap = bubbleBuffer[bubbleBufferSelectedIndex];

            final float FRAME_SCALE = 1.0f;

            final float adjustX = 1.0f;
            final float adjustY = 1.0f;

            int locBasedFace = bubbleLocBasedFace[bubbleBufferSelectedIndex];
            textArea.setX((int) (textArea.getX() * adjustX * FRAME_SCALE));
            textArea.setY((int) (textArea.getY() * adjustY * FRAME_SCALE));
            textArea.setWidth((int) (textArea.getWidth() * adjustX * FRAME_SCALE));
            textArea.setHeight((int) (textArea.getHeight() * adjustY * FRAME_SCALE));

            bubbleSelectedLoc = calcStartPointBasedFace(textArea ,locBasedFace, bgWidth, bgHeight, retBitmap.getWidth(), retBitmap.getHeight());
        }

        return retBitmap;
    }

    //--------------------------------------------------------------------------------------------
    // 함수: calcStartPointBasedFace
    // 설명: 얼굴 기준 위치에 따른 시작 위치를 return
    //--------------------------------------------------------------------------------------------
    public Point calcStartPointBasedFace(CGRect textArea, int locBasedFace, int width, int height, int textBubbleBMPWidth, int textBubbleBMPHeight) {
        // Codes 1 to 9 pick a corner, edge midpoint or centre of the background; any other code
        // falls back to the top-left corner, and textArea is not read. For example, with width
        // 480, a bubble 100 wide and code 5, x = 240 - 50 = 190.
        Point pt = new Point();
        int tempX = 0;
        int tempY = 0;

        switch(locBasedFace) {
            case 1: // 1: top-left
                tempX = 0;
                tempY = 0;
                break;
            case 2: // 2:top-center
                tempX = width/2 - textBubbleBMPWidth/2;
                tempY = 0;
                break;
            case 3: // Top-right:3
                tempX = width  - textBubbleBMPWidth;
                tempY = 0;
                break;
            case 4: // Middle-left:4
                tempX = 0;
                tempY = height/2 - textBubbleBMPHeight/2;
                break;
            case 5: // Middle-center:5
                tempX = width/2 - textBubbleBMPWidth/2;
                tempY = height/2 - textBubbleBMPHeight/2;
                break;
            case 6: // Middle-right:6
                tempX = width - textBubbleBMPWidth;
                tempY = height/2 - textBubbleBMPHeight/2;
                break;
            case 7: // Bottom-left:7
                tempX = 0;
                tempY = height - textBubbleBMPHeight;
                break;
            case 8: // Bottom-center:8
                tempX = width/2 - textBubbleBMPWidth/2;
                tempY = height - textBubbleBMPHeight;
                break;
            case 9: // Bottom-right
                tempX = width - textBubbleBMPWidth;
                tempY = height - textBubbleBMPHeight;
                break;
            default: // top-left
                tempX = 0;
                tempY = 0;
                break;
        }

        pt.x = tempX;
        pt.y = tempY;

        return pt;
    }

    /**
     * Placement code of the frame currently selected.
     */
    public int getBubbleLocBasedFace(){
        return bubbleLocBasedFace[bubbleBufferSelectedIndex];
    }

    public Point getBubbleStartPoint() {
        return bubbleSelectedLoc;
    }

    /**
     * Returns null until a create has stored a bubble; indices from textCount up to 9 hold null,
     * and textArea is not used.
     */
    public Bitmap getSelectedTextBuffer(int index, CGRect textArea) {
        if(isUsingTextNum == 0)
            return null;

        Bitmap retBitmap = null;

        retBitmap = textBuffer[index];

        return retBitmap;
    }


    public int getTextCount(){
        return textCount;
    }


    public void setAnimationSpeed(int animationSpeed) {
        bubbleAnimationSpeed = animationSpeed;
    }

    public boolean isNextFrame() {
        boolean bNext = false;
        sumMillSec = sumMillSec + bubbleAnimationSpeed;

        int start = delayTime;
        // The first call compares against firstTimeDelay and clears the flag whether or not it
        // advanced. With speed 500 the sums are 500 (under 2500), then 1000, 1500, 2000, 2500, so
        // the fifth call passes 2200 and advances.
        if(isFirstTime) {
            start = firstTimeDelay;
            isFirstTime = false;
        }
        if (sumMillSec > start) {
            bNext = true;
            sumMillSec = 0;
        }

        return bNext;
    }

    /**
     * Position in background pixels of the bubble at this index, as set by createTextBubbleBuffer.
     */
    public Point getSelectedTextLoc(int index) {
        return textLoc[index];
    }

}
