/*
 * Wraps greenDAO access to three local tables: schools, school majors and quiz questions. Each DAO
 * field starts null and is filled once from the application's DaoSession by its init method. Each
 * init method returns this, so calls can chain, as in initQuizTab().loadAllQuizTab(). The clear
 * methods for schools and majors call their init themselves; every other method assumes it was
 * already called. Quiz rows belong to the logged-in user: queries filter on the uid from User, and
 * inserts append that uid to the question id. Answers are recorded by updata, whose Difficulty
 * value is what the wrong-answer query and delectQuiz later match against "false".
 */
package com.mimerio.foshans.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.foshans.BaseApp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.rx.RxQuery;

import wzk.db.QuizTab;
import wzk.db.QuizTabDao;
import wzk.db.SchoolMajorTab;
import wzk.db.SchoolMajorTabDao;
import wzk.db.SchoolTab;
import wzk.db.SchoolTabDao;

public class DBUtil {

    private RxQuery<SchoolTab> querySchool;
    /**
     * Each DAO below stays null until its init method runs; methods that use it without calling
     * init rely on the caller having done so.
     */
    private SchoolTabDao schoolTabDao;
    private SchoolMajorTabDao schoolMajorTab;
    private QuizTabDao quizTabDao;

    //清空数据
    public void clearTab(){
        initSchoolTab();
        if(schoolTabDao != null){
            schoolTabDao.deleteAll();
        }

    }

    //初始化数据库
    public DBUtil initSchoolTab() {
        // The session lookup happens once per DBUtil instance; later calls reuse the cached DAO.
        if (schoolTabDao == null) {
            schoolTabDao = BaseApp.getInstance().getDaoSession().getSchoolTabDao();
        }
        return this;
    }

    //增加tab
    public long insertSchoolTab(String tabId, String tabName, String tabPinyin, String temp1, String temp2){
        // temp1 and temp2 are ignored and the two trailing values are always empty strings, so
        // both overloads store the same row for the same id, name and pinyin.
        SchoolTab jsonTab = new SchoolTab(tabId, tabPinyin,tabName, "","");
        return  schoolTabDao.insert(jsonTab);
    }
    //增加tab
    public long insertSchoolTab(String tabId, String tabName, String tabPinyin){
        SchoolTab jsonTab = new SchoolTab(tabId, tabPinyin,tabName, "","");
        return  schoolTabDao.insert(jsonTab);
    }

    //加载所有tab
    public List<SchoolTab> loadAllSchool(){
        return schoolTabDao.loadAll();
    }

    //初始化数据库
    public DBUtil initSchoolMajorTab() {
        if (schoolMajorTab == null) {
            schoolMajorTab = BaseApp.getInstance().getDaoSession().getSchoolMajorTabDao();
        }
        return this;
    }

    //增加tab
    public long insertSchoolMajorTab(String tabId, String tabName ,String code){
        SchoolMajorTab jsonTab = new SchoolMajorTab(tabId,tabName,code, "","","");
        // insertOrReplace overwrites a row with the same key instead of adding a second one, so
        // loading the same major list twice does not duplicate it.
        return  schoolMajorTab.insertOrReplace(jsonTab);
    }
    //加载所有MajorTab
    public List<SchoolMajorTab> loadAllSchoolMajor(){
        return schoolMajorTab.loadAll();
    }

    //清空tab
    public void delectSchoolMajor(){
        initSchoolMajorTab();
        if (schoolMajorTab != null) {
            schoolMajorTab.deleteAll();
        }
    }



    //加载所有QuizTab
    public List<QuizTab> loadAllQuizTab(){
        return quizTabDao.loadAll();
    }

    //统计当前用户该课程下指定id的QuizTab数量
    public long loadNoeQuizTab(String id,String couresId){
        long totalCount = 0;
        // An empty course id or an empty user id skips the query and leaves the count at 0. The id
        // is matched as given against the stored id, together with course and user.
        if(!TextUtils.isEmpty(couresId)){
            String userId = User.getInstance().getUid();
            if(!TextUtils.isEmpty(userId)){
                QueryBuilder<QuizTab> key = quizTabDao.queryBuilder().where(QuizTabDao.Properties.Id.eq(id),QuizTabDao.Properties.Courseid.eq(couresId),QuizTabDao.Properties.UserIds.eq(userId));
                totalCount = key.count();
            }
        }

        return totalCount;
    }

