/*
 * Shows a two-column grid of characters from the list preloaded in WTSettings and lets the user
 * add one to the local Database. Tapping a cell copies the item into currentDownloadCharacter.
 * Items with a positive price go through a purchase check or an in-app purchase flow, and the rest
 * go through a rewarded video ad. Both paths end in startSave, which inserts the character, sets
 * the activity result and finishes. Purchases are cached as "Y" per character id in the
 * "PURCHASECHARACTER" preferences, refreshed from the bound billing service. That service is bound
 * in onCreate and unbound in onDestroy.
 */
package com.sylavio.webtoonvideo.style;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.sylavio.webtoonvideo.R;
import com.sylavio.webtoonvideo.constant.InAppItemList;
import com.sylavio.webtoonvideo.constant.WTConstant;
import com.sylavio.webtoonvideo.constant.WTSettings;
import com.sylavio.webtoonvideo.db.Database;
import com.sylavio.webtoonvideo.db.data.character.Character;
import com.sylavio.webtoonvideo.store.util.IabHelper;
import com.sylavio.webtoonvideo.store.util.IabResult;
import com.sylavio.webtoonvideo.store.util.Purchase;
import com.sylavio.webtoonvideo.util.CustomIndicator;
import com.sylavio.webtoonvideo.util.PopupManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements RewardedVideoAdListener so the ad registered in setAd reports load, failure and
 * reward back here, and a reward leads to startSave.
 */
public class CharacterListActivity extends AppCompatActivity implements RewardedVideoAdListener{
    /**
     * Created once by requestStyleInfo; the null check there keeps a second call from replacing
     * it.
     */
    private CharacterListAdapter mCharacterListAdapter = null;
    private RecyclerView mCharacterListRecyclerView;
    private RewardedVideoAd mRewardedVideoAd;
    private IabHelper mHelper;
    /**
     * Null until onServiceConnected runs, so billing calls made before the connection throw and
     * land in their methods' catch blocks.
     */
    private IInAppBillingService mService;
    private FrameLayout mProgressBarLayout;
    /**
     * Taken from the application in onCreate and used by getAssetsBitmap to open thumbnails.
     */
    AssetManager assetManager = null;

