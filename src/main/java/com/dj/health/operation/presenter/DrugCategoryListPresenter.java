/*
 * Shows the drug library's category tree as two columns: top-level categories on the left and
 * their sub-categories on the right. bindData attaches click handlers, then fetches the whole tree
 * in one request. The reply fills the left column, highlights its first entry and shows that
 * entry's children. Tapping a top-level category swaps the right column to its children; tapping a
 * sub-category opens either the drug list or a further category level, depending on whether it has
 * children of its own.
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.bean.ChildrenFirstInfo;
import com.dj.health.bean.ChildrenSecondInfo;
import com.dj.health.operation.inf.IDrugCategoryContract;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.List;

import rx.Subscriber;

public class DrugCategoryListPresenter implements IDrugCategoryContract.IPresenter {
    private IDrugCategoryContract.IView mView;
    private Context mContext;

    public DrugCategoryListPresenter(IDrugCategoryContract.IView mView, Context mContext) {
        this.mView = mView;
        this.mContext = mContext;
    }

    @Override
    public void bindData() {
        // The parent adapter is used without a null check, so it must exist before bindData; the
        // child adapter only gets a listener when present.
        mView.getParentAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The highlight moves even if the item lookup returns null; only the right-column
                // update is skipped then.
                mView.getParentAdapter().setSelectedPosition(position);
                ChildrenFirstInfo childrenFirstInfo = (ChildrenFirstInfo) adapter.getItem(position);
                if (childrenFirstInfo != null) {
                    mView.getChildAdapter().setNewData(childrenFirstInfo.children);
                }
            }
        });

        if (mView.getChildAdapter() != null) {
            mView.getChildAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ChildrenSecondInfo childrenSecondInfo = (ChildrenSecondInfo) adapter.getItem(position);
                    if (childrenSecondInfo != null) {
                        // A sub-category without children of its own is a leaf, so its drugs are
                        // listed directly; otherwise the next category level opens.
                        if (Util.isCollectionEmpty(childrenSecondInfo.children)) {
                            IntentUtil.startDrugList(mContext, childrenSecondInfo);
                        } else {
                            IntentUtil.startDrugSecondCategory(mContext, childrenSecondInfo);
                        }
                    }
                }
            });
        }

        getCateory();
    }

    private void finish() {
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    private void getCateory() {

        try {
            LoadingDialog.showDialog(mContext);
            // The dialog opened here is closed by onNext or onError, or at once if starting the
            // request throws.
            HttpUtil.getDrugLibCategoryList().subscribe(new GetCateoryListSubcriber());
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    class GetCateoryListSubcriber extends Subscriber {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }

        @Override
        public void onNext(Object o) {
            LoadingDialog.dismissDialog();

            try {
                ResultInfo resultInfo = (ResultInfo) o;
                if (resultInfo != null) {
                    // The result is taken as a ready list of top-level categories; a failed cast
                    // is caught below and the view stays as it was.
                    List<ChildrenFirstInfo> childrenFirstInfoList = (List<ChildrenFirstInfo>) resultInfo.result;
                    if (!Util.isCollectionEmpty(childrenFirstInfoList)) {
                        mView.showEmpty(false);
                        mView.getParentAdapter().setNewData(childrenFirstInfoList);
                        // Example: with categories A and B returned, A is highlighted and A's
                        // children appear on the right without a tap.
                        mView.getParentAdapter().setSelectedPosition(0);
                        mView.getChildAdapter().setNewData(childrenFirstInfoList.get(0).children);

                    } else {
                        mView.showEmpty(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
