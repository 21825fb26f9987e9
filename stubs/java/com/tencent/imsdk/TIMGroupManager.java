package com.tencent.imsdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Tencent IM SDK (a vendor cloud service): groups. The stand-in keeps each
 * group's members in process: applying to join adds the logged-in user at once, quitting removes
 * it. A group message goes to its members. Both need a logged-in user; the result comes on the
 * main looper.
 */
public class TIMGroupManager {
    private static final int ERR_NOT_LOGGED_IN = 1;
    private static final TIMGroupManager sInstance = new TIMGroupManager();

    private final Map<String, Set<String>> mMembers = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return sInstance;
    }

    public void applyJoinGroup(String groupId, String reason, final TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (TextUtils.isEmpty(user)) {
            TIMManager.postError(callBack, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (this) {
            Set<String> members = mMembers.get(groupId);
            if (members == null) {
                members = new LinkedHashSet<>();
                mMembers.put(groupId, members);
            }
            members.add(user);
        }
        TIMManager.postSuccess(callBack);
    }

    public void quitGroup(String groupId, final TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (TextUtils.isEmpty(user)) {
            TIMManager.postError(callBack, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (this) {
            Set<String> members = mMembers.get(groupId);
            if (members != null) {
                members.remove(user);
            }
        }
        TIMManager.postSuccess(callBack);
    }

    /**
     * The members of a group now (empty for an unknown group).
     */
    synchronized List<String> members(String groupId) {
        Set<String> members = mMembers.get(groupId);
        return members == null ? new ArrayList<String>() : new ArrayList<>(members);
    }
}
