// A stand-in for MobSDK's StringDecoder. It decodes nothing: the text comes back as it was given,
// so a lookup made with it finds nothing and the caller takes its fallback.
package com.mob.commons;

public class StringDecoder {
    public static String decode(String text) {
        return text;
    }
}
