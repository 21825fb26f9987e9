/*
 * Renders a front-view body figure of region images and turns touches on them into body-section
 * codes. init inflates the layout, pairs each region image with its label layout and that layout's
 * text, makes the images transparent, and registers this view as the touch listener on the images
 * it lists. onTouch dispatches on the touched view's id: every event calls showLabel, which
 * reveals the label with a two-ring ripple for 800 ms. A release also supplies a code, which the
 * delayed task posts as a ClickBodySectionEvent on the default EventBus. Images stay transparent
 * on both press and release here.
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
 * Region state lives in three parallel field groups keyed by body part. The image, label layout
 * and label text of one part must come from matching ids for onTouch and showLabel to act on the
 * right overlay.
 */
public class WomanFrontView extends RelativeLayout implements View.OnTouchListener {

    private ImageView man_head;
    private ImageView man_neck;
    private ImageView man_brest;
    private ImageView man_fubu;
    private ImageView man_left_hand;
    private ImageView man_right_hand;
    private ImageView man_huiyin;
    private ImageView man_left_leg;
    private ImageView man_right_leg;


    private LinearLayout man_head_layout;
    private LinearLayout man_neck_layout;
    private LinearLayout man_brest_layout;
    private LinearLayout man_fubu_layout;
    private LinearLayout man_left_hand_layout;
    private LinearLayout man_right_hand_layout;
    private LinearLayout man_huiyin_layout;
    private LinearLayout man_left_leg_layout;
    private LinearLayout man_right_leg_layout;

    private TextView man_head_label;
    private TextView man_neck_label;
    private TextView man_brest_label;
    private TextView man_fubu_label;
    private TextView man_left_hand_label;
    private TextView man_right_hand_label;
    private TextView man_huiyin_label;
    private TextView man_left_leg_label;
    private TextView man_right_leg_label;

    /**
     * One value drives both how long a label stays visible and how long one ripple cycle lasts, so
     * changing it changes both.
     */
    private final int POST_DELAY_TIME = 800;


    /**
     * Both constructors funnel into init, so the view works when built in code and when inflated
     * from XML.
     */
    public WomanFrontView(Context context) {
        super(context);
        init();
    }

    public WomanFrontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        // With attachToRoot true, the layout's children are placed under this view and the
        // returned view is this RelativeLayout itself.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_zndz_woman_front, this, true);
        man_head = (ImageView) contentView.findViewById(R.id.man_head);
        man_neck = (ImageView) contentView.findViewById(R.id.man_neck);
        man_brest = (ImageView) contentView.findViewById(R.id.man_brest);
        man_fubu = (ImageView) contentView.findViewById(R.id.man_fubu);
        man_left_hand = (ImageView) contentView.findViewById(R.id.man_left_hand);
        man_right_hand = (ImageView) contentView.findViewById(R.id.man_right_hand);
        man_huiyin = (ImageView) contentView.findViewById(R.id.man_huiyin);
        man_left_leg = (ImageView) contentView.findViewById(R.id.man_left_leg);
        man_right_leg = (ImageView) contentView.findViewById(R.id.man_right_leg);

        // Label layouts are found by their own ids, then their children by the shared id tv_label
        // inside each. Searching contentView for tv_label would find only one of them.
        man_head_layout = (LinearLayout) contentView.findViewById(R.id.layout_head_label);
        man_neck_layout = (LinearLayout) contentView.findViewById(R.id.layout_neck_label);
        man_brest_layout = (LinearLayout) contentView.findViewById(R.id.layout_brest_label);
        man_fubu_layout = (LinearLayout) contentView.findViewById(R.id.layout_fubu_label);
        man_left_hand_layout = (LinearLayout) contentView.findViewById(R.id.layout_left_hand_label);
        man_right_hand_layout = (LinearLayout) contentView.findViewById(R.id.layout_right_hand_label);
        man_huiyin_layout = (LinearLayout) contentView.findViewById(R.id.layout_huiyin_label);
        man_left_leg_layout = (LinearLayout) contentView.findViewById(R.id.layout_left_leg_label);
        man_right_leg_layout = (LinearLayout) contentView.findViewById(R.id.layout_right_leg_label);

