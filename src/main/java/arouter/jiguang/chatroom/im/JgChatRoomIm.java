/*
 * Wraps JMessage chat room entry and exit and the user's nickname and avatar updates behind one
 * lazily created shared instance. EnterChatRoom stores the context and asks ChatRoomManager to
 * enter the room. On result code 0 or 851003 the callback calls InChatRoom, which finds or creates
 * the room's conversation and opens the chat page through MyARouter. leaveChatRoom finishes the
 * given activity and then makes sure a conversation for the room exists. The nickname and avatar
 * updates each start a new thread that calls JMessageClient and only log the outcome.
 */
package arouter.jiguang.chatroom.im;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.api.BasicCallback;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.jgchatUtls.imagepicker.entity.Event;
import com.mimerio.basiclib.jgchatUtls.imagepicker.entity.EventType;
import com.mimerio.basiclib.jgchatUtls.imagepicker.utils.SharePreferenceManager;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.pic.ImagePicker;

import java.io.File;

/**
 * 进入退出聊天室
 */

public class JgChatRoomIm {
    /**
     * Set by every EnterChatRoom call and read later in the enter callback, so a second enter
     * before the first callback returns routes from the newer context; it must be an
     * AppCompatActivity or the cast in InChatRoom throws ClassCastException.
     */
    private Context mContext;
    /**
     * Filled on the calling thread by updateNikeName and then read and changed by the worker
     * thread it starts.
     */
    private UserInfo mMyInfo;


    public void EnterChatRoom(final long chatRoomId, Context context) {
        this.mContext = context;
        //进入聊天室，成功或已在聊天室中时打开聊天页面
        ChatRoomManager.enterChatRoom(chatRoomId, new RequestCallback<Conversation>() {
            @Override
            public void gotResult(int i, String s, Conversation conversation) {
                LogUtils.i(">>>>>:" + i);
                // Any other result code is only logged, and no chat page is opened.
                if (i == 0 || i == 851003) {
                    // The member count is always passed as 0 from here.
                    InChatRoom(chatRoomId, 0);
                }
            }
        });


    }

    private static JgChatRoomIm mInstance;


    private JgChatRoomIm() {
    }

    /**
     * Checks for null twice, the second time while holding the lock, so two threads racing on the
     * first call still create a single instance; the lock is taken on the ImagePicker class
     * object.
     */
    public static JgChatRoomIm getInstance() {
        if (mInstance == null) {
            synchronized (ImagePicker.class) {
                if (mInstance == null) {
                    mInstance = new JgChatRoomIm();
                }
            }
        }
        return mInstance;
    }

    private void InChatRoom(long mRoomId, int membersCount) {
        Conversation mConv = JMessageClient.getChatRoomConversation(mRoomId);
        // When no local conversation exists yet, one is created and a createConversation event is
        // posted on the JMessage EventBus so subscribers can add it before the page opens.
        if (null == mConv) {
            mConv = Conversation.createChatRoomConversation(mRoomId);
            EventBus.getDefault().post(new Event.Builder()
                    .setType(EventType.createConversation)
                    .setConversation(mConv)
                    .build());
        }
        // These keys are what the route target reads to tell a chat room from a normal chat and to
        // set its title and room id.
        Bundle bundle = new Bundle();
        bundle.putBoolean("chatRoom", true);
        bundle.putString("conv_title", mConv.getTitle());
        bundle.putInt("membersCount", membersCount);
        bundle.putLong("mRoomId", mRoomId);
        MyARouter.StartARouter("/app_jgim/ChatActivity", bundle, ((AppCompatActivity) mContext));
    }


    public void leaveChatRoom(final long chatRoomId, final Activity context) {
        ChatRoomManager.leaveChatRoom(chatRoomId, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String s) {
                LogUtils.i(">>>>>退出聊天室:" + responseCode);
                LogUtils.i(">>>>>退出聊天室:" + s);
                // Runs whatever the response code is, so the activity closes even when leaving
                // fails.
                context.finish();
                CreateConversation(chatRoomId, context);
            }
        });
    }

    /**
     * Repeats the lookup-or-create step of InChatRoom without opening any page; an existing
     * conversation is left untouched and no event is posted.
     */
    public void CreateConversation(long chatRoomId, Activity context) {
        Conversation mConv = JMessageClient.getChatRoomConversation(chatRoomId);
        if (null == mConv) {
            LogUtils.i("??>>>:???" + chatRoomId);
            mConv = Conversation.createChatRoomConversation(chatRoomId);
            EventBus.getDefault().post(new Event.Builder()
                    .setType(EventType.createConversation)
                    .setConversation(mConv)
                    .build());
        }

    }

    public void updateNikeName(final String nick) {
        // An empty or null nickname returns without any call to the server.
        if (TextUtils.isEmpty(nick))
            return;
        mMyInfo = JMessageClient.getMyInfo();
        Thread updateThread = new Thread() {
            @Override
            public void run() {
                // A null current user, for example when not logged in, makes the thread end
                // without doing anything.
                if (mMyInfo != null) {

                    mMyInfo.setNickname(nick);
                    JMessageClient.updateMyInfo(UserInfo.Field.nickname, mMyInfo, new BasicCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseMessage) {
                            if (responseCode == 0) {
                                LogUtils.i("更新极光的昵称成功");
                            } else {
                                LogUtils.i("更新极光的昵称失败");
                            }
                        }
                    });
                }
            }
        };
        updateThread.start();
    }

    public void updateImage(AppCompatActivity mActivity, String imagPath, final int type) {
        if (TextUtils.isEmpty(imagPath))
            return;
        // Type 1 stores the path as the register avatar path, and every other type stores it as
        // the cached avatar path.
        if (type == 1) {
            SharePreferenceManager.setRegisterAvatarPath(imagPath);
        } else {
            SharePreferenceManager.setCachedAvatarPath(imagPath);
        }

        final File avatar = new File(imagPath);
        // Only the thread set-up is inside this try; the upload result arrives in the callback and
        // is only logged.
        try {
            LogUtils.i("上传的头像:" + imagPath);
            Thread updateImage = new Thread() {
                @Override
                public void run() {
                    JMessageClient.updateUserAvatar(avatar, new BasicCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseMessage) {
                            if (responseCode == 0) {
                                LogUtils.i("更新极光的图片成功");
                            } else {
                                LogUtils.i("更新极光的图片失败:" + responseCode);
                            }
                        }
                    });
                }
            };
            updateImage.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
