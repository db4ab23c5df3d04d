/*
 * Video player for resources that keeps a list of play sources and starts the first one. setUp
 * copies the given list into mUrlList and passes the first entry's url to the parent setUp; all
 * other playback control is inherited.
 */
package app_media.weigst.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源视频播放器:在 StandardGSYVideoPlayer 上加多路播放源。
 * setUp 传入一组播放源(如"普通"线路),播放第一路;startPlayLogic 等其余操作沿用父类。
 */
public class LHVideo extends StandardGSYVideoPlayer {

    /**
     * Cleared on every setUp, so it only holds the sources from the last call.
     */
    private final List<SwitchVideoModel> mUrlList = new ArrayList<>();

    public LHVideo(Context context) {
        super(context);
    }

    public LHVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param url           播放源列表,播放第一路
     * @param cacheWithPlay 是否边播边缓存
     * @param title         标题
     * @return 第一路地址为空或列表为空时返回 false
     */
    public boolean setUp(List<SwitchVideoModel> url, boolean cacheWithPlay, String title) {
        mUrlList.clear();
        if (url != null) {
            mUrlList.addAll(url);
        }
        // A null or empty list leaves nothing to play and returns false. A list of two sources
        // plays only the first url, and the result for that url, including an empty one, comes
        // from the parent setUp.
        if (mUrlList.isEmpty()) {
            return false;
        }
        return setUp(mUrlList.get(0).getUrl(), cacheWithPlay, title);
    }

    /**
     * 播放状态回调(开始、准备好、暂停、继续、播完);传 null 取消回调。
     */
    public void setStandardVideoAllCallBack(VideoAllCallBack callBack) {
        setVideoAllCallBack(callBack);
    }
}
