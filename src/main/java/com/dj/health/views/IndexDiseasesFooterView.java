/*
 * Builds the home-page footer that lists up to four departments, each with an icon, a name and up
 * to eight disease links. bindData clears the container and adds one row per department from
 * createItemView. A tap on a row opens a doctor list or a department list, depending on the
 * department's nextPage. createDiseaseTextView puts all diseases into one text view as clickable
 * spans, and each span opens the doctor list for that department and disease. createDiseaseView
 * and createDiseasesView instead build one inflated view per disease, with the same click target.
 */
package com.dj.health.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.bean.BaseKeyVauleInfo;
import com.dj.health.bean.DepartmentInfo;
import com.dj.health.tools.IntentUtil;
import com.dj.health.utils.Util;
import com.dj.health.widgets.NoLineClickSpan;
import com.ha.cjy.common.ui.widget.AutoLinefeedLayout;
import com.ha.cjy.common.util.GlideUtil;

import java.util.List;

/**
 * 首页 科室列表尾部
 */
public class IndexDiseasesFooterView extends RelativeLayout {

    /**
     * Kept for the Glide and IntentUtil calls made inside click listeners.
     */
    private Context context;

    private LinearLayout layoutContent;

    public IndexDiseasesFooterView(Context context) {
        super(context);
        init(context);
    }

    public IndexDiseasesFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_dept_header, this, true);
        layoutContent = view.findViewById(R.id.layout_content_info);
    }

    private View createItemView(final DepartmentInfo info){
        // Inflated without a parent; it gets its parent when bindData adds it to layoutContent.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_diseases_item, null);
        ImageView ivIcon = view.findViewById(R.id.iv_icon);
        TextView tvName = view.findViewById(R.id.tv_name);
        AutoLinefeedLayout layouLinefeedDllayoutt = view.findViewById(R.id.layout_diseases);
        // A null department yields the bare inflated row with no icon, name, diseases or click
        // handling.
        if(info != null){
            GlideUtil.glide(context, ivIcon, info.iconUrl, R.drawable.icon_dept_default);
            tvName.setText(info.name);

            createDiseaseTextView(layouLinefeedDllayoutt, info, info.diseases);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    String nextPage = info.nextPage;
                    // A nextPage value other than "doctor" or "dept" makes the tap do nothing.
                    if ("doctor".equals(nextPage)) {
                        IntentUtil.startDoctorList(context, info, "");
                    } else if ("dept".equals(nextPage)) {
                        IntentUtil.startDeptList(context, 1, info,"");
                    }
                }
            });
        }
        return view;
    }

    private void createDiseaseView(AutoLinefeedLayout layouLinefeedDllayoutt, final DepartmentInfo departmentInfo, List<BaseKeyVauleInfo> diseases){
        if(!Util.isCollectionEmpty(diseases)){
            int size = diseases.size();
            // Shows at most eight diseases; with twelve, only the first eight become views.
            if(size >= 8){
                size = 8;
            }
            for (int i = 0; i < size; i++) {
                final BaseKeyVauleInfo info = diseases.get(i);
                View itemView = createDiseasesView(departmentInfo, info);
                layouLinefeedDllayoutt.addView(itemView);
            }
        }
    }

    /**
     * Puts every disease into a single text view as appended spans, rather than inflating one view
     * per disease. It keeps the same cap of eight, and adds nothing when the list is empty.
     */
    private void createDiseaseTextView(AutoLinefeedLayout layouLinefeedDllayoutt, final DepartmentInfo departmentInfo, List<BaseKeyVauleInfo> diseases){
        if(!Util.isCollectionEmpty(diseases)){
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(10, 10, 10, 10);
            textView.setLineSpacing(12, 1.2f);
            int size = diseases.size();
            if(size >= 8){
                size = 8;
            }
            for (int i = 0; i < size; i++) {
                final BaseKeyVauleInfo info = diseases.get(i);
                SpannableString spanableString = createSpanableText(departmentInfo, info);
                textView.append(spanableString);
            }
            // LinkMovementMethod sends touches on the text to the spans attached to it; without it
            // the disease spans would not react to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight keeps a tapped span from getting a colored background.
            textView.setHighlightColor(Color.parseColor("#00000000"));
            layouLinefeedDllayoutt.addView(textView);
        }
    }

    /**
     * Appends a separator to each name. For example, "Flu" becomes "Flu   |   " with length 10.
     * The click span covers 0 to 3, and the separator span covers 3 to 10.
     */
    private SpannableString createSpanableText(final DepartmentInfo departmentInfo, final BaseKeyVauleInfo info){
        String text = info.name + "   |   ";
        SpannableString spannableString = new SpannableString(text);
        NoLineClickSpan diseaseSpan = new NoLineClickSpan("#262628");
        diseaseSpan.setListener(new NoLineClickSpan.ClickListener() {
            @Override
            public void onClick() {
                IntentUtil.startDoctorList(IndexDiseasesFooterView.this.context, departmentInfo, "", info);
            }
        });
        spannableString.setSpan(diseaseSpan, 0, info.name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        NoLineClickSpan redSpan = new NoLineClickSpan("#cc4464");
        // The separator gets its own span built with a different color string; no listener is set
        // on this span here.
        spannableString.setSpan(redSpan, spannableString.length() - "   |   ".length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private View createDiseasesView(final DepartmentInfo departmentInfo, final BaseKeyVauleInfo info){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_index_diseases_item, null);
        TextView tvName = view.findViewById(R.id.tv_name);
        tvName.setText(info.name);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.startDoctorList(context, departmentInfo, "", info);
            }
        });
        return view;
    }

    /**
     * When Util.isCollectionEmpty reports the list empty, the existing rows stay as they are.
     * Otherwise the container is cleared and at most four departments are added, so six
     * departments give four rows.
     */
    public void bindData(List<DepartmentInfo> datas){
        if(!Util.isCollectionEmpty(datas)){
            int size = datas.size();;
            if(size >= 4){
                size = 4;
            }
            layoutContent.removeAllViews();
            for (int i = 0; i < size; i++) {
                DepartmentInfo info = datas.get(i);
                View itemView = createItemView(info);
                layoutContent.addView(itemView);
            }
        }
    }
}
