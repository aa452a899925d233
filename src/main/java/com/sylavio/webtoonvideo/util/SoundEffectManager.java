/*
 * Plays short sound effects through a SoundPool. start builds the pool, using AudioAttributes on
 * API 21 and later and the stream-type constructor before that. play loads one of five raw clips
 * by index and plays it once loading finishes, and stop zeroes the stored ids and releases the
 * pool. start must run before play, and after stop the pool stays null until start runs again.
 */
package com.sylavio.webtoonvideo.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.sylavio.webtoonvideo.R;

public class SoundEffectManager {

    int effectSoundNum = 5;         // 한번에 재생할 수 있는 최대 효과음 갯수
    private SoundPool soundPool;
    private int soundIds[] =
            {0, 0, 0, 0, 0};        // 사운드 ID 배열
    private Context context;
    AudioManager audio;

    public void start(Context context) {
        this.context = context;
        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Both branches cap simultaneous streams at effectSoundNum and route the sound through
        // media volume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool  = new SoundPool.Builder()
                    .setAudioAttributes(attributes)
                    .setMaxStreams(effectSoundNum)
                    .build();

        } else {
            soundPool = new SoundPool(effectSoundNum, AudioManager.STREAM_MUSIC, 0);
        }
    }

    public void stop() {
        if (soundIds != null) {
            for (int i = 0; i < soundIds.length; i++) {
                soundIds[i] = 0;
            }
        }
        if (soundPool != null) {
            // A released pool cannot be reused, so the field is cleared and the next start builds
            // a new pool.
            soundPool.release();
            soundPool = null;
        }
    }

    public void play(int id) {        // 사운드 재생하는 메소드
        // Each call loads the clip again. Ids outside 0 to 4 load nothing.
        if (id == 0) {
            soundIds[id] = soundPool.load(context, R.raw.tab_item, 0);
        } else if (id == 1) {
            soundIds[id] = soundPool.load(context, R.raw.tab, 0);
        } else if (id == 2) {
            soundIds[id] = soundPool.load(context, R.raw.random, 0);
        } else if (id == 3) {
            soundIds[id] = soundPool.load(context, R.raw.reset, 0);
        } else if (id == 4) {
            soundIds[id] = soundPool.load(context, R.raw.save, 0);
        }
        // The listener plays whichever sample finishes loading at full left and right volume,
        // priority 0, no loop and normal rate. It is set again on every call.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(sampleId, 1f, 1f, 0, 0, 1.0f);
            }
        });
    }
}
