/*
 * Implementers accept a tint as one packed color int, as a color state list that may be null, or
 * as a non-null Porter-Duff blend mode.
 */
package com.mimerio.basicres.weigst.RatingBar;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface TintableDrawable {
    void setTint(@ColorInt int tintColor);

    void setTintList(@Nullable ColorStateList tint);

    void setTintMode(@NonNull PorterDuff.Mode tintMode);
}
