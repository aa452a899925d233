/*
 * Runs a screen where the user picks animated character images from one asset style set, then
 * saves the result as a thumbnail and a database record. onCreate reads the style id from the
 * intent, sets up ads, views and sound, and calls requestStyleInfo. requestStyleInfo parses
 * "<styleID>.json" from assets into parts, builds tabs ordered by each part's order value, resets
 * the character, and creates one thumbnail adapter per part. Tapping a thumbnail loads that item's
 * frames into an AnimationDrawable on the single ImageView in renderingLayout and records the item
 * in selectedStyleIDList. Saving goes through a popup and a rewarded video whose reward callback
 * runs startSave, which writes a 400x400 PNG and a Style row and then finishes with a result code.
 */
package com.sylavio.webtoonvideo.style;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.vending.billing.IInAppBillingService;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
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
import com.sylavio.webtoonvideo.network.RequestManager;
import com.sylavio.webtoonvideo.store.util.IabHelper;
import com.sylavio.webtoonvideo.util.CommonUtil;
import com.sylavio.webtoonvideo.util.CustomIndicator;
import com.sylavio.webtoonvideo.util.PopupManager;
import com.sylavio.webtoonvideo.util.SoundEffectManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class EmojiSetActivity extends AppCompatActivity implements RewardedVideoAdListener {
    private static final int REQUEST_CODE_STORE_ITEM = 17;
    private static final int STORE_CHARACTER_VIEW_PAGE_LIMIT = 3;
    private FrameLayout adContainerView;

    private AdView adView;

    int REQUEST_CODE_LOGIN_INTRO = 272;
    private int mCurrentTabPosition = 0;
    private RecyclerView mStyleCategoryImageListView;
    /**
     * One adapter per part, indexed by part index rather than by tab position, so a tab's tag
     * selects its adapter directly; built once in requestStyleInfo.
     */
    private StyleCategoryImageListAdapter[] mStyleCategoryImageListAdapter = null;
    private TabLayout tabLayout;
    private FrameLayout renderingLayout;

    private final int CATEGORY_IMAGE_MAX_COL = 6;

    private FrameLayout mProgressBarLayout;

    private String styleID = null;
    private int styleVer = 0;
    private String styleName = null;
    private String isPurchase = "N";
    private int stylePrice = 0;

    /**
     * Parts parsed from the style JSON; null until requestStyleInfo succeeds, and every method
     * that indexes parts needs it set.
     */
    private StyleJsonData.StyleParts[] styleParts = null;
    /**
     * Part indices sorted by ascending order value in initTab, so orderFromTab[k] is the part
     * shown at the k-th sorted position.
     */
    private int[] orderFromTab = null;
    /**
     * Allocated in initTab and never written afterwards, so every entry is 0 and each adapter
     * starts with position 0 highlighted.
     */
    private int[] randomSelectedNum = null;

    private ImageView[] partOrderImageView;
    private String[] partOrderName;
    /**
     * One slot per part, holding the chosen image base name or null; startSave joins the slots
     * with "#".
     */
    private String[] selectedStyleIDList;

    private int faceLoc, bodyLoc;

    private boolean isFullRandom = false;


    /**
     * Milliseconds per animation frame; requestStyleInfo replaces it with the JSON style_duration
     * only when that value is positive.
     */
    private int animationDuration = 200;
    /**
     * Upper bound on frames loaded per selection; loading stops earlier at the first frame file
     * that is missing.
     */
    int animationMaxNum = 20;
    private LinearLayout topButtonLinearlayout;


    private Random rand = new Random(System.currentTimeMillis());


    private boolean isPurchaseItemServerSendSuccess = false;
    private SoundEffectManager soundEffectManager = null;

    /**
     * Stays RESULT_CANCELED unless startSave reaches the point just before the database insert.
     */
    private int ACTIVITY_RESULT_VALUE = RESULT_CANCELED;
    private String inAppItemID = null;

    AssetManager assetManager = null;

    /**
     * Starts false, so the createBG calls in onCreate, onResume and requestStyleInfo play nothing
     * until onSoundClick turns sound on.
     */
    private boolean isOnSound = false;

    private int PAID_FREE_COUNT = 3;
    private int OLD_RENDERING_VIEW_INDEX = 0;

    private FrameLayout randomButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style);

        // Runs first because onPause, onResume and onDestroy call mRewardedVideoAd, which is
        // assigned only in setAd.
        setAd();

        Intent intent = getIntent();
        if (intent != null) {
            styleID = intent.getStringExtra(WTConstant.INTENT_EXTRA_NAME_STYLE_ID);
            stylePrice = intent.getIntExtra(WTConstant.INTENT_EXTRA_NAME_STYLE_PRICE, 0);
        }

        // getAssetsBitmap reads through this field, so it has to be set before requestStyleInfo
        // starts loading tab and thumbnail images.
        assetManager = getApplication().getAssets();

        // requestStyleInfo uses renderingLayout, the list view and the other views found here, so
        // the views are looked up before the style is loaded.
        initViews();

        soundEffectManager = new SoundEffectManager();
        soundEffectManager.start(getApplicationContext());

        if (isOnSound) {
            createBG();
        }

        // Without a style id nothing is loaded, and the list, tabs and rendering area keep
        // whatever visibility the layout gives them.
        if (styleID != null) {
            requestStyleInfo();
        }
    }

    @Override
    protected void onPause() {
        // Releasing the player here stops the music while the screen is hidden; onResume builds a
        // new one through createBG.
        mRewardedVideoAd.pause(this);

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

        // createBG overwrites mediaPlayer, so any player still held is released first to keep at
        // most one playing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        createBG();
        super.onResume();
    }

    private MediaPlayer mediaPlayer;

    /**
     * Flips isOnSound, updates the button background, and either starts a fresh looping player or
     * releases the current one.
     */
    public void onSoundClick(View view) {
        if (isOnSound) {
            isOnSound = false;
        } else {
            isOnSound = true;
        }

        if (isOnSound) {
            view.setBackgroundResource(R.drawable.btn_style_sound_on);

            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            createBG();
        } else {
            view.setBackgroundResource(R.drawable.btn_style_sound_off);
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

    }


    /**
     * Creates, loops and starts a new player only when sound is on; the field is overwritten, so
     * onResume and onSoundClick release any previous player before calling this.
     */
    public void createBG() {
        if (isOnSound) {
            mediaPlayer = MediaPlayer.create(EmojiSetActivity.this, R.raw.spacegirl_bgm);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
    }



    @Override
    public void onDestroy() {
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
     * Clears the rendered character and every recorded choice through setInitCharacter.
     */
    public void OnClickStyleReset(View view) {
        setInitCharacter();
    }

    public void OnClickStyleRandom(View view) {

    }

    /**
     * Loads "<styleID>/<imageName>" from assets. Returns null when the file is missing, fails to
     * decode, or runs out of memory, and callers treat null as "no image".
     */
    public Bitmap getAssetsBitmap(String styleID, String imageName) {
        String real_name = styleID+"/"+imageName;
        InputStream is   = null;
        Bitmap bm        = null;

        try {
            is = assetManager.open(real_name);
            bm = BitmapFactory.decodeStream(is);
            is.close();
        } catch(IOException ex) {
        } catch(OutOfMemoryError e) {
        }

        return bm;
    }

    public void resetSelectedStyleIDList() {
        for (int i=0; i<selectedStyleIDList.length; i++) {
            selectedStyleIDList[i] = null;
        }
    }

    /**
     * Needs styleParts and selectedStyleIDList, so it runs only after initTab. It leaves exactly
     * one empty ImageView as child 0 of renderingLayout, which is the view each adapter's click
     * handler animates.
     */
    public void setInitCharacter() {
        renderingLayout.removeAllViews();

        for (int i=0; i<selectedStyleIDList.length; i++) {
            selectedStyleIDList[i] = null;
        }

        partOrderName = new String[styleParts.length];
        partOrderImageView = new ImageView[styleParts.length];

        ImageView imageView = new ImageView(getApplicationContext());
        renderingLayout.addView(imageView);

        for (int i=0; i<styleParts.length; i++) {
            partOrderName[i] = styleParts[i].getType_name();
        }
    }

    /**
     * Asks for confirmation before leaving; the OK listener stops the music and finishes, and the
     * cancel listener has an empty body.
     */
    @Override
    public void onBackPressed() {
        PopupManager.showTwoButtonPopup(EmojiSetActivity.this,
                getString(R.string.app_name),
                getString(R.string.stop_decorating_charater),
                getString(R.string.style_quit_ok),
                getString(R.string.style_quit_cancel),
                new ExitStyleActivity(),
                new ExitStyleCancelActivity());
    }

    private class ExitStyleCancelActivity implements View.OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }

    private class ExitStyleActivity implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            stopBGM();
            finish();
        }
    }

    public void onBackButtonClick(View view) {
        stopBGM();
        finish();
    }


    /**
     * Does nothing when no player is held; otherwise stops and releases it and clears the field so
     * later calls see null.
     */
    public void stopBGM() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Shows the thumbnails of one part in the grid and keeps that part's highlighted position.
     * renderingViewIndex is the part index used as the slot in selectedStyleIDList.
     */
    private class StyleCategoryImageListAdapter extends RecyclerView.Adapter<StyleCategoryImageListAdapter.StyleCategoryImageListViewHolder> {
        // 선택 아이템 처리를 위해 사용
        private int selectedItem = 0;

        private int renderingViewIndex;

        AnimationDrawable mAnimation = null;

        List<StyleCategoryItem> styleCategoryItemList;
        private ImageLoader imageLoader;

        private StyleJsonData.StyleParts styleDataList;

        /**
         * Builds the item list. When the part's none flag is "Y", position 0 holds a null entry,
         * which shifts every image item down by one position.
         */
        StyleCategoryImageListAdapter(StyleJsonData.StyleParts styleDataList, int renderingViewIndex, int selectedNum) {
            RequestManager requestManager = RequestManager.getInstance(getApplicationContext());
            imageLoader = requestManager.getImageLoader();

            this.styleDataList = styleDataList;

            this.renderingViewIndex = renderingViewIndex;

            selectedItem = selectedNum;

            styleCategoryItemList = new ArrayList<StyleCategoryItem>();

            if (this.styleDataList.getNone().equals("Y")) {
                styleCategoryItemList.add(null);
            }

            // Names are "<type_name>_NN" with NN two digits from 01. For a part named "eye" with
            // count 3 this gives eye_01, eye_02 and eye_03, and the thumb name of the first is
            // eye_01_01_thumb.
            for (int i=0; i<styleDataList.getCount(); i++) {
                String imageFileName = styleDataList.getType_name() + "_" + String.format("%1$02d", (i + 1));
                StyleCategoryItem styleItem = new StyleCategoryItem(imageFileName, imageFileName + "_" + String.format("%1$02d", 1) + "_thumb", true, (i == selectedItem));
                styleCategoryItemList.add(styleItem);
            }
        }


        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            // recycler view 에 key event 처리를 위한 key input event 리스너 설정
            recyclerView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    boolean handled = false;
                    // KeyEvent.ACTION_DOWN 에 대해서만 이벤트 처리
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            // 밑으로 이동
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // The step is one adapter position, so in the 6-column grid DPAD
                                // down moves one item to the right, not one row down.
                                handled = tryMoveSelection(layoutManager, 1);
                                break;
                            // 위로 이동
                            case KeyEvent.KEYCODE_DPAD_UP:
                                handled = tryMoveSelection(layoutManager, -1);
                                break;
                        }
                    }

                    return handled;
                }
            });
        }

        @Override
        public StyleCategoryImageListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_style_category_item, null);
            return new StyleCategoryImageListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StyleCategoryImageListViewHolder holder, int position) {
            // 선택 아이템 처리를 위해
            holder.itemView.setSelected(selectedItem == position);

            if (holder.itemView.isSelected()) {
                ((ImageView) holder.itemView.findViewById(R.id.recyclerview_style_category_item_thumbnail_selected_imageview)).setVisibility(View.VISIBLE);
            } else {
                ((ImageView) holder.itemView.findViewById(R.id.recyclerview_style_category_item_thumbnail_selected_imageview)).setVisibility(View.INVISIBLE);
            }


            // The "none" entry is null and has no thumbnail.
            if (styleCategoryItemList != null && styleCategoryItemList.size() > position && styleCategoryItemList.get(position) != null) {
                StyleCategoryItem styleCategoryItem = styleCategoryItemList.get(position);
                final String imageURLStr = styleCategoryItem.getImageFileName();

                // The thumb name is only checked for emptiness; the bitmap itself is read from
                // "<styleID>/<imageFileName>_thumb.png", for example "<styleID>/eye_02_thumb.png".
                if (!TextUtils.isEmpty(styleCategoryItem.getImageThumbName())) {
                    Bitmap bitmap = getAssetsBitmap(styleID, imageURLStr+"_thumb.png");
                    if (bitmap != null) {
                        holder.thumbnailIView.setImageBitmap(bitmap);
                    }

                    // 잠금 처리 무료
                    ((ImageView) holder.itemView.findViewById(R.id.recyclerview_style_category_item_thumbnail_lock_imageview)).setVisibility(ImageView.INVISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            if (styleCategoryItemList == null) {
                return 0;
            }
            return styleCategoryItemList.size();
        }

        public class StyleCategoryImageListViewHolder extends RecyclerView.ViewHolder {
            private ImageView thumbnailIView;

            public StyleCategoryImageListViewHolder(View itemView) {
                super(itemView);

                thumbnailIView = (ImageView) itemView.findViewById(R.id.recyclerview_style_category_item_thumbnail_imageview);

                // 아이템 클릭 리스너
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOnSound) {
                            soundEffectManager.play(0);
                        }
                        // Returns -1 when the view is not bound to an adapter position, which the
                        // check below filters out.
                        selectedItem = mStyleCategoryImageListView.getChildAdapterPosition(itemView);

                        if (styleCategoryItemList != null && styleCategoryItemList.size() > selectedItem) {
                            if (selectedItem > -1) {

                                // Every part's adapter draws into this same child 0, so choosing
                                // an item in any part replaces the whole animation.
                                ImageView imageView = (ImageView) renderingLayout.getChildAt(0);
                                if (mAnimation != null) {
                                    mAnimation.stop();
                                    // The background is cleared even when this adapter holds no
                                    // animation, because another part's adapter may have set one
                                    // on the shared view.
                                    imageView.setBackground(null);
                                    mAnimation = null;
                                } else {
                                    imageView.setBackground(null);
                                }

                                // Every slot is cleared before this part's slot is set, so the
                                // saved list holds at most one non-null entry.
                                resetSelectedStyleIDList();

                                // The "none" entry is null: the part stays cleared.
                                if (styleCategoryItemList.get(selectedItem) != null) try {
                                    // 기존 애니메이션 있으면 처리.
                                    if ( mAnimation != null ) {
                                        mAnimation.stop();
                                        mAnimation = null;
                                    }

                                    mAnimation = new AnimationDrawable();

                                    // Frames are "<imageFileName>_01.png" onward. An item eye_02
                                    // with five frame files loads eye_02_01 to eye_02_05 and stops
                                    // at eye_02_06, giving a loop of 5 × 200 ms = 1 second at the
                                    // default duration.
                                    for( int i = 0; i < animationMaxNum; i++ )
                                    {
                                        String bmpName = styleCategoryItemList.get(selectedItem).getImageFileName()+"_"+String.format("%1$02d", (i+1))+".png";
                                        Bitmap bitmap = getAssetsBitmap(styleID, bmpName);

                                        if (bitmap == null) {
                                            break;
                                        }

                                        BitmapDrawable drawable = new BitmapDrawable( getResources(), bitmap);
                                        mAnimation.addFrame( drawable, animationDuration );
                                    }

                                    imageView.setBackgroundDrawable(mAnimation);
                                    // Not one-shot, so the frames repeat until another selection
                                    // or the reset stops them.
                                    mAnimation.setOneShot(false);
                                    mAnimation.start();

                                    String styleImageID = styleCategoryItemList.get(selectedItem).getImageFileName();
                                    // The slot records the base name, not a frame name, and
                                    // startSave writes it into the style's image list.
                                    selectedStyleIDList[renderingViewIndex] = styleImageID;

                                } catch( OutOfMemoryError e1 ) {
                                }
                            }
                        }
                        // Rebinds every row so the highlight moves to the newly selected position.
                        notifyDataSetChanged();
                    }
                });
            }
        }

        private boolean tryMoveSelection(RecyclerView.LayoutManager lm) {
            int tryFocusItem = selectedItem;
            if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
                lm.scrollToPosition(selectedItem);
                return true;
            }

            return false;
        }

        /**
         * Example: with selectedItem 3 and direction -1 the target is 2, so rows 3 and 2 rebind
         * and the grid scrolls to 2. At either end it returns false and the key is not consumed.
         * Only the highlight moves; the rendered animation does not change.
         */
        private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {

            int tryFocusItem = selectedItem + direction;

            if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
                notifyItemChanged(selectedItem);
                selectedItem = tryFocusItem;
                notifyItemChanged(selectedItem);
                lm.scrollToPosition(selectedItem);
                return true;
            }

            return false;
        }
    }

    private class DownloadErrorListener implements Response.ErrorListener {
        DownloadErrorListener() {
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {

        }
    }

    public void setAnimationDuration(int duration) {
        animationDuration = duration;
    }

    /**
     * The banner is sized and loaded before it is added to its container, and the rewarded ad
     * instance reports its events back to this activity.
     */
    private void setAd() {
        adContainerView = findViewById(R.id.activity_style_character_adview);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        loadBanner();
        adContainerView.addView(adView);

        // 동영상 광고 정의
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }

    private RewardedVideoAd mRewardedVideoAd;

    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("6D01B3E68BD7B01C4AE62141B3BFA7CF").build();

        AdSize adSize = getAdSize();
        // Set the adSize (width and height) and load ad.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner, for example 1080 px at
     * density 2.625 gives 411 dp after truncation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);

        // App 너비 기준으로 생성된 너비를 반환.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // 스타일 저장 시, 광고 처리.
    private class SaveStyleActivity implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // 광고 정의
            loadRewardedVideoAd();

            CustomIndicator.showStart(EmojiSetActivity.this);
        }
    }

    private class SaveStyleNoAdsActivity implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startSave();
        }
    }


    /**
     * The value from isShowVideoAdsRequest is not used, so the popup asking to watch a video is
     * shown on each save tap that does not throw.
     */
    public void OnClickStyleSave(View view) {
        try {
            CommonUtil.isShowVideoAdsRequest(getApplicationContext());

            PopupManager.showTwoButtonPopup(EmojiSetActivity.this,
                    getString(R.string.app_name),
                    getString(R.string.dialog_style_show_adsvideo),
                    getString(R.string.dialog_style_show_ads_button),
                    getString(R.string.dialog_cancel),
                    new SaveStyleActivity(),
                    new ExitStyleCancelActivity());
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
        }
    }

    private class SaveStyleDoneActivity implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startSave();
        }
    }

    /**
     * The reward is the only path from the ad flow to startSave; closing the ad before the reward
     * leaves nothing saved because onRewardedVideoAdClosed is empty.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        startSave();
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.reward_ad_unit_id),
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        CustomIndicator.showStop();

        mRewardedVideoAd.show();
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.d("toondev", "onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.d("toondev", "onRewardedVideoAdOpened");
    }

    /**
     * A failed load hides the indicator and shows a notice; no save happens.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        CustomIndicator.showStop();

        PopupManager.showOneButtonPopup(EmojiSetActivity.this,
                getString(R.string.app_name),
                getString(R.string.dialog_style_load_ads_fail),
                getString(R.string.dialog_ok));
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    public void startSave() {
        try {
            // The name uses month, day, hour, minute and second, giving "style_" plus ten digits,
            // so two saves in the same second produce the same name.
            DateFormat df = new SimpleDateFormat("MMddHHmmss");

            String saveFileName = "style_"+df.format(new Date());

            renderingLayout.invalidate();
            renderingLayout.buildDrawingCache();
            // The drawing cache is built before it is enabled. The bitmap returned depends on the
            // cache state at that point and can be null, in which case getWidth throws and the
            // outer catch reports the failure.
            renderingLayout.setDrawingCacheEnabled(true);
            Bitmap thumb = renderingLayout.getDrawingCache();

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(false);
            paint.setDither(true);

            // The snapshot is drawn into a 400x400 destination. initViews makes renderingLayout
            // square, so using the canvas width for both sides keeps the aspect; a 1080x1080
            // snapshot is scaled by about 0.37.
            Bitmap destBtm = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destBtm);
            Rect src = new Rect(0, 0, thumb.getWidth(), thumb.getHeight());
            Rect des = new Rect(0, 0, canvas.getWidth(), canvas.getWidth());
            canvas.drawBitmap(thumb, src, des, paint);

            String file_name = saveFileName+"_thumb.png";

            // The file goes to app-private storage, and only its name is stored in the Style
            // record.
            FileOutputStream outputStream = openFileOutput(file_name, Context.MODE_PRIVATE);
            // PNG is lossless, so the quality argument of 100 has no effect.
            destBtm.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();

            // Builds one token per part, each followed by "#". With three parts and only part 1
            // chosen as eye_02 the result is "null#eye_02#null#".
            String style_image_list = "";
            for (int i=0; i<selectedStyleIDList.length; i++) {
                if (selectedStyleIDList[i] != null) {
                    style_image_list += selectedStyleIDList[i] + "#";
                } else {
                    style_image_list += "null#";
                }
            }


            Style style = new Style();
            style.setStyle_id(saveFileName);
            style.setStyle_set_id(styleID);
            style.setStyle_name(styleName);
            style.setStyle_thumb(file_name);
            style.setStyle_duration(animationDuration);
            style.setStyle_is_moving("Y");
            style.setStyle_image_list(style_image_list);
            style.setStyle_image("null");

            // The code is set before the insert but delivered through setResult only when the
            // insert succeeds.
            ACTIVITY_RESULT_VALUE = WTConstant.ACTIVITY_RESULT_STYLE_SAVE_DONE;

            boolean insertStyleFlag = Database.getInstance(getApplicationContext()).insertStyle(style);

            // Runs whether or not the insert succeeded, as long as nothing before it threw.
            CommonUtil.setChangeShowVideoAdsCount(getApplicationContext());

            if (insertStyleFlag) {
                Intent intent = new Intent();
                setResult(ACTIVITY_RESULT_VALUE, intent);
                finish();
            } else {
                PopupManager.showOneButtonPopup(EmojiSetActivity.this, getString(R.string.style_deco), getString(R.string.fail_save_character), "OK");
            }
        } catch(Exception e) {
            PopupManager.showOneButtonPopup(EmojiSetActivity.this, getString(R.string.style_deco), getString(R.string.fail_save_character), "OK");
        }
    }



    private class PurchaseInAppClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    private IInAppBillingService mService;
    private IabHelper mHelper;

    /**
     * Switches the grid to the adapter of the tapped tab's part, using the part index stored as
     * the tab's tag.
     */
    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (isOnSound) {
                soundEffectManager.play(1);
            }

            mCurrentTabPosition = tab.getPosition();

            // Each tab carries the index of the part it shows, so parts without a tab are skipped.
            int selectedTabPos = (Integer) tab.getTag();

            // Guards against an adapter array entry that is null; the array itself must already
            // exist, which requestStyleInfo ensures before the listener can fire.
            if (mStyleCategoryImageListAdapter[selectedTabPos] != null) {
                mStyleCategoryImageListView.setAdapter(mStyleCategoryImageListAdapter[selectedTabPos]);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private ViewPager.OnPageChangeListener mOnStyleCategoryImageListPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Finds the views, sets a 6-column grid for thumbnails, and hides the random button.
     */
    private void initViews() {

        mStyleCategoryImageListView = (RecyclerView) findViewById(R.id.activity_style_category_image_list_recyclerview);
        mStyleCategoryImageListView.setLayoutManager(new GridLayoutManager(this, CATEGORY_IMAGE_MAX_COL));
        mStyleCategoryImageListView.setItemAnimator(new DefaultItemAnimator());

        topButtonLinearlayout = (LinearLayout) findViewById(R.id.activity_style_top_button_linearlayout);

        renderingLayout = (FrameLayout) findViewById(R.id.activity_style_category_rendering_layout);

        randomButton = (FrameLayout) findViewById(R.id.activity_style_top_button_random_layout);
        randomButton.setVisibility(View.INVISIBLE);

        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);

        // Makes the rendering area square with the screen width as its side, which the 400x400
        // snapshot in startSave depends on to keep the aspect.
        ViewGroup.LayoutParams layoutParams= renderingLayout.getLayoutParams();
        layoutParams.width = outSize.x;
        layoutParams.height = outSize.x;
        renderingLayout.setLayoutParams(layoutParams);

        mProgressBarLayout = (FrameLayout) findViewById(R.id.activity_style_layout_progressbar);
        // Returning true consumes every touch, so views under the progress overlay receive none
        // while it is visible.
        mProgressBarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });
    }

    /**
     * Allocates the per-part arrays used later by setInitCharacter, the adapters and startSave, so
     * it must run before both of those.
     */
    private void initTab() {
        tabLayout = (TabLayout) findViewById(R.id.activity_style_category_list_tablayout);
        selectedStyleIDList = new String[styleParts.length];
        randomSelectedNum = new int[styleParts.length];
        orderFromTab = new int[styleParts.length];

        for (int i=0; i<orderFromTab.length; i++) {
            orderFromTab[i] = i;
        }

        // 파트 order 값 기준으로 탭 순서 정렬
        for (int i=0; i<orderFromTab.length-1; i++) {
            int position = 0;
            int minID = styleParts[orderFromTab[i]].getOrder();
            for (int j=i+1; j<orderFromTab.length; j++) {
                if (minID > styleParts[orderFromTab[j]].getOrder()) {
                    minID = styleParts[orderFromTab[j]].getOrder();
                    position = j;
                }
            }

            if (position > 0) {
                int data = orderFromTab[i];
                orderFromTab[i] = orderFromTab[position];
                orderFromTab[position] = data;
            }

        }

         for (int i=0; i<styleParts.length; i++) {
             // Only parts whose show_tab is "Y" get a tab, so tab positions can differ from part
             // indices; the tag keeps the part index.
             if (styleParts[orderFromTab[i]].getShow_tab().equals("Y")) {
                 String category_type_name = styleParts[orderFromTab[i]].getType_name() + "_tab.png";

                 // The tab image is "<type_name>_tab.png" from the style folder; when it is
                 // missing the bitmap is null and the tab shows no image.
                 Bitmap tab_bitmap = getAssetsBitmap(styleID, category_type_name);
                 View tabView = getLayoutInflater().inflate(R.layout.view_tab_styletype, null, false);

                 ((ImageView) tabView.findViewById(R.id.view_tab_styletype_imageview)).setImageBitmap(tab_bitmap);

                 TabLayout.Tab tab = tabLayout.newTab();
                 tab.setCustomView(tabView);
                 tab.setTag(orderFromTab[i]);

                 tabLayout.addTab(tab);
             }
        }

         tabLayout.setSelectedTabIndicatorHeight(8);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#877584"));
        // The listener is attached after the tabs are added, so the first tab selected while
        // adding does not reach it; requestStyleInfo sets the first adapter itself.
        tabLayout.addOnTabSelectedListener(mOnTabSelectedListener);
    }

    /**
     * Reads "<styleID>.json" from the assets root, not from the style folder used for images. On a
     * read failure it returns and leaves the views as the layout defines them.
     */
    private void requestStyleInfo() {
        InputStream is = null;

        StyleJsonData styleJsonData = null;

        try {
            is = getApplication().getAssets().open(styleID + ".json");
            InputStreamReader reader = new InputStreamReader(is);
            Gson gson = new Gson();
            styleJsonData = gson.fromJson(reader, StyleJsonData.class);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
            }
        }

        if (styleJsonData == null) { return;    }

        StyleJsonData.Data data = styleJsonData.getData();

        // A file without data, or without parts below, closes the screen after stopping the music.
        if ( data == null ) {
            stopBGM();
            finish();
            return;
        }

        // The id from the JSON replaces the intent's id, and every later asset lookup and the
        // saved style_set_id use it.
        styleID = data.getStyle_id();
        styleName = data.getStyle_name();

        if (data.getStyle_duration() > 0) {
            setAnimationDuration(data.getStyle_duration());
        }

        // The JSON price overwrites the price passed in the intent.
        stylePrice = data.getStyle_price();

        styleParts = data.getList();

        if (styleParts == null || styleParts.length < 1) {
            stopBGM();
            finish();
            return;
        }


        // Plays music only if sound was turned on before loading finished.
        createBG();
        initTab();

        setInitCharacter();

        // 캐릭터 카테고리 이미지 리스트의 어댑터 셋팅
        if (mStyleCategoryImageListAdapter == null) {
            mStyleCategoryImageListAdapter = new StyleCategoryImageListAdapter[styleParts.length];

            for (int i = 0; i < styleParts.length; ++i) {
                // The array index, the part index and the tab tag are the same number, which is
                // how tab selection finds each adapter.
                mStyleCategoryImageListAdapter[i] = new StyleCategoryImageListAdapter(styleParts[i], i, randomSelectedNum[i]);
            }

            // The first adapter shown is the part of tab 0: the shown part with the lowest order
            // value.
            mStyleCategoryImageListView.setAdapter(mStyleCategoryImageListAdapter[(Integer) tabLayout.getTabAt(0).getTag()]);
        }

        // The editing views are made visible only after loading succeeds, so a failed load never
        // shows an empty editor.
        mStyleCategoryImageListView.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        topButtonLinearlayout.setVisibility(View.VISIBLE);
        renderingLayout.setVisibility(View.VISIBLE);
        adContainerView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a purchase prompt; both of its listeners have empty onClick bodies.
     */
    public void onRequestPurchaseStyleDialog() {
        PopupManager.showTwoButtonPopup(EmojiSetActivity.this,
                getString(R.string.dialog_msg_buy_style_character),
                getString(R.string.dialog_msg_oneday_free_save),
                getString(R.string.dialog_msg_buy_style_character_inapp_button),
                getString(R.string.dialog_msg_makecharacter_cancel),
                new PurchaseInAppClickListener(),
                new ExitStyleCancelActivity());
    }


}
