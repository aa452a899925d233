/*
 * Drives the toon screen's overlay and picture features through its tabs. Speech bubbles and
 * stickers are added to the bubble layout and then moved, resized and deleted by touch, and an
 * alphabet item is added. A gallery photo is shown as the background and then removed, and an
 * emotion button changes the face of the boy, marked as a person, but not the cat. A horizontal
 * swipe switches styles. Pictures are written to the public Pictures folder for the media store
 * query to find, and characters are inserted into the database before the screen opens.
 */
package com.sylavio.webtoonvideo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.sylavio.webtoonvideo.constant.WTConstant;
import com.sylavio.webtoonvideo.db.Database;
import com.sylavio.webtoonvideo.db.data.character.Character;
import com.sylavio.webtoonvideo.fragment.ToonFragment;
import com.sylavio.webtoonvideo.view.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToonStickersTest extends ToonScreen {

    @Test
    public void bubbleShowsTheTypedTextAndAStickerMovesResizesAndDeletes() {
        openToonScreen();
        // Bubbles and stickers both become children of this layout, in the order they are picked.
        FrameLayout bubbles = main.findViewById(R.id.fragment_toon_overlay_bubble_layout);

        selectTab("tab_bubble");
        clickItem(0);
        StickerView bubble = (StickerView) bubbles.getChildAt(0);
        ((EditText) main.findViewById(R.id.fragment_toon_bubble_edittext)).setText("Hello");
        assertEquals("Hello", bubble.getBubbleTextView().getText().toString());

        selectTab("tab_sticker");
        clickItem(0);
        assertEquals(2, bubbles.getChildCount());
        StickerView sticker = (StickerView) bubbles.getChildAt(1);
        // Child 2 is the control whose click removes its view (see the delete below); the bubble's
        // copy is hidden once the sticker is added.
        assertEquals(View.GONE, bubble.getChildAt(2).getVisibility());
        drag(sticker, 30);
        // A 30 px drag on the sticker moves it through translationX, not through its layout
        // position.
        assertEquals(30f, sticker.getTranslationX(), 0.1f);
        // Dragging child 3 by 40 px resizes the sticker instead, leaving its width at 160.
        drag(sticker.getChildAt(3), 40);
        assertEquals(160, sticker.getLayoutParams().width);
        sticker.getChildAt(2).performClick();
        assertEquals(1, bubbles.getChildCount());

        selectTab("tab_alphabet");
        // Position 14 in the alphabet tab adds one view to the alphabet layout.
        clickItem(14);
        assertEquals(1, ((FrameLayout) main.findViewById(R.id.fragment_toon_overlay_alphabet_layout)).getChildCount());
    }

    private static void drag(View view, int dx) {
        long down = SystemClock.uptimeMillis();
        // Down at (50, 50), then a move and an up at (50 + dx, 50), 10 ms apart and all sharing
        // one down time, so the view sees a single horizontal gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 50 + dx, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, 50 + dx, 50, 0));
    }

    @Test
    public void galleryPhotoBecomesTheBackgroundUntilDeleted() throws Exception {
        // The media store query lists this folder, so the photo must be written here before the
        // screen opens.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "photo.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        openToonScreen();

        selectTab("tab_pic");
        // Position 1 in the picture tab puts the photo behind the frame, and clicking position 0
        // takes it off again.
        clickItem(1);
        waitForPixel(4, 4, Color.MAGENTA);
        clickItem(0);
        waitUntil(() -> !closeTo(pixel(4, 4), Color.MAGENTA));

        // A picture handed in stays the caller's when an animated background replaces it.
        Bitmap own = BitmapFactory.decodeFile(new File(pictures, "photo.png").getPath());
        ((ToonFragment) main.getSupportFragmentManager().getFragments().get(0)).setCameraPicBitmap(own);
        waitForPixel(4, 4, Color.MAGENTA);
        selectTab("tab_bg");
        clickItem(WTConstant.bg_value.length + 1);
        waitUntil(() -> !closeTo(pixel(4, 4), Color.MAGENTA));
        // The caller's bitmap must stay usable after the animated background has replaced it.
        assertFalse(own.isRecycled());
    }

    static void saveCharacter(String id, String isPerson) {
        Character character = new Character();
        character.setCharacter_id(id);
        character.setPrice("0");
        // isPerson is "Y" or "N"; the emotion test saves one of each.
        character.setIs_person(isPerson);
        character.setFace_y_loc(210);
        Database.getInstance(RuntimeEnvironment.getApplication()).insertCharacter(character);
    }

    /** Picks a downloaded character from the style tab as its click would. */
    private void pickCharacter(String id) {
        Database database = Database.getInstance(main);
        // Characters follow the saved styles in the style list, so a character's position is the
        // style count plus its index in selectCharacters. For example, with no styles and
        // characters [cat, boy], boy is at position 1. If the id is absent, the loop runs past the
        // list and get throws.
        int position = database.selectStyleCharacter().size();
        while (!database.selectCharacters().get(position - database.selectStyleCharacter().size()).getCharacter_id().equals(id)) {
            position++;
        }
        clickItem(position);
    }

    @Test
    public void emotionChangesTheFaceOnlyWhereTheCharacterHasIt() throws Exception {
        saveCharacter("cat", "N");
        saveCharacter("boy", "Y");
        openToonScreen();
        // The body shows below the face: 720-frame (315, 396) is (140, 176) on the screen.
        pickCharacter("boy");
        waitForPixel(140, 176, Color.rgb(69, 69, 229));

        // The button sets the shared emotion value directly, so it can be asserted before any
        // redraw.
        main.findViewById(R.id.activity_main_emotion_button).performClick();
        assertEquals(WTConstant.EMOTION_HAPPY_VALUE, WTConstant.CURRENT_CHARACTER_EMOTION_VALUE);
        waitForPixel(140, 176, Color.rgb(40, 170, 70));

        pickCharacter("cat");
        // The cat shows the same colour at the probe point, and the button then leaves the emotion
        // blank.
        waitForPixel(140, 176, Color.rgb(69, 69, 229));
        main.findViewById(R.id.activity_main_emotion_button).performClick();
        assertEquals(WTConstant.EMOTION_BLANK_VALUE, WTConstant.CURRENT_CHARACTER_EMOTION_VALUE);
    }

    @Test
    public void swipeSelectsTheNextStyle() throws Exception {
        ToonScreenTest.saveStillStyle("style_swipe_red", Color.RED);
        ToonScreenTest.saveStillStyle("style_swipe_blue", Color.BLUE);
        openToonScreen();
        // The blue style, saved last, is the one shown first.
        waitForPixel(160, 160, Color.BLUE);

        View frame = main.getSupportFragmentManager().getFragments().get(0).getView();
        long down = SystemClock.uptimeMillis();
        // A leftward swipe on the fragment's root view: down at x = 300, moves to 200 and then
        // 100, and up at 20, all at the same height.
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 100, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, 20, 100, 0));
        shadowOf(getMainLooper()).idle();

        // The swipe selects the next style in the list, the older red one.
        waitForPixel(160, 160, Color.RED);
    }
}
