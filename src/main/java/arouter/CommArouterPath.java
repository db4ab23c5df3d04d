/*
 * Holds the route path constants that ARouter @Route annotations and navigation calls use to find
 * screens and fragments, with one nested class per component. Each path has the form /group/page,
 * and the first segment is the route group. The group must be the same within a component and
 * differ between components, while a page name may repeat in different groups. A nested class name
 * need not match its group segment; for example, pelderix_2 maps to /pelderix.
 */
package arouter;

/**
 * 每1个组件各自的路由统一管理，把第2点调整为组件名，只要保证组件名不同即可，每个组件的路由统一放一个类中。
 */
public class CommArouterPath {


    /**
     * Routes in the module0 group. Every path here shares the /module0 segment, including the
     * three course list fragments.
     */
    public static class Module0 {
        public static final String Module0_ModuleFragmentA = "/module0/ModuleFragmentA";

        //课程模块
        public static final String Module0_CourseCoreFM = "/module0/CourseCoreFM"; // 核心课程列表
        public static final String Module0_CourseMyFM = "/module0/CourseMyFM"; // 我的课程列表
        public static final String Module0_CourseRecommendFM = "/module0/CourseRecommendFM"; // 推荐课程列表
    }

    /**
     * Single route in the moduleb group.
     */
    public static class Moduleb {
        public static final String Moduleb_ModulebFragment1 = "/moduleb/ModulebFragment1";
    }

    /**
     * Route in the app group. The class is named in lower case to match its group segment.
     */
    public static class app {
        public static final String MajorAct = "/app/MajorAct"; // 课程详情
    }


    /**
     * Routes in the pelderix group. The nested class has a _2 suffix that is not part of any path.
     */
    public static class pelderix_2 {
        public static final String MainuiAct = "/pelderix/MainuiAct"; // 主页

        /**
         * Shares its page name with syderio_2.CourseListKot. The two stay distinct routes because
         * their group segments differ.
         */
        public static final String CourseListKot = "/pelderix/CourseListKot";//kotlin主页
        public static final String CourseDesAct = "/pelderix/CourseDesAct"; // 导学
        public static final String CourseInfoAct = "/pelderix/CourseInfoAct"; // 课程详情
        public static final String SearchCourseAct = "/pelderix/SearchCourseAct"; // 搜索课程


        public static final String SchoolLevelMajorAct = "/pelderix/SchoolLevelMajorAct"; // 专业功能列表


        public static final String AppMajorAct = "/pelderix/AppMajorAct"; // 专业详情
        public static final String SettingAct = "/pelderix/SettingAct"; // 设置
        public static final String AboutAct = "/pelderix/AboutAct"; // 关于


        public static final String MyDialog = "/pelderix/MyDialog"; // more_dialog.xml 布局的dialog
    }


    /**
     * Routes in the syderio group.
     */
    public static class syderio_2 {
        public static final String CourseListKot = "/syderio/CourseListKot";//kotlin页面
    }

    /**
     * Routes in the app_login group. LoginAct and Login101Act are different paths and therefore
     * different targets.
     */
    public static class app_login_2 {
        public static final String LoginAct = "/app_login/LoginAct";
        public static final String Login101Act = "/app_login/Login101Act"; // 登录
        public static final String ForgetAct = "/app_login/ForgetAct";//忘记密码
        public static final String RegisterAct = "/app_login/RegisterAct";
    }

    /**
     * Routes in the app_my group.
     */
    public static class app_my_2 {
        public static final String MyAct = "/app_my/MyAct";//设置
        public static final String MyUpdateAct = "/app_my/MyUpdateAct";//设置新版本详情
    }

    /**
     * Routes in the app_task group.
     */
    public static class app_task_2 {
        public static final String TaskAct = "/app_task/TaskAct";//任务
        public static final String TaskListFM = "/app_task/TaskListFM";//任务列表
        public static final String GroupTaskAct = "/app_task/GroupTaskAct";// 分组任务

        public static final String MainTaskDesAct = "/app_task/MainTaskDesAct";
        public static final String TaskAddAct = "/app_task/TaskAddAct";// 增加任务
        public static final String TaskStuAnswerAct = "/app_task/TaskStuAnswerAct"; // 学生作答
    }

