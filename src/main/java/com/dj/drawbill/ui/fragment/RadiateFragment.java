/*
 * Drives the order form for one examination entry: a row of check-type tags, a row of run-way
 * tags, a list of chosen sections, and six free-text fields. initData builds both tag helpers
 * first. It then creates the presenter, subscribes it, and passes it the prescription number, the
 * order type and the reservation id. The presenter fills the screen back through the IView methods
 * such as initCheckType, initRunWay, addSelectedSection and refreshUI. Every edit in the six text
 * fields calls presenter.savaData, which can read the whole form through the get methods, and
 * onDestroy unsubscribes the presenter again.
 */
package com.dj.drawbill.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.drawbill.R;
import com.dj.drawbill.bean.BaseKeyVauleInfo;
import com.dj.drawbill.bean.DrugBean;
import com.dj.drawbill.bean.OrderTypeInfo;
import com.dj.drawbill.bean.TemplateBean;
import com.dj.drawbill.constants.Constants;
import com.dj.drawbill.operation.inf.IRadiateContract;
import com.dj.drawbill.operation.presenter.RadiatePresenter;
import com.dj.drawbill.tools.IntentUtil;
import com.dj.drawbill.utils.ParcelHelper;
import com.ha.cjy.common.ui.base.BaseFragment;
import com.ha.cjy.common.ui.widget.AutoLinefeedLayout;
import com.ha.cjy.common.util.Util;
import com.ha.cjy.common.util.tag.AutoLinearLayoutUtil;

import java.util.List;