    /**
     * Stays -1 until an insert succeeds in startSave, which then sets it to the save-done code
     * passed to setResult.
     */
    private int ACTIVITY_RESULT_VALUE = -1;
    /**
     * Overwritten inside AlreadyPurchaseItems with the product id mapped from the character id
     * being checked.
     */
    private String inAppItemID = null;
    /**
     * Filled by a cell click before any save path starts; startSave inserts whatever this holds.
     */
    private Character currentDownloadCharacter = null;
    /**
     * Character id of the paid item last tapped; PurchaseInAppClickListener maps it to a product
     * id.
     */
    private String currentBuyCharacter = null;
    private CharacterListJsonData.CharacterListItem currentBuyCharacterItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_list);
        // Registers the ad listener before any ad can be loaded from a popup.
        setAd();

        assetManager = getApplication().getAssets();

        // The recycler view must be found before requestStyleInfo sets the adapter on it.
        initViews();
        requestStyleInfo();

        // Binding must name the store package explicitly, because the platform rejects implicit
        // intents for bindService.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");

        // The connection is asynchronous: mService is filled later in
        // mServiceConn.onServiceConnected.
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

        mHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                result.isSuccess();
            }
        });

    }

    /**
     * The ad is only shown once onRewardedVideoAdLoaded fires, so this call just starts the
     * request.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.reward_ad_unit_id),
                new AdRequest.Builder().build());
    }

    /**
     * Returns true only when the stored value is exactly "Y". A missing key reads as "N", and mode
     * 0 is private to the app.
     */
    public boolean isPurchaseSharePreferences(String id){
        SharedPreferences sharedPre = getSharedPreferences("PURCHASECHARACTER",0);
        if (sharedPre != null) {
            String type = sharedPre.getString(id, "N");
            if(type.equals("Y")){
                return true;
            }
        }
        return false;
    }

    private void setAd() {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }

    /**
     * Lists owned in-app items with billing API version 3 and consumes each by its purchase token
     * so it can be bought again. It returns false on every path.
     */
    public boolean tempConsume() {
        try {

            // Throws if the service is not yet connected; the exception is printed and the method
            // returns false.
            Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);

            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");

                // The data list and the SKU list are parallel: entry i of each describes the same
                // purchase.
                String[] tokens = new String[purchaseDataList.size()];
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    String sku = ownedSkus.get(i);

                    JSONObject jo = new JSONObject(purchaseData);
                    tokens[i] = jo.getString("purchaseToken");

                    mService.consumePurchase(3, getPackageName(), tokens[i]);

                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Walks the owned in-app items and compares each SKU with the product mapped from the
     * character id. On a match it returns true and caches "Y" for the id. Any exception, including
     * an unconnected service, yields false.
     */
    public boolean AlreadyPurchaseItems(String id)
    {
        boolean isPurchased = false;
        try {

            Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);

            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");

                String[] tokens = new String[purchaseDataList.size()];
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    String sku = ownedSkus.get(i);

                    JSONObject jo = new JSONObject(purchaseData);
                    tokens[i] = jo.getString("purchaseToken");

                    // The mapping depends only on id, so each iteration gets the same value. A
                    // null mapping means no owned SKU can match.
                    inAppItemID = InAppItemList.getInAppItem(id);
                    if (inAppItemID != null) {
                        if (inAppItemID.equals(sku)) {
                            isPurchased = true;

                            SharedPreferences tempShare = getSharedPreferences("PURCHASECHARACTER",0);
                            if(tempShare != null){

                                String bPurchase = tempShare.getString(id, "N");

                                // commit writes synchronously, so the preference check that
                                // follows in the click handler already sees the "Y".
                                if(!bPurchase.equals("Y")){
                                    SharedPreferences.Editor tempEditor = tempShare.edit();
                                    tempEditor.putString(id, "Y");
                                    tempEditor.commit();
                                }
                            }

                        }
                    }

                }
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return isPurchased;
    }

    @Override
    protected void onPause() {
        // Forwards the activity lifecycle to the rewarded ad so playback pauses and resumes with
        // the screen.
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    /**
     * Starts a purchase of product id for the character key buyCharacter. The result arrives
     * through onActivityResult and mHelper, which calls the listener below. On success the key is
     * cached as "Y" and the character is saved.
     */
    public void Buy(String id, String buyCharacter)
    {
        try {
            // The same payload string is passed to getBuyIntent and to launchPurchaseFlow.
            String payload = "test";

            IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
                    = new IabHelper.OnIabPurchaseFinishedListener() {
                public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                    if (mHelper == null) {

                        return;
                    }

                    // On failure nothing is cached or saved, and the user stays on the list.
                    if (result.isFailure()) {
                        return;
                    }

                    SharedPreferences tempShare = getSharedPreferences("PURCHASECHARACTER",0);
                    if(tempShare != null){

                        String bPurchase = tempShare.getString(buyCharacter, "N");

                        if(!bPurchase.equals("Y")){
                            SharedPreferences.Editor tempEditor = tempShare.edit();
                            tempEditor.putString(buyCharacter, "Y");
                            tempEditor.commit();
                        }
                    }

                    // Saves currentDownloadCharacter, which the same cell click set before the
                    // purchase popup appeared.
                    startSave();
                }
            };

            Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
                    id, "inapp", payload);

            // The pending intent is only tested for null; the flow itself is launched through
            // mHelper with request code 1001.
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            if( pendingIntent != null ) {
                mHelper.launchPurchaseFlow(this, id, 1001,
                        mPurchaseFinishedListener, payload);
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void onDestroy() {
        if (mServiceConn != null) {
            // Releases the binding made in onCreate.
            unbindService(mServiceConn);
        }

        super.onDestroy();
    }

    /**
     * Keeps mService in step with the binding: set on connect, cleared on disconnect.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without the helper no purchase result can be routed, so the result is dropped.
        if (mHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            // 결제 처리가 완료됬으므로 화면을 종료시킴
            if (resultCode == 32775) {
                // When the helper consumed the result and the code is 32775, that code is passed
                // on to the caller and the screen closes.
                Intent results = new Intent();
                setResult(32775, results);
                finish();
            }
        }
    }

    /** assets 에서 이미지 직접 로딩 **/
    public Bitmap getAssetsBitmap(String folder, String filename) {
        Bitmap bitmap = null;
        String assetsImageSrc = folder + "/" + filename;
        try{
            InputStream is = assetManager.open (assetsImageSrc);
            bitmap = BitmapFactory.decodeStream (is);
            is.close();
        } catch (IOException e) {
        }catch (OutOfMemoryError e){
        }
        return bitmap;
    }

    private void initViews(){
        mCharacterListRecyclerView = (RecyclerView)findViewById(R.id.activity_character_list_recyclerview);
        // Two columns: positions 0 and 1 share the first row, 2 and 3 the second, and so on.
        mCharacterListRecyclerView.setLayoutManager(new GridLayoutManager(CharacterListActivity.this, 2));
        mCharacterListRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void onBackButtonClick(View v){
        finish();
    }

    /**
     * Finishes at once when the preloaded list has no data. Otherwise it sets the adapter on the
     * first call.
     */
    private void requestStyleInfo(){
        CharacterListJsonData.Data data = WTSettings.sCharacterListJson.getData();
        if (null == data){
            finish();
            return;
        }
        // set adapter
        CharacterListJsonData.CharacterListItem[] characterListItems = data.getList();
        if (null == mCharacterListAdapter){
            mCharacterListAdapter = new CharacterListAdapter(characterListItems);
            mCharacterListRecyclerView.setAdapter(mCharacterListAdapter);
        }
    }

    /**
     * 레어 캐릭터 구매 클릭 리스너
     */
    private class PurchaseInAppClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if( currentBuyCharacter.equals("paid_1_cocomong")) {
                Buy("cocomong_1", currentBuyCharacter);
            }else if( currentBuyCharacter.equals("paid_2")) {
                Buy("blackshoe_1",currentBuyCharacter);
            }
        }
    }

    /**
     * Inserts currentDownloadCharacter. On success it sets the save-done result and finishes. On
     * failure it shows an error popup and leaves the screen open.
     */
    public void startSave(){

        /*DB Insert*/
        Database db = Database.getInstance(getApplicationContext());
        if(db.insertCharacter(currentDownloadCharacter)){
            ACTIVITY_RESULT_VALUE = WTConstant.ACTIVITY_RESULT_CHARACTER_SAVE_DONE;

            Intent results = new Intent();
            setResult(ACTIVITY_RESULT_VALUE, results);
            finish();
        }else{
            PopupManager.showOneButtonPopup(CharacterListActivity.this,getString(R.string.style_deco), getString(R.string.fail_save_character),
                    "OK");
            return;
        }
    }

    /**
     * ADapter
     */
    private class CharacterListAdapter extends RecyclerView.Adapter<CharacterListAdapter.CharacterListViewHolder>{
        List<CharacterListJsonData.CharacterListItem> characterList;
        /**
         * Index of the highlighted cell, starting at the first item; clicks and D-pad keys update
         * it.
         */
        private int selectedItem = 0;
        private int renderingViewIndex;
        AnimationDrawable mAnimation = null;

        CharacterListAdapter(CharacterListJsonData.CharacterListItem[] characterListItems){
            // Copies the array into a mutable list, so later array changes do not reach the
            // adapter.
            characterList = new ArrayList<>(Arrays.asList(characterListItems));
        }


        @Override
        public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            // D-pad up and down move the selection by one index, not one row. For example,
            // selection 3 with DOWN becomes 4 if at least five items exist.
            recyclerView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent e) {

                    final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (e.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            return tryMoveSelection(layoutManager, 1);
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            return tryMoveSelection(layoutManager, -1);
                        }
                    }

                    // Other keys and key-up events are left for the default handling.
                    return false;
                }
            });
        }

        @Override
        public CharacterListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_character_list_item, null);
            return new CharacterListViewHolder(v);
        }

        @Override
        public void onBindViewHolder(CharacterListViewHolder holder, int position) {
            // Rebinding after notifyItemChanged is what moves the highlight between cells.
            holder.itemView.setSelected(selectedItem == position);

            if(characterList != null && characterList.size() > position ){
                CharacterListJsonData.CharacterListItem item = characterList.get(position);

                String name = null;
                String image_url = null;
                int price;

                name = item.getCharacter_name();

                image_url = item.getCharacter_thumb();

                // Price must be integer text, because Integer.parseInt throws on anything else.
                price = Integer.parseInt(item.getPrice());
                // Any locale other than Korean shows the English name.
                if( !WTSettings.LOCALE_CODE.equals( WTSettings.LOCALE_CODE_KR)) {
                    name = item.getCharacter_name_en();
                }

                // The URL only decides whether a thumbnail is set. The image is read from assets
                // by character id: price 0 uses "character_list_thumb", and any other price uses
                // "characterset_paid".
                if(!TextUtils.isEmpty(image_url)){

                    if (price == 0) {

                        String file_name = item.getCharacter_id() + "_thumb" + ".png";
                        Bitmap bitmap = getAssetsBitmap("character_list_thumb", file_name);
                        holder.thumbnailIView.setImageBitmap(bitmap);

                    }else{

                        String file_name = item.getCharacter_id() + "_thumb" + ".png";
                        Bitmap bitmap = getAssetsBitmap("characterset_paid", file_name);
                        holder.thumbnailIView.setImageBitmap(bitmap);
                    }
                }

                if(name != null){
                    // Paid items get a localized suffix appended to the name.
                    if(price > 0 ){
                        name = name + "("+getString(R.string.paid_character_item)+")";
                    }else if(name.equals("none")){
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return null == characterList ? 0 : characterList.size();
        }

        public class CharacterListViewHolder extends RecyclerView.ViewHolder {
            private TextView characNameTView;
            private ImageView thumbnailIView;

            public CharacterListViewHolder(View itemView) {
                super(itemView);
                thumbnailIView = (ImageView)itemView.findViewById(R.id.recyclerview_character_item_thumbnail_imageview);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Repaints the old cell before the index changes, then the new one, so
                        // only one cell stays highlighted.
                        notifyItemChanged(selectedItem);
                        // Returns -1 when the view is no longer attached. The bounds check below
                        // then ignores the click.
                        selectedItem = mCharacterListRecyclerView.getChildAdapterPosition(itemView);

                        if( characterList != null){
                            if(characterList.size() > selectedItem &&  selectedItem > -1){
                                notifyItemChanged(selectedItem);
                                /** 캐릭터 중복 검사 **/
                                Database db = Database.getInstance(getApplicationContext());
                                // Looks the id up in the Database; a non-null result means the
                                // character is already saved and only a notice is shown.
                                Character check = db.selectCharacter(characterList.get(selectedItem).getCharacter_id());
                                if(check == null){
                                    CharacterListJsonData.CharacterListItem item = characterList.get(selectedItem);
                                    // Copies the list item field by field into the Character that
                                    // startSave will insert.
                                    Character character = new Character();
                                    character.setCharacter_id(item.getCharacter_id());
                                    character.setCharacter_name(item.getCharacter_name());
                                    character.setCharacter_name_en(item.getCharacter_name_en());
                                    character.setCharacter_thumb(item.getCharacter_thumb());
                                    character.setPrice(item.getPrice());
                                    character.setIs_person(item.getIs_person());
                                    character.setEye_loc(item.getEye_loc());
                                    character.setNose_loc(item.getNose_loc());
                                    character.setMouth_loc(item.getMouth_loc());
                                    character.setBody_loc(item.getBody_loc());
                                    character.setIs_front_body(item.getIs_front_body());
                                    character.setIs_fix_bottom(item.getIs_fix_bottom());
                                    character.setIs_fix_rotate(item.getIs_fix_rotate());
                                    character.setFace_y_loc(item.getFace_y_loc());

                                    currentDownloadCharacter = character;

                                    /** 구매확인. **/
                                    if(Integer.parseInt(characterList.get(selectedItem).getPrice()) > 0){
                                        currentBuyCharacter = characterList.get(selectedItem).getCharacter_id();
                                        currentBuyCharacterItem = characterList.get(selectedItem);

                                        // A cached purchase skips the store and offers a confirm
                                        // popup whose OK saves directly.
                                        if(isPurchaseSharePreferences(characterList.get(selectedItem).getCharacter_id())){
                                            PopupManager.showTwoButtonPopup(CharacterListActivity.this, getString(R.string.app_name), getString(R.string.character_save_done),
                                                    getString(R.string.btn_ok) , getString(R.string.btn_cancel),
                                                    new SaveStyleDoneActivity(), new ExitStyleCancelActivity());
                                        }else {

                                            // Refreshes the cache from the billing service; the
                                            // return value is ignored and the preference is read
                                            // again instead.
                                            AlreadyPurchaseItems(characterList.get(selectedItem).getCharacter_id());
                                            if(isPurchaseSharePreferences(characterList.get(selectedItem).getCharacter_id()))
                                            {
                                                PopupManager.showTwoButtonPopup(CharacterListActivity.this, getString(R.string.app_name), getString(R.string.character_save_done),
                                                        getString(R.string.btn_ok) , getString(R.string.btn_cancel),
                                                        new SaveStyleDoneActivity(), new ExitStyleCancelActivity());

                                                return;
                                            }
                                            else
                                            {
                                                // Not owned: OK launches PurchaseInAppClickListener,
                                                // which calls Buy with the mapped product.
                                                PopupManager.showTwoButtonPopup(CharacterListActivity.this, getString(R.string.dialog_msg_buy_style_character), getString(R.string.dialog_character_list_buy)
                                                        , getString(R.string.dialog_msg_buy_style_character_inapp_button), getString(R.string.dialog_msg_makecharacter_cancel)
                                                        , new PurchaseInAppClickListener(), new ExitStyleCancelActivity());
                                                return;
                                            }
                                        }
                                    }else{

                                        /*광고 영상 출력*/
                                        PopupManager.showTwoButtonPopup(CharacterListActivity.this, getString(R.string.app_name),
                                                getString(R.string.dialog_style_show_adsvideo), getString(R.string.dialog_style_show_ads_button), getString(R.string.dialog_cancel),
                                                new SaveCharacterActivity(), new ExitCancelActivity());
                                    }
                                }else{
                                    PopupManager.showOneButtonPopup(CharacterListActivity.this,getString(R.string.app_name), getString(R.string.exist_my_character),
                                            getString(R.string.dialog_ok));
                                }
                            }
                        }
                    }
                });
            }
        }

        /**
         * Scrolls to the current selection without changing it, if the index is within the list.
         */
        private boolean tryMoveSelection(RecyclerView.LayoutManager lm) {
            int tryFocusItem = selectedItem;

            if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
                lm.scrollToPosition(selectedItem);
                return true;
            }

            return false;
        }

        /**
         * Moves the selection by direction, repaints both cells and scrolls. It returns false and
         * changes nothing when the target is outside 0 to count-1.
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

    // 닫기
    private class ExitCancelActivity implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    // 닫기
    private class ExitStyleCancelActivity implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    // 저장
    private class SaveCharacterActivity implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            loadRewardedVideoAd();
            CustomIndicator.showStart(CharacterListActivity.this);
        }
    }

    // 저장
    private class SaveStyleDoneActivity implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startSave();
        }
    }



    @Override
    public void onRewarded(RewardItem rewardItem) {
        startSave();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        CustomIndicator.showStop();
        PopupManager.showOneButtonPopup(CharacterListActivity.this,getString(R.string.app_name),
                getString(R.string.dialog_style_load_ads_fail),getString(R.string.dialog_ok));
    }

    @Override
    public void onRewardedVideoAdLoaded() {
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
    public void onRewardedVideoCompleted() {

    }
}
