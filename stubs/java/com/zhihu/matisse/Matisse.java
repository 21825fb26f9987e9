/* Stand-in for the Matisse image picker (not served): entry point and result reader. */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 选图入口：Matisse.from(activity).choose(类型)...forResult(requestCode) 打开
 * com.zhihu.matisse.ui.MatisseActivity，选完后在 onActivityResult 里用 obtainResult /
 * obtainPathResult 读出选中的图片。
 */
public class Matisse {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /**
     * 选中图片的 uri。
     */
    public static List<Uri> obtainResult(Intent data) {
        ArrayList<Uri> result = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        return result != null ? result : new ArrayList<Uri>();
    }

    /**
     * 选中图片的文件路径（与 obtainResult 顺序相同）。
     */
    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> result = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        return result != null ? result : new ArrayList<String>();
    }

    /**
     * 开始一次新的选图设置，只列出 mimeTypes 中的类型。
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return mActivity;
    }
}
