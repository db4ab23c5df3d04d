package arouter.commact.image.comm.module;

import java.io.Serializable;

/**
 * 图片预览的数据; 笔记详情页用 PicturesBean 作为图片列表的元素类型
 */
public class GuideBean implements Serializable {

    /**
     * 预览中的一张图片
     */
    public static class PicturesBean implements Serializable {
    }
}
