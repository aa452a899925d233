package com.sylavio.webtoonvideo.view;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.sylavio.webtoonvideo.CGRect;
import com.sylavio.webtoonvideo.CGSize;
import com.sylavio.webtoonvideo.R;
import com.sylavio.webtoonvideo.character.BGManager;
import com.sylavio.webtoonvideo.character.BodyManager;
import com.sylavio.webtoonvideo.character.FGManager;
import com.sylavio.webtoonvideo.character.FaceManager;
import com.sylavio.webtoonvideo.character.LinerManager;
import com.sylavio.webtoonvideo.character.MovingTextManager;
import com.sylavio.webtoonvideo.character.StyleCharacterManager;
import com.sylavio.webtoonvideo.constant.WTConstant;
import com.sylavio.webtoonvideo.constant.WTSettings;
import com.sylavio.webtoonvideo.data.SpeechBubble;
import com.sylavio.webtoonvideo.util.AnimationUtil;

/**
 * Implements Runnable so the view itself is the body of the render thread, and
 * SurfaceHolder.Callback so the surface lifecycle starts and stops that thread; the constructor
 * registers this callback with the holder.
 */
public class ToonSurfaceView extends SurfaceView implements Runnable, SurfaceHolder.Callback{

    /**
     * Receives captured frames; within this class only onCaptureImage and onCaptureGIF are called,
     * both on the render thread from run, and each gets a bitmap separate from the frame that run
     * recycles afterwards.
     */
    public interface ToonSurfaceViewListener{
        void onChangeEmotionSurface(boolean[] emotion);
        void onCaptureImage(Bitmap bm);
        void onCaptureGIF(Bitmap bm);
        void onCaptureVideo(Bitmap bm);
    }

    private static final int MAX_QUEUE_SIZE = 2;

    private SurfaceHolder mSurfaceHolder;
    private Context context;
    private Thread mThread;
    /**
     * Loop condition of run; volatile because startThread and stopThread write it on the caller's
     * thread while the render thread reads it before each frame.
     */
    private volatile boolean mOnRunnable = false;
    /**
     * Requested aspect ratio from setAspectRatio; zero in either field means onMeasure takes the
     * full size offered by the parent.
     */
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    /**
     * Created in onMeasure and kept as the measured size; startEmoticon reads its width as the
     * side of the target square.
     */
    private Rect mMeasuredRect;
    /**
     * Destination of every frame on the surface, reset to the measured size by onMeasure and
     * replaced step by step while startEmoticon animates.
     */
    private Rect mCanvasRect;

    // Face
    private FaceManager faceManager = null;
    /**
     * Each manager builds and hands out the bitmaps of one layer; all of them are created in the
     * constructor and then used by setDeco and run.
     */
    private BodyManager bodyManager = null;
    private LinerManager linerManager = null;
    private MovingTextManager movingTextManager = null;
    private StyleCharacterManager styleCharacterManager = null;

    private Bitmap selectedBubbleImage;
    private Bitmap selectedFaceUIImage = null;
    private Bitmap selectedBodyUIImage = null;
    private Bitmap selectedBodyBackUIImage = null;

    private Bitmap selectedMovingTextUIImage = null;
    private Bitmap selectedLinerUIImage = null;

    /**
     * Only one face is tracked, so every per-face array has a single slot and the code addresses
     * index 0.
     */
    private final int MAXFACES = 1;
    /**
     * Landmark-derived values written by setFaceData(float[], float); ulsFaceRoll holds the roll
     * in degrees after the offset applied there.
     */
    private float ulsFaceRoll[] = new float[MAXFACES];
    private double ulsFaceYaw[] = new double[MAXFACES];
    private double ulsFacePitch[] = new double[MAXFACES];

    private CGRect[] ulsFaceRect = new CGRect[MAXFACES];
    private CGRect[] ulsEyeRect = new CGRect[MAXFACES];
    private CGRect[] ulsEyeBrowRect = new CGRect[MAXFACES];
    private CGRect[] ulsNoseRect = new CGRect[MAXFACES];
    private CGRect[] ulsMouthRect = new CGRect[MAXFACES];
    private double[] ulsNoseCenter = new double[MAXFACES];

    // Recalculated coordinate
    private CGRect[] curFaceRect = new CGRect[MAXFACES];
    /**
     * curFaceRect[0] and curFaceAngle[0] are the face placement passed to the face manager on each
     * frame; the angle is fixed at 180 by setFaceData(), and the rect's y is overwritten from the
     * selected character while a real character is shown.
     */
    private float curFaceAngle[] = new float[MAXFACES];

    /**
     * Besides feeding the face manager, faceSize sets the body scale in run: the smaller of its
     * width and height divided by 300.
     */
    private CGSize faceSize;
    /**
     * Three distances passed to the face manager; setFaceData() derives them as fractions of the
     * face height, and the landmark overload measures them between landmark points.
     */
    double faceGap[] = new double[3];
    /**
     * x and y hold two lengths rather than a position: half the face width and height by default,
     * landmark distances otherwise.
     */
    private Point faceRightBottomLength;
    private CGSize curMouthSize;

    /**
     * Variant indices passed to the face manager; in this class they take 0 or 1, set by the blink
     * and mouth timers in run or by the landmark thresholds, and noseNum stays 0.
     */
    private int eyeLeftNum[] = new int[MAXFACES];
    private int eyeRightNum[] = new int[MAXFACES];
    private int noseNum[] = new int[MAXFACES];
    private int mouthNum[] = new int[MAXFACES];

    private BGManager bgManager = null;
    private FGManager fgManager = null;

    private Bitmap[] selectedTextImage = new Bitmap[10];
    private Point[] selectedTextLoc = new Point[10];

    /**
     * Degrees per radian, that is 180 divided by pi.
     */
    private final double rad2Deg = 57.2957795;

    /**
     * Shared paint for the frame layers and the on-screen draw; filtering is off, so bitmaps drawn
     * into a destination rect of another size are scaled without bilinear smoothing.
     */
    private Paint paint = new Paint();

    private Bitmap defaultBGUIImage = null;

    /**
     * Set from the character's is-person value in setDeco; it picks between the person and animal
     * face buffers and decides how far the body offset is shifted in run.
     */
    private boolean isPersonCurCharacter = true;

    /**
     * Request flags: setters raise them, and setDeco applies each request on the render thread at
     * the start of the next frame and clears the flag, so each change is applied once.
     */
    private boolean isRemoveTextBubble = false;
    private boolean isChangeCharacter = false;
    private boolean isChangeStyle = false;
    private boolean isChangeMovingText = false;
    private boolean isChangeLiner = false;
    /**
     * Index carried with the moving-text and liner requests to the matching manager.
     */
    private int changeMovingTextIndex = 0;
    private int changeLinerIndex = 0;

