/*
 * Stand-in for banner 1.x's ImageLoader, which no registry serves: the app's way of putting one
 * page's picture into its ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
