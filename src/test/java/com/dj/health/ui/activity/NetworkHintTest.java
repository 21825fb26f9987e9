/*
 * Fakes connectivity changes by setting or clearing the active network on the ConnectivityManager
 * shadow and broadcasting CONNECTIVITY_ACTION. Losing the network shows NetworkHintDialog, and
 * regaining it dismisses that same dialog.
 */
package com.dj.health.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dj.health.AppTestCase;
import com.dj.health.TestSupport;
import com.dj.health.views.dialog.NetworkHintDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class NetworkHintTest extends AppTestCase {

    private static void network(boolean connected) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection. The connected case is a Wi-Fi
        // NetworkInfo in CONNECTED state.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling lets the broadcast receiver run before the caller asserts on the dialog.
        TestSupport.idle();
    }

    @Test
    public void losingTheNetworkShowsTheHintUntilItComesBack() throws Exception {
        launchHome();
        network(false);
        NetworkHintDialog hint = shown(NetworkHintDialog.class);
        network(true);
        assertFalse(hint.isShowing());
    }
}