    /**
     * Copied from the global emotion value on each frame and passed to the face and body managers.
     */
    private int emotionIndex = 0;
    /**
     * Finished frame of the current loop pass; run nulls it after each frame under the view's
     * monitor, so startEmoticon can only draw it between its assignment and that release.
     */
    private Bitmap finalResultBitmap = null;

    /**
     * Called from the render thread without a null check, so a listener must be set before a
     * capture status is switched on.
     */
    private ToonSurfaceViewListener mToonSurfaceViewListener;
    private Point oldFaceXY = new Point();

    private Bitmap selectedStyleCharacter = null;

    /**
     * Last applied character or style ID; both kinds share it, so changeCharacter and
     * changeStyleCharacter flag a rebuild only when the requested ID differs from whichever one
     * was applied last.
     */
    private String currentCharacterID = "";

    /**
     * Tint for the default background; white leaves the image unchanged because the lighting
     * filter multiplies each channel by this color.
     */
    private String bgColorString = "#ffffff";
    /**
     * Guarded by the view's monitor: setCurrentOverLayoutViewBitmap swaps it and run draws it
     * inside a synchronized block.
     */
    private Bitmap currentOverLayoutViewBitmap = null;

    private Bitmap currentAminFGImageViewBitmap = null;
    private Bitmap currentAminBGImageViewBitmap = null;

    /**
     * Set to 210 by setFaceData() as the default face top; in character mode run takes the face
     * top from the selected character instead.
     */
    private int currentCharacterFaceYLoc = 0;
    private int character_eyes_index = 0;
    private int character_mouth_index = 0;
    /**
     * Blink timing in frames: with thresholds 10 and 50, eyeLeftNum and eyeRightNum hold 1 for 11
     * frames and 0 for 51 frames in turn.
     */
    private int character_eyes_change_open = 10;
    private int character_eyes_change_close = 50;
    private boolean is_character_change_eye_open = true;
    private boolean is_character_change_mouth_open = true;
    /**
     * Mouth timing in frames: with thresholds 5 and 10, mouthNum holds 1 for 6 frames and 0 for 11
     * frames in turn while mouth action is enabled.
     */
    private int character_mouth_change_open = 5;
    private int character_mouth_change_close = 10;

    /**
     * Pending animated background and foreground requests; index 0 never reaches these flags
     * because changeAnimBG and changeAnimFG remove the buffer directly in that case.
     */
    private boolean isChangeAminBG = false;
    private int changeAnimBGIndex = 0;

    private boolean isChangeAminFG = false;
    private int changeAnimFGIndex = 0;

    /**
     * cameraPicBitmap is the render thread's own copy, drawn as the background;
     * tempCameraPicBitmap is the caller's bitmap, copied in setDeco when isChangeCameraPic is set.
     */
    private Bitmap cameraPicBitmap = null;
    private boolean isChangeCameraPic = false;
    private Bitmap tempCameraPicBitmap = null;

    private boolean isInsertSticker = false;

    public ToonSurfaceView(Context context) {
        this(context, null);
    }

