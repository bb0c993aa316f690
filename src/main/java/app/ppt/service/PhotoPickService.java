/*
 * Lets the user take or choose a picture and optionally crop it, then reports the final Uri to a
 * ResultCallback. pickImage asks the main activity for storage and camera permissions. When they
 * are granted, PickSheetCallback builds the action sheet stored in sheetDialog, and the sheet's
 * listeners start the camera or gallery and feed the returned Uri into handlePickedImage.
 * handlePickedImage resolves the Uri, then either returns it or opens the crop screen and waits
 * for that screen's activity result. CropOptions carries the crop settings along this chain.
 */
package app.ppt.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.mimevan.ppt.main.activity.BaseMainActivity;
import com.mimevan.ppt.main.activity.CropPictureActivity;

import api.BaseApi;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import m.query.activity.MQActivity;
import m.query.dialog.MQActionSheetDialog;
import m.query.main.MQManager;
import m.query.manager.MQPickImageManager;
import m.query.utils.FileUtils;

import callback.ResultCallback;

import android.support.v4.content.ContextCompat;

public class PhotoPickService extends BaseApi {
    /**
     * PickSheetCallback assigns this field and the sheet's click listeners dismiss it. It stays
     * null until a permission grant has built the sheet.
     */
    MQActionSheetDialog sheetDialog;

    private PhotoPickService(MQManager manager) {
        super(manager);
    }

    public static PhotoPickService create(MQManager manager) {
        return new PhotoPickService(manager);
    }

    /**
     * The current activity must be a BaseMainActivity, because both the permission request and the
     * crop result run through it.
     */
    public void pickImage(CropOptions cropOptions, ResultCallback callback) {
        BaseMainActivity mainActivity = manager.getActivity(BaseMainActivity.class);
        mainActivity.gainStorageAndTakePhotoPermissions(new PickSheetCallback(this, cropOptions, callback));
    }

