/*
 * Home-page header with four entry buttons: image-text consult, video consult, fast pay and report
 * viewing. Each button reuses one item layout whose title, subtitle and icon are filled in during
 * init. The view is its own click listener, and onClick dispatches on the clicked view's id to the
 * matching IntentUtil screen.
 */
package com.dj.health.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.tools.IntentUtil;

public class GroupHeaderView extends LinearLayout implements View.OnClickListener{
	private LinearLayout btnFastPay;
	private LinearLayout btnSeeReport;
	private LinearLayout layoutImgtext ,layoutVideo;

    private Context context;
	public GroupHeaderView(Context context) {
		super(context);
		// context must be assigned before init, because init reads its strings through it.
		this.context=context;
		init();
	}
	public GroupHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}

    private void init(){
        View view= LayoutInflater.from(getContext()).inflate(R.layout.view_index_group_header,this,true);

        // Each button contains the same item layout, so tv_title, tv_second_title and img_icon are
        // looked up within the button to reach that button's own copies.
        layoutImgtext=(LinearLayout)view.findViewById(R.id.btn_imgtext);
        ((TextView)layoutImgtext.findViewById(R.id.tv_title)).setText(context.getString(R.string.txt_imgtext_first_title));
        ((TextView)layoutImgtext.findViewById(R.id.tv_second_title)).setText(context.getString(R.string.txt_imgtext_second_title));
        ((ImageView)layoutImgtext.findViewById(R.id.img_icon)).setImageResource(R.drawable.icon_imagetext_consult);

        layoutVideo=(LinearLayout)view.findViewById(R.id.btn_video);
        ((TextView)layoutVideo.findViewById(R.id.tv_title)).setText(context.getString(R.string.txt_video_first_title));
        ((TextView)layoutVideo.findViewById(R.id.tv_second_title)).setText(context.getString(R.string.txt_video_second_title));
        ((ImageView)layoutVideo.findViewById(R.id.img_icon)).setImageResource(R.drawable.icon_video_consult);

        btnFastPay=(LinearLayout)view.findViewById(R.id.btn_fast_pay);
        ((TextView)btnFastPay.findViewById(R.id.tv_title)).setText(context.getString(R.string.txt_fastpay_first_title));
        ((TextView)btnFastPay.findViewById(R.id.tv_second_title)).setText(context.getString(R.string.txt_fastpay_second_title));
        ((ImageView)btnFastPay.findViewById(R.id.img_icon)).setImageResource(R.drawable.icon_pay_settle);

        btnSeeReport=(LinearLayout) view.findViewById(R.id.btn_see_report);
        ((TextView)btnSeeReport.findViewById(R.id.tv_title)).setText(context.getString(R.string.txt_see_report_first_title));
        ((TextView)btnSeeReport.findViewById(R.id.tv_second_title)).setText(context.getString(R.string.txt_see_report_second_title));
        ((ImageView)btnSeeReport.findViewById(R.id.img_icon)).setImageResource(R.drawable.icon_see_report);

        initListener();
    }

    private void initListener(){
        layoutImgtext.setOnClickListener(this);
        layoutVideo.setOnClickListener(this);
        btnFastPay.setOnClickListener(this);
        btnSeeReport.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two consult buttons open the department list with the same arguments except the
        // final mode string, imgtext or video. The report button passes null as its second
        // argument.
        int id=v.getId();
        if(id==R.id.btn_see_report){
            IntentUtil.startMyReport(getContext(),null);
        }else  if(id==R.id.btn_imgtext){
            IntentUtil.startDeptList(getContext(),1,null,"1","imgtext");
        }else  if(id==R.id.btn_video){
            IntentUtil.startDeptList(getContext(),1,null,"1","video");
        }else if(id==R.id.btn_fast_pay){
            IntentUtil.startFastPay(getContext());
        }

    }
}