        man_head_label = (TextView) man_head_layout.findViewById(R.id.tv_label);
        man_neck_label = (TextView) man_neck_layout.findViewById(R.id.tv_label);
        man_brest_label = (TextView) man_brest_layout.findViewById(R.id.tv_label);
        man_fubu_label = (TextView) man_fubu_layout.findViewById(R.id.tv_label);
        man_left_hand_label = (TextView) man_left_hand_layout.findViewById(R.id.tv_label);
        man_right_hand_label = (TextView) man_right_hand_layout.findViewById(R.id.tv_label);
        man_huiyin_label = (TextView) man_huiyin_layout.findViewById(R.id.tv_label);
        man_left_leg_label = (TextView) man_left_leg_layout.findViewById(R.id.tv_label);
        man_right_leg_label = (TextView) man_right_leg_layout.findViewById(R.id.tv_label);

        // With the int overload, 0 is the fully transparent end of the 0 to 255 range; the images
        // remain laid out and can still receive touches.
        man_head.setAlpha(0);
        man_neck.setAlpha(0);
        man_brest.setAlpha(0);
        man_fubu.setAlpha(0);
        man_left_hand.setAlpha(0);
        man_right_hand.setAlpha(0);
        man_huiyin.setAlpha(0);
        man_left_leg.setAlpha(0);
        man_right_leg.setAlpha(0);

        // Hands and legs each share one text across left and right.
        man_head_label.setText("头部");
        man_neck_label.setText("颈部");
        man_brest_label.setText("胸部");
        man_fubu_label.setText("腹部");
        man_left_hand_label.setText("手部");
        man_right_hand_label.setText("手部");
        man_left_leg_label.setText("腿部");
        man_right_leg_label.setText("腿部");

