/*
 * Runs as a Robolectric test: it asks the package manager for the app's launcher intent, builds
 * that activity through its full start lifecycle, idles the main looper so posted work runs, then
 * draws the decor view into an ARGB bitmap that is saved as a PNG.
 */
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the app as Android does, from its manifest's launcher
 * intent, draws the screen to target/screen.png and prints that path.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        host.Host.install(application);
        // Null when the manifest declares no launcher activity, and the next line would then
        // throw.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Without idling, work posted during setup would not yet appear in the drawing.
        shadowOf(getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the decor view must already be laid out
        // by setup.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + launcher.getSimpleName() + ": " + file.getAbsolutePath());
    }
}
