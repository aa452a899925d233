/*
 * Drives StyleMakerWebtoonAActivity, opened from the toon screen for the webtoona set, through
 * saving, revising, random, reset, sound, back and odd-eye choices. Parts are counted by
 * shownParts as rendering-layout images holding a bitmap, and each save goes through saveWithAd,
 * which confirms the rewarded-video popup and reads the style row back from the Database
 * singleton. The saved image list is colon-separated, with part choices as item-colour pairs such
 * as 2-5 and 0-0.
 */
package com.sylavio.webtoonvideo;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sylavio.webtoonvideo.constant.WTConstant;
import com.sylavio.webtoonvideo.db.Database;
import com.sylavio.webtoonvideo.db.data.character.Style;
import com.sylavio.webtoonvideo.style.StyleMakerWebtoonAActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class StyleMakerTest extends ToonScreen {

    private StyleMakerWebtoonAActivity openStyleMaker() {
        StyleMakerWebtoonAActivity maker = openFromToonScreen(StyleMakerWebtoonAActivity.class, 3).get();
        // Index 3 on the toon screen must open the maker for the webtoona style set.
        assertEquals("webtoona", openedIntent.getStringExtra(WTConstant.INTENT_EXTRA_NAME_STYLE_ID));
        return maker;
    }

    /** Confirms the video popup, lets the rewarded video play and returns the newest style row. */
    private Style saveWithAd(StyleMakerWebtoonAActivity maker) {
        assertEquals(maker.getString(R.string.dialog_style_show_adsvideo), popupMessage());
        confirmPopup();
        // Idling runs the work queued by the confirm before the finish and result code are
        // checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(maker.isFinishing());
        assertEquals(WTConstant.ACTIVITY_RESULT_STYLE_SAVE_DONE, shadowOf(maker).getResultCode());
        return Database.getInstance(maker).selectStyleCharacter().get(0);
    }

    private static int shownParts(StyleMakerWebtoonAActivity maker) {
        ViewGroup parts = maker.findViewById(R.id.activity_style_maker_rendering_layout);
        int shown = 0;
        for (int i = 0; i < parts.getChildCount(); i++) {
            // Every child of the rendering layout must be an ImageView or the cast throws; an
            // empty part has no bitmap drawable and isn't counted.
            Drawable part = ((ImageView) parts.getChildAt(i)).getDrawable();
            if (part instanceof BitmapDrawable && ((BitmapDrawable) part).getBitmap() != null) {
                shown++;
            }
        }
        return shown;
    }

    @Test
    public void savedChoicesComeBackInReviseModeAndSaveOverTheRow() throws Exception {
        StyleMakerWebtoonAActivity maker = openStyleMaker();
        // Tabs follow the parts' order: skin, eyes, fronthair ... A front hair brings the default
        // back hair with it.
        selectTab(maker, 2);
        clickItem(maker.findViewById(R.id.activity_style_maker_thumb_recyclerview), 2);
        clickItem(maker.findViewById(R.id.activity_style_maker_color_selector_recycleview), 5);

        int chosenParts = shownParts(maker);
        // The starting skin plus the chosen front hair and the default back hair it brings.
        assertEquals(3, chosenParts);
        maker.OnClickStyleSave(null);
        Style saved = saveWithAd(maker);
        assertEquals("N", saved.getStyle_is_moving());
        assertEquals("webtoona", saved.getStyle_set_id());
        // NEXT leads the list, and the front hair's choice appears as item 2 with colour 5.
        assertTrue(saved.getStyle_image_list().startsWith("NEXT") && saved.getStyle_image_list().contains(":2-5:"));
        // Image and thumbnail are stored by file name under the app's files folder.
        assertTrue(new File(maker.getFilesDir(), saved.getStyle_image()).exists());
        assertTrue(new File(maker.getFilesDir(), saved.getStyle_thumb()).exists());
        // Row count before revising, to show later that the revise replaces the row.
        int rows = Database.getInstance(maker).selectStyleCharacter().size();

        android.content.Intent revise = new android.content.Intent(maker, StyleMakerWebtoonAActivity.class);
        revise.putExtra(WTConstant.INTENT_EXTRA_NAME_STYLE_ID, "webtoona");
        revise.putExtra(WTConstant.INTENT_EXTRA_STYLE_REVISE_ID, saved.getStyle_id());
        // Built directly with the revise extras, so the maker loads the saved row's choices rather
        // than the defaults.
        StyleMakerWebtoonAActivity reviser = Robolectric.buildActivity(StyleMakerWebtoonAActivity.class, revise).setup().get();
        assertEquals(chosenParts, shownParts(reviser));

        reviser.OnClickStyleSave(null);
        // A revise save first shows the revise popup; confirming it leads to the same video popup
        // as a first save.
        assertEquals(reviser.getString(R.string.dialog_style_revise_select_desc), popupMessage());
        confirmPopup();
        Style revised = saveWithAd(reviser);
        assertEquals(saved.getStyle_image_list(), revised.getStyle_image_list());
        // Same count as before: the revise wrote over the saved row instead of adding one.
        assertEquals(rows, Database.getInstance(maker).selectStyleCharacter().size());
    }

    @Test
    public void randomAndResetWaitForTheirConfirmAndBackAsks() {
        StyleMakerWebtoonAActivity maker = openStyleMaker();
        assertEquals(1, shownParts(maker));

        maker.OnClickStyleRandom(null);
        // Random changes nothing until its popup is confirmed.
        assertEquals(1, shownParts(maker));
        confirmPopup();
        assertTrue(shownParts(maker) > 1);

        // A back body (tab 9) shows its front layer too; reset clears both.
        selectTab(maker, 9);
        clickItem(maker.findViewById(R.id.activity_style_maker_thumb_recyclerview), 1);
        maker.OnClickStyleReset(null);
        // Reset also waits for its confirm, so the back body and its front layer stay shown until
        // then.
        assertTrue(shownParts(maker) > 1);
        confirmPopup();
        assertEquals(1, shownParts(maker));

        android.view.View sound = new android.view.View(maker);
        // A plain new view is passed in, and the handler sets its background to the sound-on
        // image.
        maker.onSoundClick(sound);
        assertEquals(R.drawable.btn_style_sound_on, shadowOf(sound.getBackground()).getCreatedFromResId());

        maker.onBackPressed();
        assertEquals(maker.getString(R.string.dialog_style_quit_message), popupMessage());
        assertFalse(maker.isFinishing());
        confirmPopup();
        assertTrue(maker.isFinishing());

        // After a reset the skin is saved as shown: first image, first colour. Odd eyes turned
        // off save single-colour eyes.
        StyleMakerWebtoonAActivity again = Robolectric.buildActivity(StyleMakerWebtoonAActivity.class, openedIntent).setup().get();
        again.OnClickStyleReset(null);
        confirmPopup();
        // Tab 1 holds the eyes: odd eyes are turned on, a left colour picked, then odd eyes turned
        // off again before saving.
        selectTab(again, 1);
        clickItem(again.findViewById(R.id.activity_style_maker_thumb_recyclerview), 1);
        android.view.View oddEye = again.findViewById(R.id.activity_style_maker_odd_eye_imageview);
        again.onOddEyeClick(oddEye);
        clickItem(again.findViewById(R.id.activity_style_maker_left_eye_color_selector_recycleview), 2);
        again.onOddEyeClick(oddEye);
        again.OnClickStyleSave(null);
        String[] parts = saveWithAd(again).getStyle_image_list().split(":");
        assertEquals("0-0", parts[2]);
        // Two dash pieces mean an eye item and one colour, with no second colour kept for the left
        // eye.
        assertEquals(2, parts[3].split("-").length);
    }

    private static void selectTab(StyleMakerWebtoonAActivity maker, int position) {
        ((TabLayout) maker.findViewById(R.id.activity_style_maker_tablayout)).getTabAt(position).select();
        // getTabAt returns null for an index past the last tab; idling lets the selection's queued
        // work finish before items are clicked.
        shadowOf(getMainLooper()).idle();
    }
}
