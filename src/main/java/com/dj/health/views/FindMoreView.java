/*
 * Section header with a title, an optional hint and a "more" button whose tap target depends on
 * the type code set by setType. The setters only update the inflated child views. type is read at
 * click time, so setType may be called before or after the view is shown. isShowMargin can drop
 * the root container's top margin.
 */
package com.dj.health.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.constants.Event;
import com.dj.health.tools.IntentUtil;

import org.greenrobot.eventbus.EventBus;

public class FindMoreView extends RelativeLayout{
    private TextView tvTitle;
    private TextView tvFindMore;
    private TextView tvHint;
    private LinearLayout btnFindMore;
    private RelativeLayout layoutRoot;

    /**
     * Defaults to 0, which matches no branch in the click handler, so the button does nothing
     * until setType is called.
     */
    private int type;//1：专家会诊 2：科室 3：专题 4.疾病百科 5:新闻

    public FindMoreView(Context context) {
        super(context);
        init();
    }

    public FindMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        View view= LayoutInflater.from(getContext()).inflate(R.layout.view_find_more,this,true);
        layoutRoot=(RelativeLayout)view.findViewById(R.id.layout_root);
        tvTitle=(TextView)view.findViewById(R.id.tv_title);
        tvHint=(TextView)view.findViewById(R.id.tv_hint);
        tvFindMore=(TextView)view.findViewById(R.id.tv_find_more);
        btnFindMore=(LinearLayout)view.findViewById(R.id.btn_find_more);
        btnFindMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 switches the home tab by posting an event with arguments 1 and false
                // instead of starting a screen. Types 2, 4 and 5 start screens directly, and type
                // 3 has no action.
                if(type==1){
                    EventBus.getDefault().post(new Event.HomeTabSwitchEvent(1,false));
                }else if(type==2){
                    IntentUtil.startDeptList(getContext(),1,null,"");
                }else if(type==3){
                }else if(type==4){
                    IntentUtil.startDeptDiseaseList(getContext(),1,null);
                }else if(type==5){
                    IntentUtil.startNews(getContext());
                }
            }
        });
    }

    /**
     * 下面4个模块专家，科室，专题需要将上部间隔空出，该条模块间距无需要设置为间距0
     * @param isShow
     */
    public void isShowMargin(boolean isShow){
        if(!isShow){
            // Only ever sets the margin to 0, so passing true does not restore a margin removed
            // earlier. The cast expects layoutRoot's layout params to be
            // RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams)layoutRoot.getLayoutParams();
            layoutParams.topMargin=0;
            layoutRoot.setLayoutParams(layoutParams);
        }
    }

    /**
     *
     * @param type 1:专家 2：科室 3：专题 4.疾病百科 5:新闻
     */
    public void setType(int type){
        this.type=type;
    }
    public void setTitleText(String text){
        tvTitle.setText(text);
    }
    public void setTitleColor(int colorId){
        // colorId is a color resource id resolved through the context's resources, not a packed
        // ARGB value.
        tvTitle.setTextColor(getContext().getResources().getColor(colorId));
    }
    public void setHintVisible(boolean isShow){
        // GONE rather than INVISIBLE, so a hidden hint takes up no space.
        tvHint.setVisibility(isShow?VISIBLE:GONE);
    }

    public void setHintText(String text){
        tvHint.setText(text);
    }
    public void setMoreText(String text){
        tvFindMore.setText(text);
    }
    public void setMoreShow(boolean isShow){
        btnFindMore.setVisibility(isShow?VISIBLE:GONE);
    }
}
