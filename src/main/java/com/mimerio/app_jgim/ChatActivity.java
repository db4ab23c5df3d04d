/*
 * Shows and sends text messages for one IM conversation. open packs a conversation into extras and
 * starts this screen by its router path. onCreate rebuilds the conversation from those extras,
 * fills the list from local history, and refills it after each send. The conversation field is set
 * once in onCreate and is shared by the send listener and showMessages.
 */
package com.mimerio.app_jgim;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * 聊天页面: 单聊(targetId, targetAppKey), 群聊(groupId)或聊天室(chatRoom, mRoomId), 标题 conv_title
 */
@Route(path = "/app_jgim/ChatActivity")
public class ChatActivity extends AppCompatActivity {
    private Conversation conversation;
    private ArrayAdapter<String> adapter;

    /**
     * 打开一个会话的聊天页面
     */
    static void open(AppCompatActivity act, Conversation conv) {
        // The keys written here must match what onCreate reads. A groupId key marks a group chat;
        // otherwise targetId opens a single chat. onCreate does not read targetAppKey.
        Bundle bundle = new Bundle();
        if (conv.getTargetInfo() instanceof GroupInfo) {
            bundle.putLong("groupId", ((GroupInfo) conv.getTargetInfo()).getGroupID());
        } else {
            UserInfo user = (UserInfo) conv.getTargetInfo();
            bundle.putString("targetId", user.getUserName());
            bundle.putString("targetAppKey", user.getAppKey());
        }
        bundle.putString("conv_title", conv.getTitle());
        MyARouter.StartARouter("/app_jgim/ChatActivity", bundle, act);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jgim_chat);
        Bundle extras = getIntent().getExtras();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(extras.getString("conv_title"));
        toolbar.setNavigationOnClickListener(v -> finish());

        // The checks run in order, so the chatRoom flag wins even when groupId is also present.
        // containsKey tells a missing groupId apart from one whose value is 0, which getLong alone
        // cannot do.
        if (extras.getBoolean("chatRoom")) {
            conversation = JMessageClient.getChatRoomConversation(extras.getLong("mRoomId"));
        } else if (extras.containsKey("groupId")) {
            conversation = Conversation.createGroupConversation(extras.getLong("groupId"));
        } else {
            conversation = Conversation.createSingleConversation(extras.getString("targetId"));
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.jgim_chat_list)).setAdapter(adapter);
        showMessages();

        final EditText input = findViewById(R.id.jgim_chat_input);
        // Empty input is ignored. After a send, the whole list is rebuilt from getAllMessage
        // rather than one row being appended.
        findViewById(R.id.jgim_chat_send).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(input.getText())) {
                JMessageClient.sendMessage(conversation.createSendTextMessage(input.getText().toString()));
                input.setText("");
                showMessages();
            }
        });
    }

    //消息: 发送者: 内容
    private void showMessages() {
        // Clears the adapter and re-adds every message, so each call walks the full history. Each
        // row is the sender's display name, a full-width colon, then the text.
        adapter.clear();
        for (Message message : conversation.getAllMessage()) {
            adapter.add(message.getFromUser().getDisplayName() + "：" + message.getContent().getText());
        }
    }
}
