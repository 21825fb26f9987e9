/*
 * Checks the home screen's message tab. After sign-in, the list's first row shows the registration
 * message, and tapping that row marks the message read, which the test confirms by fetching page 1
 * of the messages directly from the server.
 */
package com.dj.health.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dj.health.AppTestCase;
import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.response.GetMessageListRespInfo;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.ui.activity.HomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MessageTabTest extends AppTestCase {

    @Test
    public void messagesShowAndATapMarksOneRead() throws Exception {
        signIn();
        HomeActivity home = launchHome();
        click(home, R.id.tab_message);
        RecyclerView list = home.findViewById(R.id.msg_listview);
        // Waits until the first child has a tv_name view, not merely until the list has children.
        TestSupport.waitUntil("the messages", () -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_name) != null);
        assertEquals("注册成功", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        click(list.getChildAt(0));
        TestSupport.idle();
        ResultInfo<GetMessageListRespInfo> messages = (ResultInfo<GetMessageListRespInfo>) TestSupport.await(HttpUtil.getMessageList(1));
        // Index 0 is read again, so this holds only if the server still lists the tapped message
        // first.
        assertTrue(messages.result.items.get(0).isRead);
    }
}
