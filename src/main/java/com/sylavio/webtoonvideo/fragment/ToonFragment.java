/*
 * Hosts the cartoon rendering surface and three overlay layers (a general overlay, speech bubbles
 * and alphabet stickers), and turns them into saved JPEG stills and animated GIFs. The surface
 * view calls back through ToonSurfaceViewListener with captured frames: onCaptureImage combines a
 * frame with a snapshot of the overlay layer and writes a JPEG, while onCaptureGIF feeds frames
 * into a list that stopGIF encodes. GIF capture needs the call order startGif, then frames, then
 * stopGIF, and these steps are tied together by the static WTSettings.TAKE_GIF_STATUS flag.
 * Stickers share one focus slot, and a hidden EditText that slides above the soft keyboard copies
 * its text into the focused bubble's TextView. Touches on the root view go to a gesture detector
 * that reports swipes and taps to ToonFragmentListener.
 */
package com.sylavio.webtoonvideo.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sylavio.webtoonvideo.R;
import com.sylavio.webtoonvideo.constant.WTConstant;
import com.sylavio.webtoonvideo.constant.WTSettings;
import com.sylavio.webtoonvideo.jni.WebToonVideoJni;
import com.sylavio.webtoonvideo.util.AnimatedGifEncoder;
import com.sylavio.webtoonvideo.util.DisplayUtil;
import com.sylavio.webtoonvideo.util.ImageUtil;
import com.sylavio.webtoonvideo.util.KeyboardHelper;
import com.sylavio.webtoonvideo.view.OverlayLayout;
import com.sylavio.webtoonvideo.view.StickerView;
import com.sylavio.webtoonvideo.view.ToonSurfaceView;
import com.naver.mei.sdk.MeiGifEncoder;
import com.naver.mei.sdk.core.gif.encoder.EncodingListener;
import com.naver.mei.sdk.error.MeiSDKException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ToonFragment extends BaseFragment implements ToonSurfaceView.ToonSurfaceViewListener
{
    /**
     * Only setContext assigns this; the methods shown here work through getActivity() and
     * getString instead.
     */
    private Context mContext;

    private ToonSurfaceView mToonSurfaceView;
    private MediaScannerConnection mMediaScannerConnection;

    private OverlayLayout mOverlayLayout;
    private OverlayLayout mBubbleOverLayout;
    private OverlayLayout mAlphabetOverLayout;
    /* speech bubble */
    private StickerView mFocusSpeechBubbleView;
    private TextView mFocusBubbleTextView;
    private EditText mBubbleEditText;
    private KeyboardHelper mKeyboardHelper;
    private InputMethodManager mInputMethodManager;
    /**
     * Recomputed on every global layout pass by the listener registered in onCreateView, and read
     * by isShowKeyboard.
     */
    private boolean mOnShowKeyboard = false;

    private boolean isStartFinished = false;
    private boolean isGIFStartFinished = false;
    private boolean isAudioOn = true;
    private boolean isAddVideo = true;
    private boolean isAddGIF = true;

    /**
     * Set by takePicture and read later in onCaptureImage; while it is still null the JPEG is
     * saved but no path is reported.
     */
    private TakePictureListener mTakePictureListener;

    // GIF
    private ArrayList<Bitmap> bitmapArrayList = null;
    private ByteArrayOutputStream bos = null;
    AnimatedGifEncoder encoder = null;
    /**
     * Counts every frame offered while capture is on, including the first one that addGifBitmap
     * drops; startGIFEncoder resets it to 0.
     */
    int gifCount = 0;
    int gifCountMax = 20;

    private String saveGifPath = null;
    /**
     * startGIFEncoder creates a new instance for each session and stopGIF encodes with it, so
     * stopGIF depends on startGif having run first.
     */
    MeiGifEncoder meiGifEncoder = null;

    com.naver.mei.sdk.core.gif.encoder.AnimatedGifEncoder naverEncoder = null;

    /**
     * Holds the last color given to onChangeBackgroundColor; it is applied only to the sticker
     * that has focus at that moment.
     */
    private int mCurrentBackgroundColor;
    private int mCurrentTextColor;

    public void setContext(Context context)
    {
        mContext = context;
    }

    private WebToonVideoJni mWebToonVideoJni;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_toon, container, false);

        mToonSurfaceView = view.findViewById(R.id.fragment_toon_surfaceview);
        // The surface draws above the window, and the surface and all three overlay layers get the
        // same rendering aspect ratio, so stickers line up with the rendered frame.
        mToonSurfaceView.setZOrderOnTop(true);
        mToonSurfaceView.setZOrderMediaOverlay(true);
        mToonSurfaceView.setPreviewSize(WTSettings.RENDERING_WIDTH, WTSettings.RENDERING_HEIGHT);
        mToonSurfaceView.setAspectRatio(WTSettings.RENDERING_WIDTH, WTSettings.RENDERING_HEIGHT);
        mToonSurfaceView.setToonSurfaceViewListener(this);

        mOverlayLayout = view.findViewById(R.id.fragment_toon_overlay_layout);
        mOverlayLayout.setAspectRatio(WTSettings.RENDERING_WIDTH, WTSettings.RENDERING_HEIGHT);
        // One detector is built per created view and reused for every touch on the root view.
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetectorListener());
        view.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Each event goes to the detector first; then, on any event of a gesture (down,
                // move or up), the focused sticker loses touch editing and the keyboard is closed.
                gestureDetector.onTouchEvent(event);

                if (mFocusSpeechBubbleView != null)
                {
                    mFocusSpeechBubbleView.setEnableTouch(false);
                }

                hideKeyboard();

                // The whole gesture is taken, so the detector sees it through to the fling or tap.
                return true;
            }
        });

        mBubbleOverLayout = view.findViewById(R.id.fragment_toon_overlay_bubble_layout);
        mBubbleOverLayout.setAspectRatio(WTSettings.RENDERING_WIDTH, WTSettings.RENDERING_HEIGHT);

        mAlphabetOverLayout = view.findViewById(R.id.fragment_toon_overlay_alphabet_layout);
        mAlphabetOverLayout.setAspectRatio(WTSettings.RENDERING_WIDTH, WTSettings.RENDERING_HEIGHT);

        mBubbleEditText = (EditText) view.findViewById(R.id.fragment_toon_bubble_edittext);
        mBubbleEditText.addTextChangedListener(mBubbleTextWatcher);

        mKeyboardHelper = new KeyboardHelper(getActivity());
        // The bitwise NOT gives -(height + 1): for example, a 120 px edit text is moved to -121,
        // one pixel more than its own height above its laid-out position.
        int editTextHeight = mBubbleEditText.getLayoutParams().height;
        // keep the edit text out of sight until the keyboard shows up
        mBubbleEditText.setTranslationY(~editTextHeight);

        // Starting the helper is posted to the edit text, so it runs after the view has been
        // attached rather than during inflation.
        mBubbleEditText.post(new Runnable()
        {
            @Override
            public void run()
            {
                mKeyboardHelper.start();
            }
        });

        // Kept for showKeyboard and hideKeyboard, which open and close the soft input on the
        // bubble edit text.
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // The visible display frame shrinks when the soft keyboard covers the window. With
                // a 1920 px root and a visible frame 1000 px tall, the difference is 920, above
                // the 400 px limit, so the keyboard counts as shown.
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);

                int screenHeight = view.getRootView().getHeight();
                int keypadHeight = screenHeight - (r.bottom - r.top);

                if (keypadHeight > 400)
                {
                    mOnShowKeyboard = true;
                }
                else
                {
                    mOnShowKeyboard = false;
                }
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The keyboard listener is attached only while the fragment is resumed and removed in
        // onPause, so size changes seen while paused don't move the edit text.
        mKeyboardHelper.setKeyboardHelperListener(mKeyboardHelperListener);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Detaching here matches the attach in onResume; the helper itself keeps running until
        // onDestroy calls stop.
        mKeyboardHelper.setKeyboardHelperListener(null);
    }

    public boolean[] getEmotionValue()
    {
        // Returns null before onCreateView has created the surface view.
        if (mToonSurfaceView != null)
        {
            return mToonSurfaceView.getEmotionValue();
        }

        return null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mKeyboardHelper.stop();
    }

    public void setCameraPicBitmap(Bitmap bitmap)
    {
        if (mToonSurfaceView != null)
        {
            mToonSurfaceView.setCameraPicBitmap(bitmap);
        }
    }

    public void setMovingTextIndex(int index)
    {
        if (mToonSurfaceView != null)
        {
            mToonSurfaceView.setMovingTextIndex(index);
        }
    }

    public void onCharacterClick()
    {
        if (mToonSurfaceView != null)
        {
            // The global CURRENT_SELECT_CHARACTER setting decides which change is made: the plain
            // character is switched when it equals SELECT_CHARACTER, and the style character
            // otherwise.
            if (WTSettings.CURRENT_SELECT_CHARACTER == WTSettings.SELECT_CHARACTER)
            {
                mToonSurfaceView.changeCharacter();
            }
            else
            {
                mToonSurfaceView.changeStyleCharacter();
            }
        }
    }

    public void onCharacterStyleClick()
    {
        if (mToonSurfaceView != null)
        {
            mToonSurfaceView.changeStyleCharacter();
        }
    }

    /**
     * Callbacks from this fragment to its host: gestures, GIF progress and the saved GIF path,
     * which is null when encoding fails.
     */
    public interface ToonFragmentListener
    {
        void onFrameClick();

        void onSwipeLeft();

        void onSwipeRight();

        void onSpeechIconClick();

        void onPerformedShutterButton();

        void onAddBubble();

        void onChangeEmotion(boolean[] value);

        void onStopGIF(String path);

        void onGifProcess(int process);
    }

    private ToonFragmentListener mToonFragmentListener;

    public void setToonFragmentListener(ToonFragmentListener listener)
    {
        mToonFragmentListener = listener;
    }

    public void startGIFEncoder()
    {
        // Half the surface animation duration becomes the GIF frame delay. A duration of 200 gives
        // a delay of 100; a duration of 0 or less falls back to 100, which gives 50.
        int velocity = mToonSurfaceView.getAnimationDuration();

        if (velocity <= 0)
            velocity = 100;

        int gifVelocity = velocity / 2;

        bitmapArrayList = new ArrayList<Bitmap>();
        bos = new ByteArrayOutputStream();

        meiGifEncoder = MeiGifEncoder.newInstance();
        meiGifEncoder.setDelay(gifVelocity);    // delay 설정으로 gif animation 재생속도 설정
        meiGifEncoder.setQuality(10);           // 이미지 결과물의 품질을 설정한다.
        meiGifEncoder.setColorLevel(8);         // 해당 이미지의 컬러 레벨을 설정한다.

        // TAKE_GIF_STATUS_ON marks GIF capture as running; addGifBitmap and onCaptureGIF only
        // collect frames while this value is set, and stopGIF moves it to TAKE_GIF_STATUS_OFF.
        WTSettings.TAKE_GIF_STATUS = WTSettings.TAKE_GIF_STATUS_ON;
        // Restarting the count makes the first frame of this new session the one that addGifBitmap
        // skips.
        gifCount = 0;
    }

    public void addGifBitmap(Bitmap bitmap)
    {
        // Frames that arrive while the status is off are ignored, so nothing is collected before
        // startGif or after stopGIF.
        if (WTSettings.TAKE_GIF_STATUS == WTSettings.TAKE_GIF_STATUS_ON)
        {
            // the first captured frame is skipped
            if (gifCount > 0)
            {
                // The list keeps references to the bitmaps until stopGIF hands the whole list to
                // the encoder.
                bitmapArrayList.add(bitmap);
            }

            gifCount++;
        }
    }

    public void stopGIF()
    {
        try
        {
            isGIFStartFinished = false;

            // Turning the status off before encoding keeps onCaptureGIF and addGifBitmap from
            // adding frames to the list while it is being encoded.
            WTSettings.TAKE_GIF_STATUS = WTSettings.TAKE_GIF_STATUS_OFF;

            mToonSurfaceView.setTextBalloon(null);

            // GIFs go to a folder named after the app under the public Pictures directory, which
            // is created on demand.
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + getString(R.string.app_name));

            if (!storageDir.exists())
            {
                storageDir.mkdirs();
            }

            // Names are IMG_ followed by the date and time to the second, so two saves within the
            // same second produce the same name.
            String timeStamp = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
            final String savePath = storageDir.getAbsolutePath() + "/" + timeStamp + ".gif";

            // Success and error both report to the host and clear the overlay snapshot that
            // startGif gave the surface view; only success passes the file path.
            meiGifEncoder.encodeByBitmaps(bitmapArrayList, savePath, new EncodingListener()
            {
                @Override
                public void onSuccess()
                {
                    mToonFragmentListener.onStopGIF(savePath);
                    mToonSurfaceView.setCurrentOverLayoutViewBitmap(null, false);
                }

                @Override
                public void onError(MeiSDKException e)
                {
                    mToonFragmentListener.onStopGIF(null);
                    mToonSurfaceView.setCurrentOverLayoutViewBitmap(null, false);
                }

                @Override
                public void onProgress(double progress)
                {
                    // The reported progress is scaled to a whole percentage, and the cast
                    // truncates: 0.426 becomes 42.
                    int temp = (int) (progress * 100);
                    mToonFragmentListener.onGifProcess(temp);
                }
            });
        }
        catch (Exception e)
        {
            // Any exception while preparing or starting the encode ends the session with a null
            // path, for example when meiGifEncoder is still null because startGif never ran.
            mToonFragmentListener.onStopGIF(null);
        }
    }

    public boolean startGif()
    {
        // Touch editing is turned off on every bubble and alphabet sticker before capture begins.
        int count = mBubbleOverLayout.getChildCount();

        if (count > 0)
        {
            StickerView child;

            for (int i = 0; i < count; i++)
            {
                child = (StickerView) mBubbleOverLayout.getChildAt(i);
                child.setEnableTouch(false);
            }
        }

        int alphabetCount = mAlphabetOverLayout.getChildCount();

        if (alphabetCount > 0)
        {
            StickerView child;

            for (int i = 0; i < alphabetCount; i++)
            {
                child = (StickerView) mAlphabetOverLayout.getChildAt(i);
                child.setEnableTouch(false);
            }
        }

        // The snapshot takes the overlay layout's current size, so this must run after layout:
        // Bitmap.createBitmap rejects a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(mOverlayLayout.getWidth(), mOverlayLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Drawable drawable = mOverlayLayout.getBackground();

        if (drawable != null)
        {
            drawable.draw(canvas);
        }
        
        mOverlayLayout.draw(canvas);
        // The overlay snapshot is given to the surface view with true before frame collection
        // starts; stopGIF's encoder callbacks later clear it with null and false.
        mToonSurfaceView.setCurrentOverLayoutViewBitmap(bitmap, true);
        startGIFEncoder();

        // Always returns true, because no step above reports a failure.
        isAddGIF = true;
        isGIFStartFinished = true;

        return true;
    }

    public void takePicture(TakePictureListener listener)
    {
        // Only prepares for the capture: the still itself arrives later through onCaptureImage,
        // which reports the saved path to this listener.
        mTakePictureListener = listener;

        int count = mBubbleOverLayout.getChildCount();

        if (count > 0)
        {
            StickerView child;

            for (int i = 0; i < count; i++)
            {
                child = (StickerView) mBubbleOverLayout.getChildAt(i);
                child.setEnableTouch(false);
            }
        }

        int alphabetCount = mAlphabetOverLayout.getChildCount();

        if (alphabetCount > 0)
        {
            StickerView child;

            for (int i = 0; i < alphabetCount; i++)
            {
                child = (StickerView) mAlphabetOverLayout.getChildAt(i);
                child.setEnableTouch(false);
            }
        }
    }

    @Override
    public void onCaptureImage(Bitmap bitmap)
    {
        // Null or empty captures are dropped silently, so the picture listener is not called.
        if (bitmap == null)
        {
            return;
        }

        if (bitmap.getWidth() < 1 || bitmap.getHeight() < 1)
        {
            return;
        }

        // The capture is copied at its own size into a fresh ARGB_8888 bitmap with filtering and
        // dither, and this copy receives the overlay.
        Bitmap finalBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(finalBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        if (bitmap != null)
        {
            canvas.drawBitmap(bitmap,
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new Rect(0, 0, canvas.getWidth(), canvas.getHeight()),
                    paint);

            // The incoming bitmap is recycled here, so the surface view can't use it after this
            // callback returns.
            bitmap.recycle();
        }

        // The overlay layer is snapshotted again at capture time, so stickers added or moved since
        // takePicture appear in the still.
        Bitmap overLayoutViewBitmap = Bitmap.createBitmap(mOverlayLayout.getWidth(), mOverlayLayout.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas overLayoutCanvas = new Canvas(overLayoutViewBitmap);

        Drawable drawable = mOverlayLayout.getBackground();

        if (drawable != null)
        {
            drawable.draw(overLayoutCanvas);
        }

        mOverlayLayout.draw(overLayoutCanvas);

        if (overLayoutViewBitmap != null)
        {
            // The overlay is stretched onto the whole capture. A 1080x1920 overlay drawn onto a
            // 720x1280 capture is scaled by two thirds on each axis.
            canvas.drawBitmap(overLayoutViewBitmap,
                    new Rect(0, 0, overLayoutViewBitmap.getWidth(), overLayoutViewBitmap.getHeight()),
                    new Rect(0, 0, canvas.getWidth(), canvas.getHeight()),
                    paint);

            overLayoutViewBitmap.recycle();
        }

        // Stills use the same Pictures subfolder and timestamp naming as GIFs, with a .jpg
        // extension.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + getString(R.string.app_name));

        if (!storageDir.exists())
        {
            storageDir.mkdirs();
        }

        String timeStamp = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        String fileFullName = storageDir.getAbsolutePath() + "/" + timeStamp + ".jpg";

        // The listener hears about the file only when ImageUtil.savePicture returns true; a failed
        // save is not reported.
        if (ImageUtil.savePicture(finalBitmap, fileFullName, 0))
        {
            if (mTakePictureListener != null)
            {
                mTakePictureListener.onPictureTaken(fileFullName);
            }
        }
    }

    @Override
    public void onCaptureGIF(Bitmap bitmap)
    {
        if (bitmap == null)
        {
            return;
        }

        if (bitmap.getWidth() < 1 || bitmap.getHeight() < 1)
        {
            return;
        }

        // Size checks run first; then a frame is passed on only while GIF capture is on, and
        // addGifBitmap checks the same status again.
        if (WTSettings.TAKE_GIF_STATUS == WTSettings.TAKE_GIF_STATUS_ON)
        {
            addGifBitmap(bitmap);
        }
    }

    @Override
    public void onCaptureVideo(Bitmap bitmap)
    {
    }

    /**
     * The color is stored even when no sticker has focus, but it is not applied to any sticker
     * until this method is called again.
     */
    public void onChangeBackgroundColor(int color)
    {
        mCurrentBackgroundColor = color;

        if (mFocusSpeechBubbleView != null)
        {
            mFocusSpeechBubbleView.setBackgroundColor(mCurrentBackgroundColor);
        }
    }

    @Override
    public void onChangeEmotionSurface(boolean[] value)
    {
    }

    /**
     * The sticker, speech bubble and alphabet type codes pick the StickerView kind; the text
     * watcher only reattaches text views for speech bubbles. Each new view takes focus from the
     * previous one.
     */
    public void onAddSticker(Bitmap sticker)
    {
        // The sticker takes the bitmap's size and is anchored at the top center; each new view
        // gets its own listener instance for focus and delete events.
        final StickerView stickerView = new StickerView(getActivity(), WTConstant.STICKER_TYPE_STICKER,
                (Gravity.TOP | Gravity.CENTER_HORIZONTAL),
                sticker.getWidth(),
                sticker.getHeight());
        stickerView.setImageBitmap(sticker);
        stickerView.setSpeechBubbleViewListener(new OnSpeechBubbleViewListener());
        // The new sticker's text view becomes the target of the bubble text watcher, replacing any
        // earlier target.
        mFocusBubbleTextView = stickerView.getBubbleTextView();

        if (mFocusSpeechBubbleView != null)
        {
            mFocusSpeechBubbleView.setEnableTouch(false);
        }

        mFocusSpeechBubbleView = stickerView;

        // Regular stickers go into the bubble layer, so startGif and takePicture also turn off
        // their touch editing.
        mBubbleOverLayout.addView(stickerView);
    }

    public void onAddFGAnim(int fgAnim)
    {
        mToonSurfaceView.changeAnimFG(fgAnim);
    }

    public void onAddBGAnim(int bgAnim)
    {
        mToonSurfaceView.changeAnimBG(bgAnim);
    }

    public void onAddSpeechBubble(Bitmap bubble)
    {
        // Speech bubbles go into the same bubble layer as stickers but use the bubble type, which
        // is the only type the text watcher picks up again later.
        final StickerView bubbleView = new StickerView(getActivity(), WTConstant.STICKER_TYPE_BUBBLE,
                (Gravity.TOP | Gravity.CENTER_HORIZONTAL),
                bubble.getWidth(),
                bubble.getHeight());
        bubbleView.setImageBitmap(bubble);
        bubbleView.setSpeechBubbleViewListener(new OnSpeechBubbleViewListener());
        mFocusBubbleTextView = bubbleView.getBubbleTextView();

        if (mFocusSpeechBubbleView != null)
        {
            mFocusSpeechBubbleView.setEnableTouch(false);
        }

        mFocusSpeechBubbleView = bubbleView;

        mBubbleOverLayout.addView(bubbleView);

        // Opening the keyboard with empty text clears the edit text and places the cursor at 0, so
        // typing starts a fresh bubble text.
        showKeyboard("");
    }

    public void onAddAlphabet(Bitmap alphabet)
    {
        // Alphabet stickers live in their own layer; this method leaves mFocusBubbleTextView as it
        // was.
        final StickerView stickerView = new StickerView(getActivity(), WTConstant.STICKER_TYPE_ALPHABET,
                (Gravity.TOP | Gravity.CENTER_HORIZONTAL),
                alphabet.getWidth(),
                alphabet.getHeight());
        stickerView.setImageBitmap(alphabet);
        stickerView.setSpeechBubbleViewListener(new OnSpeechBubbleViewListener());

        if (mFocusSpeechBubbleView != null)
        {
            mFocusSpeechBubbleView.setEnableTouch(false);
        }

        mFocusSpeechBubbleView = stickerView;

        mAlphabetOverLayout.addView(stickerView);
    }

    public boolean isEnableSpeechBubble()
    {
        // Returns false when no sticker has focus.
        if (mFocusSpeechBubbleView != null)
        {
            return mFocusSpeechBubbleView.isEnable();
        }

        return false;
    }

    public void onEnableSpeechBubble()
    {
        if (mFocusSpeechBubbleView != null)
        {
            mFocusSpeechBubbleView.setEnableTouch(true);
        }
    }

    public void onDisableSpeechBubble()
    {
        // Closing the keyboard first clears the text target, so emptying the edit text does not
        // wipe the bubble's text.
        hideKeyboard();
        mFocusSpeechBubbleView = null;

        // Only the children of the general overlay layer are turned off here, and each child is
        // cast to StickerView; bubble and alphabet stickers keep their state.
        int overlayCount = mOverlayLayout.getChildCount();

        StickerView child;

        for (int i = 0; i < overlayCount; i++)
        {
            child = (StickerView) mOverlayLayout.getChildAt(i);
            child.setEnableTouch(false);
        }
    }

    public boolean isShowKeyboard()
    {
        return mOnShowKeyboard;
    }

    private class GestureDetectorListener extends GestureDetector.SimpleOnGestureListener
    {
        /**
         * A fling counts as a horizontal swipe only when its speed exceeds 200 px per second and
         * its travel exceeds swipeDiatance.
         */
        private final int SWIPE_THRESHOLD_VELOCITY = 200;

        private int swipeDiatance = 200;

        GestureDetectorListener()
        {
            // A quarter of the display width: 270 px on a 1080 px wide display, replacing the
            // initial 200.
            this.swipeDiatance = DisplayUtil.getDisplayWidth(getActivity()) / 4;
        }

        private boolean isRightToLeftSwipe(MotionEvent e1, MotionEvent e2, float velocityX)
        {
            // e1 is the down event and e2 the current one, so a positive difference means the
            // finger moved toward the left.
            return (e1.getX() - e2.getX()) > swipeDiatance && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY;
        }

        private boolean isLeftToRightSwipe(MotionEvent e1, MotionEvent e2, float velocityX)
        {
            return (e2.getX() - e1.getX()) > swipeDiatance && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // A right-to-left fling calls onSwipeRight and a left-to-right one calls onSwipeLeft;
            // vertical movement is ignored.
            if (isRightToLeftSwipe(e1, e2, velocityX))
            {
                if (mToonFragmentListener != null)
                {
                    mToonFragmentListener.onSwipeRight();
                }
            }
            else if (isLeftToRightSwipe(e1, e2, velocityX))
            {
                if (mToonFragmentListener != null)
                {
                    mToonFragmentListener.onSwipeLeft();
                }
            }

            // Returns false whether or not a swipe was reported.
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            if (mToonFragmentListener != null)
            {
                // Fires only once the detector has ruled out a double tap, so the frame click
                // arrives slightly after the finger lifts.
                mToonFragmentListener.onFrameClick();
            }

            return super.onSingleTapConfirmed(e);
        }
    }

    private TextWatcher mBubbleTextWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (mFocusBubbleTextView != null)
            {
                // The whole current text replaces the bubble text on every change, so the bubble
                // always matches the edit text.
                mFocusBubbleTextView.setText(s.toString());
            }
            else
            {
                if (mFocusSpeechBubbleView != null)
                {
                    if (mFocusSpeechBubbleView.getType() == WTConstant.STICKER_TYPE_BUBBLE)
                    {
                        // When no target is set and the focused sticker is a bubble, its text view
                        // becomes the target; the text from this change is not copied, and copying
                        // starts with the next change.
                        mFocusBubbleTextView = mFocusSpeechBubbleView.getBubbleTextView();
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {
        }
    };

    private KeyboardHelper.KeyboardHelperListener mKeyboardHelperListener = new KeyboardHelper.KeyboardHelperListener()
    {
        @Override
        public void onSizeChanged(int widthSpec, int heightSpec)
        {
            if (mBubbleEditText != null)
            {
                // The helper's two values decide where the edit text goes: equal values hide it,
                // and different values place it just above the keyboard.
                int editTextHeight = mBubbleEditText.getLayoutParams().height;

                if ((heightSpec - widthSpec) == 0)
                {
                    // The target is cleared before the edit text is emptied; otherwise the watcher
                    // would copy the empty text into the bubble.
                    mFocusBubbleTextView = null;

                    mBubbleEditText.setTranslationY(~editTextHeight);
                    mBubbleEditText.setText("");
                }
                else
                {
                    // The edit text is placed so that its bottom edge sits at widthSpec: with
                    // widthSpec 1100 and a 120 px edit text, translationY becomes 980.
                    mBubbleEditText.setTranslationY(widthSpec - editTextHeight);
                }
            }
        }
    };

    private class OnSpeechBubbleViewListener implements StickerView.SpeechBubbleViewListener
    {
        @Override
        public void onClickItem(StickerView view)
        {
            // The previously focused sticker loses touch editing before the tapped one takes
            // focus, so only one sticker is editable at a time.
            if (mFocusSpeechBubbleView != null)
            {
                mFocusSpeechBubbleView.setEnableTouch(false);
            }

            mFocusSpeechBubbleView = view;
            mFocusSpeechBubbleView.setEnableTouch(true);
            // Touch is already enabled on the line above, so this repeats the same enable through
            // the shared method.
            onEnableSpeechBubble();
        }

        @Override
        public void onClickText(StickerView view)
        {
            if (mFocusSpeechBubbleView != null)
            {
                mFocusSpeechBubbleView.setEnableTouch(false);
            }

            mFocusSpeechBubbleView = view;
            mFocusSpeechBubbleView.setEnableTouch(true);
            // Tapping the text retargets the watcher to this sticker's text view and loads its
            // current text into the edit text.
            mFocusBubbleTextView = view.getBubbleTextView();

            String text = mFocusBubbleTextView.getText().toString();
            showKeyboard(text);
        }

        @Override
        public void onDeleteItem()
        {
            // The deleted sticker may have held focus, so both references are dropped to keep
            // later watcher and color calls from reaching it.
            mFocusSpeechBubbleView = null;
            mFocusBubbleTextView = null;
        }
    }

    private void showKeyboard(String text)
    {
        onEnableSpeechBubble();
        // Setting the text triggers the watcher, which writes the same text back into the target
        // bubble.
        mBubbleEditText.setText(TextUtils.isEmpty(text) ? "" : text);
        // The cursor goes to the end: for "Hi" the selection is 2, and for null or empty text it
        // is 0.
        mBubbleEditText.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
        mBubbleEditText.requestFocus();
        mInputMethodManager.showSoftInput(mBubbleEditText, 0);
    }

    public void hideKeyboard()
    {
        // The target is cleared first for the same reason as in the keyboard size listener:
        // emptying the edit text must not erase the bubble's text.
        mFocusBubbleTextView = null;
        mBubbleEditText.setText("");
        mInputMethodManager.hideSoftInputFromWindow(mBubbleEditText.getWindowToken(), 0);
    }

    public void showOverlayLayout()
    {
        int count = mOverlayLayout.getChildCount();

        StickerView child;

        for (int i = 0; i < count; i++)
        {
            // Each child of the general overlay layer is cast to StickerView and made visible; the
            // bubble and alphabet layers are not changed.
            child = (StickerView) mOverlayLayout.getChildAt(i);
            child.setVisibility(View.VISIBLE);
        }
    }

    public void setBackgroundColorString(String type)
    {
        // The color name is passed to the surface view unchanged, with no checking here.
        mToonSurfaceView.setBackgroundColorString(type);
    }

    public void setLinerCharacter(int selected)
    {
        mToonSurfaceView.setLinerCharacter(selected);
    }

    public void hideOverlayLayout()
    {
        int count = mOverlayLayout.getChildCount();

        StickerView child;

        for (int i = 0; i < count; i++)
        {
            child = (StickerView) mOverlayLayout.getChildAt(i);
            // GONE also removes each child from layout, and the children stay hidden until
            // showOverlayLayout runs.
            child.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the caller of takePicture, which receives the absolute path of the saved
     * JPEG.
     */
    public interface TakePictureListener
    {
        public void onPictureTaken(String path);
    }
}
