/*
 * Passes one file path to MediaScannerConnection with the application context; a null path is
 * skipped, the MIME type is left for the scanner to work out, and no completion callback is given.
 */
package media;

import android.media.MediaScannerConnection;

import m.query.application.MQApplication;

/**
 * Registers a file the web page saved (a cut image) with the media store, so galleries show it.
 */
public class MediaScanner {

    public static void scan(String path) {
        if (path != null) {
            MediaScannerConnection.scanFile(MQApplication.getAppContext(), new String[]{path}, null, null);
        }
    }
}
