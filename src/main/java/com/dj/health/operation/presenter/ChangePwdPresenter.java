/*
 * Checks the change-password form and submits it. check stops at the first problem: an empty old
 * password, an empty new password, an empty repeat, or a repeat that differs. It shows a toast for
 * that problem. When the form passes, both passwords are MD5-hashed and sent. On success the new
 * hash is stored through LoginManager and the hosting Activity closes; errors are only printed.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;

import com.dj.health.operation.inf.IChangePwdContract;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.ha.cjy.common.util.MD5Util;

import rx.Subscriber;

public class ChangePwdPresenter implements IChangePwdContract.IPresenter {
    private Context mContext;
    private IChangePwdContract.IView mView;

    public ChangePwdPresenter(Context context, IChangePwdContract.IView view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void clickComplete() {
        // Nothing is sent unless every check passes.
        if (check()) {
            try {
                // The request carries MD5 digests of the old and new passwords, not the typed
                // text.
                String oldPwd = MD5Util.MD5(mView.getOldPwd());
                String newPwd = MD5Util.MD5(mView.getNewPwd());
                HttpUtil.changePassword(oldPwd, newPwd).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        ToastUtil.showToast(mContext, "修改密码成功");
                        // Reads the new password from the view again when the response arrives, so
                        // it hashes whatever the field holds at that moment.
                        LoginManager.getInstance().savePassword(MD5Util.MD5(mView.getNewPwd()));
                        finish();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when the context is not an Activity.
     */
    private void finish() {
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    private boolean check() {
        if (StringUtil.isEmpty(mView.getOldPwd())) {
            ToastUtil.showToast(mContext, "请输入原密码");
            return false;
        }

        if (StringUtil.isEmpty(mView.getNewPwd())) {
            ToastUtil.showToast(mContext, "请输入新密码");
            return false;
        }

        if (StringUtil.isEmpty(mView.getNewPwdAgain())) {
            ToastUtil.showToast(mContext, "请再次输入新密码");
            return false;
        }

        // The comparison is exact and case-sensitive, and spaces count, so "abc" and "abc " do not
        // match.
        if (!mView.getNewPwd().equals(mView.getNewPwdAgain())) {
            ToastUtil.showToast(mContext, "两次输入的密码不一致");
            return false;
        }

        return true;
    }
}
