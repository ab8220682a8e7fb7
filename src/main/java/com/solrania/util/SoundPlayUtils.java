package com.solrania.util;

/** Only created as a field of WeiXinPayActivity, which calls nothing on it. */
public class SoundPlayUtils {

    public static SoundPlayUtils newInstance() {
        return new SoundPlayUtils();
    }
}
