/*
 * Stand-in for the Matisse picker's MediaStoreCompat, which no registry serves: asks the camera app
 * for a photo into a new photo_<ms>.jpg file (in the public pictures folder or the app's own, as the
 * CaptureStrategy says), shared through its FileProvider authority, and remembers the file's path.
 * Nothing happens when no camera app answers the intent.
 */
package matisse.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import matisse.internal.entity.CaptureStrategy;

public class MediaStoreCompat {
    private final WeakReference<Activity> context;
    private CaptureStrategy captureStrategy;
    private String currentPhotoPath;

    public MediaStoreCompat(Activity activity) {
        context = new WeakReference<>(activity);
    }

    public void setCaptureStrategy(CaptureStrategy strategy) {
        captureStrategy = strategy;
    }

    public void dispatchCaptureIntent(Context context, int requestCode) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        File photoFile;
        try {
            photoFile = createImageFile(context);
        } catch (IOException e) {
            return;
        }
        currentPhotoPath = photoFile.getAbsolutePath();
        Uri photoUri = FileProvider.getUriForFile(this.context.get(), captureStrategy.authority, photoFile);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        this.context.get().startActivityForResult(captureIntent, requestCode);
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }

    private File createImageFile(Context context) throws IOException {
        File storageDir = captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("cannot create " + storageDir);
        }
        return new File(storageDir, "photo_" + System.currentTimeMillis() + ".jpg");
    }
}
