package com.tencent.authsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.authsdk.callback.IdentityCallback;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the Tencent authsdk (an identity check done by a vendor's service, with the face
 * taken by the camera): no check can be made here, so startMainPage reports, on the main looper,
 * that the identity was not verified (extra "extra_identity_status" false), unless a test has
 * called passNextCheckForTest.
 */
public class AuthSDKApi {
    private static final String EXTRA_IDENTITY_STATUS = "extra_identity_status";

    private static final AtomicBoolean sNextCheckPasses = new AtomicBoolean(false);

    /**
     * For tests only: the next check this stand-in makes reports verified (true); after that one
     * check it reports not verified again.
     */
    public static void passNextCheckForTest() {
        sNextCheckPasses.set(true);
    }

    public static void startMainPage(Activity activity, AuthConfig config, final IdentityCallback callback) {
        final boolean verified = sNextCheckPasses.getAndSet(false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                data.putExtra(EXTRA_IDENTITY_STATUS, verified);
                callback.onIdentityResult(data);
            }
        });
    }
}
