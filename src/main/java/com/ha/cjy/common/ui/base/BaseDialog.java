/*
 * Base class for dialogs whose hooks run once from Dialog.onCreate, in the order
 * initDataBeforeView, initView, initListener. Dialog.onCreate runs on the first show or create
 * call, so views looked up in initView are null until then.
 */
package com.ha.cjy.common.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Dialog基类：第一次show时依次执行initDataBeforeView、initView、initListener，show返回后即可绑定数据
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataBeforeView();
        initView();
        initListener();
    }

    /** 设置窗口参数 */
    public void initDataBeforeView() {
    }

    /** 设置内容视图 */
    public void initView() {
    }

    public void initListener() {
    }
}
