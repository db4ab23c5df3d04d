/*
 * Carries one download's mutable state. DownloadManager sets the total from a HEAD request (-1
 * when no length is known) and the file name from the URL. It then sets progress from an existing
 * local file and after every chunk written, and emits this same object each time. The display
 * fields are left to callers.
 */
package pelderix.downdfile;

/**
 * 一个下载任务:地址、文件总长度、已下载长度,以及列表上显示的标题、状态、时间等。
 */
public class DownloadInfo {

    /**
     * Fixed by the constructor; no setter exists.
     */
    private String url;
    //文件总长度
    private long total;
    //已下载的长度
    private long progress;
    /**
     * Set to the text after the last slash of the URL; for example, .../docs/a.pdf gives a.pdf.
     * The file is saved under this name in the download directory.
     */
    private String fileName;

    /**
     * title, status, create_time, id and des are display values. The download code never sets or
     * reads them.
     */
    private String title;
    private String status;
    private String create_time;
    private String id;
    private String des;
    //是否正在下载
    private boolean show;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
