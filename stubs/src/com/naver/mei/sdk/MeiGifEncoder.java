// Small working replacement for the MEI SDK's GIF encoder (not served here): the frames are
// encoded by the served com.squareup:gifencoder, looping, with the delay set; progress, success
// and errors come back through the listener. Quality and colour level are kept but not used.
package com.naver.mei.sdk;

import android.graphics.Bitmap;

import com.naver.mei.sdk.core.gif.encoder.EncodingListener;
import com.naver.mei.sdk.error.MeiSDKException;
import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MeiGifEncoder {
    private int delay = 100;
    private int quality = 10;
    private int colorLevel = 8;

    public static MeiGifEncoder newInstance() {
        return new MeiGifEncoder();
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setColorLevel(int colorLevel) {
        this.colorLevel = colorLevel;
    }

    /**
     * Encodes on a worker thread, as the SDK does; the listener is called from that thread.
     */
    public void encodeByBitmaps(final List<Bitmap> bitmaps, final String outputPath, final EncodingListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                encode(bitmaps, outputPath, listener);
            }
        }).start();
    }

    private void encode(List<Bitmap> bitmaps, String outputPath, EncodingListener listener) {
        if (bitmaps == null || bitmaps.isEmpty()) {
            listener.onError(new MeiSDKException("no frames to encode"));
            return;
        }
        int width = bitmaps.get(0).getWidth();
        int height = bitmaps.get(0).getHeight();
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(outputPath))) {
            GifEncoder encoder = new GifEncoder(out, width, height, 0);
            ImageOptions options = new ImageOptions().setDelay(delay, TimeUnit.MILLISECONDS);
            int[] pixels = new int[width * height];
            for (int i = 0; i < bitmaps.size(); i++) {
                bitmaps.get(i).getPixels(pixels, 0, width, 0, 0, width, height);
                encoder.addImage(pixels, width, options);
                listener.onProgress((double) (i + 1) / bitmaps.size());
            }
            encoder.finishEncoding();
        } catch (Exception e) {
            listener.onError(new MeiSDKException(e.getMessage()));
            return;
        }
        listener.onSuccess();
    }
}
