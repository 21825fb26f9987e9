/*
 * Binds appraisal records for either app build. When APP_VERSION_DOCTOR is set, convert fills rows
 * with the patient's name, avatar, score, remarks and consultation type icon. Otherwise it fills
 * rows with the doctor's name, title, department, score and visit line, and shows the rate or
 * view-detail button according to status. Both paths pass the item's comment tags to
 * setAppraiseList, which rebuilds the tag chips in an AutoLinefeedLayout with a new
 * AutoLinearLayoutUtil from initAutoLinearLayout. Both paths look up views by id in the layout
 * given to the constructor.
 */
package com.dj.health.adapter;

import android.support.annotation.LayoutRes;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.response.AppraiseInfo;
import com.ha.cjy.common.ui.widget.AutoLinefeedLayout;
import com.ha.cjy.common.ui.widget.Star;
import com.ha.cjy.common.util.GlideUtil;
import com.ha.cjy.common.util.StringUtil;
import com.ha.cjy.common.util.Util;
import com.ha.cjy.common.util.tag.AutoLinearLayoutUtil;

import java.util.ArrayList;
import java.util.List;

public class AppraiseListAdapter extends BaseQuickAdapter<AppraiseInfo, BaseViewHolder> {

  public AppraiseListAdapter(@LayoutRes int layoutResId) {
    super(layoutResId);
  }

