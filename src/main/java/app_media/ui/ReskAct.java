/*
 * Downloads one resource file as soon as the screen opens and shows its progress. The address
 * comes from intent extra uri_ssss, and the titles come from uri_coures_name and uri_title.
 * DownloadManager does the transfer and reports through a DownLoadObserver: onNext updates the bar
 * and the percent text, onError shows the failure text, and onComplete shows where the file was
 * saved under Constants.path.action.
 */
package app_media.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;

import pelderix.downdfile.DownLoadObserver;
import pelderix.downdfile.DownloadInfo;
import pelderix.downdfile.DownloadManager;

/**
 * 资源下载: ResMediaAct 的下载按钮打开, uri_ssss 是资源文件地址, uri_title 资源名, uri_coures_name 课程名。
 * 进来就用 DownloadManager 下到 Constants.path.action, 显示进度, 完成后显示保存的位置。
 */
@Route(path = "/down/ReskAct")
public class ReskAct extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_down_layout);
        String url = getIntent().getStringExtra("uri_ssss");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("uri_coures_name"));
        ((TextView) findViewById(R.id.res_down_name)).setText(getIntent().getStringExtra("uri_title"));
        progressBar = findViewById(R.id.res_down_bar);
        statusText = findViewById(R.id.res_down_status);
        ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        DownloadManager.getInstance().download(url, new DownLoadObserver() {
            @Override
            public void onNext(DownloadInfo info) {
                super.onNext(info);
                // Updates are skipped while the total is zero or unknown, which also avoids
                // dividing by zero. For example, 512 of 2048 gives 512*100/2048 = 25, shown as
                // "25%".
                if (info.getTotal() > 0) {
                    int p = (int) (info.getProgress() * 100 / info.getTotal());
                    progressBar.setProgress(p);
                    statusText.setText(p + "%");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                statusText.setText(R.string.res_down_fail);
            }

            @Override
            public void onComplete() {
                // downloadInfo is the observer's own field. When it is null, the screen keeps its
                // last progress text; otherwise the bar is set to 100 and the saved path is built
                // from Constants.path.action plus the file name.
                if (downloadInfo != null) {
                    progressBar.setProgress(100);
                    statusText.setText(getString(R.string.res_down_done, Constants.path.action + downloadInfo.getFileName()));
                }
            }
        });
    }
}
