/*
 * Exercises the toon screen's shutter through the ToonScreen helpers: a picture after switching
 * the take type, a GIF by default, and a GIF that ends with no usable frame. Each result is found
 * through the popup the screen shows, and the written file is decoded back, the JPEG with
 * BitmapFactory and the GIF with javax.imageio, to check size, colour and frame timing.
 */
package com.sylavio.webtoonvideo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.sylavio.webtoonvideo.constant.WTConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest extends ToonScreen {

    /** The path the saved popup names. */
    private String savedPath() throws Exception {
        waitUntil(() -> popupMessage() != null && popupMessage().startsWith("Saved to "));
        return popupMessage().substring("Saved to ".length());
    }

    @Test
    public void takesAJpegOfTheFrameWithTheChosenBackground() throws Exception {
        openToonScreen();
        selectTab("tab_bg");
        // Finds the red entry's index in the background values, so the click keeps hitting red if
        // that list is reordered.
        clickItem(Arrays.asList(WTConstant.bg_value).indexOf("#ff0000"));
        // Waits for the surface corner to turn red before shooting, so a red picture shows the
        // background was captured.
        waitForPixel(4, 4, Color.RED);

        // Switching the take type first makes the shutter take a picture; the GIF cases press the
        // shutter without it.
        main.findViewById(R.id.activity_main_take_type_button).performClick();
        main.findViewById(R.id.activity_main_shutter_button).performClick();

        String path = savedPath();
        // The file name is IMG_ followed by eight digits, an underscore and six digits, under
        // Pictures/WebtoonVideo.
        assertTrue(path.matches(".*/Pictures/WebtoonVideo/IMG_\\d{8}_\\d{6}\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(path);
        assertEquals(720, picture.getWidth());
        assertEquals(720, picture.getHeight());
        assertTrue(closeTo(Color.RED, picture.getPixel(10, 10)));
    }

    @Test
    public void recordsALoopingGifOfSeveralFrames() throws Exception {
        openToonScreen();
        main.findViewById(R.id.activity_main_shutter_button).performClick();
        // Frames posted after the start are captured once posted; the first is dropped.
        final int started = display().getFramesPosted();
        // Four more posted frames leave at least three captured after the first is dropped, enough
        // for the multi-frame check below.
        waitUntil(() -> display().getFramesPosted() >= started + 4);
        // Advancing the main looper by the maximum recording time lets anything timed to that
        // limit run, ending the recording.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(WTConstant.GIF_RECORD_MAX_DURATION));

        File gif = new File(savedPath());
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            assertTrue(reader.getNumImages(true) > 1);
            assertEquals(480, reader.getWidth(0));
            assertEquals(480, reader.getHeight(0));
            Element control = (Element) ((Element) reader.getImageMetadata(0).getAsTree("javax_imageio_gif_image_1.0"))
                    .getElementsByTagName("GraphicControlExtension").item(0);
            // A still style animates at 100 ms; the GIF plays at half that: 5 hundredths.
            assertEquals("5", control.getAttribute("delayTime"));
        }
    }

    @Test
    public void aGifStoppedBeforeAnyFrameSaysItFailed() throws Exception {
        openToonScreen();
        // While the display is held, the render thread waits to post its next frame, so at most
        // the frame already posted is captured, and that first frame is dropped.
        synchronized (display()) {
            main.findViewById(R.id.activity_main_shutter_button).performClick();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(WTConstant.GIF_RECORD_MAX_DURATION));
        }

        // Polled only after the monitor is released, and matched against the failure string
        // resource.
        waitUntil(() -> main.getString(R.string.gif_save_fail).equals(popupMessage()));
    }
}
