/* Stand-in for the PopupWindowList library by zengyu (not served): a popup list of text items. */
package com.zengyu.popupwindowlist;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 锚定在一个 View 下方弹出的文字列表。setItemData 给条目，show 弹出，点击条目回调
 * setOnItemClickListener 的监听（show 之后再设也生效），hide 关闭。modal 时弹窗获取焦点，
 * 点外部即关闭。
 */
public class PopupWindowList {
    private final Context mContext;
    private View mAnchorView;
    private List<String> mItemData = new ArrayList<>();
    private boolean mModal;
    private PopupWindow mPopupWindow;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public PopupWindowList(Context context) {
        mContext = context;
    }

    public void setAnchorView(View anchorView) {
        mAnchorView = anchorView;
    }

    public void setItemData(List<String> itemData) {
        mItemData = itemData;
    }

    public void setModal(boolean modal) {
        mModal = modal;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void show() {
        ListView listView = new ListView(mContext);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, mItemData));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        mPopupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, mModal);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(mModal);
        mPopupWindow.showAsDropDown(mAnchorView);
    }

    public void hide() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
}
