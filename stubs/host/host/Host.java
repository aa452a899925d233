// Sets up the host stand-ins a device would offer: the media store (MediaStoreProvider), Play
// billing (the unpaid billing stand-in, bound for Play's billing intent) and a media player that
// plays any sound as a tenth of a second of silence. It also lets the native graphics runtime set
// up its JNI class references on the main thread: that runtime does it once, on the first file
// descriptor it is given, and two threads doing it at once (the render thread and the main thread)
// hang or abort the JVM.
package host;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.android.vending.billing.UnpaidBillingService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    public static void install(Application application) {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);

        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        billing.setPackage("com.android.vending");
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"),
                new UnpaidBillingService());

        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));

        // An empty file decodes to null; only the decoder's first-use setup on this thread
        // matters.
        try (FileInputStream empty = new FileInputStream(File.createTempFile("host", ".png", application.getCacheDir()))) {
            BitmapFactory.decodeFileDescriptor(empty.getFD());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
