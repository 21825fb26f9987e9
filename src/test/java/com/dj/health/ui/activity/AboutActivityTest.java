/*
 * Checks that the intent built by IntentUtil.startAbout opens AboutActivity with its title. A
 * first, throwaway AboutActivity serves only as the starting activity. The intent it queues is
 * read back from the application shadow, and a second AboutActivity is built from that intent
 * before its title is read.
 */
package com.dj.health.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.tools.IntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void opensWithTheIntentOfStartAboutAndShowsItsTitle() {
        // startAbout needs an activity to start from.
        IntentUtil.startAbout(Robolectric.buildActivity(AboutActivity.class).setup().get());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals("关于示例医疗APP", title.getText().toString());
    }
}
