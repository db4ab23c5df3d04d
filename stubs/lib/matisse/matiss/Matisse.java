/*
 * Stand-in for the second copy of the Matisse picker's entry point that some callers import: the
 * same picker as matisse.Matisse.
 */
package matisse.matiss;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.List;
import java.util.Set;

import matisse.MimeType;
import matisse.SelectionCreator;

public final class Matisse {
    private final matisse.Matisse picker;

    private Matisse(Activity activity) {
        picker = matisse.Matisse.from(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public static List<Uri> obtainResult(Intent data) {
        return matisse.Matisse.obtainResult(data);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return picker.choose(mimeTypes);
    }
}
