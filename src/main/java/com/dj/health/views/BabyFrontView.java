/*
 * Shows a front body map whose parts are transparent touch targets. Lifting a finger on any part
 * posts a body-section click event on the default EventBus. init inflates the layout and looks up
 * each part image, its label container and the label's TextView. It then hides the part images
 * with alpha 0, sets the label texts and registers this view as the touch listener for every part.
 * showLabel either posts the event at once or shows a label container with two pulsing wave images
 * and posts after POST_DELAY_TIME, and clickSection does the posting.
 */
package com.dj.health.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.health.R;
import com.dj.health.constants.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * 体查地图男正面
 */
public class BabyFrontView extends RelativeLayout implements View.OnTouchListener {
    /**
     * Milliseconds. It is both the delay before a shown label is hidden and its event posted, and
     * the length of one wave animation cycle, so a shown label stays up for exactly one 800 ms
     * pulse.
     */
    private final int POST_DELAY_TIME = 800;
    private ImageView man_head;
    private LinearLayout man_head_layout;
    private TextView man_head_label;

    private ImageView man_neck;
    private LinearLayout man_neck_layout;
    private TextView man_neck_label;

    private ImageView man_brest;
    private LinearLayout man_brest_layout;
    private TextView man_brest_label;

    private ImageView man_fubu;
    private TextView man_fubu_label;
    private LinearLayout man_fubu_layout;

    private ImageView bg;
    private ImageView man_left_hand;
    private LinearLayout man_left_hand_layout;
    private TextView man_left_hand_label;

    private ImageView man_right_hand;
    private LinearLayout man_right_hand_layout;
    private TextView man_right_hand_label;

    private ImageView man_huiyin;
    private LinearLayout man_huiyin_layout;
    private TextView man_huiyin_label;

    private ImageView man_left_leg;
    private LinearLayout man_left_leg_layout;
    private TextView man_left_leg_label;

    private ImageView man_right_leg;
    private LinearLayout man_right_leg_layout;
    private TextView man_right_leg_label;


    public BabyFrontView(Context context) {
        super(context);
        init();
    }


    public BabyFrontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflates with attachToRoot true, so the returned view is this layout itself and every
        // lookup below searches this view's children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_zndz_baby_front, this, true);
        bg = (ImageView) view.findViewById(R.id.imageBg);// 背景图

        man_head = (ImageView) view.findViewById(R.id.man_head);
        man_neck = (ImageView) view.findViewById(R.id.man_neck);
        man_brest = (ImageView) view.findViewById(R.id.man_brest);
        man_fubu = (ImageView) view.findViewById(R.id.man_fubu);
        man_left_hand = (ImageView) view.findViewById(R.id.man_left_hand);

        man_right_hand = (ImageView) view.findViewById(R.id.man_right_hand);
        man_huiyin = (ImageView) view.findViewById(R.id.man_huiyin);
        man_left_leg = (ImageView) view.findViewById(R.id.man_left_leg);
        man_right_leg = (ImageView) view.findViewById(R.id.man_right_leg);

        man_head_layout = (LinearLayout) view.findViewById(R.id.layout_head_label);
        man_neck_layout = (LinearLayout) view.findViewById(R.id.layout_neck_label);
        man_brest_layout = (LinearLayout) view.findViewById(R.id.layout_brest_label);
        man_fubu_layout = (LinearLayout) view.findViewById(R.id.layout_fubu_label);
        man_left_hand_layout = (LinearLayout) view.findViewById(R.id.layout_left_hand_label);

        man_right_hand_layout = (LinearLayout) view.findViewById(R.id.layout_right_hand_label);
        man_huiyin_layout = (LinearLayout) view.findViewById(R.id.layout_huiyin_label);
        man_left_leg_layout = (LinearLayout) view.findViewById(R.id.layout_left_leg_label);
        man_right_leg_layout = (LinearLayout) view.findViewById(R.id.layout_right_leg_label);

        // Each label container has its own child with id tv_label. Searching from the container,
        // not from the root, reaches that container's copy instead of the first tv_label in the
        // whole tree.
        man_head_label = (TextView) man_head_layout.findViewById(R.id.tv_label);
        man_neck_label = (TextView) man_neck_layout.findViewById(R.id.tv_label);
        man_brest_label = (TextView) man_brest_layout.findViewById(R.id.tv_label);
        man_fubu_label = (TextView) man_fubu_layout.findViewById(R.id.tv_label);
        man_left_hand_label = (TextView) man_left_hand_layout.findViewById(R.id.tv_label);
        man_right_hand_label = (TextView) man_right_hand_layout.findViewById(R.id.tv_label);
        man_huiyin_label = (TextView) man_huiyin_layout.findViewById(R.id.tv_label);
        man_left_leg_label = (TextView) man_left_leg_layout.findViewById(R.id.tv_label);
        man_right_leg_label = (TextView) man_right_leg_layout.findViewById(R.id.tv_label);

