/*
 * Holds one shared text-to-speech engine, which speaks Chinese once it is set up.
 */
package com.solrania.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class TtsTool {

    private static final TtsTool instance = new TtsTool();
    private TextToSpeech tts;

    public static TtsTool getInstance() {
        return instance;
    }

    public void initSpeechTts(Context context) {
        // Calling init again shuts the old engine down before replacing it.
        if (tts != null) {
            tts.shutdown();
        }
        // Using the application context keeps the engine from holding on to an activity.
        tts = new TextToSpeech(context.getApplicationContext(), status -> {
            if (status == TextToSpeech.SUCCESS) {
                tts.setLanguage(Locale.CHINA);
            }
        });
    }

    public void speak(String text) {
        // QUEUE_FLUSH cuts off anything still being spoken.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }
}