    //加载当前用户该课程的所有QuizTab
    public List<QuizTab> loadAllQuizTabfoCouresId(String couresId){
        if(!TextUtils.isEmpty(couresId)){
            String userId = User.getInstance().getUid();
            if(!TextUtils.isEmpty(userId)){
                List<QuizTab> key = quizTabDao.queryBuilder().where(QuizTabDao.Properties.Courseid.eq(couresId),QuizTabDao.Properties.UserIds.eq(userId)).list();
                return key;
            }

        }

        // null here means no course id or no logged-in user, while an empty list means the query
        // ran and matched nothing, so callers must check for both.
        return null;
    }
    //按题型加载当前用户该课程的QuizTab，"all"为全部题型
    public List<QuizTab> loadQuizTabfoCouresId(String couresId,String type){
        LogUtils.i("quizTabDao loadQuizTabfoCouresIdcouresId"+couresId);
        if(!TextUtils.isEmpty(couresId)){
            String userId = User.getInstance().getUid();
            if(!TextUtils.isEmpty(userId)){
                List<QuizTab> key;
                // Example: type "all" for course "c1" returns every c1 row of this user; any other
                // value adds a Type = type filter to the same two conditions.
                if("all".equals(type)){
                    key = quizTabDao.queryBuilder().where(QuizTabDao.Properties.Courseid.eq(couresId),QuizTabDao.Properties.UserIds.eq(userId)).list();
                }else {
                    key = quizTabDao.queryBuilder().where(QuizTabDao.Properties.Courseid.eq(couresId),QuizTabDao.Properties.UserIds.eq(userId),QuizTabDao.Properties.Type.eq(type)).list();
                }
                return key;
            }

        }

        return null;
    }

    //按题型查询答错的题（Difficulty为"false"），"all"为全部题型
    public List<QuizTab> selectErrorfoType(String couresId,String type){

        if(!TextUtils.isEmpty(couresId)){
            String userId = User.getInstance().getUid();
            if(!TextUtils.isEmpty(userId)){
                List<QuizTab> key;
                if("all".equals(type)){
                    // Difficulty holds the isRight value written by updata, so "false" selects
                    // questions this user answered wrong; rows never answered keep the difficulty
                    // given at insert.
                    key = quizTabDao.queryBuilder().where(QuizTabDao.Properties.Courseid.eq(couresId),QuizTabDao.Properties.UserIds.eq(userId),QuizTabDao.Properties.Difficulty.eq("false")).list();
                }else {
                    key = quizTabDao.queryBuilder().where(QuizTabDao.Properties.Courseid.eq(couresId),QuizTabDao.Properties.UserIds.eq(userId),QuizTabDao.Properties.Type.eq(type),
                            QuizTabDao.Properties.Difficulty.eq("false")).list();
                }
                return key;
            }

        }

        return null;
    }

