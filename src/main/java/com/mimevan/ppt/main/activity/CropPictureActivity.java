/*
 * Runs a picture-cropping screen that is started for a result. A caller opens it with an image
 * Uri, optionally with a serializable CropPictureBuilder that carries crop options. onInit applies
 * those options to the MQCropPictureView, decodes the image off the main thread, and wires the
 * rotate, restore and save buttons. Saving crops on a background thread, writes the bitmap to a
 * Uri and returns it under CROP_PICTURE_EXTRA_RESULT_IMAGE_URI with RESULT_OK, or returns
 * RESULT_ERROR when no Uri comes back. The back key and the nav bar's right icon both return
 * RESULT_CANCELED.
 */
package com.mimevan.ppt.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import java.io.Serializable;

import app.result.Result;
import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.utils.ThreadUtils;
import m.query.widget.MQCropPictureView;

import callback.ResultCallback;

public class CropPictureActivity extends BaseMainActivity {
    @MQBindElement(R.id.crop)
    ProElement crop;

    @MQBindElement(R.id.ll_restore)
    ProElement ll_restore;

    @MQBindElement(R.id.save)
    ProElement save;

    @MQBindElement(R.id.ll_rotate_left)
    ProElement ll_rotate_left;

    @MQBindElement(R.id.ll_rotate_right)
    ProElement ll_rotate_right;

    /**
     * Output options copied from the builder. With no builder they stay false, false and null.
     */
    boolean mOutputOriginalSize;
    boolean mOutputFill;
    String mOutputFormat;

    /**
     * The extra key under which a successful save returns the cropped image Uri.
     */
    public static final String CROP_PICTURE_EXTRA_RESULT_IMAGE_URI = "CROP_PICTURE_EXTRA_RESULT_IMAGE_URI";
    /**
     * Both open methods use this request code, so the caller can match the result to it.
     */
    public static final int REQUEST_CODE = 0x17A;
    /**
     * The result code set when saving yields no Uri.
     */
    public static final int RESULT_ERROR = 0x179;

    /**
     * Cancel and error results set no data intent, so for them this returns null.
     */
    public static Uri getResultImageUri(Intent data) {
        return data != null ? (Uri) data.getParcelableExtra(CROP_PICTURE_EXTRA_RESULT_IMAGE_URI) : null;
    }

    /**
     * Opens the cropper directly with only the image Uri and makes no permission request. onInit
     * then keeps the view's own crop settings and the default output choices.
     */
    public static void open(MQManager $, Uri uri) {
        Intent intent = new Intent($.getContext(), CropPictureActivity.class);
        intent.putExtra("bitmap", uri);

        $.startActivityResult(intent, REQUEST_CODE);
    }

