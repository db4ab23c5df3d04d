/*
 * Stand-in for the Matisse picker's Item, which no registry serves: one picture file the picker
 * lists, with its uri.
 */
package matisse.internal.entity;

import android.net.Uri;

import java.io.File;

public class Item {
    private final File file;
    private final Uri uri;

    public Item(File file) {
        this.file = file;
        this.uri = Uri.fromFile(file);
    }

    public Uri getContentUri() {
        return uri;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }
}
