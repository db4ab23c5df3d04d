package calvavan.api;

import calvavan.module.Res2Data;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 扫一扫用到的接口
 */
public interface ApiService {

    //扫码资源: 按文件ID取资源的播放/浏览地址(完整URL由调用方拼好)
    @GET
    Observable<Res2Data> getResState1(@Url String url);
}
