/*
 * Lists the groups the current user belongs to and opens the chosen group's chat. It first fetches
 * the list of group ids, then requests each group's info separately. Every successful reply
 * appends to both the groups field and the adapter, so the two stay index-aligned and a tapped
 * position maps to the matching GroupInfo.
 */
package com.mimerio.app_jgim;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;

/**
 * 我的群组: 点击进入群聊
 */
@Route(path = "/app_jgim/GroupActivity")
public class GroupActivity extends AppCompatActivity {
    /**
     * Filled only from callbacks, in reply order, which can differ from the order of the id list.
     */
    private final List<GroupInfo> groups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jgim_group);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.jgim_groups);
        toolbar.setNavigationOnClickListener(v -> finish());

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.jgim_group_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                ChatActivity.open(this, Conversation.createGroupConversation(groups.get(position).getGroupID())));

        JMessageClient.getGroupIDList(new GetGroupIDListCallback() {
            @Override
            public void gotResult(int code, String msg, List<Long> groupIDList) {
                // If the id list request fails, the list stays empty and nothing is shown.
                if (code != 0) {
                    return;
                }
                for (long groupId : groupIDList) {
                    JMessageClient.getGroupInfo(groupId, new GetGroupInfoCallback() {
                        @Override
                        public void gotResult(int code, String msg, GroupInfo groupInfo) {
                            // A failed or null reply is skipped, so that group is left out without
                            // notice.
                            if (code != 0 || groupInfo == null) {
                                return;
                            }
                            groups.add(groupInfo);
                            adapter.add(groupInfo.getGroupName());
                        }
                    });
                }
            }
        });
    }
}
