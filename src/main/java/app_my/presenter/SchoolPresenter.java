/*
 * Loads school, department, major and tool lists for one view, preferring rows cached in a local
 * database and falling back to form-encoded network requests. School and major lists are regrouped
 * into Contact entries ordered by the side-bar index letters before they go to iView.showDate.
 * Network rows are written to the database on plain background threads after they are displayed,
 * so a later call finds them locally. Requests run on the RxJava io scheduler, deliver on the
 * Android main thread and send failures to error. The lazily created dbUtil, the time1/time2
 * stamps and the two Contact lists are shared by these methods and by the threads they start.
 */
package app_my.presenter;

import android.content.Context;
import android.text.TextUtils;

import pelderix.downdfile.model.PlcData;

import app_my.api.ApiService;
import app_my.api.MyAPI;
import app_my.module.Contact;
import app_my.module.DepartmentData;
import app_my.module.School2Data;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.weigst.WaveSideBar;
import com.mimerio.foshans.db.DBUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import wzk.db.SchoolMajorTab;
import wzk.db.SchoolTab;

/**
 * Presenter bound to an ICommIView: every result, whether grouped contacts, raw beans or an empty
 * list, reaches the view through iView.showDate with the literal "0" as second argument.
 */
public class SchoolPresenter extends BasePresenter<ICommIView>{



    /**
     * Regrouped school contacts. Both loadLocalData and dataForNet3 clear and refill this list,
     * and the same list instance is handed to the view each time.
     */
    private ArrayList<Contact> contacts1 = new ArrayList<>();//本地全部数据（全）
    /**
     * Regrouped major contacts. setAllMajor and loadLocalMajorData clear this on the calling
     * thread and then refill it on a background thread before posting it to the view.
     */
    private ArrayList<Contact> Majorcontacts1 = new ArrayList<>();//本地全部的专业（清空存）
    public SchoolPresenter(Context mContext, ICommIView iView) {
        super(mContext, iView);
    }

