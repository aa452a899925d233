/*
 * Checks three helpers on their own: the AES helpers in CommonUtil, the date reformatter in
 * DateUtil, and the billing setup in IabHelper.
 */
package com.sylavio.webtoonvideo;

import com.sylavio.webtoonvideo.store.util.IabHelper;
import com.sylavio.webtoonvideo.store.util.IabResult;
import com.sylavio.webtoonvideo.util.CommonUtil;
import com.sylavio.webtoonvideo.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void aesRoundTripsAndRejectsWrongInput() {
        // Mixes Hangul, ASCII letters and digits so the round trip covers text outside ASCII.
        String secret = "웹툰 character 42";
        String encrypted = CommonUtil.encryptAES(secret);

        assertNotEquals(secret, encrypted);
        assertEquals(secret, CommonUtil.decryptAES(encrypted));
        // Text that isn't cipher text, and cipher text with its first four characters cut off,
        // both decrypt to the empty string.
        assertEquals("", CommonUtil.decryptAES("not cipher text"));
        assertEquals("", CommonUtil.decryptAES(CommonUtil.encryptAES("a").substring(4)));
    }

    @Test
    public void dateTimeTakesItsHourAndMinute() {
        assertEquals("2020.01.05 13:45", DateUtil.getDateChangeFormatYYMMDD("2020-01-05 13:45:00.000", DateUtil.DATE_TYPE05));
    }

    @Test
    public void billingSetupFailsWithoutPlay() {
        // A one-slot array lets the lambda store the result, since a lambda can't assign a local
        // variable.
        IabResult[] result = new IabResult[1];
        new IabHelper(RuntimeEnvironment.getApplication(), "key").startSetup(r -> result[0] = r);
        shadowOf(getMainLooper()).idle();

        // The result is only checked after idling; with no Play billing service here, setup
        // reports a failure.
        assertTrue(result[0].isFailure());
    }
}
