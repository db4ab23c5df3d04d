/*
 * Has no state or behavior, only a public no-argument constructor.
 */
package com.mimerio.basicres.weigst.pic;

public class ImageLoader {
    public ImageLoader() {
    }
}
