// A small replacement for Awen PhotoPick's PhotoPagerConfig (com.awen.photo.photopick.controller),
// written from this app's calls: build() shows the images from the given position, full screen,
// through the small image viewer in stubs/viewer.
package com.awen.photo.photopick.controller;

import android.app.Activity;

import java.util.ArrayList;

import viewer.ImageViewer;

public class PhotoPagerConfig {
    public static class Builder {
        private final Activity activity;
        private ArrayList<String> bigImageUrls = new ArrayList<>();
        private int position;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setBigImageUrls(ArrayList<String> bigImageUrls) {
            this.bigImageUrls = bigImageUrls;
            return this;
        }

        /**
         * Ignored here, so no save option is offered, whereas PhotoPick's viewer can then save the
         * image.
         */
        public Builder setSavaImage(boolean savaImage) {
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setOpenDownAnimate(boolean openDownAnimate) {
            return this;
        }

        public PhotoPagerConfig build() {
            new ImageViewer.Builder(activity).setImages(bigImageUrls).setStartPosition(position).show();
            return new PhotoPagerConfig();
        }
    }
}
