/*
 * Stand-in for the Matisse picker's SelectionSpec, which no registry serves: the choices of the
 * picker being opened (set by SelectionCreator, read by MatisseActivity).
 */
package matisse.internal.entity;

import android.content.pm.ActivityInfo;

import java.util.Set;

import matisse.MimeType;
import matisse.engine.ImageEngine;

public final class SelectionSpec {
    private static SelectionSpec instance = new SelectionSpec();

    public Set<MimeType> mimeTypeSet;
    public boolean countable;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public int themeId;
    public int maxSelectable = 1;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public float thumbnailScale = 0.5f;
    public ImageEngine imageEngine;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return instance;
    }

    public static SelectionSpec getCleanInstance() {
        instance = new SelectionSpec();
        return instance;
    }
}
