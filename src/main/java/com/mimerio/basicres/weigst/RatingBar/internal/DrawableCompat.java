/*
 * Maps an integer code to a Porter-Duff blend mode; codes it does not know leave the caller's
 * default in place.
 */
package com.mimerio.basicres.weigst.RatingBar.internal;

import android.graphics.PorterDuff;

public class DrawableCompat {

    /**
     * The parameter defaultMode is reused as the result, so no code matching a case returns it
     * unchanged. For example, 14 gives MULTIPLY, while 7 or any other unlisted value gives back
     * whatever default was passed in, even null.
     */
    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
        switch (value) {
            case 3:
                defaultMode = PorterDuff.Mode.SRC_OVER;
                break;
            case 5:
                defaultMode = PorterDuff.Mode.SRC_IN;
                break;
            case 9:
                defaultMode = PorterDuff.Mode.SRC_ATOP;
                break;
            case 14:
                defaultMode = PorterDuff.Mode.MULTIPLY;
                break;
            case 15:
                defaultMode = PorterDuff.Mode.SCREEN;
                break;
            case 16:
                defaultMode = PorterDuff.Mode.ADD;
                break;
        }

        return defaultMode;
    }
}
