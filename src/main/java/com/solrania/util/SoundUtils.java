/*
 * Maps the caller's keys to SoundPool sound ids loaded from raw resources.
 */
package com.solrania.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/** Short sounds loaded once and played by key; playSound may be called from any thread. */
public class SoundUtils {

    private final Context context;
    private final SoundPool soundPool;
    private final SparseIntArray sounds = new SparseIntArray();

    public SoundUtils(Context context, int maxStreams) {
        this.context = context;
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
    }

    public void putSound(int key, int rawResId) {
        // Loading is asynchronous, so playing right after putSound may be silent.
        sounds.put(key, soundPool.load(context, rawResId, 1));
    }

    public void playSound(int key, int loop) {
        // A key that was never put gives sound id 0, which plays nothing; loop 0 plays once and -1
        // repeats until stopped.
        soundPool.play(sounds.get(key), 1f, 1f, 1, loop, 1f);
    }

    public void release() {
        soundPool.release();
    }
}
