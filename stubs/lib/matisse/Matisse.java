/*
 * Stand-in for the Matisse picker's entry point, which no registry serves: Matisse.from(activity)
 * .choose(types)... .forResult(code) opens the picker (MatisseActivity); obtainResult reads the uris
 * of the pictures taken from its result.
 */
package matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.List;
import java.util.Set;

import matisse.ui.MatisseActivity;

public final class Matisse {
    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public static List<Uri> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }
}
