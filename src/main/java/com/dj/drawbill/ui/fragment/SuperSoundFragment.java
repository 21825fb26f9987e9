/*
 * Drives a form screen with a single-choice row of check-type tags, a list of chosen
 * section/function entries, and free-text fields that can be filled from templates. initView binds
 * the widgets and gives clickable ones integer tags, initListener routes them all to onClick, and
 * initData fills the tag row. onClick tells views that share a layout id apart by those tags. It
 * then either opens SelectSuperSoundSectionDialog, whose callback merges its picks into
 * selectedList and redraws the list, or starts a template screen through IntentUtil. The picked
 * template returns as an EventBus SelectedTemplateEvent whose type decides which text field is
 * filled; registration happens in getFragmentLayoutId and is undone in onDestroy.
 */
package com.dj.drawbill.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.ha.cjy.common.ui.base.BaseFragment;
import com.ha.cjy.common.ui.widget.AutoLinefeedLayout;
import com.ha.cjy.common.util.ListUtil;
import com.ha.cjy.common.util.Util;
import com.ha.cjy.common.util.tag.AutoLinearLayoutUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuperSoundFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvCheckTypeTag;//检查类型
    private TextView tvRunDept;//运行部门

    private RelativeLayout layoutCheckSection;//检查项目
    private LinearLayout layoutSectionRight;
    private TextView tvSectionName;
    private LinearLayout btnAddSection;//+添加部位

    private RelativeLayout layoutCheckTarget;//检查所见
    private TextView tvTargetTag;//检查所见tag
    private EditText tvTargetName;//检查所见内容
    private ImageView btnTargetTemplate;//检查所见模板
    private LinearLayout layoutTargetImg;//检查所见图片

    private RelativeLayout layoutSpecialExplain;//特殊说明
    private TextView tvSpecialExplainTag;//特殊说明标题
    private EditText tvSpecialExplainName;//特殊说明内容
    private LinearLayout layoutSpecialExplainImg;//特殊说明图片

    private RelativeLayout layoutDiagnoseResult;//诊断结果
    private TextView tvDiagnoseResultTag;//诊断结果标题
    private EditText tvDiagnoseResult;//诊断结果内容
    private ImageView btnDiagnoseResultTemplate;//模板

    private RelativeLayout layoutIllnessHistory;//相关病史
    private TextView tvIllnessHistoryTag;//相关病史标题
    private EditText tvIllnessHistory;//相关病史内容
    private ImageView btnIllnessHistoryTemplate;//模板

    //选中的检查部位列表
    private LinearLayout layoutSelectedSection;
    /**
     * Entries shown in layoutSelectedSection, kept in the same order as its child views, which
     * removeView relies on when it removes a view by index; the dialog callback swaps in a new
     * list object after dropping duplicates.
     */
    private ArrayList<SelectSectionFunctionInfo> selectedList = new ArrayList<>();

    private AutoLinefeedLayout layoutCheckType;

    /**
     * Builds and restyles the check-type tag views; it must be configured in
     * initChecktypeAutoLinearLayout before initCheckType creates views through it.
     */
    private AutoLinearLayoutUtil checkTypeAutoLinearLayoutUtil;

    /**
     * Values stored with setTag so onClick can tell apart views that share a layout id such as
     * tv_name, layout_img or btn_template across the included blocks.
     */
    private static final int CLICK_TAG_SECTION_RIGHT = 1;
    private static final int CLICK_TAG_TARGET_TEMPLATE = 2;
    private static final int CLICK_TAG_DIAGNOSE_RESULT_TEMPLATE = 3;
    private static final int CLICK_TAG_ILLNESS_HISTORY_TEMPLATE = 4;


    @Override
    public void getBundleData(Bundle bundle) {

    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        // Registering here lets onSelectedTemplateEvent receive template picks; onDestroy
        // unregisters the same instance.
        EventBus.getDefault().register(this);
        return R.layout.fg_supersound;
    }

    @Override
    public void onClickLoadFailed() {

    }

    @Override
    public void onClickLoadEmpty() {

    }

    @Override
    public void initData() {
        // The tag helper is configured first, since initCheckType creates its views through it.
        initChecktypeAutoLinearLayout();

        // Fills the row with five generated tags of the default check type, named US0 to US4.
        List<TagBean> checkTypeList = testCheckTypeData(Constants.CHECKTYPE_DEFAULT);
        initCheckType(checkTypeList);
    }

    @Override
    public void initView() {

        // The check-type block is an included layout, so its children are looked up inside
        // view_checktype rather than the whole fragment view.
        View view_checktype = findViewById(R.id.view_checktype);
        tvCheckTypeTag = (TextView) view_checktype.findViewById(R.id.tv_checktype_tag);
        tvCheckTypeTag.setText(getString(R.string.txt_checktype));
        tvRunDept = (TextView) view_checktype.findViewById(R.id.tv_run_dept);
        layoutCheckType = (AutoLinefeedLayout) view_checktype.findViewById(R.id.layout_checktype);

        layoutSelectedSection = (LinearLayout) findViewById(R.id.layout_selected_section);
        layoutCheckSection = (RelativeLayout) findViewById(R.id.view_check_section);
        layoutSectionRight = (LinearLayout) layoutCheckSection.findViewById(R.id.layout_img);
        // Both the right-side area and the name text of the section row carry
        // CLICK_TAG_SECTION_RIGHT, so a tap on either opens the section dialog through onClick.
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
        btnTargetTemplate.setVisibility(View.VISIBLE);
        btnTargetTemplate.setTag(CLICK_TAG_TARGET_TEMPLATE);
        layoutTargetImg = (LinearLayout) layoutCheckTarget.findViewById(R.id.layout_img);
        layoutTargetImg.setVisibility(View.GONE);

        layoutSpecialExplain = (RelativeLayout) findViewById(R.id.view_sppecial_explain);
        tvSpecialExplainTag = (TextView) layoutSpecialExplain.findViewById(R.id.tv_tag);
        tvSpecialExplainTag.setText(getString(R.string.txt_special_explain));
        tvSpecialExplainName = (EditText) layoutSpecialExplain.findViewById(R.id.tv_name);
        layoutSpecialExplainImg = (LinearLayout) layoutCheckTarget.findViewById(R.id.layout_img);
        layoutSpecialExplainImg.setVisibility(View.GONE);

        layoutDiagnoseResult = (RelativeLayout) findViewById(R.id.view_diagnose_result);
        tvDiagnoseResultTag = (TextView) layoutDiagnoseResult.findViewById(R.id.tv_tag);
        tvDiagnoseResultTag.setText(getString(R.string.txt_diagnose_result));
        // The result fields use the id tv_result, while the target and special-explain fields use
        // tv_name.
        tvDiagnoseResult = (EditText) layoutDiagnoseResult.findViewById(R.id.tv_result);
        btnDiagnoseResultTemplate = (ImageView) layoutDiagnoseResult.findViewById(R.id.btn_template);
        // Each template button gets its own tag so the shared btn_template branch in onClick can
        // pick the template type.
        btnDiagnoseResultTemplate.setTag(CLICK_TAG_DIAGNOSE_RESULT_TEMPLATE);

        layoutIllnessHistory = (RelativeLayout) findViewById(R.id.view_illness_history);
        tvIllnessHistoryTag = (TextView) layoutIllnessHistory.findViewById(R.id.tv_tag);
        tvIllnessHistoryTag.setText(getString(R.string.txt_illness_history));
        tvIllnessHistory = (EditText) layoutIllnessHistory.findViewById(R.id.tv_result);
        btnIllnessHistoryTemplate = (ImageView) layoutIllnessHistory.findViewById(R.id.btn_template);
        btnIllnessHistoryTemplate.setTag(CLICK_TAG_ILLNESS_HISTORY_TEMPLATE);

    }

    @Override
    public void initListener() {
        // Every listener is this fragment's onClick, and the fields are only set in initView,
        // which therefore has to run before this.
        layoutSectionRight.setOnClickListener(this);
        tvSectionName.setOnClickListener(this);
        btnTargetTemplate.setOnClickListener(this);
        btnDiagnoseResultTemplate.setOnClickListener(this);
        btnIllnessHistoryTemplate.setOnClickListener(this);
        btnAddSection.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the layout id first and then, for ids reused across included blocks, on
        // the integer tag set in initView.
        int id = v.getId();
        if (id == R.id.btn_delete) {

        } else if (id == R.id.layout_right || id == R.id.layout_img || id == R.id.tv_name) {
            // Only views tagged CLICK_TAG_SECTION_RIGHT react here; an untagged view with one of
            // these ids does nothing. The dialog opens in add mode with no preselected entry.
            Object tag = v.getTag();
            if (tag != null && (int) tag == CLICK_TAG_SECTION_RIGHT) {
                List<SectionFunctionInfo> list = getCommonSectionData();
                showDialog(null, list, true);
            }
        } else if (id == R.id.btn_template) {
            // The tag picks the template type, and that same type comes back in
            // SelectedTemplateEvent; for example the button tagged 3 starts the diagnose-result
            // template screen, and its reply fills tvDiagnoseResult.
            Object tag = v.getTag();
            if (tag != null) {
                int type = (int) tag;
                if (type == CLICK_TAG_TARGET_TEMPLATE) {
                    IntentUtil.startTemplate(getActivity(), Constants.TEMPLATE_TYPE_TARGET, getString(R.string.txt_target_template));
                } else if (type == CLICK_TAG_DIAGNOSE_RESULT_TEMPLATE) {
                    IntentUtil.startTemplate(getActivity(), Constants.TEMPLATE_TYPE_DIAGNOSE_RESULT, getString(R.string.txt_diagnose_result_template));
                } else if (type == CLICK_TAG_ILLNESS_HISTORY_TEMPLATE) {
                    IntentUtil.startTemplate(getActivity(), Constants.TEMPLATE_TYPE_ILLNESS_HISTORY_TEMPLATE, getString(R.string.txt_illness_history_template));
                }
            }
        } else if (id == R.id.btn_add_section) {
            // Adds another section the same way a tap on the section row does.
            List<SectionFunctionInfo> list = getCommonSectionData();
            showDialog(null, list, true);
        }
    }

    private void initChecktypeAutoLinearLayout() {
        // Tag views are inflated from item_checktype_list, with their text placed in tv_title.
        checkTypeAutoLinearLayoutUtil = new AutoLinearLayoutUtil<TagBean>(getActivity(), R.layout.item_checktype_list, R.id.tv_title, 0);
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
            public void onSelected(int index, TagBean tag) {
                // The tapped index is refreshed as the selected tag, then tvRunDept shows the tag
                // name inside txt_run_dept, parsed with Html.fromHtml so markup in that string
                // resource is rendered.
                checkTypeAutoLinearLayoutUtil.refreshTag(index, true);

                tvRunDept.setText(Html.fromHtml(getString(R.string.txt_run_dept, tag.name)));
            }

            @Override
            public void onMultiSelected(List<TagBean> participantsList) {

            }
        });

    }

    /**
     * Rebuilds the tag row from the list; a null or empty list returns early and leaves the
     * existing views untouched.
     */
    public void initCheckType(List<TagBean> list) {
        if (Util.isCollectionEmpty(list)) {
            return;
        }

        // Old tag views are cleared first, so calling this again does not stack a second row.
        layoutCheckType.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            TagBean info = list.get(i);
            // The loop index becomes the tag's index, which onSelected later receives back and
            // passes to refreshTag.
            View view = checkTypeAutoLinearLayoutUtil.createTagView(i, info, info.name, null, true);
            layoutCheckType.addView(view);
        }

        // -1 is not the index of any created tag, so the row is refreshed without passing a tag as
        // the picked one.
        checkTypeAutoLinearLayoutUtil.refreshTag(-1, true);
    }

    /**
     * 显示选中检查部位列表
     */
    private void addSelectedSection(boolean defaultView) {
        // Exceptions while inflating or binding are caught and printed, so a failing entry leaves
        // the list partly built instead of crashing the screen.
        try {
            List<SelectSectionFunctionInfo> list = selectedList;
            if (!Util.isCollectionEmpty(list)) {
                // The list is redrawn from scratch, which also drops the placeholder view added by
                // createDefaultView.
                layoutSelectedSection.removeAllViews();

                for (int i = 0; i < list.size(); i++) {
                    final SelectSectionFunctionInfo info = list.get(i);
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_selected_sections, null);
                    view.setTag(info);

                    TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                    ImageView ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
                    ImageView btnDelete = (ImageView) view.findViewById(R.id.btn_delete);

                    // Chosen entries show a delete button in place of the arrow.
                    ivArrow.setVisibility(View.GONE);
                    btnDelete.setVisibility(View.VISIBLE);

                    String sectionName = info.parent.getName();
                    String functionName = info.function.getName();

                    // The label joins the section and function names; for example, section X with
                    // function Y shows as X【Y】.
                    tvName.setText(sectionName + "【" + functionName + "】");

                    tvName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping a chosen entry reopens the dialog in edit mode with this
                            // entry preselected.
                            showDialog(info, getCommonSectionData(), false);

                        }
                    });
                    btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // removeView drops the entry and its view, and adds the placeholder
                            // back when none remain.
                            removeView(info);

                        }
                    });

                    layoutSelectedSection.addView(view);
                }
            } else {
                // With an empty list the old views stay, and a placeholder is added only when
                // defaultView is true; the dialog callback passes false and only calls with a
                // non-empty list.
                if (defaultView) {
                    createDefaultView();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 默认存在一个检查部位View
     */
    private void createDefaultView() {
        // The placeholder has no entry in selectedList, and addSelectedSection removes it once
        // entries exist.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_selected_sections, null);

        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        LinearLayout btnImg = (LinearLayout) view.findViewById(R.id.layout_img);

        // Both the arrow area and the name open the dialog in add mode, like the section row
        // above.
        btnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<SectionFunctionInfo> list = getCommonSectionData();
                showDialog(null, list, true);
            }
        });
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<SectionFunctionInfo> list = getCommonSectionData();
                showDialog(null, list, true);
            }
        });
        layoutSelectedSection.addView(view);
    }

    private void removeView(SelectSectionFunctionInfo info) {
        // The child view is found by the entry's position in selectedList, which matches because
        // addSelectedSection adds one view per entry in list order; an entry not found removes
        // nothing.
        int index = selectedList.indexOf(info);
        if (index >= 0) {
            layoutSelectedSection.removeViewAt(index);

            selectedList.remove(info);
        }

        if (Util.isCollectionEmpty(selectedList)) {//如果选中的部位都被全部移除了，再显示一个初始的
            addSelectedSection(true);
        }
    }

    /**
     * list holds the choices, selectInfo is the entry being edited or null, and addData tells the
     * dialog whether it adds new entries.
     */
    private void showDialog(SelectSectionFunctionInfo selectInfo, List<SectionFunctionInfo> list, boolean addData) {
        SelectSuperSoundSectionDialog.showDialog(getActivity())
                .bindData(list)
                .setSelectData(selectInfo)
                .setAdd(addData)
                .setClickCallback(new SelectSuperSoundSectionDialog.OnClickCallback() {
                    @Override
                    public void onClick(ArrayList<SelectSectionFunctionInfo> list) {
                        if (!Util.isCollectionEmpty(list)) {
                            // New picks are appended, then ListUtil.removeDuplicate runs on the
                            // whole list; for example, with A and B chosen and the dialog
                            // returning B and C, it receives A, B, B, C. The cast requires
                            // removeDuplicate to return an ArrayList, or it throws
                            // ClassCastException.
                            selectedList.addAll(list);
                            List<SelectSectionFunctionInfo> removeDuplicate = ListUtil.removeDuplicate(selectedList);
                            selectedList = (ArrayList<SelectSectionFunctionInfo>) removeDuplicate;
                            addSelectedSection(false);
                        }

                    }

                    @Override
                    public void returnSelectedData(SelectSectionFunctionInfo info) {
                        if (info != null) {
                            // An entry the dialog returns as no longer selected is removed from
                            // the list and the screen; an entry still selected is left as it is.
                            if (!info.isSelect) {
                                removeView(info);
                            }
                        }
                    }
                });
    }

    /**
     * 设置选中的“检查所见”模板数据
     */
    private void setCheckTargetInfo(TemplateBean info) {
        tvTargetName.setText(info.content);
    }

    /**
     * 设置选中的“诊断结果”模板数据
     */
    private void setDiagnoseResultInfo(TemplateBean info) {
        tvDiagnoseResult.setText(info.content);
    }

    /**
     * 设置选中的“相关病史”模板数据
     */
    private void setIllnessHistoryResultInfo(TemplateBean info) {
        tvIllnessHistory.setText(info.content);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedTemplateEvent(Event.SelectedTemplateEvent event) {
        // The type matches the one passed to IntentUtil.startTemplate in onClick, and any other
        // type is ignored. This runs on the main thread because it writes to EditText widgets.
        // event.info must not be null, since each setter reads info.content.
        if (event != null) {
            int type = event.type;
            TemplateBean info = event.info;
            if (type == Constants.TEMPLATE_TYPE_TARGET) {
                setCheckTargetInfo(info);
            } else if (type == Constants.TEMPLATE_TYPE_DIAGNOSE_RESULT) {
                setDiagnoseResultInfo(info);
            } else if (type == Constants.TEMPLATE_TYPE_ILLNESS_HISTORY_TEMPLATE) {
                setIllnessHistoryResultInfo(info);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy pairs with the register in getFragmentLayoutId, so
        // the destroyed fragment stops receiving events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private List<TagBean> testCheckTypeData(int type) {
        // Each of the five tags gets the given type, a code from 0 to 4 and a name from US0 to
        // US4.
        List<TagBean> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            TagBean info = new TagBean();
            info.type = type;
            info.code = "" + i;
            info.name = "US" + i;
            list.add(info);
        }

        return list;
    }

    private List<SectionFunctionInfo> getCommonSectionData() {
        // Returns a new, empty list on each call.
        List<SectionFunctionInfo> list = new ArrayList<>();
        return list;
    }

}
