/*
 * The view supplies the old password and the new one twice; the presenter acts on completion.
 */
package com.dj.health.operation.inf;

public interface IChangePwdContract {
    interface IView{
        String getOldPwd();
        String getNewPwd();
        String getNewPwdAgain();
    }
    interface IPresenter{
        void clickComplete();
    }
}
