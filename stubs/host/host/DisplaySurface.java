// Host stand-in for the device's display surface: Robolectric's SurfaceView has no Surface and
// never creates one. This shadow keeps the holder's callbacks, creates the surface when the view
// is attached and destroys it when it is detached, and locks canvases on a bitmap the size of the
// view; posting a frame waits for the next 60 Hz refresh, as a display does.
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

@Implements(SurfaceView.class)
public class DisplaySurface extends ShadowView {
    @RealObject
    private SurfaceView realView;

    private final List<SurfaceHolder.Callback> callbacks = new CopyOnWriteArrayList<>();
    private final Surface surface = new Surface() {
        @Override
        public boolean isValid() {
            return true;
        }
    };
    private final ReentrantLock screenLock = new ReentrantLock();
    private Bitmap screen;

    private final SurfaceHolder holder = new SurfaceHolder() {
        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        @Override
        public Canvas lockCanvas() {
            screenLock.lock();
            int width = Math.max(1, realView.getWidth());
            int height = Math.max(1, realView.getHeight());
            if (screen == null || screen.getWidth() != width || screen.getHeight() != height) {
                screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(screen);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            screenLock.unlock();
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, realView.getWidth(), realView.getHeight());
        }

        @Override
        public Surface getSurface() {
            return surface;
        }
    };

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    protected void onAttachedToWindow() {
        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceCreated(holder);
        }
    }

    @Implementation
    protected void onDetachedFromWindow() {
        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceDestroyed(holder);
        }
    }

    /** A copy of what the surface shows now. */
    public Bitmap getScreen() {
        screenLock.lock();
        try {
            return screen == null ? null : screen.copy(Bitmap.Config.ARGB_8888, false);
        } finally {
            screenLock.unlock();
        }
    }
}
