// A stand-in for MobTools' StringDecoder. The bundled MobTools files hide their strings; this
// stand-in decodes nothing and returns the text as it is given.
package com.mob.commons;

public class StringDecoder {
    public static String decode(String text) {
        return text;
    }
}
