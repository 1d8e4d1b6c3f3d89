/*
 * Lets a screen ask for one image and get a readable file path back. configAndAlter records the
 * caller's tag and starts an ACTION_GET_CONTENT request for images. onActivityResult accepts only
 * that request with RESULT_OK, converts the returned uri with toFilePath, and passes a non-empty
 * path to onPictureSelected together with the saved tag. Cancelled picks, missing data and
 * unreadable content end without a callback.
 */
package com.lannovia.sharereader.base;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of screens that let the user pick one picture. configAndAlter opens the system image
 * picker; the picked image comes back to onPictureSelected as a local file path (content from a
 * provider is first copied into this app's cache folder).
 */
public abstract class PicSingleSelectActivity extends BaseActivity {

    /**
     * Identifies this class's pick request among all the results the activity receives.
     */
    private static final int REQUEST_PICK_IMAGE = 3101;

    /**
     * The tag the last configAndAlter call was given; it is handed back with the picture.
     */
    private String fromType = "";

    /**
     * Opens the system picker for one image.
     *
     * @param fromType any tag of the caller's; onPictureSelected receives it back
     */
    protected void configAndAlter(String fromType) {
        // Only one tag is kept, so a second call before the result arrives replaces the first.
        this.fromType = fromType;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // CATEGORY_OPENABLE limits the choices to content that openInputStream can read.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Receives the picked picture.
     *
     * @param path     the picture's local file path
     * @param fromType the tag given to configAndAlter
     */
    protected abstract void onPictureSelected(String path, String fromType);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK) {
            return;
        }
        // A RESULT_OK with no intent or no uri is ignored rather than passed on.
        Uri uri = data == null ? null : data.getData();
        String path = uri == null ? null : toFilePath(uri);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        onPictureSelected(path, fromType);
    }

    /**
     * A file uri gives its path; other content is copied into the cache folder. Null when the
     * content cannot be read.
     */
    private String toFilePath(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The extension comes from the content's MIME type: image/png gives png, and an unmapped
        // type falls back to jpg.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        if (TextUtils.isEmpty(extension)) {
            extension = "jpg";
        }
        // The time-stamped name gives each pick its own file in the cache folder, which the system
        // may clear.
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "." + extension);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written file, so no truncated image is left in the cache.
            file.delete();
            return null;
        } finally {
            // Both streams are closed on every path, including early returns and failures.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