        // Called last, so every field onTouch reads is already set.
        initListener();
    }

    private void initListener() {
        man_head.setOnTouchListener(this);
        man_neck.setOnTouchListener(this);
        man_brest.setOnTouchListener(this);
        man_fubu.setOnTouchListener(this);
        man_left_hand.setOnTouchListener(this);
        man_right_hand.setOnTouchListener(this);
        man_left_leg.setOnTouchListener(this);
        man_right_leg.setOnTouchListener(this);
    }

    /**
     * Always returns true, which keeps the gesture's later events coming to the same image.
     * Without that, ACTION_UP would not follow ACTION_DOWN, and no code would be posted.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_CANCEL has no separate branch here; it falls into a case with an empty code, so
        // the label shows and hides without posting.
        switch (v.getId()) {
            // In each case the code stays empty except on ACTION_UP, so only the release's delayed
            // task posts. For a tap on the chest, DOWN schedules a silent hide 800 ms later, and
            // UP schedules a hide plus a post of "3" 800 ms after the release.
            case R.id.man_brest:
                String brest = "";
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_brest.setAlpha(0);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    man_brest.setAlpha(0);
                    brest = "3";
                }
                showLabel(man_brest_layout, brest);
                return true;
            case R.id.man_fubu:
                String fubu = "";
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_fubu.setAlpha(0);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    man_fubu.setAlpha(0);
                    fubu = "30";
                }
                // Called on every action, so each touch event schedules its own delayed post,
                // including posts with an empty code, which send no event.
                showLabel(man_fubu_layout, fubu);
                return true;
            case R.id.man_head:
                String head = "";
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_head.setAlpha(0);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    man_head.setAlpha(0);
                    head = "24";
                }
                showLabel(man_head_layout, head);
                return true;
            case R.id.man_huiyin:
                String huiyin = "";
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_huiyin.setAlpha(0);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    man_huiyin.setAlpha(0);
                    huiyin = "31";
                }
                showLabel(man_huiyin_layout, huiyin);
                return true;
            // Shares code "20" with the right-hand case, so the posted event does not tell the
            // sides apart.
            case R.id.man_left_hand:
                String zuoshou = "";
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_left_hand.setAlpha(0);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    man_left_hand.setAlpha(0);
                    zuoshou = "20";
                }
                showLabel(man_left_hand_layout, zuoshou);
                return true;
            // Code "21" is shared with the right leg in the same way.
            case R.id.man_left_leg:
                String zuotui = "";
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_left_leg.setAlpha(0);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    man_left_leg.setAlpha(0);
                    zuotui = "21";
                }
                showLabel(man_left_leg_layout, zuotui);
                return true;
            case R.id.man_neck:
                String jingbu = "";
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_neck.setAlpha(0);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    man_neck.setAlpha(0);
                    jingbu = "33";
                }
                showLabel(man_neck_layout, jingbu);
                return true;
            case R.id.man_right_hand:
                String youshou = "";
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_right_hand.setAlpha(0);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    man_right_hand.setAlpha(0);
                    youshou = "20";
                }
                showLabel(man_right_hand_layout, youshou);
                return true;
            case R.id.man_right_leg:
                String youtui = "";
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_right_leg.setAlpha(0);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    man_right_leg.setAlpha(0);
                    youtui = "21";
                }
                showLabel(man_right_leg_layout, youtui);
                return true;
        }
        // Reached only for views whose id has no case; the event is still consumed.
        return true;
    }

    /**
     * Each call creates its own delayed task, so the first task to come due hides the layout even
     * while a later one is pending. For a press held 1000 ms, the DOWN task hides the layout at
     * 800 ms, and UP shows it again until its task hides it and posts at 1800 ms.
     */
    private void showLabel(final LinearLayout layout, final String id) {
        // The wave images are looked up inside this layout, so each region's overlay animates its
        // own pair.
        starWaveAnim((ImageView) layout.findViewById(R.id.iv_wave_1), (ImageView) layout.findViewById(R.id.iv_wave_2));
        // Made visible before the task is scheduled, so the overlay stays up for the full
        // POST_DELAY_TIME.
        layout.setVisibility(View.VISIBLE);
        layout.postDelayed(new Runnable() {
            // postDelayed runs this task on the UI thread through the layout's handler, so the
            // visibility change happens on the thread that owns the view.
            @Override
            public void run() {
                layout.setVisibility(View.GONE);
                // An empty id means the call came from a non-release event, so only release codes
                // reach the bus.
                if (id.length() > 0) {
                    clickSection(id);
                }
            }
        }, POST_DELAY_TIME);
    }

    /**
     * Uses the default EventBus instance; delivery depends on which subscribers have registered
     * there for ClickBodySectionEvent.
     */
    private void clickSection(String id) {
        EventBus.getDefault().post(new Event.ClickBodySectionEvent(id));
    }

    /**
     * Launches the inner and outer rings together. Their ranges meet at 1.4x scale and 0.5 alpha,
     * which makes them read as one expanding ripple.
     */
    private void starWaveAnim(ImageView image1, ImageView image2) {
        setAnim1(image1);
        setAnim2(image2);
    }

    private void setAnim1(ImageView view) {

        // A shared interpolator keeps the scale and alpha children advancing in step.
        AnimationSet animationSet = new AnimationSet(true);

        // Pivots at half the image's width and height keep the ring centred while it grows from
        // 1.0x to 1.4x.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);

        // The set's own 800 ms duration below is applied to every child, including the alpha
        // animation that has no duration of its own.
        scaleAnimation.setDuration(POST_DELAY_TIME);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        // Both children repeat indefinitely, so the pulse continues until another animation is
        // started on this image.
        alphaAnimation.setRepeatCount(Animation.INFINITE);

        animationSet.setDuration(POST_DELAY_TIME);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        view.startAnimation(animationSet);
    }


    private void setAnim2(ImageView view) {

        AnimationSet animationSet = new AnimationSet(true);

        // Starts where the inner ring ends, at 1.4x, and grows to 1.8x, again about the centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.4f, 1.8f, 1.4f, 1.8f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        // Picks up the fade at 0.5 and ends near invisible at 0.1.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.1f);

        scaleAnimation.setDuration(POST_DELAY_TIME);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);

        animationSet.setDuration(POST_DELAY_TIME);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        // Starting a new set replaces whatever animation the image had, so each touch restarts the
        // rings at their first frame.
        view.startAnimation(animationSet);
    }
}
