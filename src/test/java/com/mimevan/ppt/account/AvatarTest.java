/*
 * Drives the avatar change end to end. A new account logs in, and a 300×200 PNG in the cache
 * folder serves as the picked photo. The gallery option on the settings screen is answered with
 * that file, and the crop request it starts is run as a real CropPictureActivity whose result is
 * fed back. The test then waits for the stub server to hold an avatar URL, for the app's user to
 * carry the same URL, and for that URL to serve bytes.
 */
package com.mimevan.ppt.account;

import static com.mimevan.ppt.account.Screens.login;
import static com.mimevan.ppt.account.Screens.newAccount;
import static com.mimevan.ppt.account.Screens.serverUser;
import static com.mimevan.ppt.account.Screens.tap;
import static com.mimevan.ppt.account.Screens.user;
import static com.mimevan.ppt.account.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.activity.CropPictureActivity;
import com.mimevan.ppt.main.activity.SettingUserActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Change the avatar: gallery pick, square crop, upload, saved as the user's avatar. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    @Test
    public void pickCropAndUploadAvatar() throws Exception {
        login(newAccount(), "secret1");
        // Storage and camera are granted before the screen is built, so the flow does not depend
        // on a runtime grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // An empty 300×200 image is enough; being wider than tall, it gives the square crop
        // something to trim.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", photo);

        SettingUserActivity a = Robolectric.buildActivity(SettingUserActivity.class).setup().get();
        tap(a, R.id.rl_action_avatar);
        // The chooser is a dialog, so its option is found by visible text in the dialog's decor
        // view.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery pick is answered by hand with a file Uri to the photo.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The crop request is not there right after the pick result, so the main looper is run
        // until it appears.
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult cropRequest = shadowOf(a).getNextStartedActivityForResult();
        // Robolectric only records started activities, so the crop screen is built from the
        // captured intent.
        CropPictureActivity crop = Robolectric.buildActivity(CropPictureActivity.class, cropRequest.intent).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The latest dialog is captured first so the wait targets that loading dialog, not a later
        // one.
        waitFor(() -> !loading.isShowing());
        View cropView = crop.findViewById(R.id.crop);
        // Draws the crop view once into an off-screen bitmap of its own size, as a frame on screen
        // would, before save is tapped.
        cropView.draw(new Canvas(Bitmap.createBitmap(cropView.getWidth(), cropView.getHeight(), Bitmap.Config.ARGB_8888)));
        tap(crop, R.id.save);
        waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        // The crop's result goes back to the settings screen under the crop request's intent,
        // which is what starts the upload.
        shadowOf(a).receiveResult(cropRequest.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // serverUser reads the server's record by the app's token, and avatar appears there only
        // after the upload.
        waitFor(() -> serverUser().has("avatar"));
        String avatar = serverUser().get("avatar").getAsString();
        waitFor(() -> avatar.equals(user().getUser().getAvatar()));
        // Fetching the stored URL shows the file is actually served, not only recorded.
        try (InputStream in = new URL(avatar).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }
}