    final void handlePickedImage(Uri raw, CropOptions options, ResultCallback callback) {
        // A null Uri ends the flow without calling the callback.
        if (raw == null) {
            return;
        }

        // Below Android 10 this is the raw Uri. On newer versions it may be a file Uri or a copied
        // file, and it is null if no copy target could be made.
        Uri targetUri = resolveImageUri(raw);
        // When cropping is off, the resolved Uri is the result.
        if (!options.isCropEnabled()) {
            callbackSuccessData(callback, targetUri);
            return;
        }

        // Each CropOptions value is handed to the crop screen, which is started on the resolved
        // Uri.
        CropPictureActivity.CropPictureBuilder.create()
                .setAspectRatioY(options.getAspectRatioY())
                .setAspectRatioX(options.getAspectRatioX())
                .setCropHeight(options.getCropHeight())
                .setCropWidth(options.getCropWidth())
                .setRectangle(options.isRectangle())
                .setScale(options.isScale())
                .setOutputFormat(options.getOutputFormat())
                .setOutputFill(options.isOutputFill())
                .setOutputOriginalSize(options.isOutputOriginalSize())
                .setShowMagnifyingGlass(options.isShowMagnifyingGlass())
                .start(manager, targetUri);

        // The listener is registered after the crop screen starts, on the main activity, which is
        // where the crop result arrives. Results with any other request code are ignored.
        MQActivity cropActivity = manager.getActivity(BaseMainActivity.class);
        cropActivity.setActivityResult(new MQActivity.MQOnActivityResult() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // 378 is the crop request code, 377 the crop error result
                if (requestCode != 378) {
                    return;
                }

                // RESULT_OK yields the cropped image's Uri, read from the returned intent.
                if (resultCode == Activity.RESULT_OK) {
                    callbackSuccessData(callback, CropPictureActivity.getResultImageUri(data));
                    return;
                }

                // Only a cancel or the error code produce a message. Any other result code leaves
                // the callback uncalled.
                if (resultCode == Activity.RESULT_CANCELED) {
                    callbackError(callback, "取消裁剪");
                } else if (resultCode == 377) {
                    callbackError(callback, "图片处理过程中出现异常");
                }
            }
        });
    }

    /**
     * Returns null unless read-storage permission is granted; checkSelfPermission returns 0,
     * PERMISSION_GRANTED, when it is. Otherwise FileUtils maps the content Uri to a file path.
     */
    private String getRealPathFromUri(Uri uri) {
        if (ContextCompat.checkSelfPermission(manager.getContext(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            return null;
        }
        FileUtils fileUtils = FileUtils.instance();
        return fileUtils.path(manager.getContext(), uri);
    }

    /**
     * Streams the content behind inputUri into the file at outputUri's path, 1024 bytes at a time.
     */
    private Uri copyUriToFile(Uri inputUri, Uri outputUri) {
        // A null output Uri throws NullPointerException here, outside the try. resolveImageUri
        // catches it and returns null.
        Objects.requireNonNull(outputUri, "Output Uri is null - cannot copy image");
        FileOutputStream output = null;
        InputStream input = null;
        try {
            input = manager.getContext().getContentResolver().openInputStream(inputUri);
            output = new FileOutputStream(new File(outputUri.getPath()));
            // A null stream from the content resolver is thrown as an exception, so it ends in the
            // same catch as read and write errors.
            if (input != null) {
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = input.read(buffer)) > 0) {
                    output.write(buffer, 0, bytesRead);
                }
            } else {
                throw new NullPointerException("InputStream for given input Uri is null");
            }
        } catch (Throwable ignored) {
        } finally {
            // Both streams are closed whether or not the copy succeeded. closeQuietly skips nulls,
            // so a failure before a stream opened causes no second error.
            closeQuietly(output);
            closeQuietly(input);
        }
        // The output Uri is returned even when the copy stopped early or failed, because every
        // error inside the try is swallowed.
        return outputUri;
    }

    /**
     * Resolves the Uri in order: the raw Uri below Android 10, then an existing real file path,
     * then a copy into a newly created image file.
     */
    private Uri resolveImageUri(Uri raw) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return raw;
        }

        // Returns a file Uri only if the path is non-empty and the file exists on disk.
        String path = getRealPathFromUri(raw);
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return Uri.fromFile(new File(path));
        }

        try {
            Uri outputUri = MQPickImageManager.createImagePathUri(manager.getActivity());
            return copyUriToFile(raw, outputUri);
        } catch (NullPointerException e) {
            // This is reached when createImagePathUri gives no Uri, and the caller then goes on
            // with null.
            return null;
        }
    }

    /**
     * Close errors are ignored, so a failure closing the output stream still lets copyUriToFile
     * close the input stream.
     */
    void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Holds the crop settings read by handlePickedImage. cropEnabled starts false, so an untouched
     * instance returns the picked image without cropping.
     */
    public static class CropOptions {
        boolean cropEnabled;
        boolean scale = true;
        boolean rectangle = true;
        /**
         * These fields keep their defaults unless set within this class, because only cropEnabled,
         * scale, rectangle and the two aspect ratios have setters.
         */
        float cropWidth = 0;
        float cropHeight = 0;
        String outputFormat;
        boolean showMagnifyingGlass = false;
        int aspectRatioX = 0;
        int aspectRatioY = 0;
        boolean outputOriginalSize = false;
        boolean outputFill = false;

        public void setCropEnabled(boolean cropEnabled) {
            this.cropEnabled = cropEnabled;
        }

        public boolean isCropEnabled() {
            return cropEnabled;
        }

        public float getCropWidth() {
            return cropWidth;
        }

        public boolean isScale() {
            return scale;
        }

        public boolean isRectangle() {
            return rectangle;
        }

        public boolean isOutputOriginalSize() {
            return outputOriginalSize;
        }

        public String getOutputFormat() {
            return outputFormat;
        }

        public float getCropHeight() {
            return cropHeight;
        }

        public int getAspectRatioX() {
            return aspectRatioX;
        }

        public int getAspectRatioY() {
            return aspectRatioY;
        }

        public boolean isOutputFill() {
            return outputFill;
        }

        public boolean isShowMagnifyingGlass() {
            return showMagnifyingGlass;
        }

        public void setScale(boolean scale) {
            this.scale = scale;
        }

        public void setAspectRatioY(int aspectRatioY) {
            this.aspectRatioY = aspectRatioY;
        }

        public void setAspectRatioX(int aspectRatioX) {
            this.aspectRatioX = aspectRatioX;
        }

        public void setRectangle(boolean rectangle) {
            this.rectangle = rectangle;
        }
    }
}
