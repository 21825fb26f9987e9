/*
 * Decides whether a version code obtained elsewhere is newer than the installed app's code, and
 * can show a loading dialog before starting a check.
 */
package com.ha.cjy.common.ui.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ha.cjy.common.ui.base.BaseApplication;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

public class UpdateVersionHelper {

    private Context context;

    public UpdateVersionHelper(Context context) {
        this.context = context;
    }

    public void checkUpdateVersionShowDialog() {
        LoadingDialog.showDialog(this.context);
        checkUpdateVersion();
    }

    public void checkUpdateVersion() {

    }

    //判断是否可以更新(取得最新的版本号)
    public boolean isUpdateVersion(int versionCode) {
        // This stays 0 if the package lookup throws, so any positive code then counts as newer.
        int oldVerCode = 0;
        try {
            PackageManager pm = this.context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(BaseApplication.getInstance().getPackageName(),
                    0);

            oldVerCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The comparison is strict: with 5 installed, an offered 6 gives true and an offered 5
        // gives false.
        return versionCode > oldVerCode;
    }
}
