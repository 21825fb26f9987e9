package com.tencent.authsdk.callback;

import android.content.Intent;

/**
 * Stand-in for the Tencent authsdk (an identity check done by a vendor's service): gets the
 * result of AuthSDKApi.startMainPage as an Intent; extra "extra_identity_status" tells whether
 * the identity was verified.
 */
public interface IdentityCallback {
    void onIdentityResult(Intent data);
}
