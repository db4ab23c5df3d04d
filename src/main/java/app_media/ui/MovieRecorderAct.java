/*
 * Records a video clip with the camera and microphone into a new mp4 file under
 * Constants.path.video and returns its path. One button drives it: onClick starts recording while
 * mediaRecorder is null and stops it otherwise, so mediaRecorder also serves as the recording
 * flag. A successful stop releases the recorder and finishes with RESULT_OK and the file path in
 * "path". Any failure shows a toast and releases the recorder.
 */
package app_media.ui;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;

import java.io.File;
import java.io.IOException;

/**
 * 录像: 笔记/任务编辑页用请求码13打开, 点一下开始录(摄像头+麦克风, mp4 存到 Constants.path.video),
 * 再点一下停止, 把文件地址放在 "path" 里以 RESULT_OK 返回。
 */
@Route(path = "/app_media/MovieRecorderAct")
public class MovieRecorderAct extends AppCompatActivity implements View.OnClickListener {

    private SurfaceView surfaceView;// 预览
    private Button recordButton;// 录制/停止
    private MediaRecorder mediaRecorder;
    /**
     * Set when recording starts and read on stop to build the result.
     */
    private File recordFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_recorder_layout);
        surfaceView = findViewById(R.id.movie_recorder_surface);
        recordButton = findViewById(R.id.movie_recorder_button);
        recordButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mediaRecorder == null) {
            startRecord();
        } else {
            stopRecord();
        }
    }

    private void startRecord() {
        try {
            File dir = new File(Constants.path.video);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // createTempFile makes a new uniquely named file in dir on every call, so an earlier
            // recording is never overwritten.
            recordFile = File.createTempFile("lhwl", ".mp4", dir);
            mediaRecorder = new MediaRecorder();
            // MediaRecorder needs this order: sources first, then the output format, then the
            // encoders and output file, then prepare before start. Calling these in another order
            // throws IllegalStateException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
            recordButton.setText(R.string.movie_recorder_stop);
        } catch (IOException | RuntimeException e) {
            // The catch also takes RuntimeException, which covers MediaRecorder's state and start
            // failures. Releasing sets mediaRecorder back to null, so the next click starts again
            // from scratch.
            LogUtils.i("MovieRecorderAct " + e.toString());
            ToastUtils.showShort(R.string.movie_recorder_fail);
            releaseRecorder();
        }
    }

    private void stopRecord() {
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop throws when no valid data was recorded, for example when it is called right
            // after start. The activity then closes without setting a result.
            LogUtils.i("MovieRecorderAct " + e.toString());
            ToastUtils.showShort(R.string.movie_recorder_fail);
            releaseRecorder();
            finish();
            return;
        }
        releaseRecorder();
        Intent intent = new Intent();
        intent.putExtra("path", recordFile.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases a recorder that is still running when the activity is closed mid-recording; no
        // path is returned in that case.
        releaseRecorder();
    }
}
