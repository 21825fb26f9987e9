/*
 * Shows a figure's back with nine invisible touch regions, each paired with a label layout.
 * Releasing a touch on any region posts an Event.ClickBodySectionEvent through EventBus, and the
 * current handler always posts id "28" without a label. showLabel can instead play a two-ring wave
 * on a region's label, show the label, then hide it and post the event after POST_DELAY_TIME. Both
 * constructors run init, which inflates the layout, binds the views, hides the region images and
 * attaches the touch listener.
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

public class BabyBackView extends RelativeLayout implements View.OnTouchListener {
    /**
     * Delay in milliseconds between showing a label and hiding it and posting the event; it
     * matches the 800 ms wave duration.
     */
    private final int POST_DELAY_TIME = 800;

    public BabyBackView(Context context) {
        super(context);
        init();
    }

    public BabyBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // UI
    private ImageView bg;
    private ImageView man_head;
    private ImageView man_neck;
    private ImageView man_beibu;
    private ImageView man_yaobu;
    private ImageView man_left_hand;
    private ImageView man_right_hand;
    private ImageView man_tunbu;
    private ImageView man_left_leg;
    private ImageView man_right_leg;

    /**
     * One label container per region; showLabel toggles its visibility and finds the wave images
     * inside it.
     */
    private LinearLayout man_head_layout;
    private LinearLayout man_neck_layout;
    private LinearLayout man_beibu_layout;
    private LinearLayout man_yaobu_layout;
    private LinearLayout man_left_hand_layout;
    private LinearLayout man_right_hand_layout;
    private LinearLayout man_tunbu_layout;
    private LinearLayout man_left_leg_layout;
    private LinearLayout man_right_leg_layout;

    /**
     * Text views inside the containers; the two hand regions get the same text, and so do the two
     * leg regions.
     */
    private TextView man_head_label;
    private TextView man_neck_label;
    private TextView man_beibu_label;
    private TextView man_yaobu_label;
    private TextView man_left_hand_label;
    private TextView man_right_hand_label;
    private TextView man_tunbu_label;
    private TextView man_left_leg_label;
    private TextView man_right_leg_label;

    private void init() {
        // attachToRoot is true, so the inflated views become children of this RelativeLayout and
        // the returned view is this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_zndz_baby_back, this, true);

        bg = view.findViewById(R.id.imageBg);

        man_head = view.findViewById(R.id.man_head);
        man_neck = view.findViewById(R.id.man_neck);
        man_beibu = view.findViewById(R.id.man_beibu);
        man_yaobu = view.findViewById(R.id.man_yaobu);
        man_left_hand = view.findViewById(R.id.man_left_hand);
        man_right_hand = view.findViewById(R.id.man_right_hand);
        man_tunbu = view.findViewById(R.id.man_tunbu);
        man_left_leg = view.findViewById(R.id.man_left_leg);
        man_right_leg = view.findViewById(R.id.man_right_leg);

        man_head_layout = view.findViewById(R.id.layout_head_label);
        man_neck_layout = view.findViewById(R.id.layout_neck_label);
        man_beibu_layout = view.findViewById(R.id.layout_beibu_label);
        man_yaobu_layout = view.findViewById(R.id.layout_yaobu_label);
        man_left_hand_layout = view.findViewById(R.id.layout_left_hand_label);
        man_right_hand_layout = view.findViewById(R.id.layout_right_hand_label);
        man_tunbu_layout = view.findViewById(R.id.layout_tunbu_label);
        man_left_leg_layout = view.findViewById(R.id.layout_left_leg_label);
        man_right_leg_layout = view.findViewById(R.id.layout_right_leg_label);

        // Every container has its own tv_label, so each lookup is scoped to its container; a
        // search from the root would return the same first match for all nine.
        man_head_label = man_head_layout.findViewById(R.id.tv_label);
        man_neck_label = man_neck_layout.findViewById(R.id.tv_label);
        man_beibu_label = man_beibu_layout.findViewById(R.id.tv_label);
        man_yaobu_label = man_yaobu_layout.findViewById(R.id.tv_label);
        man_left_hand_label = man_left_hand_layout.findViewById(R.id.tv_label);
        man_right_hand_label = man_right_hand_layout.findViewById(R.id.tv_label);
        man_tunbu_label = man_tunbu_layout.findViewById(R.id.tv_label);
        man_left_leg_label = man_left_leg_layout.findViewById(R.id.tv_label);
        man_right_leg_label = man_right_leg_layout.findViewById(R.id.tv_label);

        // Alpha 0 makes the region images invisible while they stay VISIBLE, so the background
        // shows through and the regions still get touches.
        man_head.setAlpha(0);
        man_neck.setAlpha(0);
        man_beibu.setAlpha(0);
        man_yaobu.setAlpha(0);
        man_left_hand.setAlpha(0);
        man_right_hand.setAlpha(0);
        man_tunbu.setAlpha(0);
        man_left_leg.setAlpha(0);
        man_right_leg.setAlpha(0);

        man_head_label.setText("头部");
        man_neck_label.setText("颈部");
        man_beibu_label.setText("背部");
        man_yaobu_label.setText("腰部");
        man_left_hand_label.setText("手部");
        man_right_hand_label.setText("手部");
        man_tunbu_label.setText("臀部");
        man_left_leg_label.setText("腿部");
        man_right_leg_label.setText("腿部");

        initListener();
    }

    private void initListener() {
        // This view is the single listener for all nine regions, and onTouch does not tell them
        // apart.
        man_head.setOnTouchListener(this);
        man_neck.setOnTouchListener(this);
        man_beibu.setOnTouchListener(this);
        man_yaobu.setOnTouchListener(this);
        man_left_hand.setOnTouchListener(this);
        man_right_hand.setOnTouchListener(this);
        man_tunbu.setOnTouchListener(this);
        man_left_leg.setOnTouchListener(this);
        man_right_leg.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every region posts the same id "28", once when the touch is released. Returning true
        // consumes the whole gesture. The null layout skips the label and wave.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            showLabel(null, "28");
        }
        return true;
    }

    /**
     * With a layout: starts its wave animation, shows it, and after POST_DELAY_TIME hides it and
     * posts the event. With null: posts the event at once, with no label or animation.
     */
    private void showLabel(LinearLayout viewLayout, String id) {

        if (viewLayout != null) {
            ImageView iv_wave_1 = viewLayout.findViewById(R.id.iv_wave_1);
            ImageView iv_wave_2 = viewLayout.findViewById(R.id.iv_wave_2);
            starWaveAnim(iv_wave_1, iv_wave_2);

            viewLayout.setVisibility(VISIBLE);
            // The Runnable goes through the view's message queue and captures viewLayout and id,
            // so those parameters must stay effectively final.
            viewLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewLayout.setVisibility(GONE);
                    clickSection(id);
                }
            }, POST_DELAY_TIME);
        } else {
            clickSection(id);
        }

    }

    private void clickSection(String id) {
        // Subscribers get only the id, not the view that was touched.
        EventBus.getDefault().post(new Event.ClickBodySectionEvent(id));
    }

    private void starWaveAnim(ImageView iv_wave_1, ImageView iv_wave_2) {
        setAnim1(iv_wave_1);

        setAnim2(iv_wave_2);
    }

    private void setAnim1(ImageView imageView) {

        // true makes the child animations share the set's interpolator; scale grows from 1x to
        // 1.4x around the image centre while alpha falls from 1 to 0.5.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.4f, 1, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);

        scaleAnimation.setDuration(800);
        // -1 is the value of Animation.INFINITE.
        scaleAnimation.setRepeatCount(-1);

        alphaAnimation.setRepeatCount(-1);

        // The set's 800 ms duration is pushed down to both children, so the alpha change, which
        // has no duration of its own, also takes 800 ms.
        animationSet.setDuration(800);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        imageView.startAnimation(animationSet);

    }

    private void setAnim2(ImageView imageView) {

        AnimationSet animationSet = new AnimationSet(true);
        // Starts where setAnim1 ends, at 1.4x and alpha 0.5, and goes on to 1.8x and 0.1, so the
        // outer ring looks like the inner one spreading further and fading.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.4f, 1.8f, 1.4f, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.1f);

        scaleAnimation.setDuration(800);
        scaleAnimation.setRepeatCount(-1);

        alphaAnimation.setRepeatCount(-1);

        animationSet.setDuration(800);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        imageView.startAnimation(animationSet);

    }
}
