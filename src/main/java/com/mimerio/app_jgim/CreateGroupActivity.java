/*
 * Creates a group chat from the friends passed in the friendEntry extra. onCreate splits that list
 * into display names, shown in the member line, and usernames, kept for the server call. The
 * create button requires a non-empty group name. createGroup then chains two async calls: it
 * creates the group and, only on success, adds the members, opens the new group chat and closes
 * this screen.
 */
package com.mimerio.app_jgim;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.jgchatUtls.imagepicker.datebase.FriendEntry;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.api.BasicCallback;

/**
 * 发起群聊: friendEntry 为群成员; 填群名称后创建, 加入成员并进入群聊
 */
@Route(path = "/app_jgim/CreateGroupActivity")
public class CreateGroupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jgim_create_group);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.jgim_create_group);
        toolbar.setNavigationOnClickListener(v -> finish());

        final List<String> names = new ArrayList<>();
        final List<String> userNames = new ArrayList<>();
        // The extra must be present and must be a List of FriendEntry, because the unchecked cast
        // and the loop have no null check. names and userNames stay index-aligned.
        for (FriendEntry friend : (List<FriendEntry>) getIntent().getSerializableExtra("friendEntry")) {
            names.add(friend.displayName);
            userNames.add(friend.username);
        }
        ((TextView) findViewById(R.id.jgim_group_members)).setText(getString(R.string.jgim_members, TextUtils.join("、", names)));
        final EditText groupName = findViewById(R.id.jgim_group_name);
        findViewById(R.id.jgim_group_create).setOnClickListener(v -> {
            if (TextUtils.isEmpty(groupName.getText())) {
                ToastUtils.showShort(R.string.jgim_group_name_empty);
            } else {
                createGroup(groupName.getText().toString(), userNames);
            }
        });
    }

    private void createGroup(String name, final List<String> userNames) {
        // The group description is passed as an empty string.
        JMessageClient.createGroup(name, "", new CreateGroupCallback() {
            @Override
            public void gotResult(int code, String msg, final long groupId) {
                // Code 0 means success. Any other code is shown in a toast and the member step is
                // skipped.
                if (code != 0) {
                    ToastUtils.showShort(getString(R.string.jgim_failed, code));
                    return;
                }
                // If adding members fails, the group has already been created, but this screen
                // stays open and shows only a toast.
                JMessageClient.addGroupMembers(groupId, userNames, new BasicCallback() {
                    @Override
                    public void gotResult(int code, String msg) {
                        // finish runs after open, so going back from the chat skips this screen
                        // and returns to the one before it.
                        if (code == 0) {
                            ChatActivity.open(CreateGroupActivity.this, Conversation.createGroupConversation(groupId));
                            finish();
                        } else {
                            ToastUtils.showShort(getString(R.string.jgim_failed, code));
                        }
                    }
                });
            }
        });
    }
}