    /**
     * Routes in the jalderex group. The quiz list fragments and the quiz activities all share this
     * one group.
     */
    public static class jalderex_2 {
        public static final String QuizkListFM = "/jalderex/QuizkListFM";//测试、考试、作业
        public static final String QuizGroupListFM = "/jalderex/QuizGroupListFM";//测试分组列表
        public static final String QuizExamListFM = "/jalderex/QuizExamListFM";//考试分组列表
        public static final String QuizHomeworkListFM = "/jalderex/QuizHomeworkListFM";//作业分组列表
        public static final String QuizDoitAct = "/jalderex/QuizDoitAct";// 测试做题页
        public static final String QuizResultAct = "/jalderex/QuizResultAct";//练习结果展示页
    }

    /**
     * Routes in the app_media group.
     */
    public static class app_media_2 {
        public static final String MediaAct = "/app_media/MediaAct";//试卷管理
        public static final String RtmpMedia = "/app_media/RtmpMedia";//直播
        public static final String MovieRecorderAct = "/app_media/MovieRecorderAct";//录屏

        public static final String ResMediaAct = "/app_media/ResMediaAct";//资源列表——媒体  //视频播放页面
    }

    /**
     * Routes in the app_res group. Unlike most classes here, this one has no _2 suffix, but its
     * paths follow the same /group/page rule.
     */
    public static class app_res {
        public static final String ReskAct = "/app_res/ReskAct";//资源
        public static final String ResListFM = "/app_res/ResListFM";//资源列表
        public static final String ResPicturekAct = "/app_res/ResPicturekAct";//资源列表——图片
        public static final String ResWebkAct = "/app_res/ResWebkAct";//资源列表——网页
        public static final String SecanPicturekAct = "/app_res/SecanPicturekAct";//资源列表——图片轮播

        public static final String MultiDownloadActivity = "/app_res/MultiDownloadActivity";//下载
    }

    /**
     * Routes in the app_note group, covering note screens and image picking, preview and cropping.
     */
    public static class app_note_2 {
        public static final String NoteListFM = "/app_note/NoteListFM";// 笔记列表页
        public static final String NotAddAct = "/app_note/NotAddAct";// 新的添加笔记页
        public static final String NoteEditAct = "/app_note/NoteEditAct";// 笔记的修改页
        public static final String NotDesAct = "/app_note/NotDesAct";// 笔记的详情页
        public static final String ImageGridAact = "/app_note/ImageGridAact";// 图片的选择列表页

        public static final String ImagePreviewAct = "/app_note/ImagePreviewAct";// 图片预览页
        public static final String ImageCropAct = "/app_note/ImageCropAct";// 图片的裁剪页
    }


    public static class app_service {
        public static final String Guide2Act = "/app_service/Guide2Act"; // 云笔记  图片编辑预览类
        public static final String GuideLocalAct = "/app_service/GuideLocalAct"; // 本地选择条的图片预览类
        public static final String EditImgaerPreviewDelActivity = "/app_service/EditImgaerPreviewDelActivity"; // 图片编辑预览界面 选择列表的编辑预览
    }

    /**
     * Routes in the basezbar group.
     */
    public static class basezbar {
        public static final String ScanCharactersActivity = "/basezbar/ScanCharactersActivity";// 文本条码扫描
        public static final String ZBarCaptureActivity = "/basezbar/ZBarCaptureActivity";//二维码扫描
    }

    /**
     * Routes in the calvavan group.
     */
    public static class calvavan_2 {
        public static final String ZxingSecondAct = "/calvavan/ZxingSecondAct";

        public static final String ZxingSecondResultAct = "/calvavan/ZxingSecondResultAct";
        public static final String TestScanActivity = "/calvavan/TestScanActivity";

    }


    /**
     * Uses its own schoolsp group, so its MajorAct path does not clash with app.MajorAct, which
     * has the same page name.
     */
    public static class SchoolspModule {
        // 有多少道路径就定义多少个常量，每个常量单独一行
        //路由跳转格式要为 /一级分组/二级页面 或 /二级分组/三级页面， 首先一定要/开头，其次+分组+页面ActAty
        public static final String schoolsp_MajorAct = "/schoolsp/MajorAct"; // 额外+schoolsp分组

    }

    /**
     * Route in the tabmodule group.
     */
    public static class Tabmodule {
        public static final String tabmodule_MainAct = "/tabmodule/MainAct";
    }

}
