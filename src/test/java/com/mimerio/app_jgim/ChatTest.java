/*
 * Drives the messages hub and the JMessage chat screens with two accounts on a StandInServer.
 * JMessageClient is logged out before each server start, so no IM session is carried over from the
 * previous test. The helpers open the hub on its contacts page, wait for the contact list to reach
 * a given row count, and read ListView rows through their adapters. One test sends messages as
 * student01 and then logs in as student02 to find that conversation; the other creates a group
 * from the contacts, finds it in the group list and adds a member through SelectFriendActivity.
 */
package com.mimerio.app_jgim;

import static com.mimerio.foshans.Screens.click;
import static com.mimerio.foshans.Screens.clickText;
import static com.mimerio.foshans.Screens.confirmDialog;
import static com.mimerio.foshans.Screens.follow;
import static com.mimerio.foshans.Screens.loggedIn;
import static com.mimerio.foshans.Screens.next;
import static com.mimerio.foshans.Screens.passwordLogin;
import static com.mimerio.foshans.Screens.type;
import static com.mimerio.foshans.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.blankj.utilcode.util.EncryptUtils;
import com.mimerio.basiclib.jgchatUtls.imagepicker.datebase.FriendEntry;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;
import com.mimerio.foshans.Screens;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app_login.ui.LoginManager;
import cn.jpush.im.android.api.JMessageClient;
import pelderix.ui.mainconversation.MineConversationMaiListFm;
import pelderix.ui.mainmine.MineManager;
import server.StandInServer;

/** The messages hub and the chat screens on the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Logging out of IM before the server starts keeps the previous test's session out of this
        // one.
        JMessageClient.logout();
        server = Screens.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The messages hub, on its contacts page. */
    private static Activity contacts() throws InterruptedException {
        // Routes to MineManager with the MainChatFM fragment; follow picks up the started activity
        // and the tongji_dianhao click switches it to the contacts page.
        MyARouter.ARouterCallFM("/pelderix/MineManager", "/pelderix/MainChatFM");
        Activity hub = follow(MineManager.class);
        click(hub, R.id.tongji_dianhao);
        return hub;
    }

    private static RecyclerView contactList(Activity hub, int rows) throws InterruptedException {
        // Screens.rows is given the expected row count for the recyclerView inside the
        // MineConversationMaiListFm page.
        return Screens.rows(Screens.page(hub, MineConversationMaiListFm.class), R.id.recyclerView, rows);
    }

    private static int rows(ListView list) {
        list.measure(0, 0);
        return list.getAdapter().getCount();
    }

    private static String row(ListView list, int position) {
        // A row's text is its adapter item's string form, so the assertions match whatever that
        // string holds.
        return String.valueOf(list.getAdapter().getItem(position));
    }

    @Test
    public void aContactIsChattedWithAndTheOtherSeesTheConversation() throws Exception {
        Activity settings = loggedIn("student01", "study123");
        // The contacts are only opened once IM login has produced the user's own info.
        waitFor(() -> JMessageClient.getMyInfo() != null);
        Activity hub = contacts();
        clickText(contactList(hub, 3), "张同学"); // the group row, then the teacher and the classmate
        Intent chatting = next();
        // The chat target id is the lowercase MD5 hex of the classmate's account string.
        assertEquals(EncryptUtils.encryptMD5ToString("13900000002").toLowerCase(), chatting.getStringExtra("targetId"));
        Activity chat = Robolectric.buildActivity(ChatActivity.class, chatting).setup().get();
        // Two messages are typed and sent one after the other, so the chat list should hold two
        // rows.
        for (int i = 0; i < 2; i++) {
            type(chat, R.id.jgim_chat_input, "hello");
            click(chat, R.id.jgim_chat_send);
        }
        assertEquals(2, rows(chat.findViewById(R.id.jgim_chat_list)));

        // The settings activity returned by loggedIn holds the log-out button; the confirm dialog
        // must be accepted before the login screen appears.
        click(settings, R.id.btn_login_out);
        confirmDialog();
        passwordLogin(follow(LoginManager.class), "student02", "study456");
        // Both the app login and the IM login must finish before the hub is opened; the next call
        // then discards the intent the login starts.
        waitFor(() -> User.getInstance().isLogin() && JMessageClient.getMyInfo() != null);
        next();
        MyARouter.ARouterCallFM("/pelderix/MineManager", "/pelderix/MainChatFM");
        Activity theirs = follow(MineManager.class);
        ListView conversations = theirs.findViewById(R.id.jgim_conversation_list);
        // Waits until the second account's conversation list shows the single conversation with
        // the first account.
        waitFor(() -> rows(conversations) == 1);
        assertTrue(row(conversations, 0), row(conversations, 0).contains("hello"));
        conversations.performItemClick(null, 0, 0);
        Activity reply = Robolectric.buildActivity(ChatActivity.class, next()).setup().get();
        assertEquals(2, rows(reply.findViewById(R.id.jgim_chat_list)));
        // The first message row ends with a full-width colon and the message text.
        assertTrue(row(reply.findViewById(R.id.jgim_chat_list), 0).endsWith("：hello"));
    }

    @Test
    public void aGroupIsCreatedWithTheContactsListedAndMembersAdded() throws Exception {
        loggedIn("student01", "study123");
        waitFor(() -> JMessageClient.getMyInfo() != null);
        Activity hub = contacts();
        contactList(hub, 3);
        Thread.sleep(1100);
        click(hub, R.id.mail_list_add_linear_layout);
        Intent creating = next();
        // The contact list sent to group creation is kept for the member-adding step below.
        ArrayList<FriendEntry> friends = (ArrayList<FriendEntry>) creating.getSerializableExtra("friendEntry");
        Activity create = Robolectric.buildActivity(CreateGroupActivity.class, creating).setup().get();
        type(create, R.id.jgim_group_name, "学习小组");
        click(create, R.id.jgim_group_create);
        Intent groupChat = next();
        // -1 is returned when the intent carries no groupId.
        long groupId = groupChat.getLongExtra("groupId", -1);
        assertEquals("学习小组", groupChat.getStringExtra("conv_title"));

        // The 群组 row of the contact list opens the group list.
        clickText(contactList(hub, 3), "群组");
        Activity groups = Robolectric.buildActivity(GroupActivity.class, next()).setup().get();
        ListView list = groups.findViewById(R.id.jgim_group_list);
        assertEquals(1, rows(list));
        assertEquals("学习小组", row(list, 0));

        // adding members to it, as the course member list does, returns to the caller
        Bundle extras = new Bundle();
        extras.putSerializable("friendEntry", friends);
        // The group id is the one taken from the created group's chat intent.
        extras.putLong("add_friend_group_id", groupId);
        Activity select = Robolectric.buildActivity(SelectFriendActivity.class, new Intent().putExtras(extras)).setup().get();
        ((ListView) select.findViewById(R.id.jgim_friend_list)).performItemClick(null, 0, 0);
        click(select, R.id.jgim_friend_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertTrue(select.isFinishing());
    }
}
