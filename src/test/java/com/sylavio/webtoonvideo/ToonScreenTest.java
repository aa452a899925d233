/*
 * Tests the toon screen end to end and some of its parts on their own. One test opens the screen
 * over a saved still style and reads surface pixels as solid backgrounds, animated backgrounds,
 * another list entry and liners are picked. The others build the background, foreground, bubble
 * and moving-text managers with their asset loaders replaced by in-memory bitmaps, round-trip
 * styles and characters through Database and a separate StyleDao, and measure the views that fit a
 * square. saveStillStyle writes a PNG to app files and inserts its row; ToonStickersTest reuses
 * it.
 */
package com.sylavio.webtoonvideo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.sylavio.webtoonvideo.character.BGManager;
import com.sylavio.webtoonvideo.character.FGManager;
import com.sylavio.webtoonvideo.character.MovingTextManager;
import com.sylavio.webtoonvideo.character.TextBubbleManager;
import com.sylavio.webtoonvideo.constant.WTConstant;
import com.sylavio.webtoonvideo.constant.WTSettings;
import com.sylavio.webtoonvideo.data.SpeechBubble;
import com.sylavio.webtoonvideo.db.Database;
import com.sylavio.webtoonvideo.db.dao.StyleDao;
import com.sylavio.webtoonvideo.db.data.character.Character;
import com.sylavio.webtoonvideo.db.data.character.Style;
import com.sylavio.webtoonvideo.view.OverlayLayout;
import com.sylavio.webtoonvideo.view.ToonSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ToonScreenTest extends ToonScreen {
    /**
     * Pixel positions on the screen bitmap: CENTER falls inside the style's coloured middle.
     */
    private static final int CENTER = 160;
    /**
     * CORNER falls in the clear border, where the background shows through.
     */
    private static final int CORNER = 4;

    /** Saves a still style whose picture is a colour in the middle and clear around it. */
    static Style saveStillStyle(String id, int color) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.TRANSPARENT);
        // Only the middle 2x2 pixels, (1,1) to (2,2), take the colour; the other twelve stay
        // clear, so once scaled up the colour fills the middle of the frame and the background
        // shows at the edges.
        picture.setPixel(1, 1, color);
        picture.setPixel(1, 2, color);
        picture.setPixel(2, 1, color);
        picture.setPixel(2, 2, color);
        // openFileOutput writes into the app's private files folder; the thumb and the image below
        // both name this one file.
        try (FileOutputStream out = context.openFileOutput(id + ".png", Context.MODE_PRIVATE)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Style style = new Style();
        style.setStyle_id(id);
        style.setStyle_set_id("webtoona");
        style.setStyle_thumb(id + ".png");
        style.setStyle_image(id + ".png");
        style.setStyle_is_moving("N");
        // Goes through the shared Database instance; daoRoundTripsKeepTheNewestFirst relies on the
        // style inserted last being listed first.
        Database.getInstance(context).insertStyle(style);
        return style;
    }

    @Test
    public void drawsTheSavedStyleOnTheChosenBackgrounds() throws Exception {
        saveStillStyle("style_green", Color.rgb(0, 200, 0));
        openToonScreen();

        // The saved style is drawn without any pick: its green shows in the middle and white shows
        // at the corner.
        waitForPixel(CENTER, CENTER, Color.rgb(0, 200, 0));
        waitForPixel(CORNER, CORNER, Color.WHITE);

        selectTab("tab_bg");
        // Finds the solid red entry by looking up "#ff0000" in bg_value, since the solid colours
        // sit at the front of the list in bg_value order.
        clickItem(Arrays.asList(WTConstant.bg_value).indexOf("#ff0000"));
        waitForPixel(CORNER, CORNER, Color.RED);

        // animBg is the number of solid colours, so positions from animBg on follow them. animBg +
        // 1 is taken as an animated background.
        int animBg = WTConstant.bg_value.length;
        clickItem(animBg + 1);
        waitUntil(() -> !closeTo(pixel(CORNER, CORNER), Color.RED));
        // Captured once the corner has left red, so it can be compared after the next pick.
        int animatedBackground = pixel(CORNER, CORNER);

        // animBg + anim_bg_value.length + 1 lies past the animated entries. Picking it must change
        // the middle away from the style's green while the corner reads exactly as before.
        clickItem(animBg + WTConstant.anim_bg_value.length + 1);
        waitUntil(() -> !closeTo(pixel(CENTER, CENTER), Color.rgb(0, 200, 0)));
        assertEquals(animatedBackground, pixel(CORNER, CORNER));

        // Position animBg brings the last solid colour, red, back to the corner.
        clickItem(animBg);
        waitForPixel(CORNER, CORNER, Color.RED);

        selectTab("tab_liner");
        clickItem(1);
        // In the liner tab, position 1 turns the middle dark grey.
        waitForPixel(CENTER, CENTER, Color.rgb(30, 30, 30));
        clickItem(0);
        clickItem(WTConstant.liner_value.length + 1);
        // After position 0 is clicked, the entry at liner_value.length + 1 turns the middle
        // rgb(250, 200, 0).
        waitForPixel(CENTER, CENTER, Color.rgb(250, 200, 0));
    }

    /** An immutable picture, as decoded assets are. */
    private static Bitmap decoded(int width, int height) {
        // Building from an int array gives an immutable bitmap whose pixels all start at zero,
        // fully transparent.
        return Bitmap.createBitmap(new int[width * height], width, height, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void layersKeepFramesThatNeedNoScaling() {
        Context context = RuntimeEnvironment.getApplication();
        // The asset loader is overridden so the manager receives a 720x720 frame. The buffer it
        // keeps must still be usable, not recycled.
        BGManager background = new BGManager(context) {
            @Override
            public Bitmap getAssetsBitmap(String subPath, String bitmapName) {
                return decoded(720, 720);
            }
        };
        background.createBGBuffer(1);
        assertFalse(background.getSelectedBGBuffer().isRecycled());

        FGManager foreground = new FGManager(context) {
            @Override
            public Bitmap getAssetsBitmap(String subPath, String bitmapName) {
                return decoded(720, 720);
            }
        };
        // The same check is run for the foreground, with the same 720x720 frame.
        foreground.createFGBuffer(1);
        assertFalse(foreground.getSelectedFGBuffer().isRecycled());

        Bitmap bubblePicture = decoded(40, 20);
        TextBubbleManager bubbles = new TextBubbleManager(context);
        // The bubble's picture stays the caller's: after removeTextBubbleBuffer it must still be
        // unrecycled.
        bubbles.createTextBubbleBuffer(new Object[] {new SpeechBubble(bubblePicture, 0, 10, 10)}, new CGSize(720, 720), 720, 720);
        bubbles.removeTextBubbleBuffer();
        assertFalse(bubblePicture.isRecycled());
    }

    @Test
    public void movingTextWithAllFifteenFramesAnimates() {
        MovingTextManager movingText = new MovingTextManager(RuntimeEnvironment.getApplication()) {
            @Override
            public Bitmap getAssetsBitmap(String assetFoldName, String szImagePath) {
                return decoded(4, 4);
            }
        };
        // Every frame comes from the overridden loader as a 4x4 bitmap.
        movingText.createMovintTextBuffer(1);
        movingText.setAnimationSpeed(60);
        // Two calls in a row must return different bitmaps, which shows the selected frame moves
        // on.
        assertNotSame(movingText.getSelectedMovingTextBuffer(), movingText.getSelectedMovingTextBuffer());
    }

    @Test
    public void daoRoundTripsKeepTheNewestFirst() throws Exception {
        Database database = Database.getInstance(RuntimeEnvironment.getApplication());
        saveStillStyle("style_old", Color.RED);
        saveStillStyle("style_new", Color.BLUE);
        // The old style was inserted first and the new one second; selectStyleCharacter must list
        // the newer one first.
        List<Style> styles = database.selectStyleCharacter();
        assertEquals("style_new", styles.get(0).getStyle_id());
        assertEquals("style_old", styles.get(1).getStyle_id());
        database.deleteStyle("style_new");
        assertNull(database.selectStyle("style_new"));
        assertEquals("style_old", database.selectStyleCharacter().get(0).getStyle_id());

        Style moved = database.selectStyle("style_old");
        moved.setStyle_set_id("emojiset");
        // SQLiteDatabase.create(null) opens an empty in-memory database, so StyleDao builds and
        // uses its table apart from the app's database.
        StyleDao styleDao = new StyleDao(SQLiteDatabase.create(null));
        styleDao.createTable();
        // Inserts a fresh copy that still has the old set id, so the update below has a real
        // change to write.
        styleDao.insert(database.selectStyle("style_old"));
        assertTrue(styleDao.update(moved));
        assertEquals("emojiset", styleDao.select("style_old").getStyle_set_id());

        Character character = new Character();
        character.setCharacter_id("dao_boy");
        character.setPrice("0");
        character.setBody_loc(7);
        character.setMouth_loc(3);
        character.setFace_y_loc(210);
        assertTrue(database.insertCharacter(character));
        // A null character is reported with false rather than thrown.
        assertFalse(database.insertCharacter(null));
        // WTSettings.init loads a character into sCharacter; a body_loc of 7 shows it read the row
        // just inserted.
        WTSettings.init(RuntimeEnvironment.getApplication());
        assertEquals(7, WTSettings.sCharacter.getBody_loc());
        // A closed database opens again on its next use.
        Database.close();
        assertEquals("dao_boy", Database.getInstance(RuntimeEnvironment.getApplication()).selectCharacter("dao_boy").getCharacter_id());
        character.setBody_loc(9);
        // Still uses the reference taken before close; the update must land and leave face_y_loc
        // at 210.
        assertTrue(database.updateCharacter(character));
        assertEquals(9, database.selectCharacter("dao_boy").getBody_loc());
        assertEquals(210, database.selectCharacter("dao_boy").getFace_y_loc());
        database.deleteCharacter("dao_boy");
        assertNull(database.selectCharacter("dao_boy"));
    }

    @Test
    public void aspectRatioFitsTheLargestSquare() {
        Context context = RuntimeEnvironment.getApplication();
        ToonSurfaceView surface = new ToonSurfaceView(context);
        // A 720 by 720 ratio asks for a square. In a 1080x1920 space the width limits it to
        // 1080x1080; in 1920x1080 below, the height does.
        surface.setAspectRatio(720, 720);
        surface.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        assertEquals(1080, surface.getMeasuredWidth());
        assertEquals(1080, surface.getMeasuredHeight());

        OverlayLayout overlay = new OverlayLayout(context, null);
        overlay.setAspectRatio(720, 720);
        overlay.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        assertEquals(1080, overlay.getMeasuredWidth());
        assertEquals(1080, overlay.getMeasuredHeight());

        // A 0 by 0 ratio is not applied: the view keeps the full 500 height it is given and is not
        // made square.
        surface.setAspectRatio(0, 0);
        surface.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        assertEquals(500, surface.getMeasuredHeight());
        assertFalse(surface.getMeasuredWidth() == surface.getMeasuredHeight());
    }
}
