/*
 * Shows one patient's identity fields, personal-history rows and a three-column grid of
 * medical-record images, filled by a presenter. initData reads the room info from the host
 * activity's intent and builds the image grid and its adapter. It then creates the presenter,
 * binds the room info and asks it to load data, which comes back through setPatientInfo.
 * initListener dereferences the adapter that only initData creates, so initData must run before
 * it. initView must also run before both, since they use the views it finds.
 */
package com.dj.health.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.adapter.ImageViewShowAdapter;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.PersonalHistoryInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.operation.inf.doctor.IPatientInfoContract;
import com.dj.health.operation.presenter.doctor.PatientInfoPresenter;
import com.dj.health.tools.IntentUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseFragment;
import com.ha.cjy.common.ui.widget.list.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PatientInfoFragment extends BaseFragment implements IPatientInfoContract.IView {

    private  IPatientInfoContract.IPresenter presenter;

    /**
     * Room info passed to the presenter; getBundleData may set it from arguments, but initData
     * overwrites it with the intent extra.
     */
    private GetRoomInfoRespInfo info;

    private TextView tvUserName,tvIdnoType,tvIdno,tvCardno,tvDesc;

    private LinearLayout layoutPersonalHistory,layoutPic;

    private RecyclerView picListview;

    private ImageViewShowAdapter adapter;

    public static PatientInfoFragment newInstance(Bundle bundle){
        PatientInfoFragment instance = new PatientInfoFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void initView() {
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvIdnoType = (TextView) findViewById(R.id.tv_idno_type);
        tvIdno = (TextView) findViewById(R.id.tv_idno);
        tvCardno = (TextView) findViewById(R.id.tv_cardnumber);
        tvDesc = (TextView) findViewById(R.id.tv_illness_result);

        layoutPersonalHistory = (LinearLayout) findViewById(R.id.layout_personal_illness_history);
        layoutPic = (LinearLayout) findViewById(R.id.layout_pic);
        picListview = (RecyclerView) findViewById(R.id.pic_listview);

    }

    @Override
    public void initListener() {
        // Tapping an image opens the viewer with the whole URL list plus the tapped position, so
        // the viewer can start on that image and page through the rest.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<String> data = adapter.getData();
                IntentUtil.startShowImage(mContext,data,position);
            }
        });
    }

    @Override
    public void setPatientInfo(PatientInfo info) {
        // A null patient is ignored and whatever the views showed before stays on screen.
        if(info == null)return;
        tvUserName.setText(info.name);
        if(info.idType != null) {
            tvIdnoType.setText(info.idType.name + "\uff1a");
        }
        tvIdno.setText(info.idNo);
        tvCardno.setText(info.cardNo);
        tvDesc.setText(info.description);

        createPersonalHistoryView(info);
        // Without mrDetail the picture section's visibility is left as it was; with it, an empty
        // or null URL list hides the section.
        if(info.mrDetail != null){
            List<String> urls = info.mrDetail.medicalRecordUrls;
            if(Util.isCollectionEmpty(urls)){
                layoutPic.setVisibility(View.GONE);
            }else{
                layoutPic.setVisibility(View.VISIBLE);
                adapter.setNewData(urls);
            }
        }
    }

    /**
     * Rebuilds one row per label in the personal_history config array, pairing labels with history
     * texts by index. removeAllViews first keeps repeated calls from stacking duplicate rows.
     */
    private void createPersonalHistoryView(PatientInfo info){
        if(info == null)return;
        layoutPersonalHistory.removeAllViews();
        // The array holds string resource ids, which getString resolves for each row label.
        int[] array = Util.getStringConfig(getActivity(), R.array.personal_history);
        int len = array.length;
        // Order matters: index 0 is past history, then obstetrical, allergy, genetic and personal,
        // and must match the label order in the config array.
        List<String> contents = new ArrayList<>();
        if(info.mrDetail != null) {
            PersonalHistoryInfo history = info.mrDetail;
            contents.add(history.getPastHistory());
            contents.add(history.getObstericalHistory());
            contents.add(history.getAllergyHistory());
            contents.add(history.getGeneticHistory());
            contents.add(history.getPersonalHistory());
        }
        for(int i=0 ;i< len; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_personal_history, null);
            TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_my_illness_history);
            tvTag.setText(getString(array[i]) + "\uff1a");
            // i <= size - 1 is the same as i < size. With 7 labels and 5 texts, rows 5 and 6 show
            // only their label; with no mrDetail, every row shows only its label.
            if(!Util.isCollectionEmpty(contents) && i <= contents.size() - 1){
                tvContent.setText(contents.get(i));
            }
            layoutPersonalHistory.addView(view);
        }
    }

    @Override
    public void initData() {
        info = getActivity().getIntent().getParcelableExtra("data_room_info");
        adapter = new ImageViewShowAdapter();
        // Three columns with transparent 10dp gaps, and the last row's spacing is drawn too.
        GridLayoutManager manager = new GridLayoutManager(getContext(),3);
        GridItemDecoration decoration = new GridItemDecoration.Builder(getContext()).setHorizontalSpan(R.dimen.dp_10).setVerticalSpan
                (R.dimen.dp_10).setColorResource(R.color.transparent).setShowLastLine(true).build();
        picListview.addItemDecoration(decoration);
        picListview.setLayoutManager(manager);
        picListview.setAdapter(adapter);
        presenter = new PatientInfoPresenter(getContext(),this);
        // Binding comes before requestData so the request can use the room info.
        presenter.bindData(info);
        presenter.requestData();
    }

    /**
     * Valid only after initData has created the presenter.
     */
    public void refreshData() {
        presenter.requestData();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fg_patient_info;
    }

    @Override
    public void getBundleData(Bundle bundle) {
        if(bundle != null){
            info = bundle.getParcelable("data_room_info");
        }
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void onClickLoadFailed() {

    }

    @Override
    public void onClickLoadEmpty() {

    }

}
