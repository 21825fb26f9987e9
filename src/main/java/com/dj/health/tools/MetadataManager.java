/*
 * Keeps an app-wide cache that maps each metadata type id to its list of key-value entries, filled
 * by one HTTP query that can ask for several types at once. initData joins the type ids from the
 * metadatas string array into one comma-separated params string and requests them quietly. A
 * direct call with isMulti false shows a loading dialog and posts GetMetedataResultEvent with the
 * same params once the request succeeds or fails. getData reads the cache later and returns an
 * empty list until a response for that type has arrived.
 */
package com.dj.health.tools;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.response.GetMultiMetadataListRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * 一、功能：系统基础数据管理类
 * 二、功能说明：
 * 1、初始化加載基础数据
 * 2、数据处理
 */
public class MetadataManager {
    private static MetadataManager mInstance;
    /**
     * Keys are the typeId values from responses, and values are stored as Object and cast back to
     * List<BaseKeyVauleInfo> in getData. A later response for the same typeId replaces the earlier
     * list.
     */
    private Map<String, Object> mMetadatas;

    private MetadataManager() {
        mMetadatas = new HashMap<>();
    }

    /**
     * Created lazily; the outer null check skips the lock on every call after the first, and the
     * inner check stops two threads that both saw null from building two instances.
     */
    public static MetadataManager getInstance() {
        if (mInstance == null) {
            synchronized (MetadataManager.class) {
                if (mInstance == null)
                    mInstance = new MetadataManager();
            }
        }
        return mInstance;
    }

    /**
     * 初始化加載基础数据
     */
    public void initData() {
        // With isMulti true no dialog is shown and no event is posted, so nothing is told when the
        // initial load finishes.
        getMetadata(createParams(), true);
    }

    /**
     * 获取基础数据
     */
    public void getMetadata(final String params, final boolean isMulti) {
        try {
            if (isMulti == false) {
                // Uses the application context, so the dialog is not tied to any one screen.
                LoadingDialog.showDialog(DJHealthApplication.getInstance());
            }
            HttpUtil.queryMultiMetadata(params).subscribe(new Subscriber() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // The cache is left untouched on failure, but single requests still post the
                    // event so waiting screens can go on.
                    e.printStackTrace();
                    LoadingDialog.dismissDialog();
                    if (isMulti == false) {
                        EventBus.getDefault().post(new Event.GetMetedataResultEvent(params));
                    }
                }

                @Override
                public void onNext(Object response) {
                    LoadingDialog.dismissDialog();
                    ResultInfo resultInfo = (ResultInfo) response;
                    if (resultInfo != null) {
                        // Unchecked cast: the response result is taken as a list of per-type
                        // entries.
                        List<GetMultiMetadataListRespInfo> metadataInfos = (List<GetMultiMetadataListRespInfo>) resultInfo.result;
                        if (!Util.isCollectionEmpty(metadataInfos)) {
                            for (GetMultiMetadataListRespInfo metadataInfo : metadataInfos) {
                                // Each entry overwrites whatever list was already cached under its
                                // typeId.
                                mMetadatas.put(metadataInfo.typeId, metadataInfo.metadatas);
                            }
                        }
                    }
                    if (isMulti == false) {
                        // The event carries the requested params string, so subscribers can tell
                        // which request finished.
                        EventBus.getDefault().post(new Event.GetMetedataResultEvent(params));
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 根据typeId获取对应类型的数据
     */
    public List<BaseKeyVauleInfo> getData(String typeId) {
        // Always returns a new list and never null. Changing the returned list does not touch the
        // cached one.
        List<BaseKeyVauleInfo> datas = new ArrayList<>();
        if (mMetadatas != null && mMetadatas.size() > 0) {
            List<BaseKeyVauleInfo> localdatas = (List<BaseKeyVauleInfo>) mMetadatas.get(typeId);
            if (!Util.isCollectionEmpty(localdatas)) {
                datas.addAll(localdatas);
            }
        }
        return datas;
    }

    /**
     * 创建多种基础数据获取的参数
     */
    private String createParams() {
        // For an array {"a", "b", "c"} the loop builds "a,b,c"; an empty array yields an empty
        // params string.
        String[] stringArray = DJHealthApplication.getInstance().getResources().getStringArray(R.array.metadatas);
        StringBuffer buffer = new StringBuffer();
        if (stringArray != null && stringArray.length > 0) {
            for (int i = 0; i < stringArray.length; i++) {
                buffer.append(stringArray[i]);
                // Appends a comma only between items, so there is never a trailing comma.
                if (i != stringArray.length - 1) {
                    buffer.append(",");
                }
            }
        }
        return buffer.toString();
    }
}
