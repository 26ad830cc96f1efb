/*
 * Saves an image from a subclass to the shared Pictures folder, and shares one through a chooser.
 * Subclasses supply the bitmaps through imageToSave and imageToShare, and both paths write them as
 * PNG through write. Before API 29, saveImage first asks for the write permission and returns.
 * onRequestPermissionsResult then calls it again once the permission is granted, so the real save
 * happens on the second pass. Any failure while writing is caught and reported with a toast rather
 * than thrown.
 */
package com.jalvalio.sandbox;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class PermissionActivity extends BaseActivity {

    /**
     * Request code that ties the permission answer back to saveImage; onRequestPermissionsResult
     * ignores any other code.
     */
    private static final int REQUEST_WRITE_STORAGE = 4001;
    /**
     * Must equal the authority of the FileProvider declared for the app, otherwise getUriForFile
     * in shareImage fails and the error toast is shown.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.jalvalio.sandbox.fileprovider";

    // The longer side of a saved or shared image.
    protected int maxImageSizeForSave = 1024;

    /**
     * Called on every save attempt inside the try of saveImage, so an exception it throws ends up
     * as the failure toast.
     */
    public abstract Bitmap imageToSave();

    public abstract Bitmap imageToShare();

    /**
     * PNG is lossless, so the quality value 100 does not change the pixels. A false result from
     * compress is turned into an IOException so that the caller's catch shows its toast.
     */
    private static void write(Bitmap bitmap, OutputStream out) throws IOException {
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
            throw new IOException("The image could not be written");
        }
    }

    protected void saveImage() {
        // Before API 29 the picture goes to shared storage, which needs the runtime permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            return;
        }
        // Relative folder used both as the MediaStore path and in the success message: Pictures
        // followed by the app name.
        String folder = Environment.DIRECTORY_PICTURES + "/" + getString(R.string.app_name);
        // The millisecond timestamp keeps the names of successive saves apart, e.g. pixel_
        // followed by the current milliseconds and .png.
        String fileName = "pixel_" + System.currentTimeMillis() + ".png";
        try {
            Bitmap bitmap = imageToSave();
            // From API 29 the image is inserted through MediaStore with a relative path, which
            // needs no storage permission. The output stream is closed by try-with-resources once
            // the bitmap is written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                    write(bitmap, out);
                }
            } else {
                // Older devices write a real file under the public Pictures directory, in a folder
                // named after the app. The folder is created first if it is not there yet.
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        getString(R.string.app_name));
                dir.mkdirs();
                File file = new File(dir, fileName);
                try (OutputStream out = new FileOutputStream(file)) {
                    write(bitmap, out);
                }
                // Asks the media scanner to index the new file so that gallery apps list it.
                MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, new String[]{"image/png"}, null);
            }
            Toast.makeText(this, getString(R.string.image_saved_to, folder + "/" + fileName), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.image_save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made by saveImage is handled here. A cancelled dialog can deliver an
        // empty result array, and the length check treats that as a denial.
        if (requestCode == REQUEST_WRITE_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImage();
            } else {
                Toast.makeText(this, R.string.image_save_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Writes the image to a fixed file in the app cache, so each share overwrites the one before.
     * It is sent as a content URI with a temporary read grant for the app that receives it.
     */
    protected void shareImage() {
        try {
            File dir = new File(getCacheDir(), "shared");
            dir.mkdirs();
            File file = new File(dir, "pixel_image.png");
            try (OutputStream out = new FileOutputStream(file)) {
                write(imageToShare(), out);
            }
            Uri uri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(R.string.share_image)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.on_error_message, Toast.LENGTH_SHORT).show();
        }
    }
}