        // Alpha 0 makes the part images invisible over the background while they still receive
        // touches, so they act only as hit areas.
        man_head.setAlpha(0);
        man_neck.setAlpha(0);
        man_brest.setAlpha(0);
        man_fubu.setAlpha(0);
        man_left_hand.setAlpha(0);
        man_right_hand.setAlpha(0);
        man_huiyin.setAlpha(0);
        man_left_leg.setAlpha(0);
        man_right_leg.setAlpha(0);

        man_head_label.setText("头部");
        man_neck_label.setText("颈部");
        man_brest_label.setText("胸部");
        man_fubu_label.setText("腹部");
        // Both hands share one label text, as do both legs, so the labels alone do not tell left
        // from right.
        man_left_hand_label.setText("手部");
        man_right_hand_label.setText("手部");
        man_huiyin_label.setText("会阴");
        man_left_leg_label.setText("腿部");
        man_right_leg_label.setText("腿部");

        initListener();
    }

    /**
     * All nine parts share this view as their listener, and onTouch does not read its View
     * argument, so every part behaves the same.
     */
    private void initListener() {
        man_head.setOnTouchListener(this);
        man_neck.setOnTouchListener(this);
        man_brest.setOnTouchListener(this);
        man_fubu.setOnTouchListener(this);
        man_left_hand.setOnTouchListener(this);
        man_right_hand.setOnTouchListener(this);
        man_huiyin.setOnTouchListener(this);
        man_left_leg.setOnTouchListener(this);
        man_right_leg.setOnTouchListener(this);
    }

    /**
     * Every part, whatever was touched, posts section "28" at once with no label animation.
     * Returning true consumes the gesture, and the section is posted only on the up event,
     * so one tap posts one event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showLabel(null,"28");
        }

        return true;
    }

    /**
     * With a null layout the event is posted immediately. Otherwise the container's two wave
     * images start pulsing and the container is shown. A Runnable queued on the container then
     * hides it and posts the event 800 ms later.
     */
    private void showLabel(final LinearLayout layout, final String sectionId) {
        if(layout==null){
            clickSection(sectionId);
        }else {
            ImageView ivWave1 = (ImageView) layout.findViewById(R.id.iv_wave_1);
            ImageView ivWave2 = (ImageView) layout.findViewById(R.id.iv_wave_2);

            starWaveAnim(ivWave1, ivWave2);

            layout.setVisibility(VISIBLE);

            layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout.setVisibility(GONE);
                    clickSection(sectionId);
                }
            }, POST_DELAY_TIME);
        }

    }


    /**
     * sectionId is passed through unchanged inside an Event.ClickBodySectionEvent to subscribers
     * of that type on the default bus.
     */
    private void clickSection(String sectionId) {
        EventBus.getDefault().post(new Event.ClickBodySectionEvent(sectionId));
    }

    /**
     * Both rings start together. The second begins at the first one's end values (scale 1.4, alpha
     * 0.5), so the pair reads as one wave spreading outward.
     */
    private void starWaveAnim(ImageView v1, ImageView v2) {
        setAnim1(v1);
        setAnim2(v2);
    }


    private void setAnim1(ImageView view) {
        // true makes the scale and alpha children share one interpolator. The set's duration of
        // 800 ms is applied to both children, which is why alphaAnimation needs no duration of its
        // own.
        AnimationSet animationSet = new AnimationSet(true);

        // Grows from 1.0 to 1.4 times its size around its own centre, with pivot 0.5, 0.5 relative
        // to itself, while the alpha fades from 1.0 to 0.5.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.4f, 1f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.5f);

        scaleAnimation.setDuration(POST_DELAY_TIME);
        scaleAnimation.setRepeatCount(Animation.INFINITE);

        alphaAnimation.setRepeatCount(Animation.INFINITE);

        animationSet.setDuration(POST_DELAY_TIME);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        view.startAnimation(animationSet);
    }

    private void setAnim2(ImageView view) {
        AnimationSet animationSet = new AnimationSet(true);

        // Starts at 1.4, where the first ring stops, and grows to 1.8 around its centre while
        // fading from 0.5 to 0.1.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.4f, 1.8f, 1.4f, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.1f);

        scaleAnimation.setDuration(POST_DELAY_TIME);
        scaleAnimation.setRepeatCount(Animation.INFINITE);

        alphaAnimation.setRepeatCount(Animation.INFINITE);

        animationSet.setDuration(POST_DELAY_TIME);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        view.startAnimation(animationSet);
    }
}