public class RadiateFragment extends BaseFragment implements View.OnClickListener,
        TextWatcher, IRadiateContract.IView {
    /**
     * Created in initData and null until then; afterTextChanged checks for null so text events
     * that come before initData do not reach it.
     */
    private IRadiateContract.IPresenter presenter;

    private TextView tvCheckTypeTag;
    private TextView tvRunDept;         //执行科室
    private AutoLinefeedLayout layoutCheckType; //检查类型布局
    private TextView tvCTExplain;       //CT提示

    /**
     * Holds the run-way tag row; the only place that changes its visibility here is the check-type
     * onSelected callback, which makes it visible.
     */
    private View viewRunway;
    private TextView tvRunWayTag;
    private AutoLinefeedLayout layoutRunWay; //用药途径布局

    private LinearLayout layoutSelectedSection; //已选检查内容布局
    private RelativeLayout layoutCheckSection;  //检查部位布局
    private LinearLayout layoutSectionRight; //检查部位点击布局
    private TextView tvSectionName;     //检查部位名称
    private LinearLayout btnAddSection; //添加部位按钮

    private RelativeLayout layoutCheckTarget; //检查目的
    private TextView tvTargetTag;
    private EditText tvTargetName;
    private ImageView btnTargetTemplate;
    private LinearLayout layoutTargetImg;

    private RelativeLayout layoutSpecialExplain;//特殊说明
    private TextView tvSpecialExplainTag;
    private EditText tvSpecialExplainName;
    private LinearLayout layoutSpecialExplainImg;

    private RelativeLayout layoutPathologyResult;//病理结果
    private TextView tvPathologyResultTag;
    private EditText tvPathologyResultName;
    private LinearLayout layoutPathologyResultImg;

    private RelativeLayout layoutOperationResult; //手术所见
    private TextView tvOperationResultTag;
    private EditText tvOperationResultName;
    private LinearLayout layoutOperationResultImg;

    private RelativeLayout layoutDiagnoseResult; //诊断结果
    private TextView tvDiagnoseResultTag;
    private EditText tvDiagnoseResult;
    private ImageView btnDiagnoseResultTemplate;

    private RelativeLayout layoutIllnessHistory; //病史摘要
    private TextView tvIllnessHistoryTag;
    private EditText tvIllnessHistory;
    private ImageView btnIllnessHistoryTemplate;

    /**
     * Both helpers build the tag views and track which tag is highlighted; they must exist before
     * initCheckType or initRunWay is called.
     */
    private AutoLinearLayoutUtil checkTypeAutoLinearLayoutUtil;
    private AutoLinearLayoutUtil runWayAutoLinearLayoutUtil; //用药途径

    /**
     * Both come from the fragment arguments and are only passed on to the presenter in initData.
     */
    private String reservationId, prescNo;
    private OrderTypeInfo orderTypeInfo;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fg_radiate;
    }

    /**
     * A key missing from the bundle gives null here, and that null is handed to the presenter
     * unchanged.
     */
    @Override
    public void getBundleData(Bundle data) {
        reservationId = data.getString(Constants.DATA_RESERVATIONID);
        prescNo = data.getString(Constants.DATA_PRESCNO);
        orderTypeInfo = data.getParcelable(Constants.DATA_INFO);
    }

    @Override
    public void initData() {
        // The helpers are set up before the presenter exists, so any view callback the presenter
        // makes while binding data finds them ready.
        initChecktypeAutoLinearLayout();
        initRunwayAutoLinearLayout();
        presenter = new RadiatePresenter(getActivity(), this);
        presenter.subscriber();
        presenter.setPrescNo(prescNo);
        presenter.bindData(orderTypeInfo,reservationId);

    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void initView() {
        // The check-type block and the run-way block reuse the same inner ids (tv_checktype_tag,
        // layout_checktype), so each lookup goes through its own parent view; a lookup from the
        // root would find only the first match.
        View viewCheckType =  findViewById(R.id.view_checktype);
        tvCheckTypeTag = (TextView) viewCheckType.findViewById(R.id.tv_checktype_tag);
        tvCheckTypeTag.setText(getString(R.string.txt_checktype));
        tvRunDept = (TextView) viewCheckType.findViewById(R.id.tv_run_dept);
        layoutCheckType = (AutoLinefeedLayout) viewCheckType.findViewById(R.id.layout_checktype);

        tvCTExplain = (TextView) findViewById(R.id.tv_ct_explain);
        tvCTExplain.setVisibility(View.GONE);

        viewRunway = findViewById(R.id.view_run_way);
        tvRunWayTag = (TextView) viewRunway.findViewById(R.id.tv_checktype_tag);
        tvRunWayTag.setText(getString(R.string.txt_run_way));
        layoutRunWay = (AutoLinefeedLayout) viewRunway.findViewById(R.id.layout_checktype);


        layoutSelectedSection = (LinearLayout) findViewById(R.id.layout_selected_section);
        layoutCheckSection = (RelativeLayout) findViewById(R.id.view_check_section);
        // The section row's image area and name share one click tag because the ids layout_img and
        // tv_name also appear in other rows, and onClick tells them apart by this tag.
        layoutSectionRight = (LinearLayout) layoutCheckSection.findViewById(R.id.layout_img);
        layoutSectionRight.setTag(CLICK_TAG_SECTION_RIGHT);
        tvSectionName = (TextView) layoutCheckSection.findViewById(R.id.tv_name);
        tvSectionName.setText(getString(R.string.txt_select_please));
        tvSectionName.setTag(CLICK_TAG_SECTION_RIGHT);

        btnAddSection = (LinearLayout) findViewById(R.id.btn_add_section);

        layoutCheckTarget = (RelativeLayout) findViewById(R.id.view_check_target);
        tvTargetTag = (TextView) layoutCheckTarget.findViewById(R.id.tv_tag);
        tvTargetTag.setText(getString(R.string.txt_check_target));
        tvTargetName = (EditText) layoutCheckTarget.findViewById(R.id.tv_name);
        btnTargetTemplate = (ImageView) layoutCheckTarget.findViewById(R.id.btn_template);
        // Three rows share the btn_template id, so tags 2, 3 and 4 are what onClick uses to pick
        // the template type.
        btnTargetTemplate.setTag(CLICK_TAG_TARGET_TEMPLATE);
        layoutTargetImg = (LinearLayout) layoutCheckTarget.findViewById(R.id.layout_img);
        layoutTargetImg.setVisibility(View.GONE);

        layoutSpecialExplain = (RelativeLayout) findViewById(R.id.view_sppecial_explain);
        tvSpecialExplainTag = (TextView) layoutSpecialExplain.findViewById(R.id.tv_tag);
        tvSpecialExplainTag.setText(getString(R.string.txt_special_explain));
        tvSpecialExplainName = (EditText) layoutSpecialExplain.findViewById(R.id.tv_name);
        layoutSpecialExplainImg = (LinearLayout) layoutCheckTarget.findViewById(R.id.layout_img);
        layoutSpecialExplainImg.setVisibility(View.GONE);

        layoutPathologyResult = (RelativeLayout) findViewById(R.id.view_medical_result);
        tvPathologyResultTag = (TextView) layoutPathologyResult.findViewById(R.id.tv_tag);
        tvPathologyResultTag.setText(getString(R.string.txt_meidical_result));
        tvPathologyResultName = (EditText) layoutPathologyResult.findViewById(R.id.tv_name);
        layoutPathologyResultImg = (LinearLayout) layoutPathologyResult.findViewById(R.id.layout_img);
        layoutPathologyResultImg.setVisibility(View.GONE);

        layoutOperationResult = (RelativeLayout) findViewById(R.id.view_operation_result);
        tvOperationResultTag = (TextView) layoutOperationResult.findViewById(R.id.tv_tag);
        tvOperationResultTag.setText(getString(R.string.txt_operation_result));
        tvOperationResultName = (EditText) layoutOperationResult.findViewById(R.id.tv_name);
        layoutOperationResultImg = (LinearLayout) layoutOperationResult.findViewById(R.id.layout_img);
        layoutOperationResultImg.setVisibility(View.GONE);

        layoutDiagnoseResult = (RelativeLayout) findViewById(R.id.view_diagnose_result);
        tvDiagnoseResultTag = (TextView) layoutDiagnoseResult.findViewById(R.id.tv_tag);
        tvDiagnoseResultTag.setText(getString(R.string.txt_diagnose_result));
        tvDiagnoseResult = (EditText) layoutDiagnoseResult.findViewById(R.id.tv_result);
        btnDiagnoseResultTemplate = (ImageView) layoutDiagnoseResult.findViewById(R.id.btn_template);
        // Hidden from the start, but still tagged and given a listener, so a click would open the
        // diagnose-result template screen if the button were shown.
        btnDiagnoseResultTemplate.setVisibility(View.GONE);
        btnDiagnoseResultTemplate.setTag(CLICK_TAG_DIAGNOSE_RESULT_TEMPLATE);

        layoutIllnessHistory = (RelativeLayout) findViewById(R.id.view_illness_history);
        tvIllnessHistoryTag = (TextView) layoutIllnessHistory.findViewById(R.id.tv_tag);
        tvIllnessHistoryTag.setText(getString(R.string.txt_illness_history));
        tvIllnessHistory = (EditText) layoutIllnessHistory.findViewById(R.id.tv_result);
        btnIllnessHistoryTemplate = (ImageView) layoutIllnessHistory.findViewById(R.id.btn_template);
        btnIllnessHistoryTemplate.setVisibility(View.GONE);
        btnIllnessHistoryTemplate.setTag(CLICK_TAG_ILLNESS_HISTORY_TEMPLATE);

    }

    /**
     * One click listener handles every button, and the fragment itself watches all six text
     * fields, so any edit in any of them leads to a save.
     */
    @Override
    public void initListener() {
        layoutSectionRight.setOnClickListener(this);
        tvSectionName.setOnClickListener(this);
        btnTargetTemplate.setOnClickListener(this);
        btnDiagnoseResultTemplate.setOnClickListener(this);
        btnIllnessHistoryTemplate.setOnClickListener(this);
        btnAddSection.setOnClickListener(this);
        tvTargetName.addTextChangedListener(this);
        tvPathologyResultName.addTextChangedListener(this);
        tvSpecialExplainName.addTextChangedListener(this);
        tvOperationResultName.addTextChangedListener(this);

        tvDiagnoseResult.addTextChangedListener(this);
        tvIllnessHistory.addTextChangedListener(this);
    }


    /**
     * Makes an EditText behave like a button: no cursor, no focus so no keyboard opens, yet still
     * clickable; a null argument does nothing.
     */
    private void setEditTextNoInput(EditText editText) {
        if (editText != null) {
            editText.setCursorVisible(false);
            editText.setFocusable(false);
            editText.setClickable(true);
        }
    }

    /**
     * Stored on views as boxed Integers; onClick casts the tag to Integer, so any tag set on a
     * view with these ids must be an Integer.
     */
    private static final int CLICK_TAG_SECTION_RIGHT = 1;
    private static final int CLICK_TAG_TARGET_TEMPLATE = 2;
    private static final int CLICK_TAG_DIAGNOSE_RESULT_TEMPLATE = 3;
    private static final int CLICK_TAG_ILLNESS_HISTORY_TEMPLATE = 4;
    /**
     * Dispatches first on view id, then on the Integer tag. Example: tapping the check-target
     * template button gives id btn_template and tag 2, which opens the template screen with
     * TEMPLATE_TYPE_TARGET and the target-template title.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_right || id == R.id.layout_img || id == R.id.tv_name) {
            Object param = v.getTag();
            // A view with one of these ids but a different tag is ignored, and a null tag is
            // checked before the cast so it cannot throw.
            if (param != null && (Integer) param == CLICK_TAG_SECTION_RIGHT) {
                // Same arguments as the add-section button and the placeholder row: no existing
                // entry and true, unlike a chosen row, which passes its own bean and false.
                presenter.showDialog(null,true);
            }
        } else if (id == R.id.btn_template) {
            Object param = v.getTag();
            if (param != null) {
                Integer tag = (Integer) param;
                if (tag == CLICK_TAG_TARGET_TEMPLATE) {
                    IntentUtil.startTemplate(getActivity(), Constants.TEMPLATE_TYPE_TARGET,getString(R.string.txt_target_template));
                } else if (tag == CLICK_TAG_DIAGNOSE_RESULT_TEMPLATE) {
                    IntentUtil.startTemplate(getActivity(), Constants.TEMPLATE_TYPE_DIAGNOSE_RESULT,getString(R.string.txt_diagnose_result_template));
                } else if (tag == CLICK_TAG_ILLNESS_HISTORY_TEMPLATE) {
                    IntentUtil.startTemplate(getActivity(), Constants.TEMPLATE_TYPE_ILLNESS_HISTORY_TEMPLATE,getString(R.string.txt_illness_history_template));
                }
            }
        } else if (id == R.id.btn_add_section) {
            // Opens the same dialog as tapping the section row, with no existing entry.
            presenter.showDialog(null,true);
        } else if (id == R.id.btn_delete) {

        }
    }

    /**
     * 初始化检查类型AutoLinearLayout
     */
    private void initChecktypeAutoLinearLayout() {
        // Each tag is inflated from item_checktype_list, and its text is written into tv_title.
        checkTypeAutoLinearLayoutUtil = new AutoLinearLayoutUtil<OrderTypeInfo>(getActivity(),
                R.layout.item_checktype_list, R.id.tv_title, 0);
        // The run-way helper gets identical state drawables, colours and paddings, so the two tag
        // rows look the same.
        checkTypeAutoLinearLayoutUtil.bgDrawableNoneId = R.drawable.bg_tag_none;
        checkTypeAutoLinearLayoutUtil.bgDrawableNormalId = R.drawable.bg_checktype_normal;
        checkTypeAutoLinearLayoutUtil.bgDrawableSelectedId = R.drawable.bg_checktype_selected;
        checkTypeAutoLinearLayoutUtil.textColorNoneId = R.color.color_gray_b9;
        checkTypeAutoLinearLayoutUtil.textColorNormalId = R.color.color_gray_b9;
        checkTypeAutoLinearLayoutUtil.textColorSelectedId = R.color.color_white;
        checkTypeAutoLinearLayoutUtil.nonePadding = new int[]{0, 4, 16, 4};
        checkTypeAutoLinearLayoutUtil.normalPadding = new int[]{32, 4, 32, 4};
        checkTypeAutoLinearLayoutUtil.setCallback(new AutoLinearLayoutUtil.SelectTagCallback<OrderTypeInfo>() {
            @Override
            public void onSelected(int position, OrderTypeInfo selectedItem) {
                // Choosing a check type shows the run-way row, highlights the chosen tag, and
                // fills the run-department line before telling the presenter.
                viewRunway.setVisibility(View.VISIBLE);
                checkTypeAutoLinearLayoutUtil.refreshTag(position, true);
                // The string resource is formatted with the type's name and then parsed as HTML,
                // so markup in the resource shows as styling rather than as text.
                tvRunDept.setText(Html.fromHtml(getString(R.string.txt_run_dept, selectedItem.name)));
                presenter.clickCheckType(selectedItem);
            }

            @Override
            public void onMultiSelected(List<OrderTypeInfo> newList) {

            }
        });
    }

    /**
     * 初始化用药途径AutoLinearLayout
     */
    private void initRunwayAutoLinearLayout() {
        runWayAutoLinearLayoutUtil = new AutoLinearLayoutUtil<BaseKeyVauleInfo>(getActivity(),
                R.layout.item_checktype_list, R.id.tv_title, 0);
        runWayAutoLinearLayoutUtil.bgDrawableNoneId = R.drawable.bg_tag_none;
        runWayAutoLinearLayoutUtil.bgDrawableNormalId = R.drawable.bg_checktype_normal;
        runWayAutoLinearLayoutUtil.bgDrawableSelectedId = R.drawable.bg_checktype_selected;
        runWayAutoLinearLayoutUtil.textColorNoneId = R.color.color_gray_b9;
        runWayAutoLinearLayoutUtil.textColorNormalId = R.color.color_gray_b9;
        runWayAutoLinearLayoutUtil.textColorSelectedId = R.color.color_white;
        runWayAutoLinearLayoutUtil.nonePadding = new int[]{0, 4, 16, 4};
        runWayAutoLinearLayoutUtil.normalPadding = new int[]{32, 4, 32, 4};
        runWayAutoLinearLayoutUtil.setCallback(new AutoLinearLayoutUtil.SelectTagCallback<BaseKeyVauleInfo>() {
            @Override
            public void onSelected(int position, BaseKeyVauleInfo selectedItem) {
                // The tag index is stored in the item itself; refreshUI later reads
                // drugBean.runway.position to highlight the same tag again.
                selectedItem.position = position;
                runWayAutoLinearLayoutUtil.refreshTag(position, true);
                presenter.clickRunWay(selectedItem);

            }

            @Override
            public void onMultiSelected(List<BaseKeyVauleInfo> newList) {

            }
        });
    }

    /**
     * Gives the presenter the container that holds the chosen-section rows.
     */
    @Override
    public LinearLayout getSectionLayout() {
        return layoutSelectedSection;
    }

    @Override
    public void initCheckType(List<OrderTypeInfo> orderTypeInfoList) {

        // A null or empty list returns before anything is cleared, so the tags already shown stay
        // as they were.
        if (Util.isCollectionEmpty(orderTypeInfoList)) {
            return;
        }
        layoutCheckType.removeAllViews();
        for (int i = 0; i < orderTypeInfoList.size(); i++) {
            OrderTypeInfo item = orderTypeInfoList.get(i);
            View tag = checkTypeAutoLinearLayoutUtil.createTagView(i, item, item.name, null, true);
            layoutCheckType.addView(tag);
        }
        // -1 is not the index of any tag built above, so the row is refreshed without choosing a
        // tag.
        checkTypeAutoLinearLayoutUtil.refreshTag(-1, true);
    }

    /**
     * position must be the index of a tag built by the last initCheckType call; getChildAt returns
     * null for any other index, and the click call would then throw.
     */
    @Override
    public void selectCheckType(int position) {
        // The same as tapping the tag: it is marked and the presenter shows that type's entry.
        layoutCheckType.getChildAt(position).performClick();
    }

    @Override
    public void initRunWay(List<BaseKeyVauleInfo> baseKeyVauleInfos) {
        // Works like initCheckType: a null or empty list keeps the old tags, otherwise one tag is
        // built per item index and none is chosen.
        if (Util.isCollectionEmpty(baseKeyVauleInfos)) {
            return;
        }
        layoutRunWay.removeAllViews();
        for (int i = 0; i < baseKeyVauleInfos.size(); i++) {
            BaseKeyVauleInfo item = baseKeyVauleInfos.get(i);
            View tag = runWayAutoLinearLayoutUtil.createTagView(i, item, item.name, null, true);
            layoutRunWay.addView(tag);
        }
        runWayAutoLinearLayoutUtil.refreshTag(-1, true);
    }

    /**
     * Rebuilds the section list from scratch on each call, so the container always shows exactly
     * what the given list holds.
     */
    @Override
    public void addSelectedSection(List<DrugBean> drugBeanList,boolean isLoadDefaultView) {
        try {
            // Clearing comes first, so an empty list with isLoadDefaultView false leaves the
            // container empty, while true adds a single placeholder row.
            layoutSelectedSection.removeAllViews();
            if (Util.isCollectionEmpty(drugBeanList)) {
                if(isLoadDefaultView){
                    createDefaultView();
                }
            } else {
                for (int i = 0; i < drugBeanList.size(); i++) {
                    // A final local per pass lets each row's two listeners keep their own entry:
                    // tapping the name edits that entry, and the delete icon removes it.
                    final DrugBean drugBean = drugBeanList.get(i);
                    // Inflating with a null parent means the layout_ attributes on the item's root
                    // element are not applied.
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_selected_sections, null);
                    view.setTag(drugBean);

                    TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                    ImageView ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
                    ImageView btnDelete = (ImageView) view.findViewById(R.id.btn_delete);
                    ivArrow.setVisibility(View.GONE);
                    btnDelete.setVisibility(View.VISIBLE);
                    tvName.setText(drugBean.getName());
                    tvName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.showDialog(drugBean,false);
                        }
                    });
                    btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.removeView(drugBean);
                        }
                    });
                    layoutSelectedSection.addView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These getters return the current field text; EditText text is never null, so an empty field
     * gives an empty string.
     */
    @Override
    public String getTarget() {
        return tvTargetName.getText().toString();
    }

    @Override
    public String getSpecialExplain() {
        return tvSpecialExplainName.getText().toString();
    }

    @Override
    public String getPathologyResult() {
        return tvPathologyResultName.getText().toString();
    }

    @Override
    public String getOperationResult() {
        return tvOperationResultName.getText().toString();
    }

    @Override
    public String getDiagnoseResult() {
        return tvDiagnoseResult.getText().toString();
    }

    @Override
    public String getIllnessHistory() {
        return tvIllnessHistory.getText().toString();
    }

    @Override
    public void refreshUI(DrugBean drugBean) {
        // A null bean leaves every field as it was. A non-null bean sets all six fields, and each
        // setText fires afterTextChanged and so savaData, which copies the whole form into the
        // entry: the fields are read from a copy, so those not yet set keep the entry's values.
        if (drugBean != null) {
            drugBean = ParcelHelper.copy(drugBean);
            tvTargetName.setText(drugBean.target);
            tvSpecialExplainName.setText(drugBean.specialExplain);
            tvPathologyResultName.setText(drugBean.pathologyResult);
            tvOperationResultName.setText(drugBean.operationResult);
            tvDiagnoseResult.setText(drugBean.diagnoseResult);
            tvIllnessHistory.setText(drugBean.illnessHistory);
            // An entry with no run-way leaves the current run-way highlight as it was.
            if (drugBean.runway!=null) {
                runWayAutoLinearLayoutUtil.refreshTag(drugBean.runway.position, true);
            }
        }
    }

    @Override
    public void onClickLoadEmpty() {

    }

    @Override
    public void onClickLoadFailed() {

    }

    /**
     * Builds the placeholder row shown when no section is chosen; it has no bean tag, and both its
     * image area and its name open the new-section dialog.
     */
    private void createDefaultView(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_selected_sections, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        LinearLayout layoutImg = (LinearLayout) view.findViewById(R.id.layout_img);
        layoutImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showDialog(null,true);
            }
        });
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showDialog(null,true);
            }
        });
        layoutSelectedSection.addView(view);
    }

    /**
     * The template's content replaces the field text, and because the field is watched, this also
     * triggers savaData.
     */
    @Override
    public void setCheckTargetInfo(TemplateBean targetBean) {
        tvTargetName.setText(targetBean.content);
    }

    /**
     * Same as setCheckTargetInfo, but fills the diagnose-result field.
     */
    @Override
    public void setDiagnoseResultInfo(TemplateBean targetBean) {
        tvDiagnoseResult.setText(targetBean.content);
    }

    /**
     * Same again, for the illness-history field.
     */
    @Override
    public void setIllnessHistoryResultInfo(TemplateBean targetBean) {
        tvIllnessHistory.setText(targetBean.content);
    }

    /**
     * Undoes the subscriber call made in initData; it assumes initData has run, since presenter is
     * used without a null check.
     */
    @Override
    public void onDestroy() {
        presenter.unSubscriber();
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * This is the only save trigger, and it does not pass which field changed, so savaData must
     * collect the whole form each time.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(presenter !=null){
            presenter.savaData();
        }
    }
}