    /*
     * @metheds 校验学校数据
     * @describe 有数据就展示本地数据，无数据就联网加载
     * */
    DBUtil dbUtil;
    /**
     * Timestamps shared by every timed step, including the background insert and grouping threads.
     * They only feed the elapsed-time log lines.
     */
    long time1,time2;
    public void contrastSchoolData() {
        // dbUtil is created lazily here and in every other method that touches the database, so
        // any of the public entry points may be the first one called.
        if(dbUtil==null){
            dbUtil = new DBUtil();
        }
        time1 = System.currentTimeMillis();
        // Reads the whole school table on the calling thread. The elapsed milliseconds are logged
        // right after.
        List<SchoolTab> json =  dbUtil.initSchoolTab().loadAllSchool();

        time2 = System.currentTimeMillis();
        LogUtils.i("SchoolAct 查询本地数据"+(time2-time1));

        // A non-empty table is shown as-is with no request. An empty table triggers getSchool3,
        // whose result is stored after display, so the next call takes this local branch.
        if(json.size()>0){
            LogUtils.i("SchoolAct 获取到本地数据，长度为："+json.size());
            loadLocalData(json);
        }else{
            LogUtils.i("SchoolAct 无本地数据，联网获取中。。。");
            getSchool3();
        }
    }
    /*
     * @metheds 加载本地已有数据
     * @describe
     * */
    private void loadLocalData(List<SchoolTab> json){
        contacts1.clear();
        // The outer loop walks the index letters and the inner loop scans every row. The output is
        // therefore grouped in index order, and a row whose first character matches no index entry
        // is left out. For example, with an index of only A and B, rows whose pinyin starts B, A
        // and Z come out as the A row, then the B row, and the Z row is dropped. The cost is index
        // length times row count.
        for (int i = 0; i < WaveSideBar.DEFAULT_INDEX_ITEMS.length; i++) {
            for (SchoolTab item : json) {
                // Each row needs a non-null, non-empty pinyin, because substring(0, 1) throws on
                // an empty string. The match with the index entry is exact and case-sensitive.
                String pin = item.getPinyin().substring(0, 1);
                //将对应索引下的数据重组
                if (WaveSideBar.DEFAULT_INDEX_ITEMS[i].equals(pin)) {
                    contacts1.add(new Contact(pin, item.getSchoolName(),item.getId()+""));
                }
            }
        }
        iView.showDate(contacts1,"0");
    }
    /*
     * @metheds 学校
     * @describe 学校列表
     * */
    private String getPathSchool3() {
        LogUtils.i("SchoolAct getPathSchool3"+" path = "+MyAPI.user_school3);
        return MyAPI.user_school3;
    }
    private void getSchool3(){
        // The token comes from User, the projectId from SharedPreferences, and school_name is sent
        // as an empty string.
        String token = User.getInstance().getToken();
        String  projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        User.getInstance().getUid();
        LogUtils.i("getCourseList projectId "+projectId);
        RequestBody boby = new FormBody.Builder()
                .add("token",token)
                .add("projectId",projectId)
                .add("school_name","")
                .build();
        // The request runs on the io scheduler and is observed on the main thread, so dataForNet3
        // can call the view directly.
        Retrofit0.getRetrofit().create(ApiService.class)
                .getSchool3(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<School2Data>() {
                    @Override
                    public void accept(School2Data model) {
                        dataForNet3(model);
                        LogUtils.i("SchoolAct  getSchool3 = "+model.getData().size());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A network or parse failure reaches error as the throwable's text.
                        // Nothing is stored in that case, so the next contrastSchoolData call
                        // requests again.
                        error(throwable.toString());
                    }
                });
    }
    private void dataForNet3(School2Data model){
        if(dbUtil==null){
            dbUtil = new DBUtil();
        }
        time1 = System.currentTimeMillis();
        // This is the same index-ordered regrouping as loadLocalData, fed from the network beans
        // instead of table rows. It carries the same non-empty pinyin requirement.
        contacts1.clear();
        for (int i = 0; i < WaveSideBar.DEFAULT_INDEX_ITEMS.length; i++) {
            for (School2Data.school_name item : model.getData()) {
                String pin = item.getPinyin().substring(0, 1);
                //将对应索引下的数据重组
                if (WaveSideBar.DEFAULT_INDEX_ITEMS[i].equals(pin)) {
                    contacts1.add(new Contact(pin, item.getSchool_name(),item.getId()+""));
                }
            }
        }
        time2 = System.currentTimeMillis();
        showTimeMillis("网络-数据重组",time1, time2);
        LogUtils.i("SchoolAct 网络-数据重组 长度 = "+ contacts1.size());
        // The view receives the grouped list before any row is stored. Storage happens afterwards
        // on a separate thread.
        iView.showDate(contacts1,"0");


        // The insert runs on a plain thread so the main thread is not held up. Every fetched row
        // is inserted, including rows left out of the display because their letter matched no
        // index entry.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //设置完成后存入本地数据库
                time1 = System.currentTimeMillis();
                for (School2Data.school_name item : model.getData()) {
                    // The id is stored as a string, and the pinyin is stored exactly as received.
                    dbUtil.initSchoolTab().insertSchoolTab(""+item.getId(),item.getSchool_name(),item.getPinyin());
                }
                time2 = System.currentTimeMillis();
                showTimeMillis("-存入数据库",time1, time2);
            }
        }).start();

    }
    private void showTimeMillis(String str,long time1,long time2){
        // Logs both stamps and their difference. For example, stamps 1500 and 1200 print
        // "1500-1200=300".
        LogUtils.i("SchoolAct 执行-"+str+"-耗时："+time2+"-"+time1+"="+(time2-time1));
    }



    /*
     * @metheds 专业
     * @describe 专业列表
     * */
    public void getSchool3Major(String school_id,String departmentid) {
        // Both ids are sent as form fields. Passing empty strings for both switches the response
        // handling into cache mode below.
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        User.getInstance().getUid();
        LogUtils.i("getCourseList projectId " + projectId);
        LogUtils.i("getCourseList school_id " + school_id);
        LogUtils.i("getCourseList department_id " + departmentid);
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("projectId", projectId)
                .add("school_id", school_id)
                .add("department_id", departmentid)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .getMajor(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DepartmentData>() {
                    @Override
                    public void accept(DepartmentData model) {
                        LogUtils.i("getCourseStudents getCode " + model.getCode() + ",,size = " + model.getData().size());
                        // When both ids are empty, CacheMajorSave clears and refills the major
                        // table, which is the path cacheMajor uses. Any other combination goes to
                        // resolveData and nothing is stored.
                        if(TextUtils.isEmpty(school_id)&&TextUtils.isEmpty(departmentid)){
                            //如果school_id和department_id都为空，则为全部专业模式，进行存库动能
                            CacheMajorSave(model);
                        }else {
                            resolveData(model, 2);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        error(throwable.toString());
                    }
                });
    }

    /*
     * @metheds 院系
     * @describe 院系列表
     * */
    public void getSchool3Department(String school_id) {
        // Requests the departments of school_id. The response goes through the same resolveData
        // handling as filtered majors and is never cached.
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        User.getInstance().getUid();
        LogUtils.i("getCourseList projectId " + projectId);
        LogUtils.i("getCourseList school_id " + school_id);
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("projectId", projectId)
                .add("school_id", school_id)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .getDepartment(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DepartmentData>() {
                    @Override
                    public void accept(DepartmentData model) {
                        LogUtils.i("getCourseStudents getCode " + model.getCode() + ",,size = " + model.getData().size());
                        resolveData(model, 2);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        error(throwable.toString());
                    }
                });
    }

    /*
     * @metheds 处理和展示数据
     * @describe
     * */
    private void resolveData(DepartmentData model,int page){
        LogUtils.i("getCourseStudents getCode " + model.getCode() + ",,size = " + model.getData().size());
        if (model != null) {
            // Response codes are compared as strings. "200" shows the data, "404" shows an empty
            // list, and any other code passes the server message to error.
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    // An empty "200" list puts multipleStatusView into its error state when one is
                    // present. The view is not given any data in that case.
                    if (model.getData().size() == 0) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showError("暂无相关数据");
                        }
                    } else {
                        if (multipleStatusView != null) {
                            // With a status view, display is deferred 1000 ms through that view
                            // and then switched to content. Without one, the list is shown at
                            // once.
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iView.showDate(model.getData(),"0");
                                    multipleStatusView.showContent();
                                }
                            }, 1000);
                        } else {
                            iView.showDate(model.getData(),"0");
                        }
                    }
                }
            } else if (model.getCode().equals("404")) {

                // Handing over an empty list makes the view replace its previous contents rather
                // than keep them.
                List<DepartmentData.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList,"0");
            } else {
                error(model.getMsg());
            }
        }
    }

    /*
     * @metheds 缓存专业方法
     * @describe
     * */
    public void cacheMajor() {


        // Reads the whole major table. When rows exist they are shown as a flat list of id and
        // name beans without index grouping. When the table is empty, all majors are fetched with
        // empty ids so they get stored.
        if(dbUtil==null){
            dbUtil = new DBUtil();
        }
        time1 = System.currentTimeMillis();
        List<SchoolMajorTab> json =  dbUtil.initSchoolMajorTab().loadAllSchoolMajor();

        time2 = System.currentTimeMillis();
        LogUtils.i("SchoolAct 查询本地数据"+(time2-time1));

        if(json.size()>0){
            LogUtils.i("SchoolAct 获取到本地数据，长度为："+json.size());
            CacheLoadAllData(json);
        }else{
            LogUtils.i("SchoolAct 无本地数据，联网获取中。。。");
            getSchool3Major("", "");
        }
    }
    private void CacheLoadAllData(List<SchoolMajorTab> json){
        List<DepartmentData.DataBean> tempList = new ArrayList<>();
        // Rows keep the order in which the table returns them, and each becomes a
        // DepartmentData.DataBean of id and major name.
        for (SchoolMajorTab item:json){
            tempList.add(new DepartmentData.DataBean(item.getId(),item.getMj_name()));
        }
        iView.showDate(tempList,"0");
    }
    private void CacheMajorSave(DepartmentData model) {
        if(dbUtil==null){
            dbUtil = new DBUtil();
        }
        // The table is cleared before the response code is checked. A non-200 or empty response
        // therefore leaves no cached majors, and the next cacheMajor call requests again.
        dbUtil.initSchoolMajorTab().delectSchoolMajor();

        LogUtils.i("getCourseStudents getCode " + model.getCode() + ",,size = " + model.getData().size());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    if (model.getData().size() == 0) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showError("暂无相关数据");
                        }
                    } else {
                        if (multipleStatusView != null) {
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iView.showDate(model.getData(),"0");
                                    multipleStatusView.showContent();
                                }
                            }, 1000);
                        } else {
                            iView.showDate(model.getData(),"0");
                        }
                        //缓存专业入库
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //设置完成后存入本地数据库
                                time1 = System.currentTimeMillis();
                                for (DepartmentData.DataBean item : model.getData()) {
                                    // Each insert is wrapped on its own, so a failing row is
                                    // logged and skipped while the remaining rows are still
                                    // inserted.
                                    try {
                                        dbUtil.initSchoolMajorTab().insertSchoolMajorTab(item.getId(),item.getName(),item.getPinyin());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        LogUtils.i(">>>插入异常"+e.toString());
                                    }
                                }
                                time2 = System.currentTimeMillis();
                                showTimeMillis("-存入数据库",time1, time2);

                            }
                        }).start();
                    }
                }
            } else if (model.getCode().equals("404")) {

                // On "404" the view is given an empty list, and the status view, if present, is
                // also put into its error state.
                List<DepartmentData.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList,"0");
                if (multipleStatusView != null) {
                    multipleStatusView.showError("暂无相关数据");
                }
            } else {
                error(model.getMsg());
            }
        }

    }

    /*
     * @metheds 专业展示方法
     * @describe 有本地数据就展示本地数据，无数据就联网加载
     * */
    public void getMajor(){
        // Any exception from the lookup or its follow-up is printed and swallowed, so the view
        // then receives nothing.
        try {
            if(dbUtil==null){
                dbUtil = new DBUtil();
            }
            time1 = System.currentTimeMillis();
            // Reads the whole major table. Rows present lead to grouped local display, and an
            // empty table leads to getAllMajor.
            List<SchoolMajorTab> json = dbUtil.initSchoolMajorTab().loadAllSchoolMajor();

            time2 = System.currentTimeMillis();
            LogUtils.i("专业 查询本地数据" + (time2 - time1));

            if (json.size() > 0) {
                LogUtils.i("专业 获取到本地数据，长度为：" + json.size());
                loadLocalMajorData(json);
            } else {
                LogUtils.i("专业 无本地数据，联网获取中。。。");
                getAllMajor();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /*
     * @metheds 全部专业
     * @describe
     * */
    private void getAllMajor(){
        // Sends only the token and projectId. The response is handed to setAllMajor without a code
        // check.
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        User.getInstance().getUid();
        LogUtils.i("getCourseList projectId " + projectId);
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("projectId", projectId)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .getNewMajor(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DepartmentData>() {
                    @Override
                    public void accept(DepartmentData model) {
                        LogUtils.i("getCourseStudents getCode " + model.getCode() + ",,size = " + model.getData().size());
                        setAllMajor(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        error(throwable.toString());
                    }
                });
    }
    private void setAllMajor(DepartmentData model){
        if(dbUtil==null){
            dbUtil = new DBUtil();
        }
         time1 = System.currentTimeMillis();
        // Cleared on the calling thread before the grouping thread starts, so the list is empty
        // while that thread fills it.
        Majorcontacts1.clear();

        // Two threads start back to back, one grouping and displaying, the other storing. They run
        // independently, so storage may finish before or after the view is updated.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < WaveSideBar.DEFAULT_INDEX_ITEMS.length; i++) {
                    for (DepartmentData.DataBean item : model.getData()) {

                        LogUtils.i(":::::>>>名称"+item.getName());
                        LogUtils.i(":::::>>>字母"+item.getPinyin());
                        String pin;
                        // When pinyin is missing, the letter is derived from the name by
                        // getLetter, which yields an uppercase A to Z or "#".
                        if(TextUtils.isEmpty(item.getPinyin())){
                            pin = getLetter(item.getName());
                        }else{
                            pin = item.getPinyin().substring(0, 1);
                        }
                        //将对应索引下的数据重组
                        if (WaveSideBar.DEFAULT_INDEX_ITEMS[i].equals(pin)) {
                            Majorcontacts1.add(new Contact(pin, item.getName(),item.getId()+""));
                        }
                    }
                }
                time2 = System.currentTimeMillis();
                showTimeMillis("网络-数据重组",time1, time2);
                LogUtils.i("全部专业 网络-数据重组 长度 = "+ Majorcontacts1.size());
                // This code runs on a background thread, so the grouped list is handed to the view
                // through the main-thread scheduler.
                AndroidSchedulers.mainThread().scheduleDirect(() -> iView.showDate(Majorcontacts1,"0"));
            }
        }).start();


        new Thread(new Runnable() {
            @Override
            public void run() {
                //设置完成后存入本地数据库
                time1 = System.currentTimeMillis();
                for (DepartmentData.DataBean item : model.getData()) {
                    // The id is converted to a string before it is inserted, and the pinyin is
                    // stored as received, even when empty.
                    dbUtil.initSchoolMajorTab().insertSchoolMajorTab(item.getId()+"",item.getName(),item.getPinyin());
                }
                time2 = System.currentTimeMillis();
                showTimeMillis("-存入数据库",time1, time2);
            }
        }).start();
    }

    /*
     * @metheds 专业加载本地
     * @describe
     * */
    private void loadLocalMajorData(List<SchoolMajorTab> json){
        // Cleared on the calling thread, then refilled by the grouping thread below.
        Majorcontacts1.clear();

        new Thread(new Runnable() {
            @Override
            public void run() {
                time1 = System.currentTimeMillis();
                for (int i = 0; i < WaveSideBar.DEFAULT_INDEX_ITEMS.length; i++) {
                    for (SchoolMajorTab item : json) {
                        String pin;
                        // The row's code field supplies the index letter. When it is empty, the
                        // letter is derived from the major name instead.
                        if(TextUtils.isEmpty(item.getCode())){
                            pin = getLetter(item.getMj_name());
                        }else{
                            pin = item.getCode().substring(0, 1);
                        }
                        //将对应索引下的数据重组
                        if (WaveSideBar.DEFAULT_INDEX_ITEMS[i].equals(pin)) {
                            Majorcontacts1.add(new Contact(pin, item.getMj_name(),item.getId()+""));
                        }
                    }
                }
                // The view update is posted before the elapsed time is logged, so the log line
                // follows the scheduling, not the display.
                AndroidSchedulers.mainThread().scheduleDirect(() -> iView.showDate(Majorcontacts1,"0"));
                time2 = System.currentTimeMillis();
                showTimeMillis("-存入数据库",time1, time2);
            }
        }).start();
    }
    /*
     * @metheds 设置字母
     * @describe
     * */
    private String getLetter(String name) {
        String letter = null;
        LogUtils.i("?>>>>>>>>>>>>>>>>>>>>>>>>>>转换前"+name);
        // converterToFirstSpell gives the first letter of each character's reading, with each
        // character followed by a space.
        letter = converterToFirstSpell(name);
        LogUtils.i("?>>>>>>>>>>>>>>>>>>>>>>>>>>转换过的全拼音"+letter.toString());
        // An empty conversion, from an empty name, is returned unchanged and cannot be
        // upper-cased. Otherwise only the first character counts.
        if(!TextUtils.isEmpty(letter)){
            String sortString = letter.substring(0, 1).toUpperCase();
            // For example, "Art" converts to "A r t " and yields "A", while a name starting with
            // "3" yields "3", which fails [A-Z] and becomes "#".
            if (sortString.matches("[A-Z]")) {
                letter = sortString.toUpperCase();
            } else {
                letter = "#";
            }
            LogUtils.i("?>>>>>>>>>>>>>>>>>>>>>>>>>>转换过的"+letter);
        }

        return letter;
    }
    /*
     * @metheds 将汉字转换成字母
     * @describe
     * */
    public String converterToFirstSpell(String chines) {
        StringBuffer pinyinName = new StringBuffer();
        // A null argument throws here. An empty string returns an empty result.
        char[] nameChar = chines.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            // Characters above 128 are looked up in pinyin4j, lowercase and without tone. All
            // others, including character 128 itself, are copied unchanged.
            if (nameChar[i] > 128) {
                try {
                    // pinyin4j returns null for a character with no reading. That character then
                    // adds nothing except its trailing space.
                    String[] strs = PinyinHelper.toHanyuPinyinStringArray(
                            nameChar[i], defaultFormat);
                    if (strs != null) {
                        for (int j = 0; j < strs.length; j++) {
                            // Only the first letter of each reading is kept. A character with
                            // several readings adds all their first letters joined by commas, for
                            // example "l,y" for readings starting l and y.
                            pinyinName.append(strs[j].charAt(0));
							/* 多音字输出 */
                            if (j != strs.length - 1) {
                                pinyinName.append(",");
                            }
                        }
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                      e.printStackTrace();
                }
            } else {
                pinyinName.append(nameChar[i]);
            }
            // A space follows every character, so "ab" becomes "a b " and the result is never
            // shorter than the input.
            pinyinName.append(" ");
        }
        return pinyinName.toString();
    }


    /*
     * @metheds 学校搜索
     * @describe 学校
     * */
    public void SchoolSearch(String keyword) {
        // Sends only the token and the keyword.
        String token = User.getInstance().getToken();
        SPUtils.getInstance().getString(Constants_Course.project_id);
        User.getInstance().getUid();
        LogUtils.i("getCourseList keyword "+keyword);
        RequestBody boby = new FormBody.Builder()
                .add("token",token)
                .add("keyword",keyword)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .SchoolSearch(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<School2Data>() {
                    @Override
                    public void accept(School2Data model) {
                        dataSearch(model);
                        LogUtils.i("SchoolAct  getSchool3 = "+model.getData().size());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        error(throwable.toString());
                    }
                });
    }
    private void dataSearch(School2Data model){
        // The raw School2Data beans are shown without any code check or index grouping, unlike the
        // Contact lists built for the full school list.
        iView.showDate(model.getData(),"0");
    }

    /*
     * @metheds 专业搜索
     * @describe 专业
     * */
    public void getMajorSearch(String keyword) {
        // Sends only the token and the keyword. The result goes to setMajorSearch without a code
        // check.
        String token = User.getInstance().getToken();
        SPUtils.getInstance().getString(Constants_Course.project_id);
        User.getInstance().getUid();
        LogUtils.i("getCourseList keyword "+keyword);
        RequestBody boby = new FormBody.Builder()
                .add("token",token)
                .add("keyword",keyword)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .getMajorSearch(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DepartmentData>() {
                    @Override
                    public void accept(DepartmentData model) {
                        LogUtils.i("getCourseStudents getCode " + model.getCode() + ",,size = " + model.getData().size());
                        setMajorSearch(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        error(throwable.toString());
                    }
                });
    }
    private void setMajorSearch(DepartmentData model){
        // The raw major beans are passed straight to the view with no code check and no grouping.
        iView.showDate(model.getData(),"0");
    }



    /*
     * @metheds 公共跳转工具列表
     * @describe
     * */
    public void getPlcList(int page) {
        String token = User.getInstance().getToken();
        SPUtils.getInstance().getString(Constants_Course.project_id);
        // The user id from User is sent as userId. page is not sent and only decides how a "404"
        // answer is handled.
        String  uid = User.getInstance().getUid();
        LogUtils.i("getCourseList school_id "+uid);
        RequestBody boby = new FormBody.Builder()
                .add("token",token)
                .add("userId",uid)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .getPlcList(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PlcData>() {
                    @Override
                    public void accept(PlcData model) {
                        LogUtils.i("getCourseStudents getCode " + model.getCode() + ",,size = " + model.getData().size());
                        plcData(model,page);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        error(throwable.toString());
                    }
                });
    }
    private void plcData(PlcData model,int page){
        LogUtils.i("getCourseStudents getCode " + model.getCode() + ",,size = " + model.getData().size());
        if (model != null) {
            // Codes "200" and "404" are handled as in resolveData. Any other code passes the
            // server message to error.
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    if (model.getData().size() == 0) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showError("暂无相关数据");
                        }
                    } else {
                        if (multipleStatusView != null) {
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iView.showDate(model.getData(),"0");
                                    multipleStatusView.showContent();
                                }
                            }, 1000);
                        } else {
                            iView.showDate(model.getData(),"0");
                        }
                    }
                }
            } else if (model.getCode().equals("404")) {
                // "404" on a later page just appends nothing: page 3 hands over an empty list
                // silently. On page 1 or lower, the empty list also comes with the "暂无数据" error.
                if(page>1){
                    List<PlcData.DataBean> tempList = new ArrayList<>();
                    iView.showDate(tempList,"0");
                }else {
                    error("暂无数据");
                    List<PlcData.DataBean> tempList = new ArrayList<>();
                    iView.showDate(tempList,"0");
                }
            } else {
                error(model.getMsg());
            }
        }
    }
}