    public ToonSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initData must run before setFaceData, which writes into the rects and sizes that initData
     * creates. Because currentCharacterID starts empty, the changeStyleCharacter call at the end
     * flags a style rebuild for the first frame whenever a style with a non-empty ID is selected.
     */
    public ToonSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // Registering the callback ties the render thread's life to the surface: surfaceCreated
        // starts it and surfaceDestroyed joins it.
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);

        initData();
        setFaceData();
        oldFaceXY.x = 0;
        oldFaceXY.y = 0;

        paint.setAntiAlias(true);
        paint.setFilterBitmap(false);
        paint.setDither(true);

        movingTextManager = new MovingTextManager(context);
        bgManager = new BGManager(context);
        fgManager = new FGManager(context);
        linerManager = new LinerManager(context);

        faceManager = new FaceManager(context);
        bodyManager = new BodyManager(context);

        styleCharacterManager = new StyleCharacterManager(context);

        // The default background is scaled to the rendering size to match the frame used in run.
        defaultBGUIImage = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_bg_01), WTSettings.RENDERING_WIDTH, WTSettings.RENDERING_HEIGHT, true);

        changeStyleCharacter();
    }

    /**
     * Resets the global emotion value even when it returns early, then flags a style rebuild for
     * setDeco unless no style is selected or the selected style ID is already applied.
     */
    public void changeStyleCharacter() {
        WTConstant.CURRENT_CHARACTER_EMOTION_VALUE = WTConstant.EMOTION_BLANK_VALUE; // 감정보기 초기화
        if(WTSettings.sStyle == null) return;

        if(currentCharacterID.equals(WTSettings.sStyle.getStyle_id())) return;
        isChangeStyle = true;
    }

    /**
     * Flags a face, hair and body rebuild for setDeco; does nothing when no character is selected
     * or its ID matches the last applied ID.
     */
    public void changeCharacter() {
        if(WTSettings.sCharacter == null) return;

        if(currentCharacterID.equals(WTSettings.sCharacter.getCharacter_id())) return;
        isChangeCharacter = true;
    }

    public void setToonSurfaceViewListener(ToonSurfaceViewListener toonSurfaceViewListener) {
        mToonSurfaceViewListener = toonSurfaceViewListener;
    }

    /**
     * The previous overlay is recycled, so the caller hands over ownership and must not reuse the
     * old bitmap. It waits while the render thread draws the overlay.
     */
    public synchronized void setCurrentOverLayoutViewBitmap(Bitmap bitmap, boolean isInsertSticker) {
        if(currentOverLayoutViewBitmap != null) {
            currentOverLayoutViewBitmap.recycle();
            currentOverLayoutViewBitmap = null;
        }

        if(!isInsertSticker) this.isInsertSticker = isInsertSticker;

        currentOverLayoutViewBitmap = bitmap;
        this.isInsertSticker = isInsertSticker;
    }

    /**
     * Removes the animated background at once on the caller's thread, so when no camera picture is
     * set the next frame falls back to the default image tinted with the new color; a string
     * Color.parseColor cannot read makes it throw inside run, and that frame is logged and
     * dropped.
     */
    public void setBackgroundColorString(String colorString) {
        // 기존 만들어져 있던 BG 를 메모리에서 delete
        bgManager.removeBGBuffer();
        bgColorString = colorString;
    }

    public void setTextBalloon(SpeechBubble[] speechBubbles) {
    }

    /**
     * Applied on the render thread by setDeco, which builds the moving-text buffer for this index
     * before the next frame is composited.
     */
    public void setMovingTextIndex(int index) {
        changeMovingTextIndex = index;
        isChangeMovingText = true;
    }

    /**
     * Zero for either value turns the ratio off; requestLayout makes onMeasure run again with the
     * new ratio.
     */
    public void setAspectRatio(int width, int height) {

        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }

        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }

    /**
     * Joins any previous render thread first, so only one loop runs at a time; the old thread has
     * to have left its loop, as it does after stopThread clears the flag, or join keeps waiting.
     * The flag is set before start so run does not exit at once.
     */
    public void startThread() {
        try {
            if (mThread != null) {
                try {
                    mThread.join();
                    mThread = null;
                } catch (InterruptedException e) {
                }
            }

            mThread = new Thread(this);
            mOnRunnable = true;
            mThread.start();
        } catch (IllegalThreadStateException e) {
            ;
        }
    }

    /**
     * Clears the loop flag and waits for the render thread to finish its current frame; an
     * interrupted join is retried, so the method returns only after the thread has ended.
     */
    public void stopThread() {
        if (mThread != null) {
            boolean onRetry = true;
            while (onRetry) {
                try {
                    mOnRunnable = false;
                    if (mThread != null) {
                        mThread.join();
                        mThread = null;
                        onRetry = false;
                    }
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Fits the largest rect with the requested ratio into the offered size, using integer math.
     * Example: 1080 by 1920 with ratio 3:4 gives 1080 < 1920*3/4 = 1440, so the size is 1080 by
     * 1080*4/3 = 1440; 1920 by 1080 with ratio 1:1 fails the test and gives 1080 by 1080.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mMeasuredRect = new Rect();
        mMeasuredRect.left = 0;
        mMeasuredRect.top = 0;

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        if (mRatioWidth == 0 || mRatioHeight == 0) {
            mMeasuredRect.right = width;
            mMeasuredRect.bottom = height;
            setMeasuredDimension(width, height);

        } else {
            if (width < height * mRatioWidth / mRatioHeight) {
                mMeasuredRect.right = width;
                mMeasuredRect.bottom = width * mRatioHeight / mRatioWidth;
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);

            } else {
                mMeasuredRect.right = height * mRatioWidth / mRatioHeight;
                mMeasuredRect.bottom = height;
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);

            }
        }

        // Rebuilt on every measure pass, so any size left behind by startEmoticon is replaced by
        // the measured size.
        mCanvasRect = new Rect();
        mCanvasRect.left = 0;
        mCanvasRect.top = 0;
        mCanvasRect.right = mMeasuredRect.right;
        mCanvasRect.bottom = mMeasuredRect.bottom;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * Paints the new surface opaque white before the render thread starts, so it shows white until
     * the first frame is posted; nothing happens while the surface is not valid.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // initialize surface
        if (holder.getSurface().isValid()) {
            Canvas c = holder.lockCanvas();
            if (c != null) {
                c.drawARGB(255, 255, 255, 255);
                holder.unlockCanvasAndPost(c);
            }

            startThread();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    /**
     * Joins the render thread before returning, so the loop has ended before the surface goes
     * away.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopThread();
    }

    private class FrameQueue {
        private byte[] data;
    }

    /**
     * Creates the per-face rects and the size objects that setFaceData and the landmark setters
     * write into; calling it again replaces them with new objects.
     */
    public void initData() {
        for (int i = 0; i < MAXFACES; ++i) {
            ulsFaceRect[i] = new CGRect();
            ulsEyeRect[i] = new CGRect();
            ulsEyeBrowRect[i] = new CGRect();
            ulsNoseRect[i] = new CGRect();
            ulsMouthRect[i] = new CGRect();
            curFaceRect[i] = new CGRect();
        }

        faceSize = new CGSize(0,0);
        curMouthSize = new CGSize(0,0);
        faceRightBottomLength = new Point(0,0);
    }

    /**
     * ORs the three emotion flags of the face and body managers element by element, and returns
     * null if either manager is missing or gives null. Example: face [false, true, false] and body
     * [false, false, true] give [false, true, true]. The loop always overwrites the initial
     * values, and each manager array needs at least three entries.
     */
    public boolean[] getEmotionValue() {
        boolean values[] = new boolean[3];
        values[0] = true;
        values[1] = false;
        values[2] = false;

        boolean values1[] = null;
        if(faceManager != null) {
            values1 = faceManager.getEmotionValue();
        }
        boolean values2[] = null;
        if(bodyManager != null) {
            values2 = bodyManager.getEmotionValue();
        }

        if(values1 != null && values2 != null) {
            for (int i = 0; i < values.length; i++) {
                if (values1[i] || values2[i]) {
                    values[i] = true;
                } else {
                    values[i] = false;
                }
            }
        }else{
            return null;
        }
        return values;
    }

    /**
     * Index 0 removes the background buffer at once on the caller's thread; any other index is
     * left to setDeco, which builds that buffer and, for a positive index, also drops the camera
     * picture.
     */
    public void changeAnimBG(int index){
        if(index == 0){
            bgManager.removeBGBuffer();
        }else {
            isChangeAminBG = true;
            changeAnimBGIndex = index;
        }
    }

    /**
     * Same split as changeAnimBG: index 0 clears the foreground at once, any other index is built
     * by setDeco on the next frame.
     */
    public void changeAnimFG(int index){
        if(index == 0){
            fgManager.removeFGBuffer();
        }else {
            isChangeAminFG = true;
            changeAnimFGIndex = index;
        }
    }

    /**
     * Runs at the start of every frame on the render thread and applies each pending request,
     * clearing its flag so it is applied once. Order matters: a new camera picture removes the
     * animated background, and a positive-index background built later in the same pass recycles
     * that camera picture, so the animated background wins when both arrive together. The style
     * step runs last and overwrites currentCharacterID.
     */
    public void setDeco() {

        //Create buffer of Skin,Eye,Eyebrow,Nose,Mouth,hair
        //If user change current Character
        if(isChangeCharacter) {

            // All face parts and the body animation are rebuilt together for the newly selected
            // character.
            faceManager.createSkinBuffer();
            faceManager.createEyeBuffer();
            faceManager.createNoseBuffer();
            faceManager.createMouthBuffer();
            faceManager.createHairBuffer();
            bodyManager.createBodyAnimationBuffer();

            //Save current Character Data (Character ID, IsPerson)
            if(WTSettings.sCharacter != null) {
                // Only the exact value "Y" marks a person; any other value sends run down the
                // animal face path.
                if (WTSettings.sCharacter.getIs_person().equals("Y")) {
                    isPersonCurCharacter = true;
                } else {
                    isPersonCurCharacter = false;
                }
                currentCharacterID = WTSettings.sCharacter.getCharacter_id();
            }

            isChangeCharacter = false;
        }

        //If user change current Camera Picture,
        if(isChangeCameraPic) {

            if(cameraPicBitmap != null){
                cameraPicBitmap.recycle();
                cameraPicBitmap = null;
            }

            // The caller's bitmap is copied, so the render thread owns cameraPicBitmap and can
            // recycle it later; a null request clears the camera background.
            if(tempCameraPicBitmap != null) cameraPicBitmap = tempCameraPicBitmap.copy(tempCameraPicBitmap.getConfig(), false);
            else                            cameraPicBitmap = null;

            // With the animated background removed, clearing the camera picture later falls back
            // to the tinted default image.
            if(cameraPicBitmap != null) bgManager.removeBGBuffer();

            isChangeCameraPic = false;
        }

        //If user change current Moving Text
        if(isChangeMovingText){
            movingTextManager.createMovintTextBuffer(changeMovingTextIndex);
            isChangeMovingText = false;
        }

        //If user change current Liner Charactor
        if(isChangeLiner){
            linerManager.createMovintTextBuffer(changeLinerIndex);
            isChangeLiner = false;
        }

        //If user change current Animatior BG
        if(isChangeAminBG){
            bgManager.createBGBuffer(changeAnimBGIndex);
            isChangeAminBG = false;

            //If user select Animator BG
            if(changeAnimBGIndex > 0){
                if(cameraPicBitmap != null){
                    cameraPicBitmap.recycle();
                    cameraPicBitmap = null;
                }
            }
        }

        //If user change current Animatior FG
        if(isChangeAminFG){
            fgManager.createFGBuffer(changeAnimFGIndex);
            isChangeAminFG = false;
        }

        //If the text bubble was removed
        if(isRemoveTextBubble) {
            isRemoveTextBubble = false;
        }

        //If user change current Style Character
        if(isChangeStyle){
            if(WTSettings.sStyle != null) {
                styleCharacterManager.createStyleCharacter();
                currentCharacterID = WTSettings.sStyle.getStyle_id();
            }
            isChangeStyle = false;
        }
    }

    /**
     * Only records the bitmap; the copy is made in setDeco on the next frame, so the caller must
     * keep this bitmap valid until then.
     */
    public void setCameraPicBitmap(Bitmap bitmap) {

        tempCameraPicBitmap = bitmap;
        isChangeCameraPic = true;
    }

    // fixed default face layout
    public void setFaceData() {
        ulsFaceRect[0].setWidth(0);
        ulsFaceRect[0].setHeight(0);
        faceSize.setWidth(0);
        faceSize.setHeight(0);

        curFaceRect[0].setX(ulsFaceRect[0].getX());
        curFaceRect[0].setY(ulsFaceRect[0].getY());
        curFaceRect[0].setWidth(ulsFaceRect[0].getWidth());
        curFaceRect[0].setHeight(ulsFaceRect[0].getHeight());
        curFaceAngle[0] = ulsFaceRoll[0];

        currentCharacterFaceYLoc = 210;
        faceSize.setWidth(150);
        // The height is 150 plus the truncated 1 percent of 150, that is 151, and the gaps and
        // mouth size below are fractions of it: gaps of about 30.2, 93.6 and 105.7, and a mouth of
        // 52 by 31 after truncation.
        faceSize.setHeight((int)(150 * 0.01f) + 150);

        faceGap[0] = faceSize.getHeight() * 0.2f;
        faceGap[1] = faceSize.getHeight() * 0.62f;
        faceGap[2] = faceSize.getHeight() * 0.7f;

        curMouthSize.setWidth((int)(faceSize.getHeight() * 0.35f));
        curMouthSize.setHeight((int)(faceSize.getHeight() * 0.21f));

        // Centres the default face horizontally in the rendering frame at y 210; x is
        // (RENDERING_WIDTH - 150) / 2 with integer division.
        curFaceRect[0].setX((WTSettings.RENDERING_WIDTH - faceSize.getWidth()) / 2);
        curFaceRect[0].setY(currentCharacterFaceYLoc);
        curFaceRect[0].setWidth(faceSize.getWidth());
        curFaceRect[0].setHeight(faceSize.getHeight());

        eyeLeftNum[0] = 0;
        eyeRightNum[0] = 0;
        noseNum[0] = 0;
        mouthNum[0] = 0;
        // run passes this fixed angle to the face manager on every frame; the landmark roll is
        // kept separately in ulsFaceRoll.
        curFaceAngle[0] = 180.0f;

        // Half the default face size: 75 and 75, by integer division of 150 and 151.
        faceRightBottomLength.x = faceSize.getWidth() / 2;
        faceRightBottomLength.y = faceSize.getHeight() / 2;
    }

    /**
     * Each pass advances the blink and mouth timers, composites one frame, posts it, serves
     * pending captures and reports the pass's duration to the animated managers. The counters
     * advance on every pass, including passes whose frame fails or finds no canvas.
     */
    public void run() {
        while (mOnRunnable) {
            character_eyes_index++;
            character_mouth_index++;

            // When the counter passes the threshold of the current phase, the variant flips and
            // the counter restarts at 0.
            if (is_character_change_eye_open) {
                if (character_eyes_index > character_eyes_change_open) {
                    eyeLeftNum[0] = 0;
                    eyeRightNum[0] = 0;
                    character_eyes_index = 0;
                    is_character_change_eye_open = false;
                }
            } else {
                if (character_eyes_index > character_eyes_change_close) {
                    eyeLeftNum[0] = 1;
                    eyeRightNum[0] = 1;
                    character_eyes_index = 0;
                    is_character_change_eye_open = true;
                }
            }

            // With mouth action off, the mouth variant is held at 0; the mouth counter keeps
            // counting but nothing reads it.
            if (WTSettings.IS_ACTION_CHARACTER_MOUTH) {
                if (is_character_change_mouth_open) {
                    if (character_mouth_index > character_mouth_change_open) {
                        mouthNum[0] = 0;
                        character_mouth_index = 0;
                        is_character_change_mouth_open = false;
                    }
                } else {
                    if (character_mouth_index > character_mouth_change_close) {
                        mouthNum[0] = 1;
                        character_mouth_index = 0;
                        is_character_change_mouth_open = true;
                    }
                }
            } else {
                mouthNum[0] = 0;
            }

            // The timing covers setDeco, composition and posting, so elapsedTime includes any
            // buffer rebuild done in setDeco.
            final long startTime = System.currentTimeMillis();
            try {

                // Pending requests are applied before anything is drawn, so a change made before
                // this pass shows up in this frame.
                setDeco();

                // Every frame is composited on a fixed rendering-size bitmap and only scaled to the
                // view at the end. The face layout in this class assumes this size.
                Bitmap finalBitmap = Bitmap.createBitmap(WTSettings.RENDERING_WIDTH, WTSettings.RENDERING_HEIGHT, Bitmap.Config.ARGB_8888);
                Canvas finalCanvas = new Canvas(finalBitmap);

                //if a Camera Picture is set, draw it as background
                if(cameraPicBitmap != null) {
                    // The camera picture is stretched over the whole frame whatever its aspect
                    // ratio.
                    Rect spriteSourceRect = new Rect(0, 0, cameraPicBitmap.getWidth(), cameraPicBitmap.getHeight());
                    Rect spriteDestRect = new Rect(0, 0, finalCanvas.getWidth(), finalCanvas.getHeight());
                    finalCanvas.drawBitmap(cameraPicBitmap, spriteSourceRect, spriteDestRect, paint);
                }else {
                    //draw Background Bitmap
                    currentAminBGImageViewBitmap = bgManager.getSelectedBGBuffer();
                    // Without an animated background, the default image is tinted with
                    // bgColorString; for example #ff0000 keeps only its red channel. A new Paint
                    // carries the filter so the shared paint gets no color filter.
                    if(currentAminBGImageViewBitmap == null) {
                        Paint paint = new Paint();
                        paint.setColorFilter(new LightingColorFilter(Color.parseColor(bgColorString), 0));
                        finalCanvas.drawBitmap(defaultBGUIImage, 0, 0, paint);
                    }else{
                        Rect spriteSourceRect = new Rect(0, 0, currentAminBGImageViewBitmap.getWidth(), currentAminBGImageViewBitmap.getHeight());
                        Rect spriteDestRect = new Rect(0, 0, finalCanvas.getWidth(), finalCanvas.getHeight());
                        finalCanvas.drawBitmap(currentAminBGImageViewBitmap, spriteSourceRect, spriteDestRect, paint);
                    }
                }

                // The global emotion value is read once per frame, so face and body use the same
                // value.
                emotionIndex = WTConstant.CURRENT_CHARACTER_EMOTION_VALUE;

                //if current character is Real Character(Baby, Animal, Person, Object)
                if(WTSettings.CURRENT_SELECT_CHARACTER == WTSettings.SELECT_CHARACTER && WTSettings.sCharacter != null) {
                    // In character mode the face top follows the selected character on every
                    // frame, replacing the default from setFaceData().
                    curFaceRect[0].setY(WTSettings.sCharacter.getFace_y_loc());

                    if (isPersonCurCharacter) {
                        selectedFaceUIImage = faceManager.getSelectedFaceBuffer(eyeLeftNum[0], eyeRightNum[0], noseNum[0], mouthNum[0],
                                curFaceRect[0], curFaceAngle[0], faceSize, faceRightBottomLength, faceGap, curMouthSize, emotionIndex);

                    } else { // 동물일때
                        selectedFaceUIImage = faceManager.getSelectedAnimalFaceBuffer(eyeLeftNum[0], eyeRightNum[0], noseNum[0], mouthNum[0],
                                curFaceRect[0], curFaceAngle[0], faceSize, faceRightBottomLength, faceGap, curMouthSize, emotionIndex);
                    }

                    // A recycled bitmap from the manager counts as missing and is skipped.
                    if(selectedFaceUIImage == null || selectedFaceUIImage.isRecycled()) selectedFaceUIImage = null;

                    selectedBodyUIImage = bodyManager.getSelectedBodyAnimationBuffer(faceSize, emotionIndex);

                    selectedBodyBackUIImage = bodyManager.getBodyBackBuffer();

                    // Vertical body offset: a person character in a non-person body is raised by
                    // 70, in a person body by 10, a non-person character not at all, and the
                    // result is halved. Example: body location 200 with a person body gives (200 -
                    // 10) / 2 = 95.
                    int k = bodyManager.getBodyLoc();

                    if(selectedBodyUIImage == null || selectedBodyUIImage.isRecycled()) selectedBodyUIImage = null;

                    if (isPersonCurCharacter && !bodyManager.getIsPersonBody()) { // 사람꺼 입혔는데 사람이 아닌 겨우
                        k -= 70;

                    } else if(isPersonCurCharacter && bodyManager.getIsPersonBody()) { //사람꺼 입혔는데 사람 겨우
                        k -= 10;
                    }

                    k = k / 2;

                    // Front bodies are drawn in two passes, the back image behind the face and the
                    // body itself over the face; other bodies are drawn once, behind the face.
                    boolean isFrontBody = bodyManager.getIsFrontBody();

                    //Body
                    if(selectedBodyUIImage != null) {
                        // The scale is the smaller face side over 300; the default face of 150 by
                        // 151 gives 0.5, so the body top sits 25 pixels below the face top plus
                        // the offset k.
                        float bodyScale = faceSize.getWidth() / 300.0f;
                        if(faceSize.getHeight() < faceSize.getWidth()) {
                            bodyScale = faceSize.getHeight() / 300.0f;
                        }

                        //draw Back Body
                        if (isFrontBody) {
                            if (selectedBodyBackUIImage != null && !selectedBodyBackUIImage.isRecycled()) {
                                // Body images are centred horizontally on the face rect and drawn
                                // at their own size; bodyScale only moves them down.
                                int dx = curFaceRect[0].getX() + curFaceRect[0].getWidth() / 2 - selectedBodyBackUIImage.getWidth() / 2;
                                int dy = curFaceRect[0].getY() + k + (int) (50 * bodyScale);

                                Rect spriteSourceRect = new Rect(0, 0, selectedBodyBackUIImage.getWidth(), selectedBodyBackUIImage.getHeight());
                                Rect spriteDestRect = new Rect(dx, dy, dx + selectedBodyBackUIImage.getWidth(), dy + selectedBodyBackUIImage.getHeight());
                                finalCanvas.drawBitmap(selectedBodyBackUIImage, spriteSourceRect, spriteDestRect, paint);
                            }
                        } else {
                            int dx = curFaceRect[0].getX() + curFaceRect[0].getWidth() / 2 - selectedBodyUIImage.getWidth() / 2;
                            int dy = curFaceRect[0].getY() + k + (int) (50 * bodyScale);

                            Rect spriteSourceRect = new Rect(0, 0, selectedBodyUIImage.getWidth(), selectedBodyUIImage.getHeight());
                            Rect spriteDestRect = new Rect(dx, dy, dx + selectedBodyUIImage.getWidth(), dy + selectedBodyUIImage.getHeight());
                            finalCanvas.drawBitmap(selectedBodyUIImage, spriteSourceRect, spriteDestRect, paint);
                        }
                    }

                    //draw Face
                    if (selectedFaceUIImage != null) {
                        // The face image is centred on the face rect in both directions and drawn
                        // at its own size.
                        int dx = curFaceRect[0].getX() + (curFaceRect[0].getWidth() - selectedFaceUIImage.getWidth()) / 2;
                        int dy = curFaceRect[0].getY() + (curFaceRect[0].getHeight() - selectedFaceUIImage.getHeight()) / 2;

                        Rect spriteSourceRect = new Rect(0, 0, selectedFaceUIImage.getWidth(), selectedFaceUIImage.getHeight());
                        Rect spriteDestRect = new Rect(dx, dy, dx + selectedFaceUIImage.getWidth(), dy + selectedFaceUIImage.getHeight());
                        finalCanvas.drawBitmap(selectedFaceUIImage, spriteSourceRect, spriteDestRect, paint);

                        //removed the old buffer
                        selectedFaceUIImage.recycle();
                        // Since the bitmap is recycled after each draw, every frame needs a new
                        // face bitmap from the manager.
                        selectedFaceUIImage = null;
                    }

                    //Draw Front Body
                    if(isFrontBody) {
                        float bodyScale = faceSize.getWidth() / 300.0f;
                        if(selectedBodyUIImage != null) {
                            if(faceSize.getHeight() < faceSize.getWidth()) {
                                bodyScale = faceSize.getHeight() / 300.0f;
                            }

                            int dx = curFaceRect[0].getX() + curFaceRect[0].getWidth() / 2 - selectedBodyUIImage.getWidth() / 2;
                            int dy = curFaceRect[0].getY() + k + (int) (50 * bodyScale);

                            Rect spriteSourceRect = new Rect(0, 0, selectedBodyUIImage.getWidth(), selectedBodyUIImage.getHeight());
                            Rect spriteDestRect = new Rect(dx, dy, dx + selectedBodyUIImage.getWidth(), dy + selectedBodyUIImage.getHeight());
                            finalCanvas.drawBitmap(selectedBodyUIImage, spriteSourceRect, spriteDestRect, paint);
                        }
                    }
                }
                else{ //If current character is Style Character

                    // Style characters fill the whole frame; the bitmap is recycled after drawing
                    // only for moving styles, and a still style's bitmap is left intact.
                    selectedStyleCharacter = styleCharacterManager.getSelectedStyleFaceBody();

                    if(selectedStyleCharacter == null || selectedStyleCharacter.isRecycled()) {
                        selectedStyleCharacter = null;
                    }else{
                        Rect spriteSourceRect = new Rect(0, 0, selectedStyleCharacter.getWidth(), selectedStyleCharacter.getHeight());
                        Rect spriteDestRect = new Rect(0, 0, finalCanvas.getWidth(), finalCanvas.getHeight());
                        finalCanvas.drawBitmap(selectedStyleCharacter, spriteSourceRect, spriteDestRect, paint);

                        if(styleCharacterManager.getIsMovingStyle()) {
                            selectedStyleCharacter.recycle();
                            selectedStyleCharacter = null;
                        }
                    }
                }

                //Draw Foreground
                currentAminFGImageViewBitmap = fgManager.getSelectedFGBuffer();
                // Foreground, moving text and liner are each stretched over the whole frame in
                // that order, so later layers cover earlier ones.
                if(currentAminFGImageViewBitmap != null) {
                    Rect spriteSourceRect = new Rect(0, 0, currentAminFGImageViewBitmap.getWidth(), currentAminFGImageViewBitmap.getHeight());
                    Rect spriteDestRect = new Rect(0, 0, finalCanvas.getWidth(), finalCanvas.getHeight());
                    finalCanvas.drawBitmap(currentAminFGImageViewBitmap, spriteSourceRect, spriteDestRect, paint);
                }

                //Draw Moving Text
                selectedMovingTextUIImage = movingTextManager.getSelectedMovingTextBuffer();
                if(selectedMovingTextUIImage != null) {
                    Rect spriteSourceRect = new Rect(0, 0, selectedMovingTextUIImage.getWidth(), selectedMovingTextUIImage.getHeight());
                    Rect spriteDestRect = new Rect(0, 0, finalCanvas.getWidth(), finalCanvas.getHeight());
                    finalCanvas.drawBitmap(selectedMovingTextUIImage, spriteSourceRect, spriteDestRect, paint);
                }

                //Draw Liner Character
                selectedLinerUIImage = linerManager.getSelectedMovingTextBuffer();
                if(selectedLinerUIImage != null) {
                    Rect spriteSourceRect = new Rect(0, 0, selectedLinerUIImage.getWidth(), selectedLinerUIImage.getHeight());
                    Rect spriteDestRect = new Rect(0, 0, finalCanvas.getWidth(), finalCanvas.getHeight());
                    finalCanvas.drawBitmap(selectedLinerUIImage, spriteSourceRect, spriteDestRect, paint);
                }

                //Draw if Overlayout View
                synchronized (this) {
                    // Drawn last and under the view's monitor, so the overlay sits above every
                    // other layer and setCurrentOverLayoutViewBitmap cannot recycle it during the
                    // draw.
                    if(currentOverLayoutViewBitmap != null) {
                        Rect spriteSourceRect = new Rect(0, 0, currentOverLayoutViewBitmap.getWidth(), currentOverLayoutViewBitmap.getHeight());
                        Rect spriteDestRect = new Rect(0, 0, finalCanvas.getWidth(), finalCanvas.getHeight());
                        finalCanvas.drawBitmap(currentOverLayoutViewBitmap, spriteSourceRect, spriteDestRect, paint);
                    }
                }

                //In here, finalBitmap is finished.

                finalResultBitmap = finalBitmap;

                // lockCanvas returns null when the surface is not available; that pass then skips
                // drawing and capture.
                Canvas c = mSurfaceHolder.lockCanvas();
                if (c != null) {
                    //draw Result Bitmap on Screen
                    Rect spriteSourceRect = new Rect(0, 0, finalResultBitmap.getWidth(), finalResultBitmap.getHeight());
                    // right and bottom are added to left and top, so they act as width and height;
                    // with the measured rect, left and top are 0 and the frame fills the measured
                    // size.
                    Rect spriteDestRect = new Rect(mCanvasRect.left, mCanvasRect.top, mCanvasRect.left + (mCanvasRect.right), mCanvasRect.top + (mCanvasRect.bottom));
                    c.drawBitmap(finalResultBitmap, spriteSourceRect, spriteDestRect, paint);

                    mSurfaceHolder.unlockCanvasAndPost(c);

                    if(finalResultBitmap != null) {
                        if(finalResultBitmap.getWidth() > 0 && finalResultBitmap.getHeight() > 0) {
                            // An image capture switches its status off first, so only one frame is
                            // delivered, as a mutable copy because the frame is recycled below. A
                            // GIF capture keeps its status on and delivers a frame scaled to the
                            // GIF size on every pass until that status changes.
                            if (WTSettings.CURRENT_TAKE_TYPE == WTSettings.TAKE_TYPE_IMAGE) {
                                if (WTSettings.TAKE_PICTURE_STATUS == WTSettings.TAKE_PICTURE_STATUS_ON) {
                                    WTSettings.TAKE_PICTURE_STATUS = WTSettings.TAKE_PICTURE_STATUS_OFF;
                                    mToonSurfaceViewListener.onCaptureImage(finalResultBitmap.copy(Bitmap.Config.ARGB_8888, true));
                                }
                            } else if (WTSettings.CURRENT_TAKE_TYPE == WTSettings.TAKE_TYPE_GIF) {
                                if (WTSettings.TAKE_GIF_STATUS == WTSettings.TAKE_GIF_STATUS_ON) {
                                    Bitmap bm = Bitmap.createScaledBitmap(finalResultBitmap, WTSettings.GIF_WIDTH , WTSettings.GIF_HEIGHT, true);
                                    mToonSurfaceViewListener.onCaptureGIF(bm);
                                }
                            }
                        }

                        //release the Bitmap, once an emoticon step on the UI thread has drawn it
                        synchronized (this) {
                            // Recycling under the monitor keeps startEmoticon from drawing a
                            // bitmap while it is being freed, since it reads finalResultBitmap
                            // inside the same lock.
                            finalResultBitmap.recycle();
                            finalResultBitmap = null;
                        }
                    }
                } else {
                    // surface not available: skip the animation speed update for this frame
                    continue;
                }
            } catch (OutOfMemoryError | Exception e) {
                // Any exception or OutOfMemoryError drops only this frame; the loop goes on and
                // still reports the time spent.
                Log.e("ToonSurfaceView", "frame dropped", e);
            }

            // Every animated manager gets the same elapsed milliseconds of this pass to advance
            // its animation.
            final long endTime = System.currentTimeMillis();
            final int elapsedTime = (int)(endTime - startTime);
            styleCharacterManager.setStyleSpeed(elapsedTime);
            bodyManager.setAnimationSpeed(elapsedTime);
            movingTextManager.setAnimationSpeed(elapsedTime);
            bgManager.setAnimationSpeed(elapsedTime);
            fgManager.setAnimationSpeed(elapsedTime);
            linerManager.setAnimationSpeed(elapsedTime);
        }
    }

    public void changeSpeedLine() {

    }

    /**
     * Deferred like the moving text: setDeco builds the liner buffer for this index on the render
     * thread.
     */
    public void setLinerCharacter(int index) {
        changeLinerIndex = index;
        isChangeLiner = true;
    }

    /**
     * Derives face geometry from one landmark array of at least 66 interleaved x,y pairs;
     * setFaceRect runs first because the eye and mouth thresholds read the face width it stores.
     */
    public void setFaceData(float[] landmarks, float roll) {
        setFaceRect(landmarks, 0);
        setEyeValue(landmarks, 0);
        setNoseValue(landmarks, 0);
        setMouthValue(landmarks, 0);

        // Converts the roll from radians to degrees, adds 90 and negates the sum; a roll of 0
        // gives -90 and a roll of 1.5708 gives -180.
        ulsFaceRoll[0] = -(roll * 57.295780f + 90);
    }

    /**
     * Takes the bounding box of the first 66 points, then several distances between landmark
     * pairs, each one the Euclidean length truncated to int.
     */
    public void setFaceRect(float[] landmarks, int index){
        // left and bottom keep 2000 only if every coordinate exceeds 2000, and right and top are
        // raised from 0 by any coordinate of 0 or more; top ends as the largest y and bottom as
        // the smallest.
        float left = 2000, right = 0;
        float bottom = 2000, top = 0;

        float x, y;
        int n = 66;

        for (int i = 0; i < n; ++i) {
            x= landmarks[i*2];
            y= landmarks[i*2+1];

            if (right <= x)
                right = x;
            if (left >= x)
                left = x;
            if (top <= y)
                top = y;
            if (bottom >= y)
                bottom = y;
        }

        // Axes are swapped and mirrored against the rendering size: the X span becomes the height
        // and the Y span the width. For example, x in 100..400 gives y = 720 - 400 = 320 and
        // height 300.
        ulsFaceRect[index].setY((int)(WTSettings.RENDERING_HEIGHT - right));
        // The X side mirrors the same way: y in 200..500 gives x = RENDERING_WIDTH - 500 and width
        // 300.
        ulsFaceRect[index].setX((int)(WTSettings.RENDERING_WIDTH - top));
        ulsFaceRect[index].setHeight((int)(right - left));
        ulsFaceRect[index].setWidth((int)(top - bottom));
        //face Width
        int x1 = (int)(landmarks[0]);
        int y1 = (int)(landmarks[1]);
        int x2 = (int)(landmarks[32]);
        int y2 = (int)(landmarks[33]);
        int w = (int)(Math.sqrt(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2)));
        // faceSize is overwritten with landmark distances, so after this runs the body scale in
        // run follows the tracked face.
        faceSize.setWidth(w);

        //Face Height
        int x3 = (int)(landmarks[16]);
        int y3 = (int)(landmarks[17]);
        int x4 = (int)(landmarks[46]);
        int y4 = (int)(landmarks[47]);
        int h = (int)(Math.sqrt(Math.pow((x3 - x4), 2) + Math.pow((y3 - y4), 2)));
        faceSize.setHeight(h);

        //faceRightBottomLength
        //Face Right Length
        int x5 = (int)(landmarks[0]);
        int y5 = (int)(landmarks[1]);
        int x6 = (int)(landmarks[56]);
        int y6 = (int)(landmarks[57]);
        faceRightBottomLength.x = (int)(Math.sqrt(Math.pow((x5 - x6), 2) + Math.pow((y5 - y6), 2)));

        //Face Bottom Length
        int x7 = (int)(landmarks[46]);
        int y7 = (int)(landmarks[47]);
        int x8 = (int)(landmarks[60]);
        int y8 = (int)(landmarks[61]);
        faceRightBottomLength.y = (int)(Math.sqrt(Math.pow((x7 - x8), 2) + Math.pow((y7 - y8), 2)));

        //faceGap
        //Left Eye X,Y
        int x9 = (int)(landmarks[50]);
        int y9 = (int)(landmarks[51]);
        //Right Eye X,Y
        int x10 = (int)(landmarks[86]);
        int y10 = (int)(landmarks[87]);

        // The gap distances are truncated to whole pixels before being stored as doubles.
        faceGap[0] = (int)(Math.sqrt(Math.pow((x9 - x10), 2) + Math.pow((y9 - y10), 2)));

        //Left Eye X,Y
        int x11 = (int)(landmarks[50]);
        int y11 = (int)(landmarks[51]);
        //Right Eye X,Y
        int x12 = (int)(landmarks[66]);
        int y12 = (int)(landmarks[67]);

        faceGap[1] = (int)(Math.sqrt(Math.pow((x11 - x12), 2) + Math.pow((y11 - y12), 2)));

        //Side Pos X,Y
        int x13 = (int)(landmarks[48]);
        int y13 = (int)(landmarks[49]);
        //Conture(72,33)
        int x14 = (int)(landmarks[102]);
        int y14 = (int)(landmarks[103]);

        faceGap[2] = (int)(Math.sqrt(Math.pow((x13 - x14), 2) + Math.pow((y13 - y14), 2)));
    }

    /**
     * Marks an eye with variant 1 when the distance between its two landmark points falls below a
     * threshold scaled from the face width. Example: width 300 gives a threshold of 10, width 150
     * gives 5.
     */
    public void setEyeValue(float[] landmarks, int index) {
        float ratio = 1.0f;

        int left_right = (int)(landmarks[86]*ratio);
        int left_left = (int)(landmarks[87]*ratio);
        int left_ri = (int)(landmarks[94]*ratio);
        int left_le = (int)(landmarks[95]*ratio);
        int leftEye = (int)Math.sqrt(Math.pow(left_right-left_ri, 2) + Math.pow(left_left-left_le,2));

        int right_right = (int)(landmarks[76]*ratio);
        int right_left = (int)(landmarks[77]*ratio);
        int right_ri = (int)(landmarks[80]*ratio);
        int right_le = (int)(landmarks[81]*ratio);
        int rightEye = (int)Math.sqrt(Math.pow(right_right-right_ri,2) + Math.pow(right_left-right_le,2));

        float leftEyeYAxis = landmarks[54];
        float leftEyeDirectionY = landmarks[55];

        float rightEyeYAxis = landmarks[84];
        float rightEyeDirectionY = landmarks[85];

        // Reads the ulsFaceRect width stored by setFaceRect, so it must be called after
        // setFaceRect for the same landmarks.
        int minLengthBetweenEye = (int)(((float)ulsFaceRect[index].getWidth() / 300) * 10);

        if(leftEye < minLengthBetweenEye) {
            eyeLeftNum[index] = 1;
        } else {
            eyeLeftNum[index] = 0;
        }

        if(rightEye < minLengthBetweenEye) {
            eyeRightNum[index] = 1;
        } else {
            eyeRightNum[index] = 0;
        }
    }

    public void setNoseValue(float[] landmarks, int index) {
        noseNum[index] = 0;
    }

    /**
     * Marks the mouth with variant 1 when the lip gap exceeds face width / 300 * 15, for example
     * 15 for width 300 or 7 for width 150, then stores the mouth width and height from landmark
     * distances.
     */
    public void setMouthValue(float[] landmarks, int index) {
        //Top Lib X,Y
        float x1 = (landmarks[124]);
        float y1 = (landmarks[125]);
        //Bottom Lip X,Y
        float x2 = (landmarks[126]);
        float y2 = (landmarks[127]);

        // The squared y difference is cast to int before it is added, so a y gap of 2.5 adds 6
        // instead of 6.25.
        int w = (int)(Math.sqrt(Math.pow((x1 - x2), 2) + (int) Math.pow((y1 - y2), 2)));
        int w1 = (int)(((float)ulsFaceRect[index].getWidth() / 300) * 15);
        if(w > w1) {
            mouthNum[index] = 1;
        } else {
            mouthNum[index] = 0;
        }

        //mouthsize
        //Mouth Bottom X,Y
        float x3 = (int)(landmarks[102]);
        float y3 = (int)(landmarks[103]);
        //Mouth Top X,Y
        float x4 = (int)(landmarks[114]);
        float y4 = (int)(landmarks[115]);
        // Coordinates are truncated to int before the distance is taken, so the mouth size is
        // measured between whole-pixel points.
        int mouthH = (int)(Math.sqrt(Math.pow((x3 - x4), 2) + Math.pow((y3 - y4), 2)));

        //Mouth Right X,Y
        float x5 = (int)(landmarks[108]);
        float y5 = (int)(landmarks[109]);
        //Mouth Left X,Y
        float x6 = (int)(landmarks[96]);
        float y6 = (int)(landmarks[97]);
        int mouthW = (int)(Math.sqrt(Math.pow((x5 - x6), 2) + Math.pow((y5 - y6), 2)));

        // These values replace the default mouth size and reach the face manager on the next
        // frame.
        curMouthSize.setWidth(mouthW);
        curMouthSize.setHeight(mouthH);
    }

    /**
     * Animates mCanvasRect from its current value to a square as wide as the measured view,
     * redrawing the surface at each step and forwarding animation events to the given listener,
     * which may be null. Because the evaluator writes mCanvasRect, the render loop also draws its
     * frames into the animated rect.
     */
    public void startEmoticon(final Animator.AnimatorListener animatorListener) {
        // Needs onMeasure to have run, since mMeasuredRect is created there.
        final int viewWidth = mMeasuredRect.width();

        Rect rt = new Rect();
        rt.left = 0;
        rt.right = viewWidth;
        rt.top = 0;
        rt.bottom = viewWidth;

        AnimationUtil.resize(mCanvasRect, rt, 200, 200, new TypeEvaluator<Rect>() {
            public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
                // Each edge is interpolated linearly; for start 0, end 1080 and fraction 0.5 an
                // edge lands at 540.
                Rect offset = new Rect(interpolate(startValue.left, endValue.left, fraction),
                        interpolate(startValue.top, endValue.top, fraction),
                        interpolate(startValue.right, endValue.right, fraction),
                        interpolate(startValue.bottom, endValue.bottom, fraction));

                mCanvasRect = offset;
                Canvas c = mSurfaceHolder.lockCanvas();
                // Holding the view's monitor keeps run from recycling finalResultBitmap while this
                // step draws it; when run has already released it, the canvas is posted without
                // drawing.
                synchronized (ToonSurfaceView.this) {
                    Bitmap animBitmap = finalResultBitmap;
                    if(c!=null) {
                        if (animBitmap != null) {
                            Rect spriteSourceRect = new Rect(0, 0, animBitmap.getWidth(), animBitmap.getHeight());

                            // The canvas is cleared first, so areas outside the changing rect keep
                            // nothing of earlier frames; the bitmap is then drawn with no paint.
                            c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            c.drawBitmap(animBitmap, spriteSourceRect, new Rect(mCanvasRect.left, mCanvasRect.top, mCanvasRect.left + (mCanvasRect.right), mCanvasRect.top + (mCanvasRect.bottom)), null);
                        }
                        mSurfaceHolder.unlockCanvasAndPost(c);
                    }
                }

                return offset;
            }

            public int interpolate(int startValue, int endValue, float fraction) {
                return (int) (startValue + (fraction * (endValue - startValue)));
            }
        },new Animator.AnimatorListener(){
            // Each callback forwards to the caller's listener only when one was given.
            public void onAnimationStart(Animator anim){
                if (animatorListener != null) {
                    animatorListener.onAnimationStart(anim);
                }
            }

            public void onAnimationEnd(Animator anim){
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(anim);
                }
            }
            public void onAnimationCancel(Animator anim){
                if (animatorListener != null) {
                    animatorListener.onAnimationCancel(anim);
                }
            }
            public void onAnimationRepeat(Animator anim){
                if (animatorListener != null) {
                    animatorListener.onAnimationRepeat(anim);
                }
            }
        });
    }

    public int getStyleMaxImageCount() {
        return styleCharacterManager.getStyleMaxImageCount();
    }

    /**
     * The duration comes from the body animation in character mode and from the style animation
     * otherwise.
     */
    public int getAnimationDuration() {
        if(WTSettings.CURRENT_SELECT_CHARACTER == WTSettings.SELECT_CHARACTER) {
            return bodyManager.getAnimationDuration();

        } else {
            return styleCharacterManager.getAnimationDuration();
        }

    }

    public void setPreviewSize(int width, int height) {
    }
}
