/*
 * Builds the radiology order form screen and keeps its picked body sections and template text in
 * step with user input. initView looks up every row of the form and tags the clickable views with
 * the CLICK_TAG constants; initListener sends their clicks to onClick, which chooses an action by
 * view id and then by tag. initData fills the check-type and run-way tag rows with generated
 * sample TagBeans, using views found in initView. Chosen body sections live in selectedList, are
 * redrawn as rows in layoutSelectedSection, and are changed through SelectSectionDialog. Template
 * buttons open a picker through IntentUtil, and the chosen template comes back as an EventBus
 * event while the activity is registered between onCreate and onDestroy.
 */
package com.dj.drawbill.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dj.drawbill.R;
import com.dj.drawbill.adapter.multi_select.SectionFunctionInfo;
import com.dj.drawbill.adapter.multi_select.SelectSectionFunctionInfo;
import com.dj.drawbill.bean.TagBean;
import com.dj.drawbill.bean.TemplateBean;
import com.dj.drawbill.constants.Constants;
import com.dj.drawbill.constants.Event;
import com.dj.drawbill.tools.IntentUtil;
import com.dj.drawbill.views.dialog.SelectSectionDialog;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.ui.widget.AutoLinefeedLayout;
import com.ha.cjy.common.util.ListUtil;
import com.ha.cjy.common.util.ToastUtil;
import com.ha.cjy.common.util.Util;
import com.ha.cjy.common.util.tag.AutoLinearLayoutUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 放射科开单
 */
