/*
 * Builds the home page's grid of service shortcuts from two parallel resource arrays, one of name
 * ids and one of image ids. createFunctionListView turns each array index into a FunctionInfo,
 * adds a four-column RecyclerView into layout_function, and routes clicks by each item's original
 * index. One service needs a logged-in user and uses the NewIndexFgPresenter, which only the
 * two-argument constructor supplies. getMbUrl serializes a UserInfo to JSON, URL-encodes it into a
 * query parameter and opens the result in a web page.
 */
package com.dj.health.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.adapter.FunctionServicesListAdapter;
import com.dj.health.bean.DepartmentInfo;
import com.dj.health.bean.FunctionInfo;
import com.dj.health.operation.presenter.NewIndexFgPresenter;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.utils.JsonUtil;
import com.dj.health.utils.Util;
import com.dj.health.views.dialog.LoginDialog;
import com.ha.cjy.common.ui.widget.list.GridSpacingItemDecoration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 首页服务展示列表
 */

public class ServicesHeaderView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private LinearLayout layoutFunction;
    /**
     * Set only by the two-argument constructor; otherwise it stays null and the first service does
     * nothing after login.
     */
    private NewIndexFgPresenter indexPresenter;


    public ServicesHeaderView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Stores the presenter before init() so that the click listener created there can reach it.
     */
    public ServicesHeaderView(Context context, NewIndexFgPresenter indexPresenter) {
        super(context);
        this.context = context;
        this.indexPresenter = indexPresenter;
        init();
    }

    public ServicesHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_index_services_header, this, true);
        layoutFunction = view.findViewById(R.id.layout_function);
        createFunctionListView();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void createFunctionListView() {
        // Clears layout_function first, so rebuilding the grid replaces the old RecyclerView
        // instead of adding a second one.
        layoutFunction.removeAllViews();
        int[] name_array = Util.getStringConfig(context, R.array.function_service_list_text);
        int[] img_array = Util.getStringConfig(context, R.array.function_service_list_img);
        // The loop length comes from name_array, so img_array must have at least as many entries.
        int maxSize = name_array.length;
        ArrayList<FunctionInfo> funcList = new ArrayList<>();
        for (int i = 0; i < maxSize; i++) {
            // When Util.isJyfy returns false, the last array entry is skipped, and the grid shows
            // one fewer item.
            if (!Util.isJyfy(getContext()))//isJyfy 为 false 时不显示最后一项
                if (i == maxSize - 1)
                    continue;
            FunctionInfo info = new FunctionInfo();
            // Stores the array index rather than the adapter position; the click switch uses this
            // value, so it stays correct even though an entry was skipped.
            info.position = i;
            info.nameId = name_array[i];
            info.picId = img_array[i];
            funcList.add(info);
        }


        // The RecyclerView is created in code rather than inflated, and it is added to
        // layout_function only after its data is set.
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 10, true));
        FunctionServicesListAdapter middleAdapter = new FunctionServicesListAdapter();
        recyclerView.setAdapter(middleAdapter);

        middleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FunctionInfo baseInfo = (FunctionInfo) adapter.getItem(position);
                // Indexes 0 through 7 each map to a screen, and any higher index in the arrays
                // does nothing when tapped.
                switch (baseInfo.position) {
                    case 0:
                        // A user who is not logged in sees the login dialog, and nothing else
                        // happens.
                        if (!LoginManager.getInstance().isLogin()) {
                            //没登陆，先登录
                            LoginDialog.showDialog(context);
                            return;
                        } else {
                            if (indexPresenter != null)
                                indexPresenter.goMBGL();
                        }
                        break;
                    case 1:
                        IntentUtil.startOrderManager(context);
                        break;
                    case 2:
                        IntentUtil.startZndz(context, "0");
                        break;
                    case 3:
                        IntentUtil.startFastConsult(context);
                        break;
                    case 4:
                        if ("hxyy_patient".contains("hxyy_patient")) {
                            IntentUtil.startSelectDrugs(context);
                        } else {
                            IntentUtil.startLocationGuide(context, "");
                        }

                        break;
                    case 5:
                        IntentUtil.startChronicList(context);
                        break;
                    case 6:
                        IntentUtil.startHospitalProfile(context);
                        break;
                    case 7:
                        //跳转特色台医的医生列表
                        DepartmentInfo vo = new DepartmentInfo();
                        vo.id = 32;
                        vo.sortNo = 23;
                        vo.nextPage = "doctor";
                        vo.name = "特色台医";
                        IntentUtil.startDoctorList(getContext(), vo, "1", "0");
                        break;

                }
            }
        });

        // Sets the data after the click listener is attached, then adds the finished grid to the
        // layout.
        middleAdapter.setNewData(funcList);
        layoutFunction.addView(recyclerView);

    }

    /**
     * JsonUtil serializes these fields into the user_info parameter that getMbUrl builds.
     */
    class UserInfo {
        String id_card = "110101199001010000";
        String user_name = "张三";
    }

    private void getMbUrl() {
        UserInfo vo = new UserInfo();
        String userInfo = JsonUtil.objectToString(vo);
        String encodeInfo = null;
        try {
            // Encodes the JSON so it can sit inside a query string; if encoding throws, encodeInfo
            // stays null.
            encodeInfo = URLEncoder.encode(userInfo, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "http://test.open.patient.example?project_id=xxx&security_key=XX&user_info=" + encodeInfo;
        Log.d("svc", "url===" + url);
        IntentUtil.startWeb(context, "慢病管理", url);

    }
}
