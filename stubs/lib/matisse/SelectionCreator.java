/*
 * Stand-in for the Matisse picker's SelectionCreator, which no registry serves: the chained choices
 * of one picker (kept in SelectionSpec), and forResult, which opens MatisseActivity.
 */
package matisse;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.Set;

import matisse.engine.ImageEngine;
import matisse.internal.entity.CaptureStrategy;
import matisse.internal.entity.SelectionSpec;
import matisse.ui.MatisseActivity;

public final class SelectionCreator {
    private final WeakReference<Activity> activity;
    private final SelectionSpec selectionSpec;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = new WeakReference<>(activity);
        selectionSpec = SelectionSpec.getCleanInstance();
        selectionSpec.mimeTypeSet = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        selectionSpec.countable = countable;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        selectionSpec.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        selectionSpec.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        selectionSpec.themeId = themeId;
        return this;
    }

    /**
     * No range check is made here, so 0 or a negative maximum is stored as given, whereas Matisse
     * throws IllegalArgumentException for a maximum below 1.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        selectionSpec.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        selectionSpec.orientation = orientation;
        return this;
    }

    /**
     * Any scale is kept as given, whereas Matisse throws IllegalArgumentException for a scale
     * outside (0, 1].
     */
    public SelectionCreator thumbnailScale(float scale) {
        selectionSpec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        selectionSpec.imageEngine = imageEngine;
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = this.activity.get();
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(new Intent(activity, MatisseActivity.class), requestCode);
    }
}
