// A small replacement for PictureSelector's PictureMimeType (com.luck.picture.lib, 2.x API).
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final int ALL = 0;

    public static int ofAll() {
        return ALL;
    }
}
