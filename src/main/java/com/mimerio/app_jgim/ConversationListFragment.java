/*
 * Lists the logged-in user's IM conversations, one row each with its title and latest message
 * text, and opens ChatActivity on tap. refresh rebuilds the list on every resume and on every
 * Event posted on the IM library's EventBus. Registration happens in onCreateView and is undone in
 * onDestroyView, so events reach the fragment only while its view exists.
 */
package com.mimerio.app_jgim;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.jgchatUtls.imagepicker.entity.Event;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.eventbus.EventBus;

/**
 * 会话列表: 登录用户的单聊和群聊, 最新的在前; 每行标题和最后一条消息, 点击进入聊天
 */
@Route(path = "/app_jgim/ConversationListFragment")
public class ConversationListFragment extends Fragment {
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.jgim_conversation_list, container, false);
        EventBus.getDefault().register(this);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    //IM登录, 退出后刷新
    public void onEventMainThread(Event event) {
        refresh();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void refresh() {
        final List<Conversation> conversations = JMessageClient.getConversationList();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Conversation conv : conversations) {
            Map<String, String> row = new HashMap<>();
            row.put("title", conv.getTitle());
            Message last = conv.getLatestMessage();
            // A conversation with no messages shows an empty second line instead of failing.
            row.put("last", last == null ? "" : last.getContent().getText());
            rows.add(row);
        }
        listView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "last"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // The listener captures this refresh's conversations list, so a tapped position maps into
        // the same snapshot the adapter was built from.
        listView.setOnItemClickListener((parent, view, position, id) ->
                ChatActivity.open((AppCompatActivity) getActivity(), conversations.get(position)));
    }
}
