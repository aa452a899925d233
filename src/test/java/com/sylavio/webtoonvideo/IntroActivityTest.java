/*
 * Starts IntroActivity under Robolectric and checks what depends on the locale, the title image
 * and the looping intro animation, and that the make-character button opens MainActivity for a
 * result. The locale code is read from the static WTSettings fields after setup, once with the
 * default English configuration and once with the ko qualifier.
 */
package com.sylavio.webtoonvideo;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylavio.webtoonvideo.constant.WTConstant;
import com.sylavio.webtoonvideo.constant.WTSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void startsWithEnglishTitleAndLoopingFiveFrameAnimation() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();

        assertEquals(WTSettings.LOCALE_CODE_EN, WTSettings.LOCALE_CODE);
        ImageView title = intro.findViewById(R.id.activity_main_imageview_title);
        // In English the title is a bitmap 240 pixels wide; the Korean case instead checks the
        // drawable came from main_activity_title.
        assertEquals(240, ((BitmapDrawable) title.getDrawable()).getBitmap().getWidth());

        AnimationDrawable animation = (AnimationDrawable) intro.findViewById(R.id.activity_main_intro_imageview).getBackground();
        assertEquals(5, animation.getNumberOfFrames());
        assertFalse(animation.isOneShot());
        for (int i = 0; i < 5; i++) {
            // Each frame must have decoded to a real bitmap, not just exist as a drawable slot.
            assertNotNull(((BitmapDrawable) animation.getFrame(i)).getBitmap());
        }
    }

    @Test
    @Config(qualifiers = "ko")
    public void keepsTheKoreanTitleInKorean() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();

        assertEquals(WTSettings.LOCALE_CODE_KR, WTSettings.LOCALE_CODE);
        ImageView title = intro.findViewById(R.id.activity_main_imageview_title);
        assertEquals(R.drawable.main_activity_title, shadowOf(title.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void makeCharacterOpensTheToonScreen() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();

        // Reaches the button by position, the second child of the layout set as content view, so
        // reordering that layout's children moves this click elsewhere.
        ViewGroup screen = (ViewGroup) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(1).performClick();

        // getNextStartedActivityForResult records the intent and request code passed to
        // startActivityForResult.
        ShadowActivity.IntentForResult started = shadowOf(intro).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(WTConstant.REQUEST_CODE_MAIN_ACTIVITY, started.requestCode);
    }
}
