/*
 * Drives Play's in-app billing v3 over a bound service. startSetup binds the service and reports
 * support through its listener. launchPurchaseFlow asks the service for a buy intent, starts it,
 * and records the request code and listener. handleActivityResult must be given the Activity's
 * result; it maps the result to an IabResult and checks the signature before building a Purchase.
 * Calls must follow that order, since a purchase needs mService from the connection.
 */
package com.sylavio.webtoonvideo.store.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Binds Play's in-app billing service (version 3) and runs a purchase through it. A purchase
 * counts only when its data is signed with the app's public key.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * The negative codes are the helper's own outcomes, kept apart from the non-negative response
     * codes that Play returns.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Set when the service connects and cleared when it disconnects; launchPurchaseFlow needs it
     * to be set.
     */
    private IInAppBillingService mService;
    /**
     * Defaults to 0 until a purchase launches; handleActivityResult compares the incoming request
     * code with this value.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        mContext = context.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        ServiceConnection serviceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After a disconnect, a later launchPurchaseFlow fails on the null service and
                // reports IABHELPER_SEND_INTENT_FAILED.
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                IabResult result;
                try {
                    // Play's code becomes the result as is, so 0 means in-app purchases are
                    // supported. Any exception from the call is reported as
                    // IABHELPER_REMOTE_EXCEPTION.
                    int response = mService.isBillingSupported(3, mContext.getPackageName(), "inapp");
                    result = new IabResult(response, "Billing v3 support checked.");
                } catch (Exception e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Billing service unavailable on device.");
                }
                listener.onIabSetupFinished(result);
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // When the bind fails, the listener is called at once with BILLING_UNAVAILABLE; otherwise
        // it is called later from onServiceConnected.
        if (!mContext.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", extraData);
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            // A non-zero code from Play is passed to the listener unchanged with no Purchase, and
            // nothing is launched.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }

            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Recorded before the intent is sent so that handleActivityResult can match the result
            // that comes back.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            // Every exception ends here, including one from a service that is not yet connected or
            // a missing buy intent.
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        }
    }

    /**
     * Returns false for a request that isn't the purchase's; otherwise tells the purchase listener
     * how the purchase ended.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }

        IabResult result;
        Purchase purchase = null;
        // A missing RESPONSE_CODE extra counts as OK, while a null Intent counts as cancelled.
        // Example: RESULT_OK with no data gives -1005, which takes the else branch.
        int response = data == null ? IABHELPER_USER_CANCELLED : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (verifyPurchase(purchaseData, signature)) {
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                purchase = new Purchase(purchaseData, signature);
            } else {
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
            }
        } else {
            // A result that is not RESULT_OK but carries Play code 0 is reported as
            // IABHELPER_USER_CANCELLED. Any other non-zero Play code is passed through.
            result = new IabResult(response == BILLING_RESPONSE_RESULT_OK ? IABHELPER_USER_CANCELLED : response, "Purchase not completed.");
        }

        // The listener is kept after this call, so a later result with the same request code
        // reaches it again.
        mPurchaseListener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    private boolean verifyPurchase(String signedData, String signature) {
        try {
            // The key is decoded from Base64 X.509 form on every check. Any exception, such as
            // from null purchase data or malformed Base64, makes the method return false, which
            // reports as IABHELPER_VERIFICATION_FAILED.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
