/*
 * Route paths for the media module: its audio and video entry screen and the recorder.
 */
package arouter.commarouter;

public class AppMedia {
    public static final String MediaAct = "/app_media/MediaAct";//音频视频入口
    public static final String MovieRecorderAct = "/app_media/MovieRecorderAct";//音频视频录像
}