    //加载所有乱序QuizTab
    public List<QuizTab> loadQuizTabfoRandomCouresId(String couresId){
        LogUtils.i("quizTabDao loadQuizTabfoCouresIdcouresId"+couresId);
        if(!TextUtils.isEmpty(couresId)){
            String userId = User.getInstance().getUid();
            if(!TextUtils.isEmpty(userId)){
                ArrayList<QuizTab> key = new ArrayList<>();
                // SQLite's random() yields a fresh order on every call, over the same course and
                // user filter as loadAllQuizTabfoCouresId.
                String strSql = "SELECT * FROM QUIZ_TAB where courseid=? and USER_IDS=? order by random()";
                Cursor cursor= quizTabDao.getDatabase().rawQuery(strSql, new String[]{couresId, userId});
                LogUtils.i("quizTabDao getCount  getCount  getCount  getCount"+cursor.getCount());
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Rows are built by hand from the cursor; the course id and file fields
                        // are not copied, so they keep whatever the no-arg constructor sets.
                        QuizTab quizTab = new QuizTab();
                        quizTab.setId(cursor.getString(cursor.getColumnIndex("ID")));
                        quizTab.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
                        quizTab.setType(cursor.getString(cursor.getColumnIndex("TYPE")));
                        quizTab.setDifficulty(cursor.getString(cursor.getColumnIndex("DIFFICULTY")));
                        quizTab.setScore(cursor.getString(cursor.getColumnIndex("SCORE")));
                        quizTab.setSelected(cursor.getString(cursor.getColumnIndex("SELECTED")));
                        quizTab.setAnswers(cursor.getString(cursor.getColumnIndex("ANSWERS")));
                        quizTab.setAnsw_note(cursor.getString(cursor.getColumnIndex("ANSW_NOTE")));
                        quizTab.setUserIds(cursor.getString(cursor.getColumnIndex("USER_IDS")));

                        key.add(quizTab);
                    }
                }
                // Every QuizTab was already copied out of the cursor, so the returned list stays
                // valid after closing.
                cursor.close();
                LogUtils.i("quizTabDao getCount  list  list  list"+key.size());
                return key;
            }

        }

        return null;
    }
    public void updata(String quizId,String select,String isRight){
        LogUtils.i("quizTabDao couresId"+quizId);
        LogUtils.i("quizTabDao select"+select);
        if(!TextUtils.isEmpty(quizId)){
            // The row is found by its full stored id alone, not filtered by user; greenDAO's
            // unique() returns null when nothing matches and throws when more than one row
            // matches.
            QuizTab findUser = quizTabDao.queryBuilder().where(QuizTabDao.Properties.Id.eq(quizId)).unique();
            LogUtils.i("quizTabDao select"+findUser.getContent());
            findUser.setId(quizId);
            findUser.setSelected(select);
            findUser.setDifficulty(isRight);
            // save updates rather than inserts because the entity already has a key, writing the
            // chosen answer and the right or wrong flag back to the same row.
            quizTabDao.save(findUser);
        }


    }

    //初始化数据库
    public DBUtil initQuizTab() {
        if (quizTabDao == null) {
            quizTabDao = BaseApp.getInstance().getDaoSession().getQuizTabDao();
        }
        return this;
    }

    //清空该课程答错的quiz
    public  void delectQuiz(String couresId){
        if(!TextUtils.isEmpty(couresId)) {
            String userId = User.getInstance().getUid();
            if (!TextUtils.isEmpty(userId)) {
                // The same course and user checks as in selectErrorfoType have passed here, so the
                // list is not null. It holds this user's wrong answers of the course across all
                // types, and deleteInTx removes them in one transaction, leaving other questions
                // untouched.
                List<QuizTab> list = selectErrorfoType(couresId,"all");
                quizTabDao.deleteInTx(list);
            }
        }
    }
    //增加tab，已存在时返回1
    public long insertQuizTab(String tabId, String courseid, String content, String type, String difficulty, String score, String selected, String file,String answers ,String answ_note){
        String userId = User.getInstance().getUid();
        if(!TextUtils.isEmpty(userId)) {

            // The stored id is the given id with the user id appended; "q1" for user "7" is stored
            // as "q17".
            tabId = tabId+userId;
        }

        // unique() returns null when no row has this id; a stored row ends the method with 1
        // instead of a row id.
        QuizTab findUser = quizTabDao.queryBuilder().where(QuizTabDao.Properties.Id.eq(tabId)).build().unique();

        if(findUser!=null){
            return 1;
        }

        // When no user is logged in, the id stays unsuffixed and the stored user id is empty, so
        // the user-filtered queries above never return this row for a logged-in user.
        QuizTab jsonTab = new QuizTab(tabId, courseid,content,  type, difficulty, score,selected, file, answers, answ_note,userId,"");

        return  quizTabDao.insertOrReplace(jsonTab);
    }

    //增加tab，已存在时返回1
    public long insertQuizTabfoNoe(String tabId, String courseid, String content, String type, String difficulty, String score, String selected, String file,String answers ,String answ_note){
        // Same steps as insertQuizTab: append the uid, return 1 if that stored id already exists,
        // otherwise insert and return the row id.
        String userId = User.getInstance().getUid();
        if(!TextUtils.isEmpty(userId)) {

            tabId = tabId+userId;
        }

        QuizTab findUser = quizTabDao.queryBuilder().where(QuizTabDao.Properties.Id.eq(tabId)).build().unique();

        if(findUser!=null){
            return 1;
        }

        QuizTab jsonTab = new QuizTab(tabId, courseid,content,  type, difficulty, score,selected, file, answers, answ_note,userId,"");

        return  quizTabDao.insertOrReplace(jsonTab);
    }

    public interface  CallBack1{
        void next(List<SchoolTab> list);
    }

}
