/*
 * Opens the system gallery or camera for an image result, and prepares the output location the
 * camera writes to. createImagePathUri picks the target: from Android Q a new MediaStore row named
 * by the current time, before Q a timestamped .jpg in the public Pictures folder, shared through
 * FileProvider from Android N. The chosen Uri is kept in a static field, so getImageUri returns
 * the latest target made by any instance, for the caller to read when the result arrives. Results
 * come back under REQUEST_PICK unless pickImage is given another code.
 */
package m.query.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

import m.query.main.MQManager;

public class MQPickImageManager {
    public interface MOnCropPhotoListener {
        void onResult(Bitmap bitmap);
    }
    /**
     * Default request code for pickImage and the only code takeImage uses; the caller matches it
     * in onActivityResult.
     */
    public static final int REQUEST_PICK = 9162;
    /**
     * Static, so the target survives across instances and is overwritten by each
     * createImagePathUri call.
     */
    private static Uri takePictureUri;
    private static File takePictureFile;
    private static final String FILE_LOCATION = "sdcard/b600db3ffd88acf2d038723ab3ab960f";
    private static final String IMAGE_FILE_LOCATION = "file:///" + FILE_LOCATION;
    private static final Uri IMAGE_URI = Uri.parse(IMAGE_FILE_LOCATION);
    Context context;
    MQManager manager;
    /**
     * Builds its own MQManager from the context; getCameraPicker later asks it for the activity.
     */
    public MQPickImageManager(Context context) {
        this.context = context;
        manager = new MQManager(this.context);
    }

    public static MQPickImageManager create(Context context) {
        return new MQPickImageManager(context);
    }

    /**
     * 创建照片保存路径
     */
    public static Uri createImagePathUri(Activity activity) {
        Uri imagePathUri = null;

        // From Q the image goes into MediaStore, so no file path is built and takePictureFile
        // keeps its earlier value.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            String status = Environment.getExternalStorageState();
            // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
            String timeFormat = String.valueOf(System.currentTimeMillis());
            ContentValues values = new ContentValues(2);
            // The display name is the current time in milliseconds with no extension; the MIME
            // type marks the row as JPEG.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, timeFormat);
            values.put(MediaStore.Images.Media.MIME_TYPE,"image/jpeg");
            // Uses the external volume when storage is mounted and the internal one otherwise;
            // insert can return null, which getCameraPicker checks.
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                imagePathUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                imagePathUri = activity.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
            }
        } else {
            String imagePath;
            String fileName = System.currentTimeMillis() + ".jpg";
            imagePath = getExtPicturesPath() + File.separator + fileName;
            takePictureFile = new File(imagePath);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                imagePathUri = FileProvider.getUriForFile(activity,activity.getPackageName()+".fileProvider",takePictureFile);
            } else {
                imagePathUri = Uri.fromFile(takePictureFile);
            }
        }
        takePictureUri = imagePathUri;
        return takePictureUri;
    }

    /**
     * Passes the target as EXTRA_OUTPUT so the camera writes the full image there; returns null
     * when no target Uri could be created.
     */
    private Intent getCameraPicker() {
        takePictureUri = createImagePathUri(manager.getActivity());
        if (takePictureUri != null) {
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, takePictureUri);
            return intent;
        }
        return null;
    }

    /**
     * Creates the public Pictures folder when it is missing; mkdir makes only that last folder.
     */
    static File getExtPicturesPath() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()){
            dir.mkdir();
        }
        return dir;
    }

    /**
     * ACTION_PICK on the external images collection, limited to any image MIME type.
     */
    private Intent getImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    private void showImagePickerError(Context context) {
        Toast
                .makeText(context.getApplicationContext(), "无效的图片", Toast.LENGTH_SHORT)
                .show();
    }
    public Uri getImageUri() {
        return takePictureUri;
    }
    public void pickImage(Activity activity){
        pickImage(activity,REQUEST_PICK);
    }
    /**
     * If no app handles the intent, a short toast is shown and the exception does not reach the
     * caller.
     */
    public void pickImage(Activity activity,int requestCode) {
        try {
            activity.startActivityForResult(getImagePicker(), requestCode);
        } catch (ActivityNotFoundException e) {
            showImagePickerError(activity);
        }
    }
    public void takeImage(Activity activity) {
        try {
            activity.startActivityForResult(getCameraPicker(), REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            showImagePickerError(activity);
        }
    }
}
