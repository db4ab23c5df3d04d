/*
 * Reuses the zoomable base image view unchanged, exposing only its single-argument constructor.
 */
package arouter.commact.weight.viewpagerindicator;

import android.content.Context;

/**
 * 图片预览页用的可缩放图片, 行为同 basicres 的 ZoomImageView
 */
public class ZoomImageView extends com.mimerio.basicres.weigst.ZoomImageView {

    public ZoomImageView(Context context) {
        super(context);
    }
}
