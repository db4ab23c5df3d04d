/*
 * Lets the user tick friends from the friendEntry extra and adds them to the group whose id is in
 * add_friend_group_id. The adapter holds display names in the same order as the friends list, so a
 * checked position i maps to friends.get(i).username. On success the screen returns RESULT_OK to
 * its caller; on failure it stays open and shows the error code.
 */
package com.mimerio.app_jgim;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.jgchatUtls.imagepicker.datebase.FriendEntry;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

/**
 * 添加群成员: 从 friendEntry 中勾选, 确定后加入群 add_friend_group_id, 返回 RESULT_OK
 */
@Route(path = "/app_jgim/SelectFriendActivity")
public class SelectFriendActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jgim_select_friend);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.jgim_select_friend);
        toolbar.setNavigationOnClickListener(v -> finish());

        final List<FriendEntry> friends = (List<FriendEntry>) getIntent().getSerializableExtra("friendEntry");
        // If the extra is missing, the group id is 0.
        final long groupId = getIntent().getLongExtra("add_friend_group_id", 0);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        for (FriendEntry friend : friends) {
            adapter.add(friend.displayName);
        }
        final ListView list = findViewById(R.id.jgim_friend_list);
        list.setAdapter(adapter);

        findViewById(R.id.jgim_friend_ok).setOnClickListener(v -> {
            List<String> userNames = new ArrayList<>();
            // Only positions marked true are taken; unticked or untouched positions read false.
            // For example, with three friends and rows 0 and 2 ticked, userNames holds the
            // usernames of friends 0 and 2.
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < friends.size(); i++) {
                if (checked.get(i)) {
                    userNames.add(friends.get(i).username);
                }
            }
            // The request is sent even when nothing is ticked.
            JMessageClient.addGroupMembers(groupId, userNames, new BasicCallback() {
                @Override
                public void gotResult(int code, String msg) {
                    if (code == 0) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.showShort(getString(R.string.jgim_failed, code));
                    }
                }
            });
        });
    }
}