public class RadiateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These values are stored as view tags so onClick can tell apart views that share a resource
     * id, such as the three btn_template icons inflated from the same included layout; each
     * constant must stay distinct.
     */
    private static final int CLICK_TAG_SECTION_RIGHT = 1;
    private static final int CLICK_TAG_TARGET_TEMPLATE = 2;
    private static final int CLICK_TAG_DIAGNOSE_RESULT_TEMPLATE = 3;
    private static final int CLICK_TAG_ILLNESS_HISTORY_TEMPLATE = 4;

    private TextView tvTitle;
    private TextView btnCancel, btnSubmit;
    private ScrollView scrollView;

    /* 头 */
    private ImageView ivPatientAvatar;
    private TextView tvPatientName, tvCardNumber;

    /* checktype */
    private TextView tvCheckTypeTag;
    private AutoLinefeedLayout layoutCheckType;
    private TextView tvCTExplain;
    /**
     * Builds the tag views inside layoutCheckType and restyles them through refreshTag; it is set
     * up in initChecktypeAutoLinearLayout and must exist before initCheckType calls createTagView
     * on it.
     */
    private AutoLinearLayoutUtil checkTypeAutoLinearLayoutUtil;

    /* runway */
    private TextView tvRunWayTag;
    private AutoLinefeedLayout layoutRunWay;
    private AutoLinearLayoutUtil runWayAutoLinearLayoutUtil;
    /**
     * Lives inside view_checktype and shows text built from the name of the check-type tag chosen
     * last.
     */
    private TextView tvRunDept;
    /*已选部位*/
    private LinearLayout layoutSelectedSection;

    /* 检查部位 */
    private LinearLayout layoutSectionRight, btnAddSection;
    private TextView tvSectionName;

    /* 检查目的 */
    private TextView tvTargetTag;
    private LinearLayout layoutTargetImg;
    private ImageView btnTargetTemplate;
    private EditText tvTargetName;

    /* 特殊说明 */
    private TextView tvSpecialExplainTag;
    private LinearLayout layoutSpecialExplainImg;
    private EditText tvSpecialExplainName;

    /* 病理结果 */
    private TextView tvPathologyResultTag;
    private LinearLayout layoutPathologyResultImg;
    private EditText tvPathologyResultName;

    /* 手术结果 */
    private TextView tvOperationResultTag;
    private LinearLayout layoutOperationResultImg;
    private EditText tvOperationResultName;

    /* 诊断结果 */
    private TextView tvDiagnoseResultTag;
    private EditText tvDiagnoseResult;
    private ImageView btnDiagnoseResultTemplate;

    /* 既往史 */
    private TextView tvIllnessHistoryTag;
    private EditText tvIllnessHistory;
    private ImageView btnIllnessHistoryTemplate;

    /* 检查部位 */
    private RelativeLayout layoutCheckSection;
    /* 检查目的 */
    private RelativeLayout layoutCheckTarget;
    /* 特殊说明 */
    private RelativeLayout layoutSpecialExplain;
    /* 病理结果 */
    private RelativeLayout layoutPathologyResult;
    /* 手术结果 */
    private RelativeLayout layoutOperationResult;
    /* 诊断结果 */
    private RelativeLayout layoutDiagnoseResult;
    /* 既往史 */
    private RelativeLayout layoutIllnessHistory;

    /* 保存已选部位 */
    private ArrayList<SelectSectionFunctionInfo> selectedList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radiate);
        // Registration lets onSelectedTemplateEvent receive template choices; it is paired with
        // the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // The two layout helpers are configured first because initCheckType and initRunWay call
        // createTagView on them; each row then gets five generated sample tags.
        initChecktypeAutoLinearLayout();
        initRunwayAutoLinearLayout();
        initCheckType(testCheckTypeData(Constants.CHECKTYPE_DEFAULT));
        initRunWay(testCheckTypeData(Constants.CHECKTYPE_RUNWAY));
    }

    @Override
    public void initView() {
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnSubmit = (TextView) findViewById(R.id.btn_submit);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.txt_radiate_title));

        scrollView = (ScrollView) findViewById(R.id.scrollview);

        /* 病人信息 */
        ivPatientAvatar = (ImageView) findViewById(R.id.iv_patient_avatar);
        tvPatientName = (TextView) findViewById(R.id.tv_patient_name);
        tvCardNumber = (TextView) findViewById(R.id.tv_card_number);

        /* 检查类型 */
        View viewCheckType = findViewById(R.id.view_checktype);
        // view_checktype and view_run_way include the same layout, so the same ids are looked up
        // inside each parent to reach two separate sets of views.
        tvCheckTypeTag = (TextView) viewCheckType.findViewById(R.id.tv_checktype_tag);
        tvCheckTypeTag.setText(getString(R.string.txt_checktype));
        tvRunDept = (TextView) viewCheckType.findViewById(R.id.tv_run_dept);
        layoutCheckType = (AutoLinefeedLayout) viewCheckType.findViewById(R.id.layout_checktype);

        tvCTExplain = (TextView) findViewById(R.id.tv_ct_explain);
        tvCTExplain.setVisibility(View.GONE);

        /* 执行途径 */
        View viewRunWay = findViewById(R.id.view_run_way);
        tvRunWayTag = (TextView) viewRunWay.findViewById(R.id.tv_checktype_tag);
        tvRunWayTag.setText(getString(R.string.txt_run_way));
        layoutRunWay = (AutoLinefeedLayout) viewRunWay.findViewById(R.id.layout_checktype);

        /* 已选部位 */
        layoutSelectedSection = (LinearLayout) findViewById(R.id.layout_selected_section);

        /* 检查部位 */
        layoutCheckSection = (RelativeLayout) findViewById(R.id.view_check_section);
        layoutSectionRight = (LinearLayout) layoutCheckSection.findViewById(R.id.layout_img);
        // Both the arrow area and the name text carry the same tag, so a tap on either opens the
        // section dialog; views in other rows share these ids but have no tag, and onClick ignores
        // them.
        layoutSectionRight.setTag(CLICK_TAG_SECTION_RIGHT);
        tvSectionName = (TextView) layoutCheckSection.findViewById(R.id.tv_name);
        tvSectionName.setText(getString(R.string.txt_select_please));
        tvSectionName.setTag(CLICK_TAG_SECTION_RIGHT);

        btnAddSection = (LinearLayout) findViewById(R.id.btn_add_section);

        /* 检查目的 */
        layoutCheckTarget = (RelativeLayout) findViewById(R.id.view_check_target);
        tvTargetTag = (TextView) layoutCheckTarget.findViewById(R.id.tv_tag);
        tvTargetTag.setText(getString(R.string.txt_check_target));
        tvTargetName = (EditText) layoutCheckTarget.findViewById(R.id.tv_name);
        btnTargetTemplate = (ImageView) layoutCheckTarget.findViewById(R.id.btn_template);
        btnTargetTemplate.setVisibility(View.VISIBLE);
        // The tag tells this icon apart from the diagnose-result and illness-history template
        // icons, which use the same btn_template id.
        btnTargetTemplate.setTag(CLICK_TAG_TARGET_TEMPLATE);
        layoutTargetImg = (LinearLayout) layoutCheckTarget.findViewById(R.id.layout_img);
        layoutTargetImg.setVisibility(View.GONE);

        /* 特殊说明 */
        layoutSpecialExplain = (RelativeLayout) findViewById(R.id.view_sppecial_explain);
        tvSpecialExplainTag = (TextView) layoutSpecialExplain.findViewById(R.id.tv_tag);
        tvSpecialExplainTag.setText(getString(R.string.txt_special_explain));
        tvSpecialExplainName = (EditText) layoutSpecialExplain.findViewById(R.id.tv_name);
        layoutSpecialExplainImg = (LinearLayout) layoutCheckTarget.findViewById(R.id.layout_img);
        layoutSpecialExplainImg.setVisibility(View.GONE);

        /* 病理结果 */
        layoutPathologyResult = (RelativeLayout) findViewById(R.id.view_medical_result);
        tvPathologyResultTag = (TextView) layoutPathologyResult.findViewById(R.id.tv_tag);
        tvPathologyResultTag.setText(getString(R.string.txt_meidical_result));
        tvPathologyResultName = (EditText) layoutPathologyResult.findViewById(R.id.tv_name);
        layoutPathologyResultImg = (LinearLayout) layoutPathologyResult.findViewById(R.id.layout_img);
        layoutPathologyResultImg.setVisibility(View.GONE);

        /* 手术结果 */
        layoutOperationResult = (RelativeLayout) findViewById(R.id.view_operation_result);
        tvOperationResultTag = (TextView) layoutOperationResult.findViewById(R.id.tv_tag);
        tvOperationResultTag.setText(getString(R.string.txt_operation_result));
        tvOperationResultName = (EditText) layoutOperationResult.findViewById(R.id.tv_name);
        layoutOperationResultImg = (LinearLayout) layoutOperationResult.findViewById(R.id.layout_img);
        layoutOperationResultImg.setVisibility(View.GONE);

        /* 诊断结果 */
        layoutDiagnoseResult = (RelativeLayout) findViewById(R.id.view_diagnose_result);
        tvDiagnoseResultTag = (TextView) layoutDiagnoseResult.findViewById(R.id.tv_tag);
        tvDiagnoseResultTag.setText(getString(R.string.txt_diagnose_result));
        // The diagnose-result and illness-history rows keep their EditText under tv_result rather
        // than tv_name.
        tvDiagnoseResult = (EditText) layoutDiagnoseResult.findViewById(R.id.tv_result);
        btnDiagnoseResultTemplate = (ImageView) layoutDiagnoseResult.findViewById(R.id.btn_template);
        btnDiagnoseResultTemplate.setTag(CLICK_TAG_DIAGNOSE_RESULT_TEMPLATE);

        /* 既往史 */
        layoutIllnessHistory = (RelativeLayout) findViewById(R.id.view_illness_history);
        tvIllnessHistoryTag = (TextView) layoutIllnessHistory.findViewById(R.id.tv_tag);
        tvIllnessHistoryTag.setText(getString(R.string.txt_illness_history));
        tvIllnessHistory = (EditText) layoutIllnessHistory.findViewById(R.id.tv_result);
        btnIllnessHistoryTemplate = (ImageView) layoutIllnessHistory.findViewById(R.id.btn_template);
        btnIllnessHistoryTemplate.setTag(CLICK_TAG_ILLNESS_HISTORY_TEMPLATE);
    }

    @Override
    public void initListener() {
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        layoutSectionRight.setOnClickListener(this);
        tvSectionName.setOnClickListener(this);
        btnTargetTemplate.setOnClickListener(this);
        btnDiagnoseResultTemplate.setOnClickListener(this);
        btnIllnessHistoryTemplate.setOnClickListener(this);
        btnAddSection.setOnClickListener(this);
    }

    /**
     * Turns an EditText into a tap target: it hides the cursor and drops focus so no keyboard
     * opens, but it still accepts clicks; a null argument is ignored.
     */
    private void setEditTextNoInput(EditText et) {
        if (et != null) {
            et.setCursorVisible(false);
            et.setFocusable(false);
            et.setClickable(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Many views here share ids from included layouts, so the branch is chosen by id first and
        // the exact action by the view's tag.
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.btn_submit) {
            // Submit only shows a toast; no form data is gathered here.
            ToastUtil.showToast(this, "提交");
        } else if (id == R.id.btn_delete) {

        } else if (id == R.id.layout_right
                || id == R.id.layout_img
                || id == R.id.tv_name) {
            Object tag = view.getTag();
            if (tag != null) {
                // The tags set in initView are ints boxed as Integer, so this cast unboxes them.
                int clickTag = (int) tag;
                if (clickTag == CLICK_TAG_SECTION_RIGHT) {
                    // A null preselection with isAdd true opens the dialog to add new sections,
                    // built from a freshly generated sample list.
                    showDialog(null, getCommonSectionData(), true);
                }
            }
        } else if (id == R.id.btn_template) {
            Object tag = view.getTag();
            if (tag != null) {
                int clickTag = (int) tag;
                if (clickTag == CLICK_TAG_TARGET_TEMPLATE) {
                    IntentUtil.startTemplate(this, Constants.TEMPLATE_TYPE_TARGET, getString(R.string.txt_target_template));
                } else if (clickTag == CLICK_TAG_DIAGNOSE_RESULT_TEMPLATE) {
                    IntentUtil.startTemplate(this, Constants.TEMPLATE_TYPE_DIAGNOSE_RESULT, getString(R.string.txt_diagnose_result_template));
                } else if (clickTag == CLICK_TAG_ILLNESS_HISTORY_TEMPLATE) {
                    IntentUtil.startTemplate(this, Constants.TEMPLATE_TYPE_ILLNESS_HISTORY_TEMPLATE, getString(R.string.txt_illness_history_template));
                }
            }
        } else if (id == R.id.btn_add_section) {
            // The add-section button opens the same add dialog as the section row.
            showDialog(null, getCommonSectionData(), true);
        }
    }

    private void initChecktypeAutoLinearLayout() {
        // Each tag is inflated from item_checktype_list with its label in tv_title; the fields
        // below set the background, text colour and padding used for the none, normal and selected
        // looks.
        checkTypeAutoLinearLayoutUtil = new AutoLinearLayoutUtil<TagBean>(this, R.layout.item_checktype_list, R.id.tv_title, 0);
        checkTypeAutoLinearLayoutUtil.bgDrawableNoneId = R.drawable.bg_tag_none;
        checkTypeAutoLinearLayoutUtil.bgDrawableNormalId = R.drawable.bg_checktype_normal;
        checkTypeAutoLinearLayoutUtil.bgDrawableSelectedId = R.drawable.bg_checktype_selected;
        checkTypeAutoLinearLayoutUtil.textColorNoneId = R.color.color_gray_e9;
        checkTypeAutoLinearLayoutUtil.textColorNormalId = R.color.color_gray_e9;
        checkTypeAutoLinearLayoutUtil.textColorSelectedId = R.color.color_white;
        checkTypeAutoLinearLayoutUtil.nonePadding = new int[]{0, 4, 16, 4};
        checkTypeAutoLinearLayoutUtil.normalPadding = new int[]{32, 4, 32, 4};

        checkTypeAutoLinearLayoutUtil.setCallback(new AutoLinearLayoutUtil.SelectTagCallback<TagBean>() {
            @Override
            public void onSelected(int poi, TagBean data) {
                // The tapped tag is restyled first, then tvRunDept is filled from the txt_run_dept
                // format string with the tag name as its argument and parsed as HTML so markup in
                // the resource is shown as styling; tapping "CT2" passes "CT2".
                checkTypeAutoLinearLayoutUtil.refreshTag(poi, true);
                // 刷新下面Text内容
                tvRunDept.setText(Html.fromHtml(getString(R.string.txt_run_dept, data.name)));
            }

            @Override
            public void onMultiSelected(List<TagBean> dataList) {

            }
        });
    }

    private void initRunwayAutoLinearLayout() {
        runWayAutoLinearLayoutUtil = new AutoLinearLayoutUtil<TagBean>(this, R.layout.item_checktype_list, R.id.tv_title, 0);
        runWayAutoLinearLayoutUtil.bgDrawableNoneId = R.drawable.bg_tag_none;
        runWayAutoLinearLayoutUtil.bgDrawableNormalId = R.drawable.bg_checktype_normal;
        runWayAutoLinearLayoutUtil.bgDrawableSelectedId = R.drawable.bg_checktype_selected;
        runWayAutoLinearLayoutUtil.textColorNoneId = R.color.color_gray_e9;
        runWayAutoLinearLayoutUtil.textColorNormalId = R.color.color_gray_e9;
        runWayAutoLinearLayoutUtil.textColorSelectedId = R.color.color_white;
        runWayAutoLinearLayoutUtil.nonePadding = new int[]{0, 4, 16, 4};
        runWayAutoLinearLayoutUtil.normalPadding = new int[]{32, 4, 32, 4};

        runWayAutoLinearLayoutUtil.setCallback(new AutoLinearLayoutUtil.SelectTagCallback<TagBean>() {
            @Override
            public void onSelected(int poi, TagBean data) {
                // Run-way taps only restyle the tags; no other view changes.
                runWayAutoLinearLayoutUtil.refreshTag(poi, true);
            }

            @Override
            public void onMultiSelected(List<TagBean> dataList) {

            }
        });
    }

    public void initCheckType(List<TagBean> data) {
        // An empty list returns at once and leaves the current tags as they are.
        if (Util.isCollectionEmpty(data)) {
            return;
        }
        // Clearing first means a second call replaces the tags instead of adding to them.
        layoutCheckType.removeAllViews();

        for (int i = 0; i < data.size(); i++) {
            TagBean info = data.get(i);
            // The loop index is passed as the tag position, so the callback's poi matches the list
            // index; the third sample tag "CT2" reports poi 2.
            View tagView = checkTypeAutoLinearLayoutUtil.createTagView(i, info, info.name, null, true);
            layoutCheckType.addView(tagView);
        }
        // Runs once after every tag view has been added, so the whole row is styled together.
        checkTypeAutoLinearLayoutUtil.refreshTag(-1, true);
    }

    public void initRunWay(List<TagBean> data) {
        if (Util.isCollectionEmpty(data)) {
            return;
        }
        layoutRunWay.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            TagBean info = data.get(i);
            View tagView = runWayAutoLinearLayoutUtil.createTagView(i, info, info.name, null, true);
            layoutRunWay.addView(tagView);
        }
        runWayAutoLinearLayoutUtil.refreshTag(-1, true);
    }

    /**
     * 动态添加已选中的部位
     *
     * @param b 是否在为空使用默认布局
     */
    private void addSelectedSection(boolean b) {
        try {
            List<SelectSectionFunctionInfo> data = selectedList;
            // With an empty list, b chooses between adding the placeholder row (true) and changing
            // nothing (false); the layout is not cleared on this path.
            if (Util.isCollectionEmpty(data)) {

                if (b) {
                    createDefaultView();
                }
                return;
            }
            // Every row is rebuilt from selectedList in order, so row i always shows list item i;
            // removeView depends on this when it calls removeViewAt with the list index. Clearing
            // also drops the placeholder row.
            layoutSelectedSection.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                SelectSectionFunctionInfo sectionFunctionInfo = data.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.view_selected_sections, null);
                view.setTag(sectionFunctionInfo);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                ImageView ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
                ImageView ivDelte = (ImageView) view.findViewById(R.id.btn_delete);
                // Picked rows show a delete icon in place of the arrow.
                ivArrow.setVisibility(View.GONE);
                ivDelte.setVisibility(View.VISIBLE);
                // Each row reads child name then function name in 【】 brackets; a child named "A"
                // with function "B" shows "A【B】".
                tvName.setText(sectionFunctionInfo.child.getName() + "【"
                        + sectionFunctionInfo.function.getName() + "】");

                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row reopens the dialog in edit mode (isAdd false) with this
                        // item preselected.
                        showDialog(sectionFunctionInfo, getCommonSectionData(), false);
                    }
                });
                ivDelte.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete icon removes this item and its row.
                        removeView(sectionFunctionInfo);
                    }
                });
                layoutSelectedSection.addView(view);
            }
        } catch (Exception e) {
            // Any exception while building rows, such as a null child or function, is printed and
            // the loop stops, so only the rows added before it stay on screen.
            e.printStackTrace();
        }
    }

    /**
     * 创建默认View
     */
    private void createDefaultView() {
        // The placeholder row has no tag, and both its arrow area and its name open the add
        // dialog; it is added without clearing the layout.
        View view = LayoutInflater.from(this).inflate(R.layout.view_selected_sections, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        LinearLayout btn = (LinearLayout) view.findViewById(R.id.layout_img);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(null, getCommonSectionData(), true);
            }
        });

        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(null, getCommonSectionData(), true);
            }
        });
        layoutSelectedSection.addView(view);
    }

    /**
     * 删除子项
     *
     * @param sectionFunctionInfo 当前的条目信息
     */
    private void removeView(SelectSectionFunctionInfo sectionFunctionInfo) {
        // indexOf finds the item by equals, and the row at the same index is removed because rows
        // mirror list order; removing B from [A, B, C] gives index 1 and leaves [A, C].
        int index = selectedList.indexOf(sectionFunctionInfo);
        if (index >= 0) {
            layoutSelectedSection.removeViewAt(index);
            selectedList.remove(sectionFunctionInfo);
        }
        // When the last item goes, addSelectedSection(true) finds the list empty and adds the
        // placeholder, so the area is never left blank.
        if (Util.isCollectionEmpty(selectedList)) {
            addSelectedSection(true);
        }
    }

    /**
     * 弹窗
     *
     * @param sectionFunctionInfo dialog显示的条目
     * @param data                弹窗的数据
     * @param isAdd               是否为添加还是修改
     */
    private void showDialog(SelectSectionFunctionInfo sectionFunctionInfo, List<SectionFunctionInfo> data, boolean isAdd) {

        // The dialog gets the sample section list, the item to preselect (null when adding) and
        // the add-or-edit mode; its two callbacks feed results back into selectedList.
        SelectSectionDialog.showDialog(this)
                .bindData(data)
                .setSelectData(sectionFunctionInfo)
                .setAdd(isAdd)
                .setClickCallback(new SelectSectionDialog.OnClickCallback() {
                    @Override
                    public void onClick(ArrayList<SelectSectionFunctionInfo> selectedList) {
                        // The callback parameter hides the field of the same name, hence the
                        // RadiateActivity.this qualifier; an empty result leaves the list and rows
                        // unchanged.
                        if (!Util.isCollectionEmpty(selectedList)) {
                            RadiateActivity.this.selectedList.addAll(selectedList);
                            // New picks are appended, then duplicates as judged by
                            // ListUtil.removeDuplicate are dropped; the cast requires that call to
                            // return an ArrayList.
                            List<SelectSectionFunctionInfo> temp = ListUtil.removeDuplicate(RadiateActivity.this.selectedList);
                            RadiateActivity.this.selectedList = (ArrayList<SelectSectionFunctionInfo>) temp;
                            // false is passed because the list is known to be non-empty here, so
                            // the rows are always rebuilt.
                            addSelectedSection(false);
                        }
                    }

                    @Override
                    public void returnSelectedData(SelectSectionFunctionInfo sectionFunctionInfo) {
                        // An item the dialog hands back with isSelect false is removed like a tap
                        // on its delete icon; null or still-selected items are left alone.
                        if (sectionFunctionInfo != null && !sectionFunctionInfo.isSelect) {
                            removeView(sectionFunctionInfo);
                        }
                    }
                });
    }

    /**
     * 填充选中的模板
     */
    private void setCheckTargetInfo(TemplateBean info) {
        // info must be non-null; onSelectedTemplateEvent passes event.info without a check.
        tvTargetName.setText(info.content);
    }

    private void setDiagnoseResultInfo(TemplateBean info) {
        tvDiagnoseResult.setText(info.content);
    }

    private void setIllnessHistoryResultInfo(TemplateBean info) {
        tvIllnessHistory.setText(info.content);
    }

    /**
     * MAIN delivery keeps the setText calls on the UI thread even when the event is posted from
     * another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedTemplateEvent(Event.SelectedTemplateEvent event) {
        if (event == null) {
            return;
        }

        int type = event.type;
        TemplateBean info = event.info;
        // The type picks the field to fill and matches the type passed to IntentUtil.startTemplate
        // in onClick, so TEMPLATE_TYPE_TARGET fills tvTargetName; any other type is ignored.
        if (type == Constants.TEMPLATE_TYPE_TARGET) {
            setCheckTargetInfo(info);
        } else if (type == Constants.TEMPLATE_TYPE_DIAGNOSE_RESULT) {
            setDiagnoseResultInfo(info);
        } else if (type == Constants.TEMPLATE_TYPE_ILLNESS_HISTORY_TEMPLATE) {
            setIllnessHistoryResultInfo(info);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events reaching a destroyed activity and
        // releases EventBus's reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Builds five sample tags: CHECKTYPE_DEFAULT gives codes "0" to "4" named "CT0" to "CT4",
     * CHECKTYPE_RUNWAY gives the same codes named "步行0" to "步行4", and any other type still adds
     * five beans with only type set.
     */
    private List<TagBean> testCheckTypeData(int type) {
        List<TagBean> data = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            TagBean bean = new TagBean();
            bean.type = type;
            if (type == Constants.CHECKTYPE_DEFAULT) {
                bean.code = "" + i;
                bean.name = "CT" + i;
            } else if (type == Constants.CHECKTYPE_RUNWAY) {
                bean.code = "" + i;
                bean.name = "步行" + i;
            }
            data.add(bean);
        }
        return data;
    }

    /**
     * test 数据
     */
    private List<SectionFunctionInfo> getCommonSectionData() {
        // Builds a new list on every call with eight entries named "腹部" and ids "110000" to
        // "110007", since "11000" is joined with the index as text.
        ArrayList<SectionFunctionInfo> data = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            SectionFunctionInfo info = new SectionFunctionInfo();
            info.setId("11000" + i);
            info.setName("腹部");
            data.add(info);
        }
        return data;
    }
}
