// A small replacement for PictureSelector's LocalMedia (com.luck.picture.lib, 2.x API): one picked
// file. The stand-in picker does not compress, so the compressed path is the file's own path.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String compressPath;

    public LocalMedia(String path) {
        this.compressPath = path;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
