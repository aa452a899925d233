/*
 * Drives CharacterListActivity, opened from the toon screen, through a free character that is
 * added after a rewarded-video popup and a paid one whose purchase popup adds nothing. Each case
 * is read back from the Database singleton, the activity's result code and whether it is
 * finishing.
 */
package com.sylavio.webtoonvideo;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavio.webtoonvideo.constant.WTConstant;
import com.sylavio.webtoonvideo.db.Database;
import com.sylavio.webtoonvideo.style.CharacterListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class CharacterListTest extends ToonScreen {

    private CharacterListActivity openCharacterList() {
        return openFromToonScreen(CharacterListActivity.class, 1).get();
    }

    /** Position in character_list.json: boy, cat, beta1, paid_1_cocomong, paid_2. */
    private static void pick(CharacterListActivity list, int position) {
        clickItem((RecyclerView) list.findViewById(R.id.activity_character_list_recyclerview), position);
    }

    @Test
    public void freeCharacterIsAddedAfterTheVideoThenIsAlreadyYours() {
        CharacterListActivity list = openCharacterList();
        // Deletes cat first, so the first pick starts from a character not owned, whatever an
        // earlier run stored.
        Database.getInstance(list).deleteCharacter("cat");

        pick(list, 1);
        assertEquals(list.getString(R.string.dialog_style_show_adsvideo), popupMessage());
        confirmPopup();
        // Idling runs the work queued by the confirm, the save and finish included, before the
        // result is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(WTConstant.ACTIVITY_RESULT_CHARACTER_SAVE_DONE, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
        assertNotNull(Database.getInstance(list).selectCharacter("cat"));

        // A list opened after the save must find cat owned and say so rather than offer the video
        // again.
        CharacterListActivity again = openCharacterList();
        pick(again, 1);
        assertEquals(again.getString(R.string.exist_my_character), popupMessage());
    }

    @Test
    public void paidCharacterStaysUnpaid() {
        CharacterListActivity list = openCharacterList();

        // Position 4 is paid_2, the last entry in the list above.
        pick(list, 4);
        assertEquals(list.getString(R.string.dialog_character_list_buy), popupMessage());
        confirmPopup();

        assertFalse(list.isFinishing());
        assertNull(Database.getInstance(list).selectCharacter("paid_2"));
    }
}
