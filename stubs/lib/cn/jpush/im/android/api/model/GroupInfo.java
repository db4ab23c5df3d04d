/*
 * Stand-in for the IM SDK's GroupInfo (JMessage), which no registry serves: a group of the in-memory
 * IM client (see JMessageClient.createGroup), with its members; the owner is the first.
 */
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo {
    private final long groupID;
    private final String groupName;
    private final List<UserInfo> members = new ArrayList<>();

    public GroupInfo(long groupID, String groupName, UserInfo owner) {
        this.groupID = groupID;
        this.groupName = groupName;
        members.add(owner);
    }

    public long getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    /** The members themselves: JMessageClient.addGroupMembers adds to this list. */
    public List<UserInfo> getGroupMembers() {
        return members;
    }
}
