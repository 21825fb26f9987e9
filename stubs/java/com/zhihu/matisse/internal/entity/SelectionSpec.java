/* Stand-in for the Matisse image picker (not served): the settings of the current pick. */
package com.zhihu.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 当前这次选图的设置，由 SelectionCreator 填写、MatisseActivity 读取（引擎、过滤器和监听无法放进
 * Intent，所以放在这里）。每次 Matisse.choose 都会重置。
 */
public class SelectionSpec {
    private static SelectionSpec sInstance = new SelectionSpec();

    public Set<MimeType> mimeTypeSet;
    public boolean showSingleMediaType;
    public boolean countable;
    public int maxSelectable = 1;
    public boolean capture;
    public boolean defaultClickCapture;
    public CaptureStrategy captureStrategy;
    public List<Filter> filters = new ArrayList<>();
    public int gridExpectedSize;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public float thumbnailScale = 0.5f;
    public int themeId;
    public ImageEngine imageEngine;
    public OnSelectedListener onSelectedListener;
    public OnCheckedListener onCheckedListener;

    public static SelectionSpec getInstance() {
        return sInstance;
    }

    /**
     * 换成一份新的默认设置并返回它。
     */
    public static SelectionSpec reset() {
        sInstance = new SelectionSpec();
        return sInstance;
    }
}
