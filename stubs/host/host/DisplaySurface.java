// Host stand-in for the device's display surface: Robolectric's SurfaceView has no Surface and
// never creates one. This shadow keeps the holder's callbacks, creates the surface when the view
// is first laid out and destroys it when the view is detached, and locks canvases on a bitmap the
// size of the view; a posted frame is shown and the poster waits for the next 60 Hz refresh, as a
// display does. A poster waits while another thread holds this shadow's lock, as on a display
// that is held.
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
    private Bitmap screen;
    private Bitmap back;
    private int framesPosted;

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
            // Always false here, whereas SurfaceView returns true during its creation callbacks.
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
            int width = Math.max(1, realView.getWidth());
            int height = Math.max(1, realView.getHeight());
            if (back == null || back.getWidth() != width || back.getHeight() != height) {
                back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(back);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            // The dirty rectangle is ignored and the canvas covers the whole view, whereas Android
            // clips it to that rectangle.
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            synchronized (DisplaySurface.this) {
                Bitmap shown = screen;
                screen = back;
                back = shown;
                framesPosted++;
            }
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

    /** The surface is created once the view is first laid out. */
    @Implementation
    protected void onAttachedToWindow() {
        realView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                realView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Only surfaceCreated is called; SurfaceView follows it with surfaceChanged, which
                // never comes here.
                for (SurfaceHolder.Callback callback : callbacks) {
                    callback.surfaceCreated(holder);
                }
            }
        });
    }

    @Implementation
    protected void onDetachedFromWindow() {
        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceDestroyed(holder);
        }
    }

    public synchronized int getFramesPosted() {
        return framesPosted;
    }

    /** A copy of what the surface shows now. */
    public synchronized Bitmap getScreen() {
        return screen == null ? null : screen.copy(Bitmap.Config.ARGB_8888, false);
    }
}
