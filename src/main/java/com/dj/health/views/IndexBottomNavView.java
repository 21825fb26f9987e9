/*
 * Draws a bottom navigation bar with four radio-button tabs and a badge on the message tab. A tap
 * on any tab, or on the layout around the message tab, goes through onClick. onClick checks the
 * matching radio button with updateTabStatus and then reports the tab id to the registered
 * callback. check does the same from code. The badge is either a red-dot image or a number label:
 * the type field picks which one showRedDotUI shows, and setRedDot and setCount drive each one
 * directly.
 */
package com.dj.health.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.health.R;

public class IndexBottomNavView extends LinearLayout implements View.OnClickListener{

    private RadioButton btnTabHome;
    private RadioButton btnTabConsult;
    private RadioButton btnTabMsg;
    private RelativeLayout btnTabMsgLayout;
    private RadioButton btnTabPerson;

    private ImageView ivRedDot;
    private TextView tvCount;
    /**
     * Badge style that shows only the red-dot image and hides the number label.
     */
    public static final int RED_DOT_TYPE = 1;
    /**
     * Badge style that shows the number label and hides the red-dot image.
     */
    public static final int RED_DOT_NUMBER_TYPE = 2;
    /**
     * Defaults to the number style until setType changes it.
     */
    private int type = RED_DOT_NUMBER_TYPE;

    /**
     * Receives the id of the tab that became selected; any tap on the message tab reports
     * R.id.tab_message, never the layout id.
     */
    public interface OnClickTabCallback {
        void clickTab(int id);
    }

    private OnClickTabCallback callback;

    public IndexBottomNavView(Context context) {
        super(context);
        init();
    }

    public IndexBottomNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        // Attached to this view, so the inflated children become its own children and are found
        // through the returned root.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_index_bottom_nav, this, true);
        btnTabHome = (RadioButton) view.findViewById(R.id.tab_home);
        btnTabConsult = (RadioButton) view.findViewById(R.id.tab_consult);
        btnTabMsgLayout = (RelativeLayout) view.findViewById(R.id.layout_tab_msg);
        btnTabMsg = (RadioButton) view.findViewById(R.id.tab_message);
        btnTabPerson = (RadioButton) view.findViewById(R.id.tab_personal_center);
        ivRedDot = (ImageView) view.findViewById(R.id.iv_red_dot);
        tvCount = (TextView) view.findViewById(R.id.tv_count);
        btnTabHome.setOnClickListener(this);
        btnTabConsult.setOnClickListener(this);
        // The surrounding message layout also listens, so a tap on the badge area beside the radio
        // button still selects the message tab.
        btnTabMsgLayout.setOnClickListener(this);
        btnTabMsg.setOnClickListener(this);
        btnTabPerson.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
       switch (i){
           case R.id.tab_home:
               updateTabStatus(i);
               break;
           case R.id.tab_consult:
               updateTabStatus(i);
               break;
           case R.id.layout_tab_msg:
           case R.id.tab_message:
               // Maps the layout id to the radio button id so that updateTabStatus can match a
               // button and the callback sees one id for the message tab.
               i = R.id.tab_message;
               updateTabStatus(i);
               break;
           case R.id.tab_personal_center:
               updateTabStatus(i);
               break;
       }
        // The callback runs after the checked state has changed, and only when one has been set.
        if(callback != null){
            callback.clickTab(i);
        }
    }

    /**
     * Each button is checked only when its own id equals id. For example,
     * updateTabStatus(R.id.tab_consult) checks consult and unchecks home, message and person. An
     * id that matches no button, such as the layout id, unchecks all four.
     */
    public void updateTabStatus(int id){
        btnTabHome.setChecked(btnTabHome.getId() == id);
        btnTabConsult.setChecked(btnTabConsult.getId() == id);
        btnTabMsg.setChecked(btnTabMsg.getId() == id);
        btnTabPerson.setChecked(btnTabPerson.getId() == id);
    }

    public void setRedDot(boolean isShow){
        if(isShow){
            ivRedDot.setVisibility(VISIBLE);
        }else{
            ivRedDot.setVisibility(GONE);
        }
    }

    /**
     * A count of 0 hides the label, and any other count shows it. For example, 7 shows "7" at
     * wrap-content size, while 150 shows "99+" in a fixed 54 by 54 pixel box.
     */
    public void setCount(int count){
        if(count == 0){
            tvCount.setVisibility(GONE);
        }else{
            tvCount.setVisibility(VISIBLE);
        }
        String text = String.valueOf(count);
        // New layout params are built on every call and replace the old ones, so the RIGHT_OF rule
        // has to be added again each time to keep the label beside the message button.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if(count >= 100){
            text = "99+";
            layoutParams.width = 54;
            layoutParams.height = 54;
        }
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tab_message);
        tvCount.setLayoutParams(layoutParams);
        tvCount.setText(text);
    }

    public void showRedDotUI(){
        // A type other than the two constants leaves both badge views as they were.
        if(type == RED_DOT_TYPE){
            ivRedDot.setVisibility(VISIBLE);
            tvCount.setVisibility(GONE);
        } else if(type == RED_DOT_NUMBER_TYPE){
            ivRedDot.setVisibility(GONE);
            tvCount.setVisibility(VISIBLE);
        }
    }

    public void check(int id){
        // Maps the layout id in the same way as onClick does, so selecting from code and tapping
        // give the same result.
        if (id == R.id.layout_tab_msg) {
            id = R.id.tab_message;
            updateTabStatus(id);
        } else{
            updateTabStatus(id);
        }
        if(callback != null){
            callback.clickTab(id);
        }
    }

    /**
     * Applies the new style right away rather than waiting for the next badge update.
     */
    public void setType(int type) {
        this.type = type;
        showRedDotUI();
    }

    public void setCallback(OnClickTabCallback callback) {
        this.callback = callback;
    }
}
