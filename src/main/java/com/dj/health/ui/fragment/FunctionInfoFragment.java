/*
 * Shows the chat function panel as a wrapping layout holding one icon-and-title item per entry of
 * two parallel resource arrays. Each item's visibility is chosen by comparing its title text with
 * known strings, by build kind and by consult type. Clicking an item posts a
 * ChatTabFunctionClickEvent on the default EventBus carrying that item's string resource id, so
 * receivers identify the action by that id. Arguments supply the room info and a type string, and
 * initData reads the room info again from the hosting activity's intent.
 */
package com.dj.health.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.adapter.FunctionListAdapter;
import com.dj.health.bean.FunctionInfo;
import com.dj.health.bean.response.GetRoomInfoRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseFragment;
import com.ha.cjy.common.ui.widget.AutoLinefeedLayout;
import com.ha.cjy.common.ui.widget.list.GridSpacingItemDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FunctionInfoFragment extends BaseFragment {

    private GetRoomInfoRespInfo info;
    private String type;
    private AutoLinefeedLayout layoutFunction;

    /**
     * Factory that attaches the bundle as arguments. getBundleData reads "data_room_info" as a
     * Parcelable and "data_type" as a String from them.
     */
    public static FunctionInfoFragment newInstance(Bundle bundle) {
        FunctionInfoFragment fragment = new FunctionInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getBundleData(Bundle bundle) {
        if (bundle != null) {
            info = bundle.getParcelable("data_room_info");
            type = bundle.getString("data_type");
        }
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fg_function;
    }

    @Override
    public void initData() {
        // Takes the room info from the activity intent under the same key, overwriting whatever
        // the field held.
        info = getActivity().getIntent().getParcelableExtra("data_room_info");

    }

    @Override
    public void initView() {
        layoutFunction = findViewById(R.id.layout_function);

        createFunctionView();
    }


    @Override
    public void initListener() {

    }

    @Override
    public void onClickLoadFailed() {

    }

    @Override
    public void onClickLoadEmpty() {

    }

    public void refreshData() {

    }

    private void createFunctionView() {
        // Clears earlier items first, so a repeated call rebuilds the panel instead of appending
        // duplicates.
        layoutFunction.removeAllViews();
        // nameIds and imgIds are read as parallel arrays indexed by position, so the image array
        // must be at least as long as the name array.
        int[] nameIds = Util.getStringConfig(getActivity(), R.array.function_list_text);
        int[] imgIds = Util.getStringConfig(getActivity(), R.array.function_list_img);
        int count = nameIds.length;
        for (int i = 0; i < count; i++) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_function_type, null);
            // The title's string resource id becomes the tag, which the click listener later sends
            // in the event.
            itemView.setTag(nameIds[i]);
            TextView tvTitle = itemView.findViewById(R.id.tv_title);
            ImageView ivIcon = itemView.findViewById(R.id.iv_icon);
            String text = getString(nameIds[i]);
            // Items are identified by comparing localized text, so two entries with the same text
            // get the same treatment. The finish item starts hidden here.
            if (text.equals(getString(R.string.txt_fast_consult_finish))) {
                itemView.setVisibility(View.GONE);
            }
            if (DJHealthApplication.APP_VERSION_DOCTOR) {

                if (text.equals(getString(R.string.txt_chat_function_onsite))) {
                    if ("release".equals("debug")) {
                        if (Util.isJyfy(getContext())) {
                            itemView.setVisibility(View.VISIBLE);
                        } else {
                            itemView.setVisibility(View.GONE);
                        }
                    } else {
                        itemView.setVisibility(View.GONE);
                    }
                }
                if (text.equals(getString(R.string.txt_chat_function_openbill)) || text.equals(getString(R.string.txt_chat_function_readlly_open_list))) {
                    if ("release".equals("debug")) {
                        if (Util.isJyfy(getContext())) {
                            itemView.setVisibility(View.VISIBLE);
                        } else {
                            itemView.setVisibility(View.GONE);
                        }
                    } else {
                        itemView.setVisibility(View.GONE);
                    }
                }

            } else {
                // Patient builds show only the image item and hide all the others, including the
                // finish item.
                if (text.equals(getString(R.string.txt_chat_function_img))) {
                    itemView.setVisibility(View.VISIBLE);
                } else {
                    itemView.setVisibility(View.GONE);
                }
                // 快速咨询类型时患者端显示完成按钮
                if ("fast_consult_type".equals(type) && text.equals(getString(R.string.txt_fast_consult_finish))) {
                    itemView.setVisibility(View.VISIBLE);
                }
            }
            tvTitle.setText(text);
            ivIcon.setImageResource(imgIds[i]);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object object = view.getTag();
                    // A view without a tag is ignored. Otherwise the Integer tag is unboxed back
                    // to the string id.
                    if (object == null) {
                        return;
                    }
                    int nameId = (int) object;
                    EventBus.getDefault().post(new Event.ChatTabFunctionClickEvent(nameId));
                }
            });
            layoutFunction.addView(itemView);
        }
    }

    private void createFunctionListView() {
        layoutFunction.removeAllViews();
        int[] nameIds = Util.getStringConfig(getActivity(), R.array.function_list_text);
        int[] imgIds = Util.getStringConfig(getActivity(), R.array.function_list_img);
        int count = nameIds.length;
        ArrayList<FunctionInfo> dataList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            FunctionInfo functionInfo = new FunctionInfo();
            functionInfo.position = i;
            functionInfo.nameId = nameIds[i];
            functionInfo.picId = imgIds[i];
            String text = getString(nameIds[i]);
            if (DJHealthApplication.APP_VERSION_DOCTOR) {
                // 不显示开处方、开单和现场功能
                if (!text.equals(getString(R.string.txt_chat_function_openbill)) && !text.equals(getString(R.string.txt_chat_function_readlly_open_list)) && !text.equals(getString(R.string.txt_chat_function_onsite))) {
                    dataList.add(functionInfo);
                }

            } else {
                if (text.equals(getString(R.string.txt_chat_function_img)) || text.equals(getString(R.string.txt_chat_function_carema))) {
                    dataList.add(functionInfo);
                }
            }


        }
        RecyclerView view = new RecyclerView(getActivity());
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        view.setLayoutManager(layoutManager);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(5, 10, true);
        view.addItemDecoration(decoration);
        FunctionListAdapter listAdapter = new FunctionListAdapter();
        view.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FunctionInfo info = (FunctionInfo) adapter.getItem(position);
                EventBus.getDefault().post(new Event.ChatTabFunctionClickEvent(info.nameId));
            }
        });
        listAdapter.setNewData(dataList);
        layoutFunction.addView(view);

    }


}
