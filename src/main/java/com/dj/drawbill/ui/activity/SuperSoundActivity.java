/*
 * Drives a form for an ultrasound check order: pick a check type, collect body sections through a
 * dialog, and fill target, diagnosis result and illness history text. Clicks from several rows
 * reach the single onClick, which tells apart views sharing an id by the int tag set on them in
 * initView. Chosen sections live in selectedList, and the selected-section layout is rebuilt from
 * it, so list position and child-view position must stay in step. Template picks go out through
 * IntentUtil.startTemplate and come back as SelectedTemplateEvent on the EventBus, which is
 * registered in onCreate and unregistered in onDestroy.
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
import com.dj.drawbill.views.dialog.SelectSuperSoundSectionDialog;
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
 * Views that can be clicked are tagged with the CLICK_TAG constants, so one listener can route
 * clicks from views that share a layout id.
 */
public class SuperSoundActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag for the section row's name and arrow area; clicking either opens the section dialog in
     * add mode.
     */
    private static final int CLICK_TAG_SECTION_RIGHT = 1;
    /**
     * Tags 2 to 4 mark the three template buttons, which all carry the id btn_template because
     * each comes from the same row layout.
     */
    private static final int CLICK_TAG_TARGET_TEMPLATE = 2;
    private static final int CLICK_TAG_DIAGNOSE_RESULT_TEMPLATE = 3;
    private static final int CLICK_TAG_ILLNESS_HISTORY_TEMPLATE = 4;

    private TextView btnCancel;
    private TextView btnSubmit;
    private TextView tvTitle;

    private ScrollView scrollView;

    private ImageView ivPatientAvatar;
    private TextView tvPatientName;
    private TextView tvCardNumber;

    private TextView tvCheckTypeTag;
    private TextView tvRunDept;
    private AutoLinefeedLayout layoutCheckType;
    private AutoLinearLayoutUtil checkTypeAutoLinearLayoutUtil;

    private LinearLayout layoutSelectedSection;
    private LinearLayout layoutSectionRight;
    private TextView tvSectionName;
    private RelativeLayout layoutCheckSection;
    private LinearLayout btnAddSection;

    private RelativeLayout layoutCheckTarget;
    private TextView tvTargetTag;
    private EditText tvTargetName;
    private ImageView btnTargetTemplate;
    private LinearLayout layoutTargetImg;

    private RelativeLayout layoutSpecialExplain;
    private TextView tvSpecialExplainTag;
    private EditText tvSpecialExplainName;
    private LinearLayout layoutSpecialExplainImg;

    private RelativeLayout layoutDiagnoseResult;
    private TextView tvDiagnoseResultTag;
    private EditText tvDiagnoseResult;
    private ImageView btnDiagnoseResultTemplate;


    //病史
    private RelativeLayout layoutIllnessHistory;
    private TextView tvIllnessHistoryTag;
    private EditText tvIllnessHistory;
    private ImageView btnIllnessHistoryTemplate;

    /**
     * Sections chosen so far. Index i here must match child i of layoutSelectedSection, because
     * removeView uses the list index to remove the view.
     */
    private ArrayList<SelectSectionFunctionInfo> selectedList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call in initView, or those lookups
        // return null.
        setContentView(R.layout.activity_supersound);
        // Registration is needed for onSelectedTemplateEvent to receive template results;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // The tag helper must exist before initCheckType, which calls createTagView on it.
        initChecktypeAutoLinearLayout();
        // Fills the check-type row with five generated tags, all of type CHECKTYPE_DEFAULT.
        initCheckType(testCheckTypeData(Constants.CHECKTYPE_DEFAULT));
    }

    @Override
    public void initView() {
        btnCancel = findViewById(R.id.btn_cancel);
        btnSubmit = findViewById(R.id.btn_submit);

        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.txt_supersound_title));

        scrollView = findViewById(R.id.scrollview);

        ivPatientAvatar = findViewById(R.id.iv_patient_avatar);
        tvPatientName = findViewById(R.id.tv_patient_name);
        tvCardNumber = findViewById(R.id.tv_card_number);

        // The check-type views are looked up inside their own included block, not the whole
        // window.
        View view_checktype = findViewById(R.id.view_checktype);
        tvCheckTypeTag = view_checktype.findViewById(R.id.tv_checktype_tag);
        tvCheckTypeTag.setText(getString(R.string.txt_checktype));
        tvRunDept = view_checktype.findViewById(R.id.tv_run_dept);
        layoutCheckType = view_checktype.findViewById(R.id.layout_checktype);


        layoutSelectedSection = findViewById(R.id.layout_selected_section);
        layoutCheckSection = findViewById(R.id.view_check_section);
        layoutSectionRight = layoutCheckSection.findViewById(R.id.layout_img);
        // Both the arrow area and the name text get the same tag so a click on either opens the
        // section dialog.
        layoutSectionRight.setTag(CLICK_TAG_SECTION_RIGHT);
        tvSectionName = layoutCheckSection.findViewById(R.id.tv_name);
        tvSectionName.setText(getString(R.string.txt_select_please));
        tvSectionName.setTag(CLICK_TAG_SECTION_RIGHT);


        btnAddSection = findViewById(R.id.btn_add_section);

        layoutCheckTarget = findViewById(R.id.view_check_target);
        tvTargetTag = layoutCheckTarget.findViewById(R.id.tv_tag);
        tvTargetTag.setText(getString(R.string.txt_check_target));
        tvTargetName = layoutCheckTarget.findViewById(R.id.tv_name);

        btnTargetTemplate = layoutCheckTarget.findViewById(R.id.btn_template);
        // The target row shows its template button and hides its image area.
        btnTargetTemplate.setVisibility(View.VISIBLE);
        btnTargetTemplate.setTag(CLICK_TAG_TARGET_TEMPLATE);
        layoutTargetImg = layoutCheckTarget.findViewById(R.id.layout_img);
        layoutTargetImg.setVisibility(View.GONE);


        layoutSpecialExplain = findViewById(R.id.view_sppecial_explain);
        tvSpecialExplainTag = layoutSpecialExplain.findViewById(R.id.tv_tag);
        tvSpecialExplainTag.setText(getString(R.string.txt_special_explain));
        tvSpecialExplainName = layoutSpecialExplain.findViewById(R.id.tv_name);
        layoutSpecialExplainImg = layoutCheckTarget.findViewById(R.id.layout_img);
        layoutSpecialExplainImg.setVisibility(View.GONE);


        layoutDiagnoseResult = findViewById(R.id.view_diagnose_result);
        tvDiagnoseResultTag = layoutDiagnoseResult.findViewById(R.id.tv_tag);
        tvDiagnoseResultTag.setText(getString(R.string.txt_diagnose_result));
        tvDiagnoseResult = layoutDiagnoseResult.findViewById(R.id.tv_result);
        btnDiagnoseResultTemplate = layoutDiagnoseResult.findViewById(R.id.btn_template);
        // The diagnosis and illness-history rows reuse the ids tv_result and btn_template; only
        // the tag set here lets onClick tell their buttons apart.
        btnDiagnoseResultTemplate.setTag(CLICK_TAG_DIAGNOSE_RESULT_TEMPLATE);

        //病史
        layoutIllnessHistory = findViewById(R.id.view_illness_history);
        tvIllnessHistoryTag = layoutIllnessHistory.findViewById(R.id.tv_tag);
        tvIllnessHistoryTag.setText(getString(R.string.txt_illness_history));
        tvIllnessHistory = layoutIllnessHistory.findViewById(R.id.tv_result);
        btnIllnessHistoryTemplate = layoutIllnessHistory.findViewById(R.id.btn_template);
        btnIllnessHistoryTemplate.setTag(CLICK_TAG_ILLNESS_HISTORY_TEMPLATE);
    }

    @Override
    public void initListener() {
        // btnDelete is not registered here; delete buttons on section rows get their own listeners
        // in addSelectedSection.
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
     * Makes the field show no cursor and take no focus, so the keyboard cannot type into it, while
     * it still accepts clicks.
     */
    private void setEditTextNoInput(EditText editText) {
        if (editText != null) {
            editText.setCursorVisible(false);
            editText.setFocusable(false);
            editText.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Branches test the layout id first and then, for shared ids, the view's tag.
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.btn_submit) {
            ToastUtil.showToast(this, "提交");
        } else if (id == R.id.btn_delete) {
        } else if (id == R.id.layout_right || id == R.id.layout_img || id == R.id.tv_name) {
            // The tag is unboxed as an int; a view reaching this branch with a non-Integer tag
            // would throw ClassCastException.
            Object object = v.getTag();
            if (object != null) {
                int tag = (int) object;
                if (tag == CLICK_TAG_SECTION_RIGHT) {
                    /**
                     * 查看部位
                     */
                    List<SectionFunctionInfo> functionInfoList = getCommonSectionData();
                    showDialog(null, functionInfoList, true);
                }
            }
        } else if (id == R.id.btn_template) {
            // Example: a click on the diagnosis row's button has id btn_template and tag 3, so it
            // opens the template screen with TEMPLATE_TYPE_DIAGNOSE_RESULT.
            Object object = v.getTag();
            if (object != null) {
                int tag = (int) object;
                if (tag == CLICK_TAG_TARGET_TEMPLATE) {
                    IntentUtil.startTemplate(this, Constants.TEMPLATE_TYPE_TARGET, getString(R.string.txt_target_template));
                } else if (tag == CLICK_TAG_DIAGNOSE_RESULT_TEMPLATE) {
                    IntentUtil.startTemplate(this, Constants.TEMPLATE_TYPE_DIAGNOSE_RESULT, getString(R.string.txt_diagnose_result_template));
                } else if (tag == CLICK_TAG_ILLNESS_HISTORY_TEMPLATE) {
                    IntentUtil.startTemplate(this, Constants.TEMPLATE_TYPE_ILLNESS_HISTORY_TEMPLATE, getString(R.string.txt_illness_history_template));
                }
            }
        } else if (id == R.id.btn_add_section) {
            List<SectionFunctionInfo> functionInfoList = getCommonSectionData();
            showDialog(null, functionInfoList, true);
        }
    }

    /**
     * Reacts to a single check-type pick; the multi-select callback is left empty.
     */
    private AutoLinearLayoutUtil.SelectTagCallback<TagBean> selectCheckTypeCallback = new AutoLinearLayoutUtil.SelectTagCallback<TagBean>() {

        @Override
        public void onMultiSelected(List<TagBean> selected) {

        }

        @Override
        public void onSelected(int position, TagBean selected) {
            // Marks the tapped tag as selected before the department text is updated.
            checkTypeAutoLinearLayoutUtil.refreshTag(position, true);
            /**
             * 设置执行科室
             */
            tvRunDept.setText(Html.fromHtml(getString(R.string.txt_run_dept, selected.name)));
        }

    };

    /**
     * Sets the tag helper's backgrounds, text colours and paddings for the none, normal and
     * selected states, then hooks up the pick callback.
     */
    private void initChecktypeAutoLinearLayout() {
        checkTypeAutoLinearLayoutUtil = new AutoLinearLayoutUtil<TagBean>(this, R.layout.item_checktype_list,
                R.id.tv_title, 0);
        checkTypeAutoLinearLayoutUtil.bgDrawableNoneId = R.drawable.bg_tag_none;
        checkTypeAutoLinearLayoutUtil.bgDrawableNormalId = R.drawable.bg_checktype_normal;
        checkTypeAutoLinearLayoutUtil.bgDrawableSelectedId = R.drawable.bg_checktype_selected;
        checkTypeAutoLinearLayoutUtil.textColorNoneId = R.color.color_gray_e9;
        checkTypeAutoLinearLayoutUtil.textColorNormalId = R.color.color_gray_e9;
        checkTypeAutoLinearLayoutUtil.textColorSelectedId = R.color.color_white;
        checkTypeAutoLinearLayoutUtil.nonePadding = new int[]{0, 4, 16, 4};
        checkTypeAutoLinearLayoutUtil.normalPadding = new int[]{32, 4, 32, 4};
        checkTypeAutoLinearLayoutUtil.setCallback(selectCheckTypeCallback);
    }

    /**
     * Rebuilds the check-type tags from the list; an empty or null list returns early and leaves
     * the current tags in place.
     */
    public void initCheckType(List<TagBean> list) {
        if (Util.isCollectionEmpty(list)) {
            return;
        }

        layoutCheckType.removeAllViews();
        for (int i = 0; i < list.size(); ++i) {
            TagBean tag = list.get(i);
            View view = checkTypeAutoLinearLayoutUtil.createTagView(i, tag, tag.name, null, true);
            layoutCheckType.addView(view);
        }
        // Passes -1 rather than any tag index to refresh the tags after they are all added.
        checkTypeAutoLinearLayoutUtil.refreshTag(-1, true);
    }

    /**
     * Redraws the section rows from selectedList. With items, old rows (including the default
     * placeholder row) are cleared and one row is built per item. With no items, a placeholder row
     * is added only when isRefresh is true; otherwise the layout is left untouched.
     */
    private void addSelectedSection(boolean isRefresh) {
        try {
            List<SelectSectionFunctionInfo> list = selectedList;
            if (!Util.isCollectionEmpty(list)) {
                // Clearing first keeps child views matched one to one with list entries, which
                // removeView relies on.
                layoutSelectedSection.removeAllViews();
                for (int i = 0; i < list.size(); ++i) {
                    SelectSectionFunctionInfo info = list.get(i);
                    View view = LayoutInflater.from(this).inflate(R.layout.view_selected_sections, null);
                    // Each row carries its info object as its tag.
                    view.setTag(info);
                    TextView tvName = view.findViewById(R.id.tv_name);
                    ImageView ivArrow = view.findViewById(R.id.iv_arrow);
                    ImageView btnDelete = view.findViewById(R.id.btn_delete);
                    ivArrow.setVisibility(View.GONE);
                    btnDelete.setVisibility(View.VISIBLE);

                    // Example: parent "Liver" and function "Scan" give the label "Liver【Scan】".
                    String nameStr = info.parent.getName() + "【" + info.function.getName() + "】";
                    tvName.setText(nameStr);

                    tvName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<SectionFunctionInfo> functionInfoList = getCommonSectionData();
                            // Clicking a row's name reopens the dialog on that item with isAdd
                            // false, instead of adding new sections.
                            showDialog(info, functionInfoList, false);
                        }
                    });

                    btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeView(info);
                        }
                    });

                    layoutSelectedSection.addView(view);

                }
            } else {
                if (isRefresh) {
                    createDefaultView();
                }
            }
        } catch (Exception e) {
            // Any exception stops the rebuild and is only printed, so the layout may be left part
            // built.
            e.printStackTrace();
        }
    }

    /**
     * Adds the placeholder row shown when no sections are chosen; both its arrow area and its name
     * open the dialog in add mode.
     */
    private void createDefaultView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_selected_sections, null);
        TextView tvName = view.findViewById(R.id.tv_name);
        LinearLayout layoutImg = view.findViewById(R.id.layout_img);

        layoutImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<SectionFunctionInfo> functionInfoList = getCommonSectionData();
                showDialog(null, functionInfoList, true);
            }
        });

        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<SectionFunctionInfo> functionInfoList = getCommonSectionData();
                showDialog(null, functionInfoList, true);
            }
        });

        layoutSelectedSection.addView(view);
    }

    private void removeView(SelectSectionFunctionInfo info) {
        // The item's index in the list is used as the index of its view, per the invariant on
        // selectedList.
        int index = selectedList.indexOf(info);
        if (index >= 0) {
            layoutSelectedSection.removeViewAt(index);
            // The view is removed before the list entry so the index still points to the right
            // child.
            selectedList.remove(info);
        }
        /**
         * 如果布局部位全部删除了，则显示增加我们常用部位信息
         */
        if (Util.isCollectionEmpty(selectedList)) {
            // After the last item is gone, passing true makes addSelectedSection add the
            // placeholder row.
            addSelectedSection(true);
        }
    }

    private void showDialog(SelectSectionFunctionInfo selectSectionFunctionInfo, List<SectionFunctionInfo> functionInfoList, boolean isAdd) {
        // Builds the dialog by chained calls: section data, the item being edited (null when
        // adding), add mode, then the result callback.
        SelectSuperSoundSectionDialog.showDialog(this).bindData(functionInfoList).setSelectData(selectSectionFunctionInfo).setAdd(isAdd).setClickCallback(
                new SelectSuperSoundSectionDialog.OnClickCallback() {
                    @Override
                    public void onClick(ArrayList<SelectSectionFunctionInfo> selectedList) {
                        if (!Util.isCollectionEmpty(selectedList)) {
                            // New picks are appended and duplicates then removed, so picking an
                            // existing section again adds no second row.
                            SuperSoundActivity.this.selectedList.addAll(selectedList);
                            List<SelectSectionFunctionInfo> list = ListUtil.removeDuplicate(SuperSoundActivity.this.selectedList);
                            // The cast requires that removeDuplicate hand back an ArrayList; any
                            // other List type would throw ClassCastException here.
                            SuperSoundActivity.this.selectedList = (ArrayList<SelectSectionFunctionInfo>) list;
                            // False is enough here, since the list is non-empty at this point and
                            // the rows are rebuilt.
                            addSelectedSection(false);
                        }
                    }

                    @Override
                    public void returnSelectedData(SelectSectionFunctionInfo selectSectionFunctionInfo) {
                        if (selectSectionFunctionInfo != null) {
                            // An item returned as no longer selected is removed from both the list
                            // and the layout.
                            if (!selectSectionFunctionInfo.isSelect) {
                                removeView(selectSectionFunctionInfo);
                            }
                        }
                    }
                });
    }

    private void setCheckTargetInfo(TemplateBean templateBean) {
        // Each setter copies the template's content into its text field and expects a non-null
        // templateBean.
        tvTargetName.setText(templateBean.content);
    }

    private void setDiagnoseResultInfo(TemplateBean templateBean) {
        tvDiagnoseResult.setText(templateBean.content);
    }

    private void setIllnessHistoryResultInfo(TemplateBean templateBean) {
        tvIllnessHistory.setText(templateBean.content);
    }

    /**
     * Runs on the main thread, so the setters may update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedTemplateEvent(Event.SelectedTemplateEvent event) {
        if (event != null) {
            int type = event.type;
            TemplateBean templateBean = event.info;
            // The event's type is matched against the same constants that onClick passes to
            // startTemplate, so each result lands in the field whose button was pressed.
            if (type == Constants.TEMPLATE_TYPE_TARGET) {
                setCheckTargetInfo(templateBean);
            } else if (type == Constants.TEMPLATE_TYPE_DIAGNOSE_RESULT) {
                setDiagnoseResultInfo(templateBean);
            } else if (type == Constants.TEMPLATE_TYPE_ILLNESS_HISTORY_TEMPLATE) {
                setIllnessHistoryResultInfo(templateBean);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity's
        // views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Builds five tags of the given type. Example: i = 2 gives code "2" and name "US2", so the
     * names run from "US0" to "US4".
     */
    private List<TagBean> testCheckTypeData(int type) {
        List<TagBean> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            TagBean tagBean = new TagBean();
            tagBean.type = type;
            tagBean.code = "" + i;
            tagBean.name = "US" + i;
            list.add(tagBean);
        }
        return list;
    }

    /**
     * Returns a new list on every call, so no dialog shares its list with another.
     */
    private List<SectionFunctionInfo> getCommonSectionData() {
        List<SectionFunctionInfo> list = new ArrayList<>();
        return list;
    }

}
