/*
 * Shows the signed-in user's contacts as a RecyclerView grouped by letter, with a letter sidebar
 * and a fixed group-chat row at the top. A refresh shows the loading state and asks
 * MainuiPresenter for the mail list. showDate then turns the returned beans into Contact rows
 * (getData) and FriendEntry records (setData), and registers each contact with JMessageClient
 * along the way. Tapping a contact registers it, fetches its user info and opens the chat screen.
 * The MainChatFM callback hands the FriendEntry list to group creation, and RxBus events for
 * login, logout, course, major and profile changes run the refresh again.
 */
package pelderix.ui.mainconversation;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import pelderix.module.conversation.MailListData;
import pelderix.presenter.MainuiPresenter;
import pelderix.ui.main.MainChatFM;
import pelderix.ui.mainconversation.adapter.Contact;
import pelderix.ui.mainconversation.adapter.ContactsAdapter;
import pelderix.ui.mainconversation.weight.SideBar;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.jgchatUtls.imagepicker.datebase.FriendEntry;
import com.mimerio.basiclib.jgchatUtls.imagepicker.util.CommFlage;
import com.mimerio.basiclib.jgchatUtls.imagepicker.utils.SharePreferenceManager;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.WaveSideBar;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.DialogCreator;
import com.mimerio.foshans.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

@Route(path = "/pelderix/MineConversationMaiListFm")
public class MineConversationMaiListFm extends BaseFragment implements ICommIView {
    /**
     * Set from getActivity() in initBar and used as the context for the adapter, layout manager,
     * dialogs and ARouter navigation; being static, it holds whichever instance's activity was
     * assigned last.
     */
    public static AppCompatActivity mAct;
    TextView about_app_des;
    TextView about_app_version;
    private BaseRecyclerAdapter<MailListData.DataBean> mAdapter;
    private MainuiPresenter presenter;
    private long start;
    /**
     * Latest mail-list beans received by showDate; getData and setData both read from it.
     */
    private List<MailListData.DataBean> listModel = new ArrayList<>();
    private UserInfo mUserInfo;
    /**
     * Loading dialog opened by register and dismissed when the chat opens or a request fails.
     */
    private Dialog mDialog;
    private ContactsAdapter adapter;
    private TextView null_conversation;
    private SideBar waveSideBar;
    private TextView mLetterHintTv;


    /**
     * FriendEntry records rebuilt by setData(); the MainChatFM callback passes this whole list to
     * group creation, so it stays empty until a successful load.
     */
    List<FriendEntry> data = new ArrayList<>();