    /**
     * Storage permission is requested first; the crop screen opens once it is granted, and
     * otherwise the user is sent to enable the permission.
     */
    public static void open(MQManager $, Uri uri, CropPictureBuilder builder) {
        BaseMainActivity baseMainActivity = $.getActivity(BaseMainActivity.class);
        baseMainActivity.gainStoragePermissions(new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    Intent intent = new Intent($.getContext(), CropPictureActivity.class);
                    intent.putExtra("bitmap", uri);
                    // The builder travels as a Serializable extra, which is why CropPictureBuilder
                    // implements Serializable.
                    intent.putExtra("builder", builder);

                    $.startActivityResult(intent, REQUEST_CODE);
                } else {
                    baseMainActivity.confirmEnableStoragePermission();
                }
            }
        });
    }

    @Override
    protected void onInit() {
        showNavBar("图片裁剪", true);
        // The right nav icon cancels, the same as the back key.
        getNavBar().setRightIconClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement view) {
                setResult(Activity.RESULT_CANCELED, null);
                finish();
            }
        });

        Uri uri = getIntent().getParcelableExtra("bitmap");
        Serializable s = getIntent().getSerializableExtra("builder");

        // instanceof also rejects a missing extra, so without a builder none of the view setters
        // run.
        if (s instanceof CropPictureBuilder) {
            CropPictureBuilder builder = (CropPictureBuilder) s;

            crop.toView(MQCropPictureView.class).setCropHeight(builder.getCropHeight());
            crop.toView(MQCropPictureView.class).setCropWidth(builder.getCropWidth());
            crop.toView(MQCropPictureView.class).setRectangle(builder.isRectangle());
            crop.toView(MQCropPictureView.class).setScale(builder.isScale());

            crop.toView(MQCropPictureView.class).setShowMagnifyingGlass(builder.isShowMagnifyingGlass());
            crop.toView(MQCropPictureView.class).setAspectRatioX(builder.getAspectRatioX());
            crop.toView(MQCropPictureView.class).setAspectRatioY(builder.getAspectRatioY());
            mOutputFormat = builder.getOutputFormat();
            mOutputOriginalSize = builder.isOutputOriginalSize();
            mOutputFill = builder.isOutputFill();
        }

        // Decoding the Uri runs on a worker thread while the loading indicator shows. onFinish
        // then sets the bitmap, or, if decoding returned null, closes the screen without setting
        // any result.
        $.openLoading();
        $
                .util()
                .thread()
                .run(new ThreadUtils.MQThreadListener() {
                    @Override
                    public Object run() {
                        Bitmap bitmap = $.uriToBitmap(uri);
                        return bitmap;
                    }

                    @Override
                    public void onFinish(Object o) {
                        $.closeLoading();
                        if (o != null) {
                            crop
                                    .toView(MQCropPictureView.class)
                                    .setBitmap((Bitmap) o);
                        } else {
                            finish();
                        }
                    }
                });

        // Left rotation passes 0 to rotate and right rotation passes 1; restore calls the view's
        // own restore.
        ll_rotate_left.click(v -> {
            crop.toView(MQCropPictureView.class).rotate(0);
        });

        ll_restore.click(v -> {
            crop.toView(MQCropPictureView.class).restore();
        });

        ll_rotate_right.click(v -> {
            crop.toView(MQCropPictureView.class).rotate(1);
        });

        save.click(v -> {
            $.openLoading();
            $
                    .util()
                    .thread()
                    .run(new ThreadUtils.MQThreadListener() {
                        @Override
                        public Object run() {
                            // The two output flags are passed straight from the builder into
                            // getCropBitmap.
                            Bitmap bitmap = crop.toView(MQCropPictureView.class).getCropBitmap(mOutputOriginalSize, mOutputFill);
                            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                            // With no format set, a rectangular crop gives JPEG and a
                            // non-rectangular one gives PNG. With a format set, only the exact,
                            // case-sensitive string "png" gives PNG, and anything else, "jpg" or
                            // "PNG" included, gives JPEG.
                            if (mOutputFormat == null) {
                                if (crop.toView(MQCropPictureView.class).isRectangle()) {
                                    compressFormat = Bitmap.CompressFormat.JPEG;
                                } else {
                                    compressFormat = Bitmap.CompressFormat.PNG;
                                }
                            } else {
                                if (mOutputFormat.equals("png")) {
                                    compressFormat = Bitmap.CompressFormat.PNG;
                                } else {
                                    compressFormat = Bitmap.CompressFormat.JPEG;
                                }
                            }
                            // If bitmapToUri returns null, onFinish reports it as RESULT_ERROR.
                            return $.bitmapToUri(bitmap, compressFormat);
                        }

                        @Override
                        public void onFinish(Object o) {
                            $.closeLoading();
                            if (o != null) {
                                Intent i = new Intent();
                                i.putExtra(CROP_PICTURE_EXTRA_RESULT_IMAGE_URI, (Uri) o);
                                setResult(Activity.RESULT_OK, i);

                            } else {
                                setResult(RESULT_ERROR, null);
                            }
                            // finish runs in both branches, so a save always ends the screen with
                            // a result set.
                            finish();
                        }
                    });
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key cancels, and the event still goes on to
        // super.onKeyDown afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_crop_picture;
    }

    /**
     * Crop options carried to the activity as a Serializable intent extra. Each setter returns
     * this so calls can be chained, and start opens the cropper through the open method that
     * requests permission first.
     */
    public static class CropPictureBuilder implements Serializable {
        public static final String OutPutFormatPNG = "png";
        public static final String OutPutFormatJPG = "jpg";

        int mAspectRatioY;
        int mAspectRatioX;
        boolean mShowMagnifyingGlass;
        float mCropHeight;
        float mCropWidth;
        boolean mScale;
        boolean mRectangle;
        boolean mOutputOriginalSize;
        boolean mOutputFill;
        /**
         * init does not set this, so it starts null and the activity then picks the format from
         * the crop shape.
         */
        String mOutputFormat;

        public static CropPictureBuilder create() {
            return new CropPictureBuilder();
        }

        /**
         * Defaults are scaling and rectangle on, crop width and height 0, both aspect ratios 0,
         * and the magnifier and both output flags off.
         */
        void init() {
            mScale = true;
            mRectangle = true;
            mCropWidth = 0.0f;
            mCropHeight = 0.0f;
            mShowMagnifyingGlass = false;
            mAspectRatioX = 0;
            mAspectRatioY = 0;
            mOutputOriginalSize = false;
            mOutputFill = false;
        }

        public CropPictureBuilder() {
            init();
        }

        public int getAspectRatioX() {
            return mAspectRatioX;
        }

        public int getAspectRatioY() {
            return mAspectRatioY;
        }

        public float getCropHeight() {
            return mCropHeight;
        }

        public float getCropWidth() {
            return mCropWidth;
        }

        public boolean isOutputFill() {
            return mOutputFill;
        }

        public String getOutputFormat() {
            return mOutputFormat;
        }

        public boolean isOutputOriginalSize() {
            return mOutputOriginalSize;
        }

        public boolean isRectangle() {
            return mRectangle;
        }

        public boolean isScale() {
            return mScale;
        }

        public boolean isShowMagnifyingGlass() {
            return mShowMagnifyingGlass;
        }

        public CropPictureBuilder setAspectRatioX(int aspectRatioX) {
            mAspectRatioX = aspectRatioX;
            return this;
        }

        public CropPictureBuilder setAspectRatioY(int aspectRatioY) {
            mAspectRatioY = aspectRatioY;
            return this;
        }

        public CropPictureBuilder setCropHeight(float cropHeight) {
            mCropHeight = cropHeight;
            return this;
        }

        public CropPictureBuilder setCropWidth(float cropWidth) {
            mCropWidth = cropWidth;
            return this;
        }

        public CropPictureBuilder setOutputFill(boolean outputFill) {
            mOutputFill = outputFill;
            return this;
        }

        public CropPictureBuilder setOutputFormat(String outputFormat) {
            mOutputFormat = outputFormat;
            return this;
        }

        public CropPictureBuilder setOutputOriginalSize(boolean outputOriginalSize) {
            mOutputOriginalSize = outputOriginalSize;
            return this;
        }

        public CropPictureBuilder setRectangle(boolean rectangle) {
            mRectangle = rectangle;
            return this;
        }

        public CropPictureBuilder setScale(boolean scale) {
            mScale = scale;
            return this;
        }

        public CropPictureBuilder setShowMagnifyingGlass(boolean showMagnifyingGlass) {
            mShowMagnifyingGlass = showMagnifyingGlass;
            return this;
        }

        /**
         * Goes through the storage permission request first, unlike the two-argument open.
         */
        public void start(MQManager $, Uri uri) {
            CropPictureActivity.open($, uri, this);
        }
    }

}
