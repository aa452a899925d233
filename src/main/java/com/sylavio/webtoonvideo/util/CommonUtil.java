/*
 * Static helpers used across the app's screens: a preference-backed counter that gates video ads,
 * dp/pixel and screen-size conversions, styled toasts, AES string wrappers, device and version
 * queries, a double-press back-key exit, and soft keyboard control. Every method is static and
 * takes the Context or Activity it needs. The only shared mutable state is the timeBackKey and
 * isPrevBackKey pair, which onBackPressed reads and writes across calls. The ad counter lives in
 * the VIDEO_ADS_COUNT preferences file: setChangeShowVideoAdsCount advances it and
 * isShowVideoAdsRequest reads it.
 */
package com.sylavio.webtoonvideo.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavio.webtoonvideo.MainActivity;
import com.sylavio.webtoonvideo.common.CipherAES;

public class CommonUtil {
	
	private static long timeBackKey = 0;
    /**
     * Becomes true on the first back press and is never reset to false here, so every later press
     * is measured against timeBackKey.
     */
    private static boolean isPrevBackKey = false;
	
	/**
	 * getCarrierType assigns only SKT, KT, LGT or DEFAULT, and DEFAULT stays when the SIM operator
	 * cannot be read.
	 */
	public static class CARRIER { public final static int SKT = 0, KT = 1, LGT = 2, DEFAULT = 9, WiFi = 10; }

    /**
     * True once the stored count reaches 3. A missing key reads as 1, so the result stays false
     * until setChangeShowVideoAdsCount has run twice. The starting 5 is used only if the
     * preferences object is null.
     */
    public static boolean isShowVideoAdsRequest(Context context) {
        int Value = 5;
        SharedPreferences sprf = context.getSharedPreferences("VIDEO_ADS_COUNT", Context.MODE_PRIVATE);

        if(sprf != null) Value = sprf.getInt("video_count", 1);
        return  Value >= 3;
    }

    /**
     * Advances the count in a 1, 2, 3 cycle, and 3 or higher wraps to 1, so isShowVideoAdsRequest
     * is true on every third step. commit writes synchronously, so an immediate read sees the new
     * value.
     */
    public static void setChangeShowVideoAdsCount(Context context) {
        SharedPreferences sprf = context.getSharedPreferences("VIDEO_ADS_COUNT", Context.MODE_PRIVATE);
        int Value = 1;
        if(sprf != null) {
            Value = sprf.getInt("video_count", 1);

            if(Value >= 3) Value = 1;
            else Value ++;

            SharedPreferences.Editor edit = sprf.edit();
            edit.putInt("video_count", Value);
            edit.commit();
        }
    }
	
	/**
	 * Multiplies by the display density scale, e.g. 16 dp at density 2.0 gives 32 px.
	 */
	public static float dpTopixel(Context context, float dp) {
	    return dp * context.getResources().getDisplayMetrics().density;
	}
	
	/**
	 * NEW_TASK lets a non-Activity context start MainActivity. CLEAR_TOP with SINGLE_TOP reuses an
	 * existing MainActivity and removes the screens above it.
	 */
	public static void goHome(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
	
	/**
	 * @param context
	 * @param pkgName
	 * @return 설치여부 체크
	 */
	public static boolean isInstalledApp(Context context, String pkgName) {
	    if (StringUtil.isNullString(pkgName)) {
	        return false;
	    }
	    boolean isInstalled = false;
	    PackageManager pm = context.getPackageManager();
	    try {
	    	if (StringUtil.isNullObject(pm)) {
	            return false;
	    	}
	        // getApplicationInfo throws NameNotFoundException for a package that is not installed,
	        // so the catch below is the normal "not installed" path.
	        if (pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA) != null) {
	            isInstalled = true;
	        }
	    }
	    catch (PackageManager.NameNotFoundException e) {
	        isInstalled = false;
	        Log.e("tester", "isInstalledApp - false : " + e.toString());
	    }
	  
	    return isInstalled;
	}
	
