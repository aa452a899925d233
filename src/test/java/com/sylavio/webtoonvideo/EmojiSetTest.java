/*
 * Covers EmojiSetActivity opened from the toon screen: picking an item plays its five-frame
 * animation in the rendering layout, saving stores a moving style row, and handing that result
 * back to the toon screen makes the surface draw the style. A second case checks that reset leaves
 * one child with no background.
 */
package com.sylavio.webtoonvideo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;

import com.sylavio.webtoonvideo.constant.WTConstant;
import com.sylavio.webtoonvideo.db.Database;
import com.sylavio.webtoonvideo.db.data.character.Style;
import com.sylavio.webtoonvideo.style.EmojiSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class EmojiSetTest extends ToonScreen {

    @Test
    public void pickedItemAnimatesAndSavesAsAMovingStyleTheToonScreenDraws() throws Exception {
        EmojiSetActivity emoji = openFromToonScreen(EmojiSetActivity.class, 2).get();
        ViewGroup rendering = emoji.findViewById(R.id.activity_style_category_rendering_layout);

        clickItem(emoji.findViewById(R.id.activity_style_category_image_list_recyclerview), 1);
        // The picked item shows as the background of the rendering layout's first child.
        AnimationDrawable animation = (AnimationDrawable) rendering.getChildAt(0).getBackground();
        assertEquals(5, animation.getNumberOfFrames());
        assertTrue(animation.isRunning());

        // The button handlers are called directly, with null for the clicked view.
        emoji.OnClickStyleSave(null);
        confirmPopup();
        shadowOf(getMainLooper()).idle();
        assertEquals(WTConstant.ACTIVITY_RESULT_STYLE_SAVE_DONE, shadowOf(emoji).getResultCode());
        Style saved = Database.getInstance(emoji).selectStyleCharacter().get(0);
        // Five #-ended slots with only the first filled; the moving flag is Y, unlike the N the
        // style maker saves.
        assertEquals("02_02#null#null#null#null#", saved.getStyle_image_list());
        assertEquals("Y", saved.getStyle_is_moving());

        // Delivers the result to the toon screen as if the emoji activity returned to the request
        // it was opened with.
        shadowOf(main).receiveResult(openedIntent, WTConstant.ACTIVITY_RESULT_STYLE_SAVE_DONE, new Intent());
        // An opaque, non-white pixel at (160, 160) means the toon surface now draws the saved
        // style.
        waitUntil(() -> Color.alpha(pixel(160, 160)) == 255 && !closeTo(pixel(160, 160), Color.WHITE));
    }

    @Test
    public void resetClearsThePicture() {
        EmojiSetActivity emoji = openFromToonScreen(EmojiSetActivity.class, 2).get();
        ViewGroup rendering = emoji.findViewById(R.id.activity_style_category_rendering_layout);
        clickItem(emoji.findViewById(R.id.activity_style_category_image_list_recyclerview), 0);

        emoji.OnClickStyleReset(null);

        assertEquals(1, rendering.getChildCount());
        assertNull(rendering.getChildAt(0).getBackground());
    }
}