  @Override
  protected void convert(BaseViewHolder helper, AppraiseInfo item) {
    // Any exception during binding is printed and the row stays partly bound. One case is
    // Float.valueOf on a non-numeric totalScore; a missing one shows no stars.
    try {
      if (DJHealthApplication.APP_VERSION_DOCTOR) {
        createDoctorValue(helper, item);
      } else {
        createPatientValue(helper, item);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void createDoctorValue(BaseViewHolder helper, AppraiseInfo item) {
    ImageView iv_avatar = (ImageView) helper.getView(R.id.iv_avatar);
    ImageView iv_im_type = (ImageView) helper.getView(R.id.iv_im_type);
    TextView tv_name = (TextView) helper.getView(R.id.tv_name);
    TextView tv_time = (TextView) helper.getView(R.id.tv_time);
    Star rb_star = (Star) helper.getView(R.id.rb_star);
    TextView tv_content = (TextView) helper.getView(R.id.tv_content);
    AutoLinefeedLayout layout_appraise = (AutoLinefeedLayout) helper.getView(R.id.layout_appraise);
    TextView tv_appraise_content = (TextView) helper.getView(R.id.tv_appraise_content);

    // Sex and age are separated by three &#160; entities, which Html.fromHtml renders as
    // non-breaking spaces.
    tv_name.setText(Html.fromHtml(mContext.getString(R.string.txt_item_patient_name, item.patientName, item.patientSex + "&#160;&#160;&#160;" + item.patientAge)));
    GlideUtil.glideCircle(mContext, iv_avatar, item.patientAvatarUrl, R.drawable.default_avatar);
    // The remark line is hidden when the comment is empty, so the row shows no blank line.
    tv_appraise_content.setText(item.comment);
    if (StringUtil.isEmpty(item.comment)) {
      tv_appraise_content.setVisibility(View.GONE);
    } else {
      tv_appraise_content.setVisibility(View.VISIBLE);
    }
    tv_time.setText(item.creationTime);
    rb_star.setMark(StringUtil.isEmpty(item.totalScore) ? 0 : Float.valueOf(item.totalScore));
    tv_content.setText(item.subjective);

    // Rebuilds the tag chips for this item, which in the doctor build start with a header that
    // can't be clicked.
    setAppraiseList(layout_appraise, item.commentTag);

    String imType = item.imType;
    // imgtext and video pick the consultation type icon; other values leave the icon unchanged.
    if ("imgtext".equals(imType)) {
      iv_im_type.setImageResource(R.drawable.icon_imgtext_type);
    }else if ("video".equals(imType)) {
      iv_im_type.setImageResource(R.drawable.icon_video_type);
    }
  }

  private void createPatientValue(BaseViewHolder helper, AppraiseInfo item) {
    ImageView iv_avatar = (ImageView) helper.getView(R.id.iv_avatar);
    TextView tv_name = (TextView) helper.getView(R.id.tv_name);
    LinearLayout layout_star = (LinearLayout) helper.getView(R.id.layout_star);
    TextView tv_star_tag = (TextView) helper.getView(R.id.tv_star_tag);
    Star rb_star = (Star) helper.getView(R.id.rb_star);
    TextView tv_imtype_time = (TextView) helper.getView(R.id.tv_imtype_time);
    AutoLinefeedLayout layout_appraise = (AutoLinefeedLayout) helper.getView(R.id.layout_appraise);
    TextView tv_appraise_content = (TextView) helper.getView(R.id.tv_appraise_content);
    TextView btn_find_detail = (TextView) helper.getView(R.id.btn_find_detail);
    TextView btn_goto_appraise = (TextView) helper.getView(R.id.btn_goto_appraise);

    tv_name.setText(Html.fromHtml(mContext.getString(R.string.txt_item_patient_name, item.doctorName, item.getJobTitle() + "&#160;&#160;&#160;" + item.getDeptName())));
    GlideUtil.glideCircle(mContext, iv_avatar, item.doctorAvatarUrl, R.drawable.default_avatar);
    rb_star.setMark(StringUtil.isEmpty(item.totalScore) ? 0 : Float.valueOf(item.totalScore));
    // Shift type, reservation time and queue number are joined by two non-breaking spaces each,
    // e.g. "AM", "10:00" and "5" show as AM  10:00  5.
    tv_imtype_time.setText(Html.fromHtml(item.shiftType + "&#160;&#160;" + item.reservationTime + "&#160;&#160;" + item.queueNo));

    setAppraiseList(layout_appraise, item.commentTag);
    // Both buttons report as child clicks, and the status check below decides which one is
    // visible.
    helper.addOnClickListener(R.id.btn_find_detail);
    helper.addOnClickListener(R.id.btn_goto_appraise);

    // Runs after setAppraiseList, so its choice of tag-layout visibility wins: status "0" hides
    // stars, remarks and tags and offers rating, and "1" shows them with the detail button; other
    // statuses change none of these views.
    if ("0".equals(item.status)) { // 未评价
      btn_goto_appraise.setVisibility(View.VISIBLE);
      btn_find_detail.setVisibility(View.GONE);
      rb_star.setVisibility(View.GONE);
      tv_star_tag.setText("未评价");
      tv_appraise_content.setVisibility(View.GONE);
      layout_appraise.setVisibility(View.GONE);
    } else if ("1".equals(item.status)) { // 已评价
      btn_goto_appraise.setVisibility(View.GONE);
      btn_find_detail.setVisibility(View.VISIBLE);
      rb_star.setVisibility(View.VISIBLE);
      tv_star_tag.setText("评分");
      tv_appraise_content.setText(item.comment);
      if (StringUtil.isEmpty(item.comment)) {
        tv_appraise_content.setVisibility(View.GONE);
      } else {
        tv_appraise_content.setVisibility(View.VISIBLE);
      }
      layout_appraise.setVisibility(View.VISIBLE);
    }
  }

  /**
   * A new util is built on each bind. The normal and selected styles share one drawable and yellow
   * text, so a selected tag looks like an unselected one, while the none style is gray with
   * smaller padding.
   */
  private AutoLinearLayoutUtil initAutoLinearLayout() {
    AutoLinearLayoutUtil util = new AutoLinearLayoutUtil(mContext, R.layout.item_jobtitle_list, R.id.tv_title);
    util.bgDrawableNoneId = R.drawable.bg_jobtitle_none;
    util.bgDrawableNormalId = R.drawable.bg_appraise_normal;
    util.bgDrawableSelectedId = R.drawable.bg_appraise_normal;
    util.textColorNoneId = R.color.color_gray_b9;
    util.textColorNormalId = R.color.color_yellow;
    util.textColorSelectedId = R.color.color_yellow;
    util.nonePadding = new int[]{0, 4, 16, 4};
    util.normalPadding = new int[]{24, 12, 24, 12};

    return util;
  }

  public void setAppraiseList(AutoLinefeedLayout layout, List<BaseKeyVauleInfo> list) {
    // A tag list that Util.isCollectionEmpty reports as empty hides the whole layout and adds
    // nothing.
    if (Util.isCollectionEmpty(list)) {
      layout.setVisibility(View.GONE);
      return;
    } else {
      layout.setVisibility(View.VISIBLE);
    }

    // The doctor build puts a "患者评价" header before the tags, in a copy of the list, so the
    // item's commentTag doesn't gain another header each time the row is bound.
    if (DJHealthApplication.APP_VERSION_DOCTOR) {
      BaseKeyVauleInfo info = new BaseKeyVauleInfo();
      info.code = "";
      info.name = "患者评价";
      list = new ArrayList<>(list);
      list.add(0, info);
    }

    AutoLinearLayoutUtil util = initAutoLinearLayout();
    // The layout's old children are removed so a recycled row shows only this item's chips.
    layout.removeAllViews();
    util.clearView();
    for (int index = 0; index < list.size(); index++) {
      // In the doctor build index 0 is the header and can't be clicked; every tag in the patient
      // build can be clicked.
      boolean clickable = !(DJHealthApplication.APP_VERSION_DOCTOR && index == 0);
      layout.addView(util.createTagView(index, list.get(index), list.get(index).name, clickable));
    }
    // Passes index 1, the first real tag after the header, in the doctor build, and -1 in the
    // patient build.
    if (DJHealthApplication.APP_VERSION_DOCTOR) {
      util.refreshTag(1, true);
    } else {
      util.refreshTag(-1, true);
    }
  }
}