	/**
	 * Takes the toast view as a LinearLayout whose first child is the message TextView, then
	 * applies the base font at 14sp. If the view is null or laid out differently, the cast or call
	 * throws and the catch shows an unstyled toast. The other overloads follow the same pattern.
	 */
	public static void showToast(Context context, String txt) {
		try {
			Toast toast = Toast.makeText(context, txt, Toast.LENGTH_SHORT);
			LinearLayout layout = (LinearLayout) toast.getView();
			
			TextView tvtoast = (TextView) layout.getChildAt(0); // TextView
			tvtoast.setTypeface(FontUtil.getBaseFont(context, 6));
			tvtoast.setTextSize(14.0f);
			
			toast.show();
		}
		catch(Exception e) {
			Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void showToast(Context context, String msg, int duration) {
		try {
			Toast toast = Toast.makeText(context, msg, duration);
			LinearLayout layout = (LinearLayout) toast.getView();
			
			TextView tvtoast = (TextView) layout.getChildAt(0); // TextView
			tvtoast.setTypeface(FontUtil.getBaseFont(context, 6));
			tvtoast.setTextSize(14.0f);
			
			toast.show();
		}
		catch(Exception e) {
			Toast.makeText(context, msg, duration).show();
		}
	}
	
	public static void showToast(Context context, int resid) {
		try {
			Toast toast = Toast.makeText(context, context.getString(resid), Toast.LENGTH_SHORT);
			LinearLayout layout = (LinearLayout) toast.getView();
			
			TextView tvtoast = (TextView) layout.getChildAt(0); // TextView
			tvtoast.setTypeface(FontUtil.getBaseFont(context, 6));
			tvtoast.setTextSize(14.0f);
			
			toast.show();
		}
		catch(Exception e) {
			Toast.makeText(context, resid, Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void showToast(Context context, int resid, int duration) {
		try {
			Toast toast = Toast.makeText(context, context.getString(resid), duration);
			LinearLayout layout = (LinearLayout) toast.getView();
			
			TextView tvtoast = (TextView) layout.getChildAt(0); // TextView
			tvtoast.setTypeface(FontUtil.getBaseFont(context, 6));
			tvtoast.setTextSize(14.0f);
			
			toast.show();
		}
		catch(Exception e) {
			Toast.makeText(context, resid, duration).show();
		}
	}
	
	/**
	 * A failure in CipherAES yields an empty string instead of an exception.
	 */
	public static String encryptAES(String str) {
		String enc = "";
		try {
			enc = new CipherAES().encrypt(str);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return enc;
	}
	
	/**
	 * Input that StringUtil.isNullString accepts is returned unchanged. A decryption failure
	 * yields an empty string.
	 */
	public static String decryptAES(String str) {
		if (StringUtil.isNullString(str)) {
			return str;
		}
		
		String dec = "";
		try {
			dec = new CipherAES().decrypt(str);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return dec;
	}
	
	/**
	 * @return 기기 시리얼 조회
	 */
	public static String getDeviceSerialNumber() {
		// Reads Build.SERIAL by reflection, so a missing field or access error becomes an empty
		// string.
		try {
	        return (String) Build.class.getField("SERIAL").get(null);
	    }
	    catch (Exception e) {
	    	return "";
	    }
	}
	
	/**
	 * Removes at most one build suffix, checked in the order _alpha, _stg, _dev; "1.2_stg" becomes
	 * "1.2". If the app's own package cannot be found, "9.9" is returned.
	 */
	public static String getVersionName(Context context) {
		PackageInfo packageInfo = null;
		
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return "9.9";
		}
		
		String pattern = packageInfo.versionName;
		if(pattern.contains("_alpha")) {
			pattern = pattern.replace("_alpha", "");
		}
		else if(pattern.contains("_stg")) {
			pattern = pattern.replace("_stg", "");
		}
		else if(pattern.contains("_dev")) {
			pattern = pattern.replace("_dev", "");
		}
		
		return pattern;
	}
	
	/**
	 * Raw display pixel width divided by density, then truncated: 1080 px at density 3.0 gives
	 * 360.
	 */
	public static int getScreenWidthByDP(Context context) {	    
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    int width = display.getWidth();
	    
	    DisplayMetrics dm = context.getResources().getDisplayMetrics();
	    float density = dm.density;
	    return (int) (width / density);
	}
	
	/**
	 * Converts the caller's pixel height to dp and does not measure the screen.
	 */
	public static int getScreenHeightByDP(Context context, int height) {
	    DisplayMetrics dm = context.getResources().getDisplayMetrics();
	    float density = dm.density;
	    return (int) (height / density);
	}
	
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
	
	public static int getHeightScreen(Activity activity) {
	    Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    int height = display.getHeight();  // deprecated
	    return height;
	}
	
	public static int getWidthScreen(Activity activity) {
	    Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    int width = display.getWidth();  // deprecated
	    return width;
	}
	
	
	public static void getScreenInfo(Activity activity) {
		@SuppressWarnings("deprecation")
		Display display = activity.getWindowManager().getDefaultDisplay();
		String name = display.getName();
		
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int device_height = metrics.heightPixels;	// 화면(스테이터스바) 높이
		int device_width  = metrics.widthPixels;	// 화면 넓이
		int density_dpi = metrics.densityDpi;
		float xdpi = metrics.xdpi;
		float ydpi = metrics.ydpi;
		
		@SuppressWarnings("deprecation")
		int visual_height = display.getHeight();	// 작업 영역 높이
		@SuppressWarnings("deprecation")
		int visual_width = display.getWidth();		// 작업 영역 넓이
		
		int orientation = activity.getResources().getConfiguration().orientation;
	}
	
	public static String getDeviceModel() {
		return Build.MODEL;
	}
	
	/**
	 * Concatenating with an empty string turns the SDK level into decimal text, e.g. 30 becomes
	 * "30".
	 */
	public static String getOsVersion() {
	    String version = "";
	    int v = Build.VERSION.SDK_INT;
	    return version + v;
	}
	
	/**
     * 이동통신사 구분
     */
    public static String getCarrierType(Context context) {
    	// Starts at DEFAULT, so any failure below yields an empty result.
    	int type = CARRIER.DEFAULT;
    	
    	try {
    		TelephonyManager _telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        	if (_telephony != null) {
        		String simOptr = _telephony.getSimOperator();
        		// A SIM operator code is three country digits followed by network digits. Only
        		// five-character codes are decoded, and the last two digits pick the carrier.
        		if (simOptr != null && simOptr.length() == 5) {
        			// parseInt drops a leading zero, so "05" reaches case 5. Non-numeric text
        			// throws, the exception is caught, and DEFAULT stays.
        			switch(Integer.parseInt(simOptr.substring(3)))
        			{
        			case 2:
        			case 4:
        			case 8:
        				type = CARRIER.KT;
        				break;
        			case 5:
        			case 3:
        				type = CARRIER.SKT;
        				break;
        			case 6:
        				type = CARRIER.LGT;
        				break;
        			default:
        				break;
        			}
        		}
        	}
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	}
    	
    	// WiFi has no case here, so it also returns the empty string.
    	String carrier = "";
    	switch(type)
    	{
    	case CARRIER.SKT:
    		carrier = "SKT";
    		break;
    	case CARRIER.KT:
    		carrier = "KTF";
    		break;
    	case CARRIER.LGT:
    		carrier = "LGT";
    		break;
    	case CARRIER.DEFAULT:
    		carrier = "";
    		break;
    	}
    	return carrier;
    }
	
	/**
	 * The first press records the time, and a second press within 2000 ms finishes the activity.
	 * Presses at 0 and 1500 ms finish it. With presses at 0 and 2500 ms, the second only opens a
	 * new window, and a third at 3000 ms finishes.
	 */
	public static void onBackPressed(Activity activity, Fragment fragment)
	{
	    if(isPrevBackKey)
	    {
			long diff = System.currentTimeMillis() - timeBackKey;
			if (diff < 2000)
			{
				if(activity != null) activity.finish();
			}
			else
			{
				isPrevBackKey = true;
				timeBackKey = System.currentTimeMillis();
				if (fragment != null && fragment.isAdded())
				{
    		   }
    	   	}
    	}
    	else 
    	{
    		isPrevBackKey = true;
    	    timeBackKey = System.currentTimeMillis();
    	    if (fragment != null && fragment.isAdded())
    		{
    		}
    	}
	}
	
	public static void hideKeyboard(Activity activity, EditText edt) {
		hideKeyboard(activity, edt, null);
	}
	
	/**
	 * Toggles the keyboard rather than forcing it shown, so the outcome depends on the keyboard's
	 * current state.
	 */
	public static void showKeyboard(Activity activity) {
		InputMethodManager imm  = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	/**
	 * Hides the keyboard for each non-null field's window. Any exception, such as one from a null
	 * service, is printed and ignored.
	 */
	public static void hideKeyboard(Activity activity, EditText edt1, EditText edt2) {
		try {
			InputMethodManager imm  = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (edt1 != null) {
				imm.hideSoftInputFromWindow(edt1.getWindowToken(), 0);
			}
			
			if (edt2 != null) {
				imm.hideSoftInputFromWindow(edt2.getWindowToken(), 0);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void goStore(Context context) {
	}
	
	public static void goGiftBox(Context context) {
	}
	
	/**
	 * Category mode passes isResult false and no text. goSearchResult passes true with its text.
	 */
	public static void goSearchCategory(Context context, boolean isSendDummy) {
		goSearchActivity(context, false, null, isSendDummy);
	}
	
	public static void goSearchResult(Context context, String resultText, boolean isSendDummy) {
		goSearchActivity(context, true, resultText, isSendDummy);
	}
	
	private static void goSearchActivity(Context context, boolean isResult, String resultText, boolean isSendDummy) {
	}
	
	public static void goDetailBanner(Context context, String bannerId, String bannerType, String bannerTarget, String url, String bannerTitle) {
	}
	
	public static void callRegistration(Context context, int registerFrom) {
	}
		
	public static void callLogin(Context context) {

	}
	
	public static void callJoin(Context context) {
	}

	public static void callMembershipManager(Context context) {
	}
	
	public static void goIntroduce(Context context) {
	}
	
	/**
	 * px = dp × densityDpi / 160, so 10 dp at 480 dpi gives 30 px. convertPixelsToDp reverses
	 * this.
	 */
	public static float convertDpToPixel(Context context, float dp){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    public static float convertPixelsToDp(Context context, float px){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }
}
