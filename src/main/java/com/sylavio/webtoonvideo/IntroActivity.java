/*
 * Launch screen for the app. onCreate starts the Mobile Ads SDK and registers test devices for ad
 * requests, checks permissions on Android M and later, then builds the view. initView picks the
 * title image from the device language, stores the matching locale code in the static WTSettings
 * field, makes the title frame a square as wide as the screen, and plays a looping animation of
 * frames read from the assets folder. makeCharacter opens MainActivity for a result and shows
 * CustomIndicator, and onResume and onStop stop that indicator again.
 */
package com.sylavio.webtoonvideo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.sylavio.webtoonvideo.constant.WTConstant;
import com.sylavio.webtoonvideo.constant.WTSettings;
import com.sylavio.webtoonvideo.util.CustomIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class IntroActivity extends Activity
{
    private ImageView mainActivityAnimation = null;
    private AssetManager assetManager = null;
    private FrameLayout mainTitleImageFrameLayout = null;
    /**
     * Used twice: as the number of frames in the animation and as the range of the random set
     * number, which comes out as 1 to 5.
     */
    private final int MAIN_INTRO_ANIMATION_NUM = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Hashed device ids; ad requests from these devices are served test ads once the
        // configuration below is applied.
        String DEV_ID_GALAXY_J5_PRO = "6D78C10D4BA02F55C6898EA4E2951FFB";
        String DEV_ID_GALAXY_S8_PLUS = "079E7F9CCDBE6327F16804F1401E4348";
        String DEV_ID_GALAXY_S6 = "78ECF7E14E237F47B24E2D5D3EBBEADC";
        String DEV_ID_GALAXY_S8 = "10460BD9B0E4A0878019E27A2F9EC78B";
        String DEV_ID_S10 = "BDA019C80AF4604CC4AB1034F5999539";
        List<String> testDeviceIds = Arrays.asList(DEV_ID_GALAXY_J5_PRO,
                DEV_ID_GALAXY_S8_PLUS,
                DEV_ID_GALAXY_S6,
                DEV_ID_GALAXY_S8,
                DEV_ID_S10
                );
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        // The configuration applies to ad requests made after this call.
        MobileAds.setRequestConfiguration(configuration);

        // checkSelfPermission and requestPermissions exist only from API 23. Below that level,
        // permissions are granted at install, so the check is skipped.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // 사용자 권한 체크
            checkVerify();
        }
        // Runs right away, whatever the permission answer is, because the permission dialog is
        // asynchronous.
        initView();
    }

    public void checkVerify(){
        // Storage Permissions
        int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        int setWallPaperPermission = checkSelfPermission(Manifest.permission.SET_WALLPAPER);
        // A request is made when any of the three checks is not granted. The request itself
        // carries the write and read permissions with request code 1, which
        // onRequestPermissionsResult matches.
        if(writePermission != PackageManager.PERMISSION_GRANTED      ||
           readPermission != PackageManager.PERMISSION_GRANTED  ||
           setWallPaperPermission != PackageManager.PERMISSION_GRANTED
           ) {
            shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int nRequestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(nRequestCode, permissions, grantResults);
        // Code 1 is the code used by checkVerify. Other codes are ignored.
        if(nRequestCode == 1){
            // close the app if any permission was denied
            if(grantResults.length > 0){
                for(int i=0; i<grantResults.length; i++){
                    if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                        // The first denied entry closes the screen, and break stops the scan.
                        finish();
                        break;
                    }
                }
            }
        }
    }

    public void initView()
    {
        // locale_check
        if(!(getResources().getConfiguration().locale.getLanguage().equals("ko")))
        {
            Bitmap titleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.main_activity_title_en);
            ImageView iv = (ImageView) findViewById(R.id.activity_main_imageview_title);
            iv.setImageBitmap(titleBitmap);
            WTSettings.LOCALE_CODE = WTSettings.LOCALE_CODE_EN;
        }
        else
        {
            WTSettings.LOCALE_CODE = WTSettings.LOCALE_CODE_KR;
        }

        // Must be set before the frame loop below, because getAssetsBitmap reads it.
        assetManager = getApplication().getAssets();
        mainActivityAnimation = (ImageView)findViewById(R.id.activity_main_intro_imageview);
        mainTitleImageFrameLayout = (FrameLayout)findViewById(R.id.activity_main_title_framelayout);

        // set screen
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // Fills size with the display width and height in pixels.
        display.getSize(size);

        ViewGroup.LayoutParams params = mainTitleImageFrameLayout.getLayoutParams();

        // Both sides use the screen width, so a 1080 px wide screen gives a 1080 x 1080 frame.
        params.width = size.x;
        params.height = size.x;

        mainTitleImageFrameLayout.setLayoutParams(params);

        AnimationDrawable frameAnimation = new AnimationDrawable();
        Random rand = new Random(System.currentTimeMillis());
        int imgsetNum = rand.nextInt();
        // Takes the absolute value, then the remainder, then adds 1. For example, nextInt gives
        // -17, which becomes 17, then 17 % 5 = 2, then 2 + 1 = 3.
        imgsetNum = ((imgsetNum < 0) ? (-imgsetNum) : imgsetNum) % MAIN_INTRO_ANIMATION_NUM +1;

        int imgNum = rand.nextInt();
        // Image number in the range 0 to 29.
        imgNum = ((imgNum < 0) ? (-imgNum) : imgNum) % 30;

        // build the intro animation from a random emoji set
        for(int i=0; i<MAIN_INTRO_ANIMATION_NUM; i++)
        {
            // Each part is zero-padded to two digits. The set number is printed plus one (02 to
            // 06), the image number plus one (01 to 30) and the frame index plus one (01 to 05).
            // So imgsetNum 3, imgNum 7 and i 0 give "04_08_01.png" in the emojiset folder.
            String strImgSetNum = String.format("%1$02d", imgsetNum+1);
            String strImgNum = String.format("%1$02d", imgNum+1);
            String strImgNum2 = String.format("%1$02d", i+1);
            String fname = strImgSetNum + "_" + strImgNum + "_" + strImgNum2 + ".png";
            // frame is null when the asset can't be opened or decoded, and it is passed on as is.
            Bitmap frame = getAssetsBitmap("emojiset", fname);

            // Each frame shows for 200 ms, so the five frames cycle once every second.
            frameAnimation.addFrame(new BitmapDrawable(getResources(), frame), 200);
        }

        mainActivityAnimation.setBackground(frameAnimation);
        // Not one-shot, so the animation repeats until the view goes away.
        frameAnimation.setOneShot(false);
        frameAnimation.start();

    }

    /**
     * Opens folder/fname from the assets and decodes it. Returns null on an IOException or an
     * OutOfMemoryError instead of throwing, so callers must accept a null bitmap.
     */
    public Bitmap getAssetsBitmap(String folder, String fname)
    {
        Bitmap bitmap = null;
        String fullPath = folder + "/" + fname;

        try {
            InputStream inputStream = assetManager.open(fullPath);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        }
        catch (IOException e)
        {

        }
        catch (OutOfMemoryError oom)
        {

        }
        return bitmap;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the indicator that makeCharacter showed, once this screen is back in front after
        // MainActivity.
        CustomIndicator.showStop();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Also stops the indicator when this screen leaves view, for example right after
        // MainActivity starts.
        CustomIndicator.showStop();
    }

    private class RemoveAdsOKActivity implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
        }
    }

    private class RemoveAdsCancelActivity implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
        }
    }

    /**
     * The single View parameter fits the signature of an android:onClick handler. Starts
     * MainActivity with WTConstant.REQUEST_CODE_MAIN_ACTIVITY and then shows the indicator.
     */
    public void makeCharacter(View view)
    {
        Intent intent = new Intent(IntroActivity.this, MainActivity.class);
        startActivityForResult(intent, WTConstant.REQUEST_CODE_MAIN_ACTIVITY);

        CustomIndicator.showStart(this);
    }
}