    @Override
    protected void initPresenter() {
        presenter = new MainuiPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {
        initRefresh();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mineconversation_mail_list_layout;
    }

    @Override
    public void initView() {
        // initBar must run first because init uses mAct as the context for the layout manager and
        // adapter.
        initBar();
        init();

        //初始化 回调
        MainChatFM.setCallBackListener(new MainChatFM.ICallBackListener() {
            @Override
            public void onItemClick() {
                // An empty friend list only shows a toast; otherwise onNoeS drops a tap that comes
                // within a second of the previous one before routing with the list under the key
                // friendEntry.
                if (data == null || data.size() == 0) {
                    ToastUtils.showShort("还没有添加好友");
                } else {
                    if (!onNoeS()) {
                        Bundle bundle = new Bundle();
                        // The cast holds because data is an ArrayList, which is Serializable.
                        bundle.putSerializable("friendEntry", (Serializable) data);
                        MyARouter.StartARouter("/app_jgim/CreateGroupActivity", bundle, mAct);
                    }
                }
            }
        });

        //RxBus事件 接收
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                // Events named qwertyuiop are ignored outright; of the rest, only the six listed
                // names trigger a reload, so any other event leaves the list as it is.
                if (!TextUtils.equals(event.getName(), "qwertyuiop")) {
                    if (TextUtils.equals(event.getName(), Constants_Rxbus.login_success)
                            || TextUtils.equals(event.getName(), Constants_Rxbus.login_out)
                            || TextUtils.equals(event.getName(), Constants_Rxbus.quit_course)
                            || TextUtils.equals(event.getName(), Constants_Rxbus.join_course)
                            || TextUtils.equals(event.getName(), Constants_Rxbus.major_changed)
                            || TextUtils.equals(event.getName(), Constants_Rxbus.edit_user)) {
                        initRefresh();
                    }
                }
            }
        });
    }

    private void init() {
        // view, multipleStatusView, recyclerView and refreshLayout are not declared here, so they
        // come from the BaseFragment hierarchy; the layout must contain all these ids or the calls
        // that follow throw.
        null_conversation = view.findViewById(R.id.null_conversation);
        waveSideBar = view.findViewById(R.id.waveSideBar);
        mLetterHintTv = view.findViewById(R.id.group_dialog);
        // The sidebar shows the letter being touched in this hint view.
        waveSideBar.setTextView(mLetterHintTv);

        multipleStatusView = view.findViewById(R.id.multipleStatusView_conversation_main_list);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        presenter.setMultipleStatusView(multipleStatusView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mAct);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is bound to contacts_temp itself, so getData refills that list in place
        // instead of replacing it, and notifyDataSetChanged then shows the change.
        adapter = new ContactsAdapter(mAct, contacts_temp, R.layout.mail_item_list, new ContactsAdapter.CallBack() {
            @Override
            public void onItemClick(View view, int position) {
                // The group row built in getData carries 123456 in the slot read here as id, so
                // tapping it opens the group list instead of a chat.
                if ("123456".equals(contacts_temp.get(position).id)) {//跳到群组
                    MyARouter.callUI("/app_jgim/GroupActivity", mAct);
                } else {//跳到聊天
                    Contact item = contacts_temp.get(position);
                    if (!TextUtils.isEmpty(item.id)) {
                        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>id" + item.id);
                        // The row's id becomes the user name that register hashes into the
                        // JMessage account name, and the display name is passed twice so it serves
                        // as the nickname.
                        register(item.id, item.name, item.name,item.imageuri);
                    } else {
                        ToastUtils.showShort("您的小伙伴信息没有完善，快去提醒他完善信息！");
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);

        // Pull-to-refresh and load-more are off, so reloads come only from startLoad and the RxBus
        // events.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
    }

    @Override
    public void showDate(Object object, String... type) {
        // type[0] is a status code: 900 asks the user to log in, 404 shows the empty text, 200
        // hides it, and any other code leaves the hint as it was. At least one type must be
        // passed, or this index throws.
        if ("900".equals(type[0])) {
            null_conversation.setVisibility(View.VISIBLE);
            null_conversation.setText("请先登录账号");
        } else if ("404".equals(type[0])) {
            null_conversation.setVisibility(View.VISIBLE);
            null_conversation.setText("暂无数据");

        } else if ("200".equals(type[0])) {
            null_conversation.setVisibility(View.GONE);
        }

        // Only a non-null object with code 200 is read as a List of DataBean; in every other case
        // the displayed rows are cleared.
        if (object != null && "200".equals(type[0])) {
            listModel.clear();
            listModel = ((List<MailListData.DataBean>) object);
            //将数据 处理
            getData(listModel);
            // getData builds the on-screen rows first, then setData builds the FriendEntry list
            // and registers each contact, both from the same listModel.
            setData();
        } else {
            if (adapter != null) {
                contacts_temp.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    //请求 联系人列表
    private void getMailList() {
        presenter.getMailList();
    }

    private void onRefresh() {
        getMailList();
    }

    public void initRefresh() {
        // Shows the loading state before asking the presenter for the list.
        multipleStatusView.showLoading();
        onRefresh();
    }


    private void setData() {
        //通讯录数据处理
        data.clear();
        if (listModel == null || listModel.size() != 0) {
            for (int i = 0; i < listModel.size(); i++) {

                // The signed-in user is left out, and so is anyone without a mobile phone, because
                // the account name is the lowercase MD5 hex of that phone number.
                if (!User.getInstance().getUid().equals(listModel.get(i).getUser_id())) {

                    String phone = listModel.get(i).getMobilephone();
                    if (!TextUtils.isEmpty(phone)) {
                        String uername = EncryptUtils.encryptMD5ToString(phone).toLowerCase();
                        String petname = listModel.get(i).getPet_name();
                        if (TextUtils.isEmpty(petname)) {
                            petname = listModel.get(i).getUsername();
                        }
                        // The entry id is the position in listModel, not a server id, so skipped
                        // rows leave gaps; e.g. if row 1 is the user, the entries get ids 0 and 2.
                        Long l = Long.valueOf(i);
                        String url_image = listModel.get(i).getUrl_image();
                        String letter = getLetter(petname);
                        FriendEntry friendEntry = new FriendEntry(l, uername, petname, petname, "", url_image, petname, letter, null);
                        data.add(friendEntry);
                        //把所有数据注册
                        Allregister(listModel.get(i).getMobilephone(), listModel.get(i).getUsername(), listModel.get(i).getPet_name(), listModel.get(i).getUrl_image());
                    }
                }
            }

        }
    }

    /**
     * 极光用户注册
     */
    public void Allregister(String username, String name, String nickeName, String path) {
        // An empty user name is ignored. The account name is the lowercase MD5 hex of username and
        // the password is the shared CommFlage.pass, so the same phone always maps to the same
        // account.
        if (!TextUtils.isEmpty(username)) {

            //md5 转小写

            String jg_usner = EncryptUtils.encryptMD5ToString(username).toLowerCase();

            String jg_pass = CommFlage.pass;
            //极光注册
            RegisterOptionalUserInfo myUserInfo = new RegisterOptionalUserInfo();

            // The pet name wins whenever it is non-null, even if empty; otherwise name is used,
            // and a null name becomes the text null through string concatenation.
            if (nickeName != null) {
                myUserInfo.setNickname(nickeName);

            } else {
                myUserInfo.setNickname("" + name);
            }
            JMessageClient.register(jg_usner, jg_pass, myUserInfo, new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    // Only code 0 stores the credentials, overwriting whatever the previous
                    // successful registration stored.
                    if (i == 0) {
                        // 注册成功就存到本地
                        SharePreferenceManager.setRegisterName(jg_usner);
                        SharePreferenceManager.setRegistePass(jg_pass);
                    } else if (i != 898001) {
                        // 898001：用户已存在，不记录
                        LogUtils.i("点击用户 注册失败:" + i);

                    }
                }
            });

        }

    }

    /**
     * 极光注册
     */
    public void register(String username, String name, String nickeName, String path) {

        LogUtils.i("ChatListFM 图片路径:" + path);
        // Unlike Allregister, this shows a loading dialog and goes on to goToJgChat; the dialog
        // stays up until goToJgChat or a failure branch dismisses it.
        if (!TextUtils.isEmpty(username)) {

            mDialog = DialogCreator.createLoadingDialog(mAct, "正在加载...");
            mDialog.show();

            //md5 转小写
            final String jg_usner = EncryptUtils.encryptMD5ToString(username).toLowerCase();
            final String jg_pass = CommFlage.pass;
            //极光注册
            RegisterOptionalUserInfo myUserInfo = new RegisterOptionalUserInfo();
            if (nickeName != null) {
                myUserInfo.setNickname(nickeName);

            } else {
                myUserInfo.setNickname("" + name);
            }
            JMessageClient.register(jg_usner, jg_pass, myUserInfo, new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    // A fresh registration and code 898001 both go on to the chat, so tapping an
                    // already registered contact still works; any other code closes the dialog and
                    // asks the user to retry.
                    if (i == 0) {
                        // 注册成功就存到本地
                        SharePreferenceManager.setRegisterName(jg_usner);
                        SharePreferenceManager.setRegistePass(jg_pass);
                        LogUtils.i("点击用户注册 成功:" + s);

                        goToJgChat(jg_usner);
                    } else if (i == 898001) {
                        LogUtils.i("点击用户 用户名存在:");
                        goToJgChat(jg_usner);
                    } else {
                        LogUtils.i("点击用户 注册失败:" + i);
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ToastUtils.showShort("请稍后再试");
                    }
                }
            });

        }
    }

    //进入极光聊天页面
    private void goToJgChat(String username) {
        // Looks up the target account asynchronously. On success the title falls back from note
        // name to nickname to user name, e.g. no note name and nickname Li gives the title Li.
        JMessageClient.getUserInfo(username, new GetUserInfoCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, UserInfo info) {
                LogUtils.i("进入聊天页面返回数据" + responseCode);
                if (responseCode == 0) {//OK
                    mUserInfo = info;
                    String notename = mUserInfo.getNotename();
                    if (TextUtils.isEmpty(notename)) {
                        notename = mUserInfo.getNickname();
                        if (TextUtils.isEmpty(notename)) {
                            notename = mUserInfo.getUserName();
                        }
                    }
                    LogUtils.i("学生成员页面名称:" + notename);

                    if (mDialog != null) {
                        mDialog.dismiss();
                    }


                    Bundle bundle = new Bundle();
                    // ChatActivity receives the target user name, its app key and the title under
                    // these keys.
                    bundle.putString("targetId", mUserInfo.getUserName());
                    bundle.putString("targetAppKey", mUserInfo.getAppKey());
                    bundle.putString("conv_title", notename);//正常状态下为对方用户名
                    MyARouter.StartARouter("/app_jgim/ChatActivity", bundle, mAct);//目的Activity
                } else if (responseCode == 871300) {
                    LogUtils.i("自己没等来尝试去登录" + responseCode);
                    String UserName = SPUtils.getInstance().getString(Constants_User.user);
                    if (!TextUtils.isEmpty(UserName)) {
                        String username = EncryptUtils.encryptMD5ToString(UserName).toLowerCase();
                        presenter.logingJg(username, "YOUR_JG_PASSWORD","");
                        LogUtils.i("自己没等来尝试去登录end" + responseCode);
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ToastUtils.showShort("请稍后再试");
                    }
                } else {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    ToastUtils.showShort("请稍后再试");
                }
            }
        });
    }

    /**
     * Maps a name to its sidebar section: the first character of its spelling, upper-cased, if it
     * is A–Z, otherwise #. E.g. Tom spells as "T o m " and gives T, while 8ball gives #; an empty
     * name gives an empty string, which matches no sidebar item.
     */
    private String getLetter(String name) {
        String letter = converterToFirstSpell(name);
        if (!TextUtils.isEmpty(letter)) {
            String sortString = letter.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                letter = sortString.toUpperCase();
            } else {
                letter = "#";
            }
        }

        return letter;
    }

    /**
     * 转成对应的拼音首字母
     *
     * @param chines 要转换的字符串
     * @return 各字符的拼音首字母，多音字以逗号分隔，字符间以空格分隔
     */
    public String converterToFirstSpell(String chines) {
        StringBuffer pinyinName = new StringBuffer();
        char[] nameChar = chines.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            // Characters above code 128 go through pinyin4j; everything else, including ASCII
            // letters and digits, is copied unchanged, and a character with no pinyin adds only
            // the trailing space.
            if (nameChar[i] > 128) {
                try {
                    String[] strs = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
                    if (strs != null) {
                        for (int j = 0; j < strs.length; j++) {
                            pinyinName.append(strs[j].charAt(0));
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
            // Each input character is followed by a space, so the name ab becomes "a b ".
            pinyinName.append(" ");
        }
        return pinyinName.toString();
    }

    private void getData(List<MailListData.DataBean> mailListData) {
        //通讯录数据处理
        if (mailListData == null || mailListData.size() == 0) {
            return;
        }
        // Empty input returns before clearing, so the old rows stay. Otherwise the outer loop
        // walks the sidebar letters in order, which groups the contacts by letter; a name whose
        // letter is not in DEFAULT_INDEX_ITEMS is dropped, and the signed-in user is skipped.
        contacts_temp.clear();
        contacts1.clear();
        for (int i = 0; i < WaveSideBar.DEFAULT_INDEX_ITEMS.length; i++) {
            for (MailListData.DataBean item : mailListData) {
                String uid = item.getUser_id();
                String name = item.getPet_name();
                if (TextUtils.isEmpty(name)) {
                    name = item.getUsername();
                }
                String pin = getLetter(name);

                if (WaveSideBar.DEFAULT_INDEX_ITEMS[i].equals(pin) && !uid.equals(User.getInstance().getUid())) {
                    contacts1.add(new Contact(pin, name, item.getMobilephone(), item.getUrl_image()));
                }

            }

        }

        // The group row goes first with index *, so it sits above every letter section.
        contacts1.add(0, new Contact("*", "群组", "123456", ""));

        // contacts_temp, the adapter's list, receives the rows, and contacts1 is kept for the
        // sidebar listener.
        contacts_temp.addAll(contacts1);
        setData(contacts1);
    }

    /**
     * Refreshes the adapter and rebinds the sidebar so that a touched letter scrolls to the first
     * row whose index equals it; a letter with no row does nothing.
     */
    private void setData(final ArrayList<Contact> model) {
        LogUtils.i("setData -" + model.size());
        if (model == null || model.size() == 0) {
            return;
        }
        adapter.notifyDataSetChanged();
        waveSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                for (int i = 0; i < model.size(); i++) {//依次遍历列表数据
                    if (model.get(i).index.equals(s)) {//如果搜索的结果在列表中
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        });

    }

    private ArrayList<Contact> contacts_search = new ArrayList<>();
    private ArrayList<Contact> contacts_temp = new ArrayList<>();
    private ArrayList<Contact> contact_all = new ArrayList<>();
    private ArrayList<Contact> contacts1 = new ArrayList<>();


    /**
     * 判断两次点击的间隔，如果小于1000，则认为是多次无效点击
     */
    private long lastTime;
    private long delay = 1000;

    /**
     * Returns true when called within delay (1000 ms) of the previous call, and always records the
     * current time. E.g. taps at 0 ms and 400 ms make the second return true, and a third at 1500
     * ms returns false because 1100 ms have passed.
     */
    public boolean onNoeS() {
        boolean flag = false;
        long time = System.currentTimeMillis() - lastTime;
        if (time < delay) {
            flag = true;
        }
        lastTime = System.currentTimeMillis();
        return flag;
    }
}
