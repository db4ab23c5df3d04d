/*
 * Plays a stream whose URL arrives in extra key3, using GSYVideoPlayer over the IJK player, and is
 * reached through the route "/app_media/RtmpMedia". init fills a list of IJK options for RTSP over
 * TCP and quick start-up of live input. It installs that list on the shared GSYVideoManager before
 * the player is set up and started. Playback pauses and resumes with the activity. A back press
 * first leaves landscape fullscreen when orientationUtils reports it, and only then leaves the
 * screen.
 */
package app_media.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@Route(path = "/app_media/RtmpMedia")
public class RtmpMedia extends AppCompatActivity {

    public StandardGSYVideoPlayer videoPlayer;
    OrientationUtils orientationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtmp_layout);

        init();
    }

    private void init() {

        videoPlayer = findViewById(R.id.videoPlayer);

        // The options go to the GSYVideoManager singleton, so they also apply to players created
        // later in the app until the list is replaced.
        List<VideoOptionModel> list = new ArrayList<>();
        // The first two options make RTSP run over TCP instead of UDP, and the third limits the
        // stream to its video track.
        VideoOptionModel videoOptionModel =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
        list.add(videoOptionModel);
        VideoOptionModel videoOptionModel2 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_flags", "prefer_tcp");
        list.add(videoOptionModel2);
        VideoOptionModel videoOptionModel3 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "allowed_media_types", "video");
        list.add(videoOptionModel3);
        VideoOptionModel videoOptionModel4 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 20000);
        list.add(videoOptionModel4);
        //1316：最多7个ts包，188*7
        VideoOptionModel videoOptionModel5 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "buffer_size", 1316);
        list.add(videoOptionModel5);
        VideoOptionModel videoOptionModel6 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "infbuf", 1);
        list.add(videoOptionModel6);

        // A small analyzemaxduration and probesize shorten stream probing, so playback can start
        // sooner with less stream information gathered first.
        VideoOptionModel videoOptionModel8 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
        list.add(videoOptionModel8);
        VideoOptionModel videoOptionModel9 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240);
        list.add(videoOptionModel9);
        VideoOptionModel videoOptionModel10 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
        list.add(videoOptionModel10);
        //全局使用默认是否使用 packet buffing, 可能会导致 prepare 时间变长
        VideoOptionModel videoOptionModel11 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        list.add(videoOptionModel11);

        // This must come before setUp and startPlayLogic, which create the player that reads these
        // options.
        GSYVideoManager.instance().setOptionModelList(list);

        String path = getIntent().getStringExtra(Constants.key3);
        String source1 = path;
        LogUtils.i("sdsdfdf" + source1);
        // The title is empty, and its view is hidden on the next line anyway.
        videoPlayer.setUp(source1, true, "");
        videoPlayer.getTitleTextView().setVisibility(View.GONE);

        videoPlayer.startPlayLogic();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback whenever the activity leaves the foreground; onResume resumes it.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is released only when one exists; with none there is no listener to remove.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onBackPressed() {

        //先返回正常状态
        if (orientationUtils != null && orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Clicking the fullscreen button leaves fullscreen, and the back press is consumed, so
            // the activity stays open.
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        //释放所有
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

}
