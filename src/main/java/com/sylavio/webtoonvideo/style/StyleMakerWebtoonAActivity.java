/*
 * Builds a layered character picture from image assets named in a per-style JSON file. The user
 * picks one image per part through tabs and sets skin, hair and eye colors, and the result is
 * saved as a PNG with a thumbnail and a database row. Startup runs onCreate, then initViews, then
 * requestStyleInfo, which loads the JSON, builds the tabs, stacks one ImageView per part in
 * renderingLayout and creates one grid adapter per part. The grid and color adapters write into
 * shared per-part arrays (selectedStyleIndex, selectedColorIndex, selectedStyleID) and swap
 * bitmaps on partOrderImageView entries; startSave encodes those arrays into the saved row, and
 * setInitCharacter decodes them again in revise mode. In the shown save flow, startSave is reached
 * from the rewarded-video reward callback.
 */
package com.sylavio.webtoonvideo.style;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.sylavio.webtoonvideo.R;
import com.sylavio.webtoonvideo.constant.WTConstant;
import com.sylavio.webtoonvideo.db.Database;
import com.sylavio.webtoonvideo.db.data.character.Style;
import com.sylavio.webtoonvideo.util.CommonUtil;
import com.sylavio.webtoonvideo.util.CustomIndicator;
import com.sylavio.webtoonvideo.util.PopupManager;
import com.sylavio.webtoonvideo.util.SoundEffectManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class StyleMakerWebtoonAActivity extends AppCompatActivity implements RewardedVideoAdListener {

    MediaScannerConnection mMediaScannerConnection;
    private TabLayout tabLayout;

    /**
     * Position of the selected tab; orderFromTab maps it to an index into styleParts, so the two
     * must never be used interchangeably.
     */
    private int mCurrentTabPosition = 0;

    private RecyclerView mStyleCategoryImageListView = null;
    private final int CATEGORY_MAX_COLUMN = 6;
    /**
     * One grid adapter per style part, indexed by part index as in styleParts rather than by tab
     * position; the array is built once in requestStyleInfo and the tab listener picks the entry
     * for the selected part.
     */
    private StyleCategoryImageListAdapter[] mStyleCategoryImageListAdapter = null;

    private RecyclerView mColorSelectorListView = null;
    /**
     * The three single-list adapters share mColorSelectorListView; the tab listener swaps which
     * one it shows, and each adapter keeps its own highlighted position between tab changes.
     */
    private ColorSelectorAdpater mSkinColorSelectorAdapter = null;
    private ColorSelectorAdpater mHairColorSelectorAdapter = null;
    private ColorSelectorAdpater mEyeColorSelectorAdapter = null;
    /**
     * Holds the left and right eye lists, shown in place of the single color list while odd eyes
     * are on.
     */
    private LinearLayout mOddEyeColorSelectorListLinearLayout = null;
    private RecyclerView mLeftEyeColorSelectorListView = null;
    private RecyclerView mRightEyeColorSelectorListView = null;
    private OddEyeColorSelectorAdpater mLeftEyeColorSelectorAdapter = null;
    private OddEyeColorSelectorAdpater mRightEyeColorSelectorAdapter = null;
    private ImageView mOddEyeImageView;

    /**
     * Part definitions from the style JSON in drawing order; index i of every per-part array
     * refers to styleParts[i], and renderingLayout holds its views in the same order with the
     * backbody front layer inserted just before the cap part.
     */
    private StyleJsonData.StyleParts[] styleParts = null;
    /**
     * Asset base name chosen per part by a grid click, such as hair_02, or null for none; random,
     * reset of a part and a finished save all set entries back to null.
     */
    private String[] selectedStyleID;
    /**
     * Replaced from the intent extra in onCreate and again by the JSON style_id in
     * requestStyleInfo; it is the asset folder prefix of every image path, and the JSON file name
     * before that.
     */
    private String styleID = "webtoona";
    private String styleName = "마이 웹툰캐";
    private String isPurchase = "N";
    private int stylePrice = 0;
    /**
     * Maps tab position to part index, sorted by each part's order value in initTab; entry 0 is
     * the part shown by the first tab.
     */
    private int[] orderFromTab = null;
    /**
     * Zero-based random pick per part from setRandomCharacter; at startup it is a fresh array of
     * zeros, which the grid adapters take as their first highlighted position.
     */
    private int[] randomSelectedNum = null;
    private int styleDuration = 200;

    int animationMaxNum = 20;
    AssetManager assetManager = null;
    /**
     * Column count of the category thumbnail grid set in initViews.
     */
    private int CATEGORY_IMAGE_MAX_COL = 6;

    /**
     * Skin, hair and eye color indexes into WTConstant.color_value_skin, color_value_hair and
     * color_value_eyes; asset color numbers are these plus one, so index 0 matches file suffix 01.
     */
    private int selectedSkinColorIndex = 0;
    private int selectedHairColorIndex = 0;
    private int selectedEyeColorIndex = 0;

    /**
     * Separate left and right eye color indexes, where -1 means that side has no own color;
     * startSave writes the three-field odd-eye entry only when both are above -1.
     */
    private int selectedLeftEyeColorIndex = -1;
    private int selectedRightEyeColorIndex = -1;

    private AnimationDrawable currentStyleAnimationDrawable = null;

    private ImageView currentSkinImageView = null;
    private ImageView currentHairImageView = null;

    /**
     * True while the current tab has a color selector; a grid click tints a newly chosen skin or
     * hair layer only when this is set.
     */
    private boolean isUsingColorSelector = false;

    private String savedCharacterID = null;

    /**
     * Second layer of the backbody part, its _02 image, added to renderingLayout just before the
     * cap part's view so it draws over every earlier part and under cap and later ones.
     */
    private ImageView backBodyFrontImageView = null;

    /**
     * Chooses the outfit in setRandomCharacter and flips after each run, so successive random
     * characters alternate between dress and separate top and pants.
     */
    private boolean isOneCloth = false;

    /**
     * Eye asset name without the color suffix, such as eyes_03_01; null when no eye style is set,
     * and then color clicks leave the eye layer untouched.
     */
    private String selectedEyeFileName = null;

    /**
     * Base names of the chosen hair layers; the shown code only tests them for null to decide
     * whether the default back hair image is needed.
     */
    private String backHairName = null;
    private String frontHairName = null;
    private String smallHairName = null;

    // 수정 모드일 때의 데이터
    private boolean isRevise = false;
    private boolean isReviseAddCharacter = false;
    /**
     * Stored row being edited, loaded in onCreate; its style image list is replayed by
     * setInitCharacter and it is re-inserted if a save that deleted it fails.
     */
    private Style reviseStyleData = null;

    /**
     * One ImageView per part, in the same order as styleParts and partOrderName; color and odd-eye
     * clicks find a layer by scanning partOrderName for its type name.
     */
    private ImageView[] partOrderImageView;
    private String[] partOrderName;
    /**
     * Grid position chosen per part, saved as the first field of each entry; for a part with a
     * none option position 0 is none and position k is file k, otherwise position k is file k+1.
     */
    private int[] selectedStyleIndex;
    /**
     * Color index saved per part as the second field of each entry; the hair parts share
     * selectedHairColorIndex and the eye part stores the single eye color.
     */
    private int[] selectedColorIndex;

    /**
     * Full-screen progress overlay; initViews makes it swallow touches.
     */
    private FrameLayout mProgressBarLayout = null;

    private String reviseID = null;

    private SoundEffectManager soundEffectManager = null;
    private MediaPlayer mediaPlayer = null;
    private boolean isOnSound = false;

    private FrameLayout adContainerView;
    private AdView adView;
    private FrameLayout renderingLayout;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Drawing paint for the odd-eye composites; initViews turns on anti-aliasing, bitmap filtering
     * and dithering.
     */
    Paint paint = new Paint();

    FrameLayout mColorSelectorListFrameLayout = null;
    /**
     * Whether the left and right eyes use separate colors; toggled by onOddEyeClick and set by
     * setInitCharacter when a saved entry has three fields.
     */
    private boolean isOnOddEye = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_maker);
        // Ads are set up before anything else because onResume, onPause and onDestroy call into
        // mRewardedVideoAd, which setAd creates.
        setAd();

        Intent intent = getIntent();

        if(intent != null)
        {
            // get data sent to the Activity
            styleID = intent.getStringExtra(WTConstant.INTENT_EXTRA_NAME_STYLE_ID);
            reviseID = intent.getStringExtra(WTConstant.INTENT_EXTRA_STYLE_REVISE_ID);
            // A revise id switches to revise mode and loads the stored row whose encoded part list
            // setInitCharacter replays onto the fresh views.
            if(reviseID != null)
            {
                isRevise = true;
                reviseStyleData = Database.getInstance(getApplicationContext()).selectStyle(reviseID);
            }
        }

        assetManager = getApplication().getAssets();
        // initViews must come first, since requestStyleInfo sets adapters and layers on the views
        // it looks up.
        initViews();
        requestStyleInfo();

        // Item clicks later play effect 0 and tab changes play effect 1, both only while sound is
        // on.
        soundEffectManager = new SoundEffectManager();
        soundEffectManager.start(getApplicationContext());

        // isOnSound starts false, so music normally begins only after onSoundClick; onResume
        // repeats this check on every return.
        if (isOnSound) {
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.spacegirl_bgm);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
    }

    /** Loads a new rewarded ad. */
    private void loadRewardedVideoAd() {
        // The outcome arrives through this activity's listener: onRewardedVideoAdLoaded shows the
        // ad, onRewardedVideoAdFailedToLoad reports the failure.
        mRewardedVideoAd.loadAd(getString(R.string.reward_ad_unit_id),
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // The ad is shown as soon as it loads, and the progress indicator started by
        // SaveStyleActivity is stopped here or in the failure callback.
        CustomIndicator.showStop();
        mRewardedVideoAd.show();
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    /** Sets up the banner ad and the rewarded video ad. */
    private void setAd() {
        adContainerView = findViewById(R.id.activity_style_maker_adview);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        // loadBanner sets the adaptive size on the view before the request is made, as the size
        // must be known before loadAd.
        loadBanner();

        // Add the ad view to the container.
        adContainerView.addView(adView);

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is this activity, so the reward reaches onRewarded, which saves the
        // character.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }

    /** Loads a banner ad. */
    private void loadBanner() {
        // Create an ad request. Check your logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice("6D01B3E68BD7B01C4AE62141B3BFA7CF")
                        .build();

        // Uses the screen width in dp from getAdSize so the banner spans the full width.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Granting the reward is what runs the save; closing the video before the reward leaves
        // the character unsaved and the editor open.
        startSave();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // On failure the indicator stops and a popup tells the user; nothing is saved and the
        // editor stays open.
        CustomIndicator.showStop();

        PopupManager.showOneButtonPopup(StyleMakerWebtoonAActivity.this,
                getString(R.string.app_name),
                getString(R.string.dialog_style_load_ads_fail),
                getString(R.string.dialog_ok));
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    // Determine the screen width to use for the ad width.
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Converts pixels to dp: 1080 px wide at density 3.0 gives 360, the width passed for the
        // anchored adaptive banner.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onPause() {
        mRewardedVideoAd.pause(this);

        // Releases the music player so nothing plays while the screen is paused; onResume creates
        // a new one if sound is on.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        mRewardedVideoAd.resume(this);

        // Any leftover player is released before a new one is made, so at most one player exists
        // and none leaks across resumes.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (isOnSound) {
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.spacegirl_bgm);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The rewarded ad object is destroyed with the activity; the music player is released as
        // on pause.
        mRewardedVideoAd.destroy(this);

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks for confirmation first; OK runs RandomStyleActivity and cancel runs the empty
     * ExitStyleCancelActivity.
     */
    public void OnClickStyleRandom(View view) {
        PopupManager.showTwoButtonPopup(StyleMakerWebtoonAActivity.this,
                getString(R.string.app_name),
                getString(R.string.dialog_style_random_character),
                getString(R.string.dialog_ok),
                getString(R.string.dialog_cancel),
                new RandomStyleActivity(),
                new ExitStyleCancelActivity());
    }

    /**
     * Click listener for the OK button of the random popup, not an activity; it randomizes every
     * eligible part.
     */
    private class RandomStyleActivity implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            setRandomCharacter(true);
        }
    }

    /**
     * Asks for confirmation first; OK runs ResetStyleActivity and cancel does nothing.
     */
    public void OnClickStyleReset(View view) {
        PopupManager.showTwoButtonPopup(StyleMakerWebtoonAActivity.this,
                getString(R.string.app_name),
                getString(R.string.dialog_style_reset_character),
                getString(R.string.dialog_ok),
                getString(R.string.dialog_cancel),
                new ResetStyleActivity(),
                new ExitStyleCancelActivity());
    }

    /**
     * Click listener for the OK button of the reset popup; it puts every part back to its starting
     * look.
     */
    private class ResetStyleActivity implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            resetCharacter();
        }
    }

    /**
     * Loads <styleID>/<imageFileName> from assets; returns null when the file is missing or
     * decoding runs out of memory, and callers passing that to setImageBitmap clear the layer.
     */
    public Bitmap getAssetsBitmap(String styleID, String imageFileName) {
        String path = styleID + "/" + imageFileName;
        Bitmap bitmap = null;
        try {
            InputStream is = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException | OutOfMemoryError ie) {

        }

        return bitmap;
    }

    public void onOddEyeClick(View v)
    {
        if(isOnOddEye)
            isOnOddEye = false;
        else
            isOnOddEye = true;

        // The button background shows the new state.
        if(isOnOddEye)
            v.setBackgroundResource(R.drawable.btn_style_odd_eye_on);
        else
            v.setBackgroundResource(R.drawable.btn_style_odd_eye_off);

        if(!isOnOddEye)
        {
            // Turning odd eyes off brings back the single-color eyes.
            selectedLeftEyeColorIndex = -1;
            selectedRightEyeColorIndex = -1;
            // Redraws the eye layer with the single eye color, e.g. eyes_03_01 and eye color index
            // 4 give eyes_03_01_05.png; with no eye style chosen the layer is left as it is.
            for (int i = 0; i < partOrderName.length; i++) {
                if (selectedEyeFileName != null && partOrderName[i].equals("eyes"))
                    partOrderImageView[i].setImageBitmap(getAssetsBitmap(styleID, selectedEyeFileName + "_" + String.format("%1$02d", selectedEyeColorIndex + 1) + ".png"));
            }
            mColorSelectorListView.setVisibility(View.VISIBLE);
            mColorSelectorListView.setAdapter(mEyeColorSelectorAdapter);
            mOddEyeColorSelectorListLinearLayout.setVisibility(View.INVISIBLE);
        }
        else
        {
            // Turning odd eyes on only swaps the lists; the eye bitmap changes once a left or
            // right color is clicked.
            mColorSelectorListView.setVisibility(View.INVISIBLE);
            mOddEyeColorSelectorListLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onSoundClick(View v) {
        if (isOnSound)
            isOnSound = false;
        else
            isOnSound = true;

        if (isOnSound) {
            v.setBackgroundResource(R.drawable.btn_style_sound_on);

            // Any current player is released first so toggling never leaves two tracks playing.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.spacegirl_bgm);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } else {
            v.setBackgroundResource(R.drawable.btn_style_sound_off);

            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Rebuilds renderingLayout with one new ImageView per part: in new mode it shows the first
     * image of every part without a none option, in revise mode it decodes the saved list and
     * redraws each part. It must run after initTab, which allocates selectedStyleID.
     */
    public void setInitCharacter() {

        // renderingLayout의 모두 제거
        renderingLayout.removeAllViews();

        // Per-part arrays are sized to the part count and recreated on every call, so stale views
        // are never reused.
        partOrderName = new String[styleParts.length];
        partOrderImageView = new ImageView[styleParts.length];

        for(int i=0;i<partOrderImageView.length;i++)
            partOrderImageView[i] = new ImageView(getApplicationContext());

        // A fresh backbody front layer; it is added to renderingLayout in the part loop just
        // before the cap view.
        backBodyFrontImageView = new ImageView(getApplicationContext());

        selectedStyleIndex = new int[styleParts.length];
        selectedColorIndex = new int[styleParts.length];

        if (!isRevise)
        {
            // New mode starts from index 0 and color 0 for every part and no chosen file names.
            for(int k=0;k<styleParts.length;k++) {
                selectedStyleID[k] = null;
                selectedStyleIndex[k] = 0;
                selectedColorIndex[k] = 0;
            }

            for (int i = 0; i < styleParts.length; i++) {

                ImageView imageView = partOrderImageView[i];
                partOrderName[i] = styleParts[i].getType_name();
                // Parts whose none flag is N always show an image, so they start with file 01
                // variant 01, e.g. skin_01_01.png; parts with a none option start empty.
                if (styleParts[i].getNone().equals("N")) {
                    String imageName = styleParts[i].getType_name() + "_" + "01" + "_" + "01" + ".png";

                    Bitmap bitmap = getAssetsBitmap(styleID, imageName);
                    // 없음을 0으로 놓고, 첫번째 이미지를 1이라고 할때
                    selectedStyleIndex[i] = 0;
                    imageView.setImageBitmap(bitmap);

                    if (styleParts[i].getType_name().equals("skin")) {
                        currentSkinImageView = imageView;
                        // LightingColorFilter with the palette color as multiplier and 0 added
                        // scales each pixel's red, green and blue by that color, tinting the skin
                        // layer.
                        imageView.setColorFilter(new LightingColorFilter(Color.parseColor(WTConstant.color_value_skin[selectedSkinColorIndex]), 0));
                        selectedColorIndex[i] = selectedSkinColorIndex;
                    }
                }

                // The backbody front view goes in just before the cap view, which places it above
                // every earlier part.
                if(styleParts[i].getType_name().equals("cap")) {
                    renderingLayout.addView(backBodyFrontImageView);
                }

                // Every part gets a view even when empty, so child positions match part indexes up
                // to cap and the grid adapters can find their layer.
                renderingLayout.addView(imageView);
            }

            // New mode ends here; revise mode falls through to decoding and the shared drawing
            // loop below.
            return;
        }
        else
        {
            // With no stored row the indexes stay 0, and the drawing loop below shows defaults.
            if(reviseStyleData != null)
            {
                String styleImageList = reviseStyleData.getStyle_image_list();

                // Needs more than four characters, that is the four-letter prefix plus at least
                // one entry.
                if(styleImageList != null && styleImageList.length() > 4)
                {
                    String subStr = styleImageList.substring(0, 4);

                    // The NEXT prefix marks the current format, where entry k belongs to part k.
                    if(subStr.equals("NEXT"))
                    {
                        // Entries follow the prefix, each ending with a colon; String.split drops
                        // the trailing empty string, so NEXT0-2:3-4: gives the two entries 0-2 and
                        // 3-4.
                        String str = styleImageList.substring(4, styleImageList.length());
                        String[] rets = str.split(":");

                        for(int k=0;k<rets.length;k++)
                        {
                            String[] arraySingle = rets[k].split("-");

                            for(int p=0;p<arraySingle.length;p++)
                            {
                                // Three fields mean style, left color and right color of odd eyes,
                                // so odd eyes are switched on and the button updated; the inner
                                // loop repeats the same assignments once per field.
                                if(arraySingle.length > 2) {
                                    selectedStyleIndex[k] = Integer.parseInt(arraySingle[0]);
                                    selectedLeftEyeColorIndex = Integer.parseInt(arraySingle[1]);
                                    selectedRightEyeColorIndex = Integer.parseInt(arraySingle[2]);

                                    isOnOddEye = true;
                                    mOddEyeImageView.setBackgroundResource(R.drawable.btn_style_odd_eye_on);
                                } else {
                                    selectedStyleIndex[k] = Integer.parseInt(arraySingle[0]);
                                    selectedColorIndex[k] = Integer.parseInt(arraySingle[1]);
                                }
                            }
                        }
                    }
                    else
                    {
                        // 이전 저장 형식의 파트 순서를 현재 파트 인덱스로 바꾼다.
                        int[] orderTab = new int[]
                                {
                                        0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
                                        20, 16, 17, 18, 19, 23, 21, 22
                                };

                        // The old format also skips its first four characters before splitting on
                        // colons.
                        String str = styleImageList.substring(4, styleImageList.length());
                        String[] rets = str.split(":");

                        for(int i=0;i<rets.length;i++)
                        {
                            String[] arraySingle = rets[i].split("-");

                            for(int p=0;p<arraySingle.length;p++)
                            {
                                // An old odd-eye entry keeps its own position i rather than going
                                // through orderTab.
                                if(arraySingle.length > 2) {
                                    selectedStyleIndex[i] = Integer.parseInt(arraySingle[0]);
                                    selectedLeftEyeColorIndex = Integer.parseInt(arraySingle[1]);
                                    selectedRightEyeColorIndex = Integer.parseInt(arraySingle[2]);

                                    isOnOddEye = true;
                                    mOddEyeImageView.setBackgroundResource(R.drawable.btn_style_odd_eye_on);
                                } else {
                                    // Old entry i goes to part orderTab[i]: entries 0 to 15 keep
                                    // their index, entry 16 restores part 20, entry 17 part 16 and
                                    // entry 21 part 23.
                                    selectedStyleIndex[orderTab[i]] = Integer.parseInt(arraySingle[0]);
                                    selectedColorIndex[orderTab[i]] = Integer.parseInt(arraySingle[1]);
                                }
                            }
                        }
                    }
                }
            }
        }

        // 기존 작업중이던 것들을 그대로 불러오기
        for (int i = 0; i < styleParts.length; i++) {

            ImageView imageView = partOrderImageView[i];
            partOrderName[i] = styleParts[i].getType_name();
            // Without a none option the saved index is zero-based, so index 2 loads
            // type_03_01.png.
            if (styleParts[i].getNone().equals("N")) {
                String imageName = styleParts[i].getType_name() + "_" + String.format("%1$02d", selectedStyleIndex[i] + 1) + "_" + "01" + ".png";

                Bitmap bitmap = getAssetsBitmap(styleID, imageName);
                imageView.setImageBitmap(bitmap);

                if (styleParts[i].getType_name().equals("skin")) {
                    currentSkinImageView = imageView;
                    // The saved skin color becomes the current skin color so the palette and later
                    // saves agree.
                    selectedSkinColorIndex = selectedColorIndex[i];
                    imageView.setColorFilter(new LightingColorFilter(Color.parseColor(WTConstant.color_value_skin[selectedSkinColorIndex]), 0));
                }
            } else {
                // With a none option, index 0 means empty: the view stays blank but is still added
                // to the layout below.
                if (selectedStyleIndex[i] > 0) {

                    // Here the index is the file number itself, so index 3 of eyes gives eyes_03.
                    String imageName = styleParts[i].getType_name() + "_" + String.format("%1$02d", selectedStyleIndex[i]);

                    if (styleParts[i].getType_name().equals("eyes")) {
                        selectedEyeColorIndex = selectedColorIndex[i];
                        selectedEyeFileName = imageName + "_" + String.format("%1$02d", 1);

                        // False only for eye styles without color variants, which are always drawn
                        // with color file 01.
                        boolean isOddEye = isExistColorEyes(selectedStyleIndex[i]);

                        // An eye style without color variants always uses variant 01 and color 01,
                        // whatever color was saved.
                        if(!isOddEye) {
                            String eyeImageName = imageName + "_" + String.format("%1$02d", 1) + "_" + String.format("%1$02d", 1) + ".png";

                            Bitmap bitmap = getAssetsBitmap(styleID, eyeImageName);
                            imageView.setImageBitmap(bitmap);
                        } else {
                            // Single-color eyes load the saved color, e.g. style 3 with color
                            // index 4 gives eyes_03_01_05.png.
                            if(!this.isOnOddEye) {
                                String eyeImageName = imageName + "_" + String.format("%1$02d", 1) + "_" + String.format("%1$02d", selectedEyeColorIndex + 1) + ".png";

                                selectedEyeFileName = styleParts[i].getType_name()
                                        + "_" + String.format("%1$02d", selectedStyleIndex[i])
                                        + "_" + String.format("%1$02d", 1);

                                Bitmap bitmap = getAssetsBitmap(styleID, eyeImageName);
                                imageView.setImageBitmap(bitmap);
                            } else {
                                // Odd eyes take the left half of the left-color image and the
                                // right half of the right-color image.
                                String rightImageName = imageName + "_" + String.format("%1$02d", 1) + "_" + String.format("%1$02d", selectedRightEyeColorIndex + 1) + ".png";
                                String leftImageName = imageName + "_" + String.format("%1$02d", 1) + "_" + String.format("%1$02d", selectedLeftEyeColorIndex + 1) + ".png";

                                Bitmap leftImageBitmap = getAssetsBitmap(styleID, leftImageName);
                                Bitmap rightImageBitmap = getAssetsBitmap(styleID, rightImageName);

                                Bitmap leftBitmap = Bitmap.createBitmap(leftImageBitmap, 0, 0, leftImageBitmap.getWidth() / 2, leftImageBitmap.getHeight());
                                Bitmap rightBitmap = Bitmap.createBitmap(rightImageBitmap, rightImageBitmap.getWidth() / 2, 0, rightImageBitmap.getWidth() / 2, rightImageBitmap.getHeight());

                                // The full images are recycled once their halves have been copied
                                // out, to free memory before the composite is allocated.
                                leftImageBitmap.recycle();
                                rightImageBitmap.recycle();

                                // The canvas is square with the image height as its side; with 600
                                // by 600 art each half is 300 wide, the left half goes to x 0 to
                                // 300 and the right half to x 300 to 600.
                                Bitmap retBitmap = Bitmap.createBitmap(leftBitmap.getHeight(), leftBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(retBitmap);

                                Rect leftSrcRect = new Rect(0, 0, leftBitmap.getWidth(), leftBitmap.getHeight());
                                Rect leftDstRect = new Rect(0, 0, leftBitmap.getWidth() + 0, 0 + leftBitmap.getHeight());
                                canvas.drawBitmap(leftBitmap, leftSrcRect, leftDstRect, paint);

                                int leftTop = leftBitmap.getWidth() + 0;

                                Rect rightSrcRect = new Rect(0, 0, rightBitmap.getWidth(), rightBitmap.getHeight());
                                Rect rightDstRect = new Rect(leftTop, 0, leftTop+rightBitmap.getWidth(), rightBitmap.getHeight());
                                canvas.drawBitmap(rightBitmap, rightSrcRect, rightDstRect, paint);

                                leftBitmap.recycle();
                                rightBitmap.recycle();

                                imageView.setImageBitmap(retBitmap);
                            }
                        }
                    } else {
                        // Other parts use variant 01, e.g. backhair_02_01.png.
                        String imageRealName = imageName + "_" + String.format("%1$02d", 1) + ".png";
                        final Bitmap bitmap = getAssetsBitmap(styleID, imageRealName);
                        imageView.setImageBitmap(bitmap);

                        // Backbody also has a front image, variant 02, drawn in the separate layer
                        // above the earlier parts.
                        if (styleParts[i].getType_name().equals("backbody")) {
                            String imageRealNameFront = imageName + "_" + String.format("%1$02d", 2) + ".png";
                            final Bitmap bitmapFront = getAssetsBitmap(styleID, imageRealNameFront);

                            backBodyFrontImageView.setImageBitmap(bitmapFront);
                        } else if (styleParts[i].getType_name().equals("fronthair")
                                || styleParts[i].getType_name().equals("smallhair")
                                || styleParts[i].getType_name().equals("backhair")) {

                            if (styleParts[i].getType_name().equals("fronthair")) {
                                frontHairName = imageName;
                            } else if (styleParts[i].getType_name().equals("backhair")) {
                                backHairName = imageName;
                            } else if (styleParts[i].getType_name().equals("smallhair")) {
                                smallHairName = imageName;
                            }

                            currentHairImageView = imageView;
                            // The hair parts share one color, taken from whichever hair part is
                            // drawn last.
                            selectedHairColorIndex = selectedColorIndex[i];
                            // The filter is set only when the image loaded, so a missing hair file
                            // leaves no tinted empty view.
                            if (bitmap != null) {
                                imageView.setColorFilter(new LightingColorFilter(Color.parseColor(WTConstant.color_value_hair[selectedHairColorIndex]), 0));
                            }
                        }
                    }
                }
            }

            // Same layering as in new mode, so the cap part's view sits one child past its part
            // index.
            if(styleParts[i].getType_name().equals("cap")) {
                renderingLayout.addView(backBodyFrontImageView);
            }

            renderingLayout.addView(imageView);
        }

        // A front hair with no back hair chosen gets backhair_default.png in the back hair layer,
        // tinted with the hair color, so the head is not left bare.
        if (frontHairName != null && backHairName == null) {
            for (int j = 0; j < partOrderName.length; j++) {

                if (partOrderName[j].equals("backhair")) {
                    if (styleParts[j].getType_name().equals("backhair")) {
                        backHairName = null;
                        if (frontHairName != null) {
                            String imageName = "backhair_default.png";
                            final Bitmap bitmap = getAssetsBitmap(styleID, imageName);
                            partOrderImageView[j].setImageBitmap(bitmap);
                            partOrderImageView[j].setColorFilter(new LightingColorFilter(Color.parseColor(WTConstant.color_value_hair[selectedHairColorIndex]), 0));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns to the starting look without rebuilding views: parts without a none option go back
     * to file 01 variant 01, parts with one are emptied, and skin and hair colors go back to index
     * 0.
     */
    public void resetCharacter() {
        selectedHairColorIndex = 0;
        selectedSkinColorIndex = 0;

        // The backbody front layer is cleared since backbody, which has a none option, is emptied
        // below.
        backBodyFrontImageView.setImageBitmap(null);

        // The hair names are cleared so the default back hair logic starts fresh.
        backHairName = null;
        frontHairName = null;

        for (int i = 0; i < styleParts.length; i++) {
            ImageView imageView = partOrderImageView[i];
            if (styleParts[i].getNone().equals("N")) {
                String imageName = styleParts[i].getType_name() + "_" + "01" + "_" + "01" + ".png";

                final Bitmap bitmap = getAssetsBitmap(styleID, imageName);
                imageView.setImageBitmap(bitmap);

                if (styleParts[i].getType_name().equals("skin")) {
                    currentSkinImageView = imageView;

                    selectedStyleID[i] = null;
                    selectedStyleIndex[i] = 0;
                    selectedColorIndex[i] = 0;

                    imageView.setColorFilter(new LightingColorFilter(Color.parseColor(WTConstant.color_value_skin[selectedSkinColorIndex]), 0));
                } else if (styleParts[i].getType_name().equals("fronthair")
                        || styleParts[i].getType_name().equals("smallhair")
                        || styleParts[i].getType_name().equals("backhair")) {
                    currentHairImageView = imageView;

                    imageView.setColorFilter(new LightingColorFilter(Color.parseColor(WTConstant.color_value_hair[selectedHairColorIndex]), 0));
                }
            } else {
                // Clearing only the bitmap keeps the view in place, so child positions in
                // renderingLayout stay valid for the grid adapters.
                imageView.setImageBitmap(null);

                selectedStyleID[i] = null;
                selectedStyleIndex[i] = 0;
                selectedColorIndex[i] = 1;
            }
        }
    }

    /**
     * Picks a random look: every part outside a fixed list of accessory tabs gets a random file,
     * skin, hair and eye colors are drawn at random, and odd eyes are cleared. The generator is
     * seeded with the current time in milliseconds.
     */
    public void setRandomCharacter(boolean isAnimation) {
        selectedSkinColorIndex = 0;
        selectedHairColorIndex = 0;
        selectedLeftEyeColorIndex = -1;
        selectedRightEyeColorIndex = -1;

        isUsingColorSelector = false;

        backHairName = null;
        frontHairName = null;

        // All choices are cleared first so parts skipped below save as none.
        for (int k = 0; k < selectedStyleID.length; k++) {
            selectedStyleID[k] = null;
        }

        for (int k = 0; k < selectedColorIndex.length; k++) {
            selectedColorIndex[k] = 0;
        }

        for (int k = 0; k < selectedStyleIndex.length; k++) {
            selectedStyleIndex[k] = 0;
        }

        // 랜덤으로 값을 가져온다.
        Random rand = new Random(System.currentTimeMillis());
        // Hair color is drawn once before the loop so every hair part shares it; as an example a
        // draw of -7 with a palette of 10 becomes 7, and 7 % 10 gives index 7.
        int randomNum = rand.nextInt();

        if (randomNum < 0)
            randomNum = -randomNum;

        randomNum = randomNum % WTConstant.color_value_hair.length;
        selectedHairColorIndex = randomNum;

        // The backbody front layer is cleared because backbody is among the tabs emptied below.
        backBodyFrontImageView.setImageBitmap(null);

        try {
            for (int i = 0; i < styleParts.length; i++) {

                String tabName = styleParts[i].getTab_name();
                ImageView imageView = partOrderImageView[i];

                // These tabs are emptied and keep index 0, so a random character never wears them;
                // matching here uses the tab name while the rest of the method uses the type name.
                if (tabName.equals("mask")
                        || tabName.equals("smallhair")
                        || tabName.equals("backbody")
                        || tabName.equals("glass")
                        || tabName.equals("hairdeco")
                        || tabName.equals("bag")
                        || tabName.equals("scarf")
                        || tabName.equals("cap")
                        || tabName.equals("earring")
                        || tabName.equals("necklace")
                        || tabName.equals("glove")) {

                    imageView.setImageBitmap(null);
                    continue;
                }

                randomNum = rand.nextInt();

                int styleCount = styleParts[i].getCount();

                // Parts with a count of 0 get no draw and keep their current bitmap.
                if (styleCount > 0) {

                    // The remainder is taken before the sign flip, so -13 with 5 styles gives -3
                    // and then 3, which stays in 0 to count-1.
                    randomNum = randomNum % styleCount;
                    if (randomNum < 0)
                        randomNum = -randomNum;

                    randomSelectedNum[i] = randomNum;

                    // A draw of 2 gives the base name fronthair_03 and the image
                    // fronthair_03_01.png.
                    String baseName = styleParts[i].getType_name() + "_" + String.format("%1$02d", randomSelectedNum[i] + 1);
                    String imageName = baseName + "_" + String.format("%1$02d", 1) + ".png";

                    // Eyes draw their own color and use the four-part name, e.g. draw 2 and color
                    // index 4 give eyes_03_01_05.png.
                    if (styleParts[i].getType_name().equals("eyes")) {
                        randomNum = rand.nextInt();

                        if (randomNum < 0)
                            randomNum = -randomNum;

                        selectedEyeColorIndex = randomNum % WTConstant.color_value_eyes.length;

                        // Passes the file number, so an eye style without color variants forces
                        // color index 0 below.
                        boolean isOddEye = isExistColorEyes(randomSelectedNum[i] + 1);

                        // 색상이 없는 눈인 경우 0번 색상을 가져오도록 한다.
                        if(!isOddEye) {
                            selectedEyeColorIndex = 0;
                        }

                        imageName = styleParts[i].getType_name() + "_" + String.format("%1$02d", randomSelectedNum[i] + 1) + "_" + String.format("%1$02d", 1) + "_" + String.format("%1$02d", selectedEyeColorIndex + 1) + ".png";

                        selectedColorIndex[i] = selectedEyeColorIndex;
                        selectedEyeFileName = styleParts[i].getType_name() + "_" + String.format("%1$02d", randomSelectedNum[i] + 1) + "_" + String.format("%1$02d", 1);
                    }

                    // Skin keeps the zero-based draw while other parts store the file number, so
                    // draw 2 is stored as 2 for skin and 3 otherwise, matching how
                    // setInitCharacter reads each back.
                    if (styleParts[i].getType_name().equals("skin"))
                        selectedStyleIndex[i] = randomSelectedNum[i];
                    else
                        selectedStyleIndex[i] = randomSelectedNum[i] + 1;

                    Bitmap bitmap = getAssetsBitmap(styleID, imageName);
                    imageView.setImageBitmap(bitmap);

                    // With isOneCloth set, top, top2 and pants are emptied so only the dress
                    // shows; otherwise the dress is emptied. Each emptied part is stored as index
                    // 0 so it saves as none.
                    if (isOneCloth) {
                        if (styleParts[i].getType_name().equals("top")) {
                            imageView.setImageBitmap(null);
                            selectedStyleIndex[i] = 0;
                        }
                        if (styleParts[i].getType_name().equals("top2")) {
                            imageView.setImageBitmap(null);
                            selectedStyleIndex[i] = 0;
                        }

                        if (styleParts[i].getType_name().equals("pants")) {
                            imageView.setImageBitmap(null);
                            selectedStyleIndex[i] = 0;
                        }
                    } else {
                        if (styleParts[i].getType_name().equals("dress")) {
                            imageView.setImageBitmap(null);
                            selectedStyleIndex[i] = 0;
                        }
                    }

                    // Skin color is drawn per call and stored both as the current skin color and
                    // in the part's saved color.
                    if (styleParts[i].getType_name().equals("skin")) {
                        randomNum = rand.nextInt();
                        if (randomNum < 0)
                            randomNum = -randomNum;

                        selectedSkinColorIndex = randomNum % WTConstant.color_value_skin.length;
                        selectedColorIndex[i] = selectedSkinColorIndex;

                        currentSkinImageView = imageView;
                        imageView.setColorFilter(new LightingColorFilter(Color.parseColor(WTConstant.color_value_skin[selectedSkinColorIndex]), 0));
                    } else if (styleParts[i].getType_name().equals("fronthair")
                            || styleParts[i].getType_name().equals("smallhair")
                            || styleParts[i].getType_name().equals("backhair")) {

                        if (styleParts[i].getType_name().equals("fronthair")) {
                            frontHairName = baseName;
                        } else if (styleParts[i].getType_name().equals("backhair")) {
                            backHairName = baseName;
                        } else if (styleParts[i].getType_name().equals("smallhair")) {
                            smallHairName = baseName;
                        }

                        // Every hair part stores the shared hair color drawn at the start.
                        selectedColorIndex[i] = selectedHairColorIndex;

                        currentHairImageView = imageView;
                        imageView.setColorFilter(new LightingColorFilter(Color.parseColor(WTConstant.color_value_hair[selectedHairColorIndex]), 0));
                    }
                }
            }

            // Flipping the outfit flag makes the next random character use the other outfit.
            if (isOneCloth)
                isOneCloth = false;
            else
                isOneCloth = true;

        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * Renders renderingLayout to a bitmap, writes it and a 400 by 400 thumbnail to app-private
     * files, encodes each part's indexes into the style image list and inserts a Style row, then
     * returns ACTIVITY_RESULT_STYLE_SAVE_DONE and finishes.
     */
    public void startSave() {
        try {
            // 수정상태시에는 저장하기 전에 이전 작업의 DB데이터를 삭제한다.
            if (isRevise && !isReviseAddCharacter) {
                // When overwriting, the old row is deleted before the insert so the new row
                // replaces it; the catch block re-inserts it if anything later throws.
                if (reviseStyleData != null) {
                    // sqlite remove
                    Database.getInstance(getApplicationContext()).deleteStyle(reviseStyleData.getStyle_id());
                }
            }

            // The name is style_ followed by month, day, hour, minute and second as ten digits; it
            // is both the file prefix and the new row id.
            SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss");
            Date now = new Date();
            String strDate = formatter.format(now);
            final String outFileName = "style_" + strDate;

            // Uses the laid-out size of the square rendering area; a zero size makes createBitmap
            // throw, which the catch turns into the failure popup.
            Bitmap bitmap = Bitmap.createBitmap(renderingLayout.getWidth(), renderingLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            // A missing background is painted white so transparent areas of the layers come out
            // white in the PNG.
            Drawable bgDrawable = renderingLayout.getBackground();
            if (bgDrawable != null)
                bgDrawable.draw(canvas);
            else
                canvas.drawColor(Color.WHITE);

            // Draws every layer in child order onto the same canvas, giving the same stacking as
            // on screen.
            renderingLayout.draw(canvas);

            String imageFileName = outFileName + ".png";
            // MODE_PRIVATE writes into the app's own files directory; PNG is lossless, so the
            // quality value 100 has no effect.
            FileOutputStream fos = openFileOutput(imageFileName, Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

            String thumbStyleName = "";

            // Thumb Image Save
            Bitmap resizedbmp = Bitmap.createScaledBitmap(bitmap, 400 , 400, true);
            String thumbFileName = outFileName + "_thumb.png";
            fos = openFileOutput(thumbFileName, Context.MODE_PRIVATE);
            resizedbmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

            // Builds a list of styleID/name# per chosen part and null# per empty part.
            for(int k=0;k<selectedStyleID.length;k++)
            {
                if(selectedStyleID[k] != null) {
                    thumbStyleName += styleID + "/" + selectedStyleID[k] + "#";
                }
                else
                    thumbStyleName += "null#";
            }

            // 리셋
            for(int k=0;k<selectedStyleID.length;k++)
            {
                // Chosen names are cleared once the picture is written.
                selectedStyleID[k] = null;
            }

            // 저장된 StyleImageList
            String styleImageListStr = "NEXT";
            // One entry per part in part order; e.g. skin 0 color 2, eyes 3 with left 1 and right
            // 5, and fronthair 1 color 0 give NEXT0-2:3-1-5:1-0:, the form setInitCharacter
            // parses.
            for (int k = 0; k < selectedColorIndex.length; k++) {
                if(partOrderName[k].equals("eyes")) {
                    // The three-field eye entry is written only when both sides have their own
                    // color; otherwise the single eye color is saved.
                    if (selectedLeftEyeColorIndex > -1 && selectedRightEyeColorIndex > -1)
                        styleImageListStr += String.valueOf(selectedStyleIndex[k]) + "-" + String.valueOf(selectedLeftEyeColorIndex) + "-" + String.valueOf(selectedRightEyeColorIndex) + ":";
                    else
                        styleImageListStr += String.valueOf(selectedStyleIndex[k]) + "-" + String.valueOf(selectedColorIndex[k]) + ":";
                }
                else
                    styleImageListStr += String.valueOf(selectedStyleIndex[k]) + "-" + String.valueOf(selectedColorIndex[k]) + ":";
            }

            // The row points at the two files by name and stores the encoded list that revise mode
            // replays.
            Style styleData = new Style();
            styleData.setStyle_id(outFileName);
            styleData.setStyle_name(styleName);
            styleData.setStyle_thumb(thumbFileName);
            styleData.setStyle_image_list(styleImageListStr);
            styleData.setStyle_image(imageFileName);
            // Saved characters are stored as still images with no animation duration.
            styleData.setStyle_is_moving("N");
            styleData.setStyle_set_id(styleID);
            styleData.setStyle_duration(0);


            // Updates the stored count used by the video ad logic before the row is written.
            CommonUtil.setChangeShowVideoAdsCount(getApplicationContext());

            // A failed insert shows the failure popup and keeps the editor open with nothing
            // returned.
            if(!Database.getInstance(getApplicationContext()).insertStyle(styleData))
            {
                PopupManager.showOneButtonPopup(StyleMakerWebtoonAActivity.this,
                        getString(R.string.app_name),
                        getString(R.string.fail_save_character),
                        "OK");
                return;
            }

            Intent intent = new Intent();
            // The caller sees ACTIVITY_RESULT_STYLE_SAVE_DONE with an empty intent.
            setResult(WTConstant.ACTIVITY_RESULT_STYLE_SAVE_DONE, intent);
            finish();

        }  catch (OutOfMemoryError | Exception e) {
            // A revise that fails puts the original row back, and the user is told.
            if (isRevise && !isReviseAddCharacter && reviseStyleData != null)
                Database.getInstance(getApplicationContext()).insertStyle(reviseStyleData);
            // Any exception or out-of-memory error ends here with the failure popup and the editor
            // still open.
            PopupManager.showOneButtonPopup(StyleMakerWebtoonAActivity.this,
                    getString(R.string.app_name),
                    getString(R.string.fail_save_character),
                    "OK");
        }
    }

    /**
     * In revise mode the user first chooses between overwriting and saving a new copy; otherwise
     * the rewarded ad popup comes up directly.
     */
    public void OnClickStyleSave(View view) {

        if(isRevise)
        {
            PopupManager.showTwoButtonPopup(StyleMakerWebtoonAActivity.this,
                    getString(R.string.app_name),
                    getString(R.string.dialog_style_revise_select_desc),
                    getString(R.string.dialog_style_revise_ok),
                    getString(R.string.dialog_style_revise_cancel),
                    new ModifyOKStyleActivity(),
                    new ModifyCancelStyleActivity());
        }
        else
        {
            CommonUtil.isShowVideoAdsRequest(getApplicationContext());

            PopupManager.showTwoButtonPopup(StyleMakerWebtoonAActivity.this,
                    getString(R.string.app_name),
                    getString(R.string.dialog_style_show_adsvideo),
                    getString(R.string.dialog_style_show_ads_button),
                    getString(R.string.dialog_cancel),
                    new SaveStyleActivity(),
                    new ExitStyleCancelActivity());
        }
    }

    /**
     * Overwrite choice: isRevise stays true, so startSave deletes the old row before inserting the
     * new one.
     */
    private class ModifyOKStyleActivity implements View.OnClickListener  {
        @Override
        public void onClick(View v) {

            isRevise = true;
            CommonUtil.isShowVideoAdsRequest(getApplicationContext());

            PopupManager.showTwoButtonPopup(StyleMakerWebtoonAActivity.this,
                    getString(R.string.app_name),
                    getString(R.string.dialog_style_show_adsvideo),
                    getString(R.string.dialog_style_show_ads_button),
                    getString(R.string.dialog_cancel),
                    new SaveStyleActivity(),
                    new ExitStyleCancelActivity());
        }
    }

    /**
     * New copy choice: isRevise becomes false, so startSave keeps the old row and adds a new one.
     */
    private class ModifyCancelStyleActivity implements View.OnClickListener  {
        @Override
        public void onClick(View v) {
            isRevise = false;
            CommonUtil.isShowVideoAdsRequest(getApplicationContext());

            PopupManager.showTwoButtonPopup(StyleMakerWebtoonAActivity.this,
                    getString(R.string.app_name),
                    getString(R.string.dialog_style_show_adsvideo),
                    getString(R.string.dialog_style_show_ads_button),
                    getString(R.string.dialog_cancel),
                    new SaveStyleActivity(),
                    new ExitStyleCancelActivity());
        }
    }

    /**
     * Runs the save directly, without an ad.
     */
    private class SaveStyleNoAdsActivity implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startSave();
        }
    }

    /**
     * Starts loading the rewarded ad and shows the busy indicator; the save itself waits for the
     * reward callback.
     */
    private class SaveStyleActivity implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            loadRewardedVideoAd();

            CustomIndicator.showStart(StyleMakerWebtoonAActivity.this);
        }
    }

    /**
     * Cancel action for every popup here; closing the popup is all it does.
     */
    private class ExitStyleCancelActivity implements View.OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }

    private void initViews() {

        // These flags smooth the scaled and composed eye bitmaps drawn with this paint.
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        mStyleCategoryImageListView = (RecyclerView) findViewById(R.id.activity_style_maker_thumb_recyclerview);
        // The category grid has CATEGORY_IMAGE_MAX_COL columns, six as set above.
        mStyleCategoryImageListView.setLayoutManager(new GridLayoutManager(this, CATEGORY_IMAGE_MAX_COL));
        mStyleCategoryImageListView.setItemAnimator(new DefaultItemAnimator());

        mOddEyeColorSelectorListLinearLayout = findViewById(R.id.activity_style_maker_odd_eye_color_selector_linearlayout);
        mLeftEyeColorSelectorListView = findViewById(R.id.activity_style_maker_left_eye_color_selector_recycleview);
        mRightEyeColorSelectorListView = findViewById(R.id.activity_style_maker_right_eye_color_selector_recycleview);

        mColorSelectorListView = (RecyclerView) findViewById(R.id.activity_style_maker_color_selector_recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mColorSelectorListView.setLayoutManager(linearLayoutManager);
        mColorSelectorListView.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager leftLinearLayoutManager = new LinearLayoutManager(this);
        leftLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLeftEyeColorSelectorListView.setLayoutManager(leftLinearLayoutManager);
        mLeftEyeColorSelectorListView.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager rightLinearLayoutManager = new LinearLayoutManager(this);
        rightLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRightEyeColorSelectorListView.setLayoutManager(rightLinearLayoutManager);
        mRightEyeColorSelectorListView.setItemAnimator(new DefaultItemAnimator());

        // The adapters are built once; their type code picks the palette and the fields they
        // update.
        mSkinColorSelectorAdapter = new ColorSelectorAdpater(this, WTConstant.SELECT_COLOR_TYPE_SKIN);
        mHairColorSelectorAdapter = new ColorSelectorAdpater(this, WTConstant.SELECT_COLOR_TYPE_HAIR);
        mEyeColorSelectorAdapter = new ColorSelectorAdpater(this, WTConstant.SELECT_COLOR_TYPE_EYE);
        mLeftEyeColorSelectorAdapter = new OddEyeColorSelectorAdpater(this, WTConstant.SELECT_COLOR_TYPE_EYE_LEFT);
        mRightEyeColorSelectorAdapter = new OddEyeColorSelectorAdpater(this, WTConstant.SELECT_COLOR_TYPE_EYE_RIGHT);

        // The odd-eye lists keep fixed adapters, while the single color list has its adapter
        // swapped per tab.
        mLeftEyeColorSelectorListView.setAdapter(mLeftEyeColorSelectorAdapter);
        mRightEyeColorSelectorListView.setAdapter(mRightEyeColorSelectorAdapter);

        mColorSelectorListFrameLayout = findViewById(R.id.activity_style_maker_color_selector_framelayout);
        mOddEyeImageView = findViewById(R.id.activity_style_maker_odd_eye_imageview);

        renderingLayout = findViewById(R.id.activity_style_maker_rendering_layout);
        View characterLayout = findViewById(R.id.activity_style_maker_tab_position_view);
        // The character preview and the rendering layout are made square with the screen width as
        // side, e.g. 1080 px wide gives 1080 by 1080, which is also the size of the saved image.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);

        ViewGroup.LayoutParams characterLayoutParams = characterLayout.getLayoutParams();
        characterLayoutParams.width = point.x;
        characterLayoutParams.height = point.x;
        characterLayout.setLayoutParams(characterLayoutParams);

        ViewGroup.LayoutParams renderingLayoutParams = renderingLayout.getLayoutParams();
        renderingLayoutParams.width = point.x;
        renderingLayoutParams.height = point.x;
        renderingLayout.setLayoutParams(renderingLayoutParams);

        mProgressBarLayout = findViewById(R.id.activity_style_layout_progressbar);
        mProgressBarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 터치 이벤트를 소비하여 아래 뷰로 전달되지 않게 한다.
                return true;
            }
        });
    }

    /**
     * Allocates the per-part arrays that setInitCharacter and the grid adapters fill, orders the
     * tabs by each part's order value, adds one tab per part with its <type>_tab.png icon and sets
     * up the color selector for the first tab.
     */
    private void initTab() {
        tabLayout = findViewById(R.id.activity_style_maker_tablayout);

        // Must run before setInitCharacter, which writes selectedStyleID, and before the grid
        // adapters read randomSelectedNum.
        selectedStyleID = new String[styleParts.length];
        randomSelectedNum = new int[styleParts.length];

        orderFromTab = new int[styleParts.length];

        //탭 순서 따라 바꾸기 불러오는 순서대로 tab index 기록하기
        for (int i = 0; i < orderFromTab.length; i++) {
            orderFromTab[i] = i;
        }
        // Selection sort on getOrder: the later slot with the smallest order is swapped into slot
        // i. With orders 3, 1, 2 the array goes 0,1,2 to 1,0,2 to 1,2,0, so the first tab shows
        // part 1; equal orders keep their original sequence.
        for (int i = 0; i < orderFromTab.length - 1; i++) {
            int min = styleParts[orderFromTab[i]].getOrder();
            int minPosition = 0;
            for (int j = i + 1; j < orderFromTab.length; j++) {
                if (min > styleParts[orderFromTab[j]].getOrder()) {
                    min = styleParts[orderFromTab[j]].getOrder();
                    minPosition = j;
                }
            }
            if (minPosition > 0) {
                int temp = orderFromTab[i];
                orderFromTab[i] = orderFromTab[minPosition];
                orderFromTab[minPosition] = temp;
            }
        }

        for (int i = 0; i < orderFromTab.length; i++) {
            // Tab i shows the icon of part orderFromTab[i], e.g. skin_tab.png.
            String imageName = styleParts[orderFromTab[i]].getType_name() + "_tab" + ".png";

            final Bitmap bitmap = getAssetsBitmap(styleID, imageName);
            View tabView = getLayoutInflater().inflate(R.layout.view_tab_style_type, null, false);

            ImageView tabImageView = tabView.findViewById(R.id.view_tab_styletype_imageview);
            tabImageView.setImageBitmap(bitmap);

            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(tabView);

            tabLayout.addTab(tab);
        }

        // The first tab's part is prepared by hand, since the listener is attached only after the
        // tabs exist.
        final int tabIndex = orderFromTab[0];

        if (styleParts[tabIndex].getIs_color_selector().equals("Y")) {

            if (styleParts[tabIndex].getType_name().equals("skin")) {
                mColorSelectorListView.setVisibility(View.VISIBLE);
                mColorSelectorListView.setAdapter(mSkinColorSelectorAdapter);
                isUsingColorSelector = true;
            } else if (styleParts[tabIndex].getType_name().equals("fronthair")
                    || styleParts[tabIndex].getType_name().equals("smallhair")
                    || styleParts[tabIndex].getType_name().equals("backhair")) {
                mColorSelectorListView.setVisibility(View.VISIBLE);

                mColorSelectorListView.setAdapter(mHairColorSelectorAdapter);
                isUsingColorSelector = true;
            }
        } else {
            mColorSelectorListView.setVisibility(View.INVISIBLE);
            isUsingColorSelector = false;
        }

        // Indicator height 5 in pixels, tabs centered.
        tabLayout.setSelectedTabIndicatorHeight(5);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#252228"));

        // Attached last, so selecting the first tab while tabs are added does not reach the
        // listener.
        tabLayout.addOnTabSelectedListener(mOnTabSelectedListener);
    }

    private final TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {

            if (isOnSound) {
                soundEffectManager.play(1);
            }

            mCurrentTabPosition = tab.getPosition();

            // Converts the tab position to the part index used by styleParts and the adapter
            // array.
            final int tabIndex = orderFromTab[mCurrentTabPosition];

            String colorSelector = styleParts[tabIndex].getIs_color_selector();

            // A missing flag counts as no color selector.
            if (colorSelector != null && colorSelector.equals("Y")) {

                // The grid moves below the color selector frame so the selector stays visible
                // above it.
                reLocationColorSelectorLayout(true);

                mColorSelectorListView.setVisibility(View.VISIBLE);

                // is color selector라면 mSkinColorSelectorAdapter를 보여주면 된다.
                if (styleParts[tabIndex].getType_name().equals("skin")) {
                    mColorSelectorListView.setVisibility(View.VISIBLE);
                    mColorSelectorListView.setAdapter(mSkinColorSelectorAdapter);

                    // The odd-eye button appears only on the eyes tab.
                    mOddEyeImageView.setVisibility(View.INVISIBLE);
                } else if (styleParts[tabIndex].getType_name().equals("fronthair")
                        || styleParts[tabIndex].getType_name().equals("smallhair")
                        || styleParts[tabIndex].getType_name().equals("backhair")) {
                    mColorSelectorListView.setVisibility(View.VISIBLE);
                    mOddEyeColorSelectorListLinearLayout.setVisibility(View.INVISIBLE);

                    mColorSelectorListView.setAdapter(mHairColorSelectorAdapter);

                    mOddEyeImageView.setVisibility(View.INVISIBLE);
                } else if(styleParts[tabIndex].getType_name().equals("eyes") ) {
                    mOddEyeImageView.setVisibility(View.VISIBLE);

                    // The odd-eye state chooses between the single eye palette and the left and
                    // right palettes.
                    if(!isOnOddEye) {
                        //눈동자 인경우 눈동자 색상 셀렉터만 변경해준다.
                        mColorSelectorListView.setVisibility(View.VISIBLE);
                        mColorSelectorListView.setAdapter(mEyeColorSelectorAdapter);
                        mOddEyeColorSelectorListLinearLayout.setVisibility(View.INVISIBLE);
                    } else {
                        mColorSelectorListView.setVisibility(View.INVISIBLE);
                        mOddEyeColorSelectorListLinearLayout.setVisibility(View.VISIBLE);
                    }
                }

                isUsingColorSelector = true;
            } else {
                // With no selector, the grid is anchored right under the tab bar and every color
                // control is hidden.
                reLocationColorSelectorLayout(false);

                mColorSelectorListView.setVisibility(View.INVISIBLE);
                mOddEyeColorSelectorListLinearLayout.setVisibility(View.INVISIBLE);

                mOddEyeImageView.setVisibility(View.INVISIBLE);

                isUsingColorSelector = false;
            }

            // Swaps in that part's own adapter, so each tab keeps its highlighted item.
            if(mStyleCategoryImageListAdapter[tabIndex] != null) {
                mStyleCategoryImageListView.setAdapter(mStyleCategoryImageListAdapter[tabIndex]);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * Leaves without the confirmation popup that the system back key shows.
     */
    public void onBackButtonClick(View v) {
        // 뒤로가기 버튼 클릭
        finish();
    }

    /**
     * Reads <styleID>.json from assets with Gson into StyleJsonData, copies the id, name,
     * duration, price and parts, then builds the tabs, the character and the grid adapters and
     * makes the editor visible.
     */
    private void requestStyleInfo() {
        // 스타일 json 파일을 읽어온다.
        StyleJsonData styleJsonData = null;
        try {
            InputStream inputStream = getApplication().getAssets().open(styleID + ".json");
            InputStreamReader reader = new InputStreamReader(inputStream);

            Gson gson = new Gson();

            styleJsonData = gson.fromJson(reader, StyleJsonData.class);
            reader.close();
        } catch (Exception ge) {

        }

        // A read or parse failure returns here without finishing, before the tabs, character and
        // grid are set up or made visible.
        if (styleJsonData == null) {
            return;
        }

        StyleJsonData.Data data = styleJsonData.getData();
        if (data == null) {
            finish();
            return;
        }

        // From here on every asset path uses the style id from the JSON.
        styleID = data.getStyle_id();
        styleName = data.getStyle_name();
        // Duration keeps its default of 200 unless the JSON gives a positive value.
        if (data.getStyle_duration() > 0)
            styleDuration = data.getStyle_duration();

        stylePrice = data.getStyle_price();
        styleParts = data.getList();

        // A style with no parts closes the screen.
        if (styleParts == null || styleParts.length < 1) {
            finish();
            return;
        }

        // initTab allocates the arrays that setInitCharacter fills, so this order must be kept.
        initTab();
        setInitCharacter();

        // Adapters are made once; each gets its part, its part index for finding its layer and a
        // starting highlight from randomSelectedNum, which is all zeros at this point.
        if(mStyleCategoryImageListAdapter == null) {
            mStyleCategoryImageListAdapter = new StyleCategoryImageListAdapter[styleParts.length];

            for(int i=0;i<styleParts.length;i++) {
                mStyleCategoryImageListAdapter[i] = new StyleCategoryImageListAdapter(styleParts[i], i, randomSelectedNum[i]);
            }

            // The grid starts with the adapter of the first tab's part.
            mStyleCategoryImageListView.setAdapter(mStyleCategoryImageListAdapter[orderFromTab[0]]);
        }

        mStyleCategoryImageListView.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        renderingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Re-anchors the category grid below the color selector frame when a selector shows, or right
     * below the tab bar when none does, so the grid fills the space of a hidden selector.
     */
    public void reLocationColorSelectorLayout(boolean isVisible)
    {
        if(isVisible) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.BELOW, mColorSelectorListFrameLayout.getId());

            mStyleCategoryImageListView.setLayoutParams(params);
        }
        else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.BELOW, tabLayout.getId());

            mStyleCategoryImageListView.setLayoutParams(params);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key asks first; only OK finishes the screen.
        PopupManager.showTwoButtonPopup(StyleMakerWebtoonAActivity.this,
                getString(R.string.app_name),
                getString(R.string.dialog_style_quit_message),
                getString(R.string.dialog_ok),
                getString(R.string.dialog_cancel),
                new ExitStyleActivity(),
                new ExitStyleCancelActivity());
    }

    private class ExitStyleActivity implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            StyleMakerWebtoonAActivity.this.finish();
        }
    }

    /**
     * Thumbnail grid for one part: positions map to asset files, with an extra leading none item
     * when the part allows none. A click changes that part's layer in renderingLayout and the
     * shared per-part arrays.
     */
    private class StyleCategoryImageListAdapter extends RecyclerView.Adapter<StyleCategoryImageListAdapter.StyleCategoryImageListViewHolder> {

        /**
         * Highlighted position, changed by clicks and D-pad keys.
         */
        private int selectedItem = 0;
        private StyleJsonData.StyleParts styleDataList = null;
        /**
         * Index of this adapter's part in styleParts, used to find its layer and its entries in
         * the per-part arrays.
         */
        private int renderingViewIndex = 0;
        List<StyleCategoryItem> styleCategoryItemList = null;

        AnimationDrawable mAnimation = null;

        StyleCategoryImageListAdapter(StyleJsonData.StyleParts styleDataList, int index, int itemIndex) {
            this.styleDataList = styleDataList;
            renderingViewIndex = index;

            selectedItem = itemIndex;

            styleCategoryItemList = new ArrayList<StyleCategoryItem>();

            // The null placeholder at position 0 makes position k map to file k when the part
            // allows none.
            if (styleDataList.getNone().equals("Y")) {
                styleCategoryItemList.add(null);
            }

            for (int i = 0; i < styleDataList.getCount(); i++) {
                // Item i stands for file i+1, e.g. count 3 for hair gives hair_01, hair_02 and
                // hair_03, each with thumb name plus _01.
                String imageName = styleDataList.getType_name() + "_" + String.format("%1$02d", i + 1);

                boolean isRepeat = false;
                boolean isExist = false;

                // Only the item at the starting highlight is flagged.
                if(i == itemIndex)
                    isExist = true;

                if (styleDataList.getType_name().equals("backbody")) {
                    styleCategoryItemList.add(new StyleCategoryItem(imageName, imageName + "_01", false, isExist));
                } else {
                    styleCategoryItemList.add(new StyleCategoryItem(imageName, imageName + "_01", isRepeat, isExist));
                }
            }
        }

        private boolean tryMoveSelection(RecyclerView.LayoutManager lm)  {
            if (selectedItem < 0 || selectedItem >= getItemCount()) {
                return false;
            }

            lm.scrollToPosition(selectedItem);
            return true;
        }

        /**
         * Moves the highlight by direction, +1 for D-pad down and -1 for up, refreshing the old
         * and new rows; it returns false at either end so the key event passes on.
         */
        private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
            int nextSelectItem = selectedItem + direction;

            if (nextSelectItem < 0 || nextSelectItem >= getItemCount()) {
                return false;
            }

            notifyItemChanged(selectedItem);
            selectedItem = nextSelectItem;
            notifyItemChanged(selectedItem);
            lm.scrollToPosition(selectedItem);

            return true;
        }
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            // Only key-down events are handled, so one press moves the highlight once.
            recyclerView.setOnKeyListener( new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event)  {

                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

                    if(event.getAction() != KeyEvent.ACTION_DOWN)  {
                        return false;
                    }

                    switch (keyCode)  {
                        case KeyEvent.KEYCODE_DPAD_DOWN : {
                            return tryMoveSelection(lm, 1);
                        }
                        case KeyEvent.KEYCODE_DPAD_UP : {
                            return  tryMoveSelection(lm, -1);
                        }
                    }
                    return false;
                }
            });
        }

        @Override
        public StyleCategoryImageListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_style_category_item, null);

            StyleCategoryImageListViewHolder viewHolder = new StyleCategoryImageListViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(StyleCategoryImageListViewHolder holder, final int pos) {
            // Highlight is derived from selectedItem on every bind, so notifyItemChanged on a
            // position is enough to update it.
            holder.itemView.setSelected(selectedItem == pos);
            if(holder.itemView.isSelected())
                holder.selectedIView.setVisibility(View.VISIBLE);
            else
                holder.selectedIView.setVisibility(View.INVISIBLE);

            if (styleCategoryItemList != null && styleCategoryItemList.size() > pos) {
                // The none placeholder shows the delete image instead of a thumbnail.
                if (styleDataList.getNone().equals("Y") && pos == 0) {
                    holder.thumbnailIView.setImageResource(R.drawable.btn_style_delete);
                } else {
                    StyleCategoryItem item = styleCategoryItemList.get(pos);
                    String imageName = item.getImageFileName();
                    // Loads <name>_01_thumb.png, e.g. hair_02_01_thumb.png; when it fails to load
                    // the holder keeps its previous image.
                    if (!TextUtils.isEmpty(item.getImageThumbName())) {
                        Bitmap bitmap = getAssetsBitmap(styleID, imageName + "_01_thumb.png");
                        if (bitmap != null) {
                            holder.thumbnailIView.setImageBitmap(bitmap);
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return styleCategoryItemList == null ? 0 : styleCategoryItemList.size();
        }

        public class StyleCategoryImageListViewHolder extends RecyclerView.ViewHolder {
            private ImageView thumbnailIView = null;
            private ImageView selectedIView = null;

            public StyleCategoryImageListViewHolder(View itemView) {
                super(itemView);

                thumbnailIView = (ImageView)itemView.findViewById(R.id.recyclerview_style_category_item_thumbnail_imageview);
                selectedIView = (ImageView)itemView.findViewById(R.id.recyclerview_style_category_item_thumbnail_selected_imageview);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOnSound) {
                            soundEffectManager.play(0);
                        }

                        // The position comes from the grid; it is -1 for a view not bound to an
                        // item, which the check below rejects.
                        selectedItem = mStyleCategoryImageListView.getChildAdapterPosition(itemView);

                        if (styleCategoryItemList != null && styleCategoryItemList.size() > selectedItem && selectedItem > -1) {
                            // The none item empties the part's layer and resets its saved index
                            // and color.
                            if (selectedItem == 0 && styleDataList.getNone().equals("Y")) {
                                    ImageView layoutImageView = null;
                                    // The cap layer sits one child later because the backbody
                                    // front layer is inserted just before it.
                                    if(styleDataList.getType_name().equals("cap")) {
                                        layoutImageView = (ImageView) renderingLayout.getChildAt(renderingViewIndex + 1);
                                    } else {
                                        layoutImageView = (ImageView) renderingLayout.getChildAt(renderingViewIndex);
                                    }

                                    layoutImageView.setImageBitmap(null);

                                    selectedStyleID[renderingViewIndex] = null;
                                    selectedStyleIndex[renderingViewIndex] = selectedItem;
                                    selectedColorIndex[renderingViewIndex] = 0;

                                    // Removing the eyes clears the eye name, so color clicks do
                                    // nothing, and drops any odd-eye colors.
                                    if (styleDataList.getType_name().equals("eyes")) {
                                        selectedEyeFileName = null;

                                        // odd eye
                                        selectedLeftEyeColorIndex = -1;
                                        selectedRightEyeColorIndex = -1;
                                    } else if(styleDataList.getType_name().equals("fronthair")) {
                                        // Front hair removed; its name is cleared before deciding
                                        // whether the default back hair must go too.
                                        frontHairName = null;

                                        // 뒷머리가 없고 앞머리를 삭제하면 디폴트 뒷머리도 지운다.
                                        if(backHairName == null) {
                                            for (int j = 0; j < partOrderName.length; j++) {

                                                if (partOrderName[j].equals("backhair")) {
                                                    partOrderImageView[j].setImageBitmap(null);
                                                }
                                            }
                                        }
                                    } else if(styleDataList.getType_name().equals("smallhair")) {
                                        // 작은 머리 삭제에 대해서는 디폴트 이미지가 필요없다
                                        smallHairName = null;
                                    } else if(styleDataList.getType_name().equals("backhair")) {
                                        backHairName = null;

                                        // 디폴트 뒷머리를 넣어주어야 한다.
                                        if(frontHairName != null) {
                                            final Bitmap bitmap = getAssetsBitmap(styleID, "backhair_default.png");
                                            layoutImageView.setImageBitmap(bitmap);
                                        }
                                    } else if(styleDataList.getType_name().equals("backbody")) {
                                        // Removing backbody also clears its front layer.
                                        backBodyFrontImageView.setImageBitmap(null);
                                    }
                            } else {
                                try {
                                    ImageView layoutImageView = null;
                                    if(styleDataList.getType_name().equals("cap")) {
                                        layoutImageView = (ImageView) renderingLayout.getChildAt(renderingViewIndex + 1);
                                    } else {
                                        layoutImageView = (ImageView) renderingLayout.getChildAt(renderingViewIndex);
                                    }

                                    // The grid position is stored as the part's saved index.
                                    selectedStyleIndex[renderingViewIndex] = selectedItem;

                                    String imageName = "";

                                    // Eye handling depends on whether the chosen style has color
                                    // variants.
                                    if(styleDataList.getTab_name().equals("eyes")) {
                                        // An eye style without color variants loads color 01,
                                        // hides the odd-eye button and moves the grid under the
                                        // tab bar.
                                        if(!isExistColorEyes(selectedItem)) {
                                            mOddEyeImageView.setVisibility(View.INVISIBLE);
                                            reLocationColorSelectorLayout(false);

                                            imageName = styleCategoryItemList.get(selectedItem).getImageFileName() + "_" + String.format("%1$02d", 1) + "_" + String.format("%1$02d", 1) + ".png";
                                            selectedEyeFileName = styleCategoryItemList.get(selectedItem).getImageFileName()
                                                    + "_" + String.format("%1$02d", 1);

                                            final Bitmap bitmap = getAssetsBitmap(styleID, imageName);
                                            layoutImageView.setImageBitmap(bitmap);
                                        } else {
                                            mOddEyeImageView.setVisibility(View.VISIBLE);
                                            reLocationColorSelectorLayout(true);

                                            // With odd eyes on and at least one side colored, the
                                            // chosen style is drawn as a left and right composite.
                                            if(isOnOddEye && (selectedLeftEyeColorIndex != -1 || selectedRightEyeColorIndex != -1)) {
                                                selectedEyeFileName = styleCategoryItemList.get(selectedItem).getImageFileName()
                                                        + "_" + String.format("%1$02d", 1);

                                                String leftImageName = styleCategoryItemList.get(selectedItem).getImageFileName() + "_" + String.format("%1$02d", 1) + "_" + String.format("%1$02d", selectedLeftEyeColorIndex + 1) + ".png";
                                                String rightImageName = styleCategoryItemList.get(selectedItem).getImageFileName() + "_" + String.format("%1$02d", 1) + "_" + String.format("%1$02d", selectedRightEyeColorIndex + 1) + ".png";

                                                final Bitmap bitmapLeft = getAssetsBitmap(styleID, leftImageName);
                                                final Bitmap bitmapRight = getAssetsBitmap(styleID, rightImageName);

                                                // Same composite as in setInitCharacter: left half
                                                // of one color, right half of the other, on a square
                                                // canvas of the image height.
                                                Bitmap leftBitmap = Bitmap.createBitmap(bitmapLeft, 0, 0, bitmapLeft.getWidth() / 2, bitmapLeft.getHeight());
                                                Bitmap rightBitmap = Bitmap.createBitmap(bitmapRight, bitmapRight.getWidth() / 2, 0, bitmapRight.getWidth() / 2, bitmapRight.getHeight());

                                                bitmapLeft.recycle();
                                                bitmapRight.recycle();

                                                Bitmap retBitmap = Bitmap.createBitmap(leftBitmap.getHeight(), leftBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                                Canvas canvas = new Canvas(retBitmap);

                                                Rect leftSrcRect = new Rect(0, 0, leftBitmap.getWidth(), leftBitmap.getHeight());
                                                Rect leftDstRect = new Rect(0, 0, leftBitmap.getWidth() + 0, 0 + leftBitmap.getHeight());
                                                canvas.drawBitmap(leftBitmap, leftSrcRect, leftDstRect, paint);

                                                int leftTop = leftBitmap.getWidth() + 0;

                                                Rect rightSrcRect = new Rect(0, 0, rightBitmap.getWidth(), rightBitmap.getHeight());
                                                Rect rightDstRect = new Rect(leftTop, 0, leftTop+rightBitmap.getWidth(), rightBitmap.getHeight());
                                                canvas.drawBitmap(rightBitmap, rightSrcRect, rightDstRect, paint);

                                                leftBitmap.recycle();
                                                rightBitmap.recycle();

                                                layoutImageView.setImageBitmap(retBitmap);
                                            }
                                            else {
                                                // Single-color eyes drop any odd-eye colors so the
                                                // next save writes a two-field entry.
                                                imageName = styleCategoryItemList.get(selectedItem).getImageFileName() + "_" + String.format("%1$02d", 1) + "_" + String.format("%1$02d", selectedEyeColorIndex + 1) + ".png";
                                                selectedEyeFileName = styleCategoryItemList.get(selectedItem).getImageFileName()
                                                        + "_" + String.format("%1$02d", 1);

                                                final Bitmap bitmap = getAssetsBitmap(styleID, imageName);
                                                layoutImageView.setImageBitmap(bitmap);

                                                selectedLeftEyeColorIndex = -1;
                                                selectedRightEyeColorIndex = -1;
                                            }
                                        }
                                    } else {

                                        // Other parts load variant 01, e.g. hair_02_01.png.
                                        imageName = styleCategoryItemList.get(selectedItem).getImageFileName() + "_" + String.format("%1$02d", 1) + ".png";
                                        final Bitmap bitmap = getAssetsBitmap(styleID, imageName);
                                        layoutImageView.setImageBitmap(bitmap);
                                    }

                                    if (styleDataList.getType_name().equals("backbody")) {
                                        // Backbody also loads its variant 02 into the front layer.
                                        final Bitmap bitmap02 = getAssetsBitmap(styleID, styleCategoryItemList.get(selectedItem).getImageFileName() + "_" + String.format("%1$02d", 2) + ".png");
                                        backBodyFrontImageView.setImageBitmap(bitmap02);
                                    }

                                    if (styleDataList.getType_name().equals("skin"))
                                        currentSkinImageView = layoutImageView;

                                    if (styleDataList.getType_name().equals("fronthair")
                                            || styleDataList.getType_name().equals("smallhair")
                                            || styleDataList.getType_name().equals("backhair")) {

                                        currentHairImageView = layoutImageView;

                                        // Here the stored hair names include _01.png; only whether
                                        // they are null is read.
                                        if(styleDataList.getType_name().equals("fronthair")) {
                                            frontHairName = imageName;
                                        } else if(styleDataList.getType_name().equals("backhair")) {
                                            backHairName = imageName;
                                        } else if(styleDataList.getType_name().equals("smallhair")) {
                                            smallHairName = imageName;
                                        }
                                    }

                                    // The new layer is tinted only while isUsingColorSelector is
                                    // true, that is while the current tab has a color selector.
                                    if (isUsingColorSelector) {
                                        if (styleDataList.getType_name().equals("skin"))
                                            layoutImageView.setColorFilter(new LightingColorFilter(Color.parseColor(WTConstant.color_value_skin[selectedSkinColorIndex]), 0));
                                        else if (styleDataList.getType_name().equals("fronthair")
                                                || styleDataList.getType_name().equals("smallhair")
                                                || styleDataList.getType_name().equals("backhair"))
                                            layoutImageView.setColorFilter(new LightingColorFilter(Color.parseColor(WTConstant.color_value_hair[selectedHairColorIndex]), 0));
                                    }

                                    // The chosen base name, e.g. hair_02, is kept for the save.
                                    selectedStyleID[renderingViewIndex] = styleCategoryItemList.get(selectedItem).getImageFileName();

                                    // Choosing a front hair with no back hair fills the back hair
                                    // layer with the tinted default image.
                                    if (styleDataList.getType_name().equals("fronthair")) {
                                        if(backHairName == null) {
                                            for (int j = 0; j < partOrderName.length; j++) {

                                                if (partOrderName[j].equals("backhair")) {
                                                    final Bitmap backhair_default = getAssetsBitmap(styleID, "backhair_default.png");
                                                    partOrderImageView[j].setImageBitmap(backhair_default);
                                                    partOrderImageView[j].setColorFilter(new LightingColorFilter(Color.parseColor(WTConstant.color_value_hair[selectedHairColorIndex]), 0));
                                                }
                                            }
                                        }
                                    }
                                } catch (OutOfMemoryError e) {
                                }
                            }
                        }

                        // Rebinds every row so the highlight moves to the clicked item.
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Returns false only for indexes 55 through 71 inclusive and true for every other int, e.g. 60
     * gives false and 54 or 72 give true; callers treat false as an eye style without color
     * variants.
     */
    public boolean isExistColorEyes(int index) {
        if(index < 55 || index > 71)
        {
            return true;
        }

        return false;
    }

    /**
     * Horizontal palette for one color type; a click stores the chosen index in the shared color
     * fields and retints or reloads every layer of that type.
     */
    private class ColorSelectorAdpater extends RecyclerView.Adapter<ColorSelectorAdpater.ColorListViewHolder> {

        /**
         * Starts at 0, matching the initial color indexes of the activity.
         */
        private int selectedItem = 0;
        private int colorType = WTConstant.SELECT_COLOR_TYPE_SKIN;
        private Context context = null;

        public ColorSelectorAdpater(Context context, int type) {
            this.context = context;
            this.colorType = type;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            // Same D-pad handling as the grid: down moves +1, up moves -1, key-up events are
            // ignored.
            recyclerView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event)  {

                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

                    if(event.getAction() != KeyEvent.ACTION_DOWN)  {
                        return false;
                    }

                    switch (keyCode)  {
                        case KeyEvent.KEYCODE_DPAD_DOWN : {
                            return tryMoveSelection(lm, 1);
                        }
                        case KeyEvent.KEYCODE_DPAD_UP : {
                            return  tryMoveSelection(lm, -1);
                        }
                    }
                    return false;
                }
            });
        }

        private boolean tryMoveSelection(RecyclerView.LayoutManager lm)  {
            if (selectedItem < 0 || selectedItem >= getItemCount()) {
                return false;
            }

            lm.scrollToPosition(selectedItem);
            return true;
        }

        /**
         * Moves the highlight one step and scrolls to it; false at either end lets the key pass
         * on.
         */
        private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
            int nextSelectItem = selectedItem + direction;

            if (nextSelectItem < 0 || nextSelectItem >= getItemCount()) {
                return false;
            }

            notifyItemChanged(selectedItem);
            selectedItem = nextSelectItem;
            notifyItemChanged(selectedItem);
            lm.scrollToPosition(selectedItem);

            return true;
        }

        @Override
        public ColorListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_style_color_item, null);

            ColorListViewHolder viewHolder = new ColorListViewHolder(v);

            return viewHolder;
        }

        /**
         * Fills the swatch with the palette color at this position and shows the highlight only on
         * selectedItem.
         */
        @Override
        public void onBindViewHolder(ColorListViewHolder holder, int position) {
            holder.itemView.setSelected(selectedItem == position);

            // The type code selects the palette: skin, hair or eyes.
            // getItemCount uses the same codes, so positions always stay inside the chosen array.
            if(this.colorType == WTConstant.SELECT_COLOR_TYPE_SKIN)
            {
                holder.itemImageView.setBackgroundColor(Color.parseColor(WTConstant.color_value_skin[position]));
            }
            else if(this.colorType == WTConstant.SELECT_COLOR_TYPE_HAIR)
            {
                holder.itemImageView.setBackgroundColor(Color.parseColor(WTConstant.color_value_hair[position]));
            }
            else if(this.colorType == WTConstant.SELECT_COLOR_TYPE_EYE)
            {
                holder.itemImageView.setBackgroundColor(Color.parseColor(WTConstant.color_value_eyes[position]));
            }

            if(selectedItem == position)
            {
                holder.selectedImageView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.selectedImageView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the same type codes as the palette choice; an unknown code shows
            // no items.
            if(this.colorType == WTConstant.SELECT_COLOR_TYPE_EYE)
                return WTConstant.color_value_eyes.length;
            else if(this.colorType == WTConstant.SELECT_COLOR_TYPE_SKIN)
                return WTConstant.color_value_skin.length;
            else if(this.colorType == WTConstant.SELECT_COLOR_TYPE_HAIR)
                return WTConstant.color_value_hair.length;
            else
                return 0;
        }

        public class ColorListViewHolder extends RecyclerView.ViewHolder{
            private int oldSelectedItem = -1;

            private ImageView itemImageView;
            private ImageView selectedImageView;

            public ColorListViewHolder(View v) {
                super(v);
                itemImageView = (ImageView)v.findViewById(R.id.recyclerview_style_color_item_thumbnail_imageview);
                selectedImageView = (ImageView) v.findViewById(R.id.recyclerview_style_color_item_thumbnail_selected_imageview);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOnSound) {
                            soundEffectManager.play(0);
                        }

                        // The old row is refreshed before selectedItem changes so its highlight
                        // disappears, then the new row is refreshed.
                        ColorSelectorAdpater.this.notifyItemChanged(selectedItem);
                        oldSelectedItem = selectedItem;
                        // Positions are read from the single color list, which is where all three
                        // palettes are shown.
                        selectedItem = mColorSelectorListView.getChildAdapterPosition(v);
                        ColorSelectorAdpater.this.notifyItemChanged(selectedItem);

                        if(colorType == WTConstant.SELECT_COLOR_TYPE_SKIN)
                        {
                            // The skin color goes to every skin layer and its saved color.
                            selectedSkinColorIndex = selectedItem;

                            for (int i = 0; i < partOrderName.length; i++) {
                                if (partOrderName[i].equals("skin")) {
                                    partOrderImageView[i].setColorFilter(new LightingColorFilter(Color.parseColor(WTConstant.color_value_skin[selectedItem]), 0));
                                    selectedColorIndex[i] = selectedItem;
                                }
                            }
                        }
                        else if(colorType == WTConstant.SELECT_COLOR_TYPE_HAIR)
                        {
                            // One hair color is applied to front, small and back hair alike, so
                            // the layers always match.
                            selectedHairColorIndex = selectedItem;

                            for (int i = 0; i < partOrderName.length; i++) {
                                if (partOrderName[i].equals("fronthair")) {
                                    partOrderImageView[i].setColorFilter(new LightingColorFilter(Color.parseColor(WTConstant.color_value_hair[selectedItem]), 0));
                                    selectedColorIndex[i] = selectedItem;
                                }

                                if (partOrderName[i].equals("smallhair")) {
                                    partOrderImageView[i].setColorFilter(new LightingColorFilter(Color.parseColor(WTConstant.color_value_hair[selectedItem]), 0));
                                    selectedColorIndex[i] = selectedItem;
                                }

                                if (partOrderName[i].equals("backhair")) {
                                    partOrderImageView[i].setColorFilter(new LightingColorFilter(Color.parseColor(WTConstant.color_value_hair[selectedItem]), 0));
                                    selectedColorIndex[i] = selectedItem;
                                }
                            }
                        }
                        else if(colorType == WTConstant.SELECT_COLOR_TYPE_EYE)
                        {
                            // Eyes are reloaded rather than tinted, e.g. eyes_03_01 and color 4
                            // give eyes_03_01_05.png; nothing changes while no eye style is
                            // chosen.
                            for (int i = 0; i < partOrderName.length; i++) {
                                if (selectedEyeFileName != null && partOrderName[i].equals("eyes")) {

                                    selectedEyeColorIndex = selectedItem;

                                    String eyeImageName = selectedEyeFileName + "_" + String.format("%1$02d", selectedEyeColorIndex + 1) + ".png";
                                    Bitmap bitmap = getAssetsBitmap(styleID, eyeImageName);
                                    partOrderImageView[i].setImageBitmap(bitmap);

                                    selectedColorIndex[i] = selectedItem;
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Palette for one eye; a click combines the chosen color for that side with the other side's
     * color into one eye bitmap.
     */
    private class OddEyeColorSelectorAdpater extends RecyclerView.Adapter<OddEyeColorSelectorAdpater.OddEyeColorListViewHolder> {

        private int selectedItem = 0;
        /**
         * The type code says which eye this palette sets and which list its positions are read
         * from.
         */
        private int colorType = WTConstant.SELECT_COLOR_TYPE_EYE_LEFT;
        private Context context = null;

        public OddEyeColorSelectorAdpater(Context context, int type) {
            this.context = context;
            this.colorType = type;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            recyclerView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event)  {

                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

                    if(event.getAction() != KeyEvent.ACTION_DOWN)  {
                        return false;
                    }

                    switch (keyCode)  {
                        case KeyEvent.KEYCODE_DPAD_DOWN : {
                            return tryMoveSelection(lm, 1);
                        }
                        case KeyEvent.KEYCODE_DPAD_UP : {
                            return  tryMoveSelection(lm, -1);
                        }
                    }
                    return false;
                }
            });
        }

        private boolean tryMoveSelection(RecyclerView.LayoutManager lm)  {
            if (selectedItem < 0 || selectedItem >= getItemCount()) {
                return false;
            }

            lm.scrollToPosition(selectedItem);
            return true;
        }

        private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
            int nextSelectItem = selectedItem + direction;

            if (nextSelectItem < 0 || nextSelectItem >= getItemCount()) {
                return false;
            }

            notifyItemChanged(selectedItem);
            selectedItem = nextSelectItem;
            notifyItemChanged(selectedItem);
            lm.scrollToPosition(selectedItem);

            return true;
        }

        @Override
        public OddEyeColorListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_style_color_item, null);

            OddEyeColorListViewHolder viewHolder = new OddEyeColorListViewHolder(v);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(OddEyeColorListViewHolder holder, int position) {
            holder.itemView.setSelected(selectedItem == position);

            // Both eye palettes use the same eye color table.
            holder.itemImageView.setBackgroundColor(Color.parseColor(WTConstant.color_value_eyes[position]));

            if(selectedItem == position)
            {
                holder.selectedImageView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.selectedImageView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return WTConstant.color_value_eyes.length;
        }

        public class OddEyeColorListViewHolder extends RecyclerView.ViewHolder{
            private int oldSelectedItem = -1;

            private ImageView itemImageView;
            private ImageView selectedImageView;

            public OddEyeColorListViewHolder(View v) {
                super(v);
                itemImageView = (ImageView)v.findViewById(R.id.recyclerview_style_color_item_thumbnail_imageview);
                selectedImageView = (ImageView) v.findViewById(R.id.recyclerview_style_color_item_thumbnail_selected_imageview);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOnSound) {
                            soundEffectManager.play(0);
                        }

                        // The old row is refreshed before the new position is read so the
                        // highlight moves.
                        OddEyeColorSelectorAdpater.this.notifyItemChanged(selectedItem);
                        oldSelectedItem = selectedItem;

                        // Any code other than the left-eye list is handled as the right-eye list.
                        if(colorType == WTConstant.SELECT_COLOR_TYPE_EYE_LEFT)
                        {
                            selectedItem = mLeftEyeColorSelectorListView.getChildAdapterPosition(v);
                        }
                        else
                        {
                            selectedItem = mRightEyeColorSelectorListView.getChildAdapterPosition(v);
                        }

                        OddEyeColorSelectorAdpater.this.notifyItemChanged(selectedItem);

                        // Only the eye layer is changed, and only once an eye style has set
                        // selectedEyeFileName.
                        for (int i = 0; i < partOrderName.length; i++) {
                            if (selectedEyeFileName != null && partOrderName[i].equals("eyes")) {

                                Bitmap leftBitmap = null;
                                Bitmap rightBitmap = null;

                                // left
                                if(colorType == WTConstant.SELECT_COLOR_TYPE_EYE_LEFT)
                                {
                                    selectedLeftEyeColorIndex = selectedItem;

                                    String leftEyeImageName = selectedEyeFileName + "_" + String.format("%1$02d", selectedLeftEyeColorIndex + 1) + ".png";
                                    // The side not clicked keeps its own index, or takes
                                    // selectedEyeColorIndex while it is still -1; e.g. eye color 2
                                    // and a first left click on 5 load suffix 06 for the left and
                                    // 03 for the right.
                                    leftBitmap = getAssetsBitmap(styleID, leftEyeImageName);

                                    // right
                                    if(selectedRightEyeColorIndex == -1)
                                        selectedRightEyeColorIndex = selectedEyeColorIndex;

                                    String rightEyeImageName = selectedEyeFileName + "_" + String.format("%1$02d", selectedRightEyeColorIndex + 1) + ".png";
                                    rightBitmap = getAssetsBitmap(styleID, rightEyeImageName);
                                }
                                // right
                                else
                                {
                                    // The right palette mirrors the left: its own index is set and
                                    // the left falls back to the single eye color when unset.
                                    selectedRightEyeColorIndex = selectedItem;

                                    String rightEyeImageName = selectedEyeFileName + "_" + String.format("%1$02d", selectedRightEyeColorIndex + 1) + ".png";
                                    rightBitmap = getAssetsBitmap(styleID, rightEyeImageName);

                                    if(selectedLeftEyeColorIndex == -1)
                                        selectedLeftEyeColorIndex = selectedEyeColorIndex;

                                    String leftEyeImageName = selectedEyeFileName + "_" + String.format("%1$02d", selectedLeftEyeColorIndex + 1) + ".png";
                                    leftBitmap = getAssetsBitmap(styleID, leftEyeImageName);
                                }

                                // A color file that is missing or fails to load leaves the eyes as they are.
                                if (leftBitmap == null || rightBitmap == null) continue;

                                // Left half of the left image and right half of the right image;
                                // with 600 by 600 art each is 300 wide.
                                Bitmap tempLeftBitmap = Bitmap.createBitmap(leftBitmap, 0, 0, leftBitmap.getWidth() / 2, leftBitmap.getHeight());
                                Bitmap tempRightBitmap = Bitmap.createBitmap(rightBitmap, rightBitmap.getWidth() / 2, 0, rightBitmap.getWidth() / 2, rightBitmap.getHeight());

                                leftBitmap.recycle();
                                rightBitmap.recycle();

                                // The square canvas of the image height takes the left half at x 0
                                // and the right half at x equal to the left half's width.
                                Bitmap retBitmap = Bitmap.createBitmap(tempLeftBitmap.getHeight(), tempLeftBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(retBitmap);

                                Rect leftSrcRect = new Rect(0, 0, tempLeftBitmap.getWidth(), tempLeftBitmap.getHeight());
                                Rect leftDstRect = new Rect(0, 0, tempLeftBitmap.getWidth() + 0, 0 + tempLeftBitmap.getHeight());
                                canvas.drawBitmap(tempLeftBitmap, leftSrcRect, leftDstRect, paint);

                                int leftTop = tempLeftBitmap.getWidth() + 0;

                                Rect rightSrcRect = new Rect(0, 0, tempRightBitmap.getWidth(), tempRightBitmap.getHeight());
                                Rect rightDstRect = new Rect(leftTop, 0, leftTop+tempRightBitmap.getWidth(), tempRightBitmap.getHeight());
                                canvas.drawBitmap(tempRightBitmap, rightSrcRect, rightDstRect, paint);

                                // The composite is shown before the halves are recycled; drawing
                                // already copied their pixels onto it.
                                partOrderImageView[i].setImageBitmap(retBitmap);

                                tempLeftBitmap.recycle();
                                tempRightBitmap.recycle();
                            }
                        }
                    }
                });
            }
        }
    }

}
