/*
 * Shows a back-view body figure in which nine invisible ImageView regions act as touch targets,
 * each paired with a LinearLayout label. init inflates the layout, caches every region, label
 * layout and TextView, makes the regions transparent and registers this view as their touch
 * listener. onTouch highlights a region while it is pressed and, on release, passes its label
 * layout and a fixed string id to showLabel. showLabel runs a two-ring wave animation and shows
 * the label layout, then after POST_DELAY_TIME hides it and posts a ClickBodySectionEvent carrying
 * the id on the default EventBus.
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
 * description：男性背部视图
 */
public class ManBackView extends RelativeLayout implements View.OnTouchListener {

    /**
     * Touch regions. They start at alpha 0, so they are invisible but still take touches, and they
     * become visible only while a finger is down on them.
     */
    private ImageView man_beibu, man_yaobu, man_head, man_neck, man_left_hand, man_right_hand, man_tunbu, man_left_leg, man_right_leg;
    /**
     * Label layouts, one per region; each holds its own tv_label text and the iv_wave_1 and
     * iv_wave_2 images that showLabel animates.
     */
    private LinearLayout man_beibu_layout, man_yaobu_layout, man_head_layout, man_neck_layout, man_left_hand_layout, man_right_hand_layout, man_tunbu_layout, man_left_leg_layout, man_right_leg_layout;
    /**
     * Text views found inside the matching label layout; init sets their text once and nothing in
     * this class changes it afterwards.
     */
    private TextView man_beibu_label, man_yaobu_label, man_head_label, man_neck_label, man_left_hand_label, man_right_hand_label, man_tunbu_label, man_left_leg_label, man_right_leg_label;
    /**
     * Milliseconds, used both as the delay before the label is hidden and the event posted, and as
     * the length of one wave cycle, so the label stays up for exactly one cycle.
     */
    private final int POST_DELAY_TIME = 800;

    /**
     * Both constructors run the same init, so a view built in code and one inflated from XML are
     * wired the same way.
     */
    public ManBackView(Context context) {
        super(context);
        init();
    }

    public ManBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // With attachToRoot true, inflate adds the layout's children to this view and returns this
        // view, so the lookups below search this view's own tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_zndz_man_back, this, true);
        man_head = (ImageView) view.findViewById(R.id.man_head);
        man_neck = (ImageView) view.findViewById(R.id.man_neck);
        man_beibu = (ImageView) view.findViewById(R.id.man_beibu);
        man_yaobu = (ImageView) view.findViewById(R.id.man_yaobu);
        man_left_hand = (ImageView) view.findViewById(R.id.man_left_hand);
        man_right_hand = (ImageView) view.findViewById(R.id.man_right_hand);
        man_tunbu = (ImageView) view.findViewById(R.id.man_tunbu);
        man_left_leg = (ImageView) view.findViewById(R.id.man_left_leg);
        man_right_leg = (ImageView) view.findViewById(R.id.man_right_leg);
        man_head_layout = (LinearLayout) view.findViewById(R.id.layout_head_label);
        man_neck_layout = (LinearLayout) view.findViewById(R.id.layout_neck_label);
        man_beibu_layout = (LinearLayout) view.findViewById(R.id.layout_beibu_label);
        man_yaobu_layout = (LinearLayout) view.findViewById(R.id.layout_yaobu_label);
        man_left_hand_layout = (LinearLayout) view.findViewById(R.id.layout_left_hand_label);
        man_right_hand_layout = (LinearLayout) view.findViewById(R.id.layout_right_hand_label);
        man_tunbu_layout = (LinearLayout) view.findViewById(R.id.layout_tunbu_label);
        man_left_leg_layout = (LinearLayout) view.findViewById(R.id.layout_left_leg_label);
        man_right_leg_layout = (LinearLayout) view.findViewById(R.id.layout_right_leg_label);
        // Every label layout has a child with the id tv_label, so each text view must be looked up
        // inside its own layout; a lookup from the root would find only the first one.
        man_head_label = (TextView) man_head_layout.findViewById(R.id.tv_label);
        man_neck_label = (TextView) man_neck_layout.findViewById(R.id.tv_label);
        man_beibu_label = (TextView) man_beibu_layout.findViewById(R.id.tv_label);
        man_yaobu_label = (TextView) man_yaobu_layout.findViewById(R.id.tv_label);
        man_left_hand_label = (TextView) man_left_hand_layout.findViewById(R.id.tv_label);
        man_right_hand_label = (TextView) man_right_hand_layout.findViewById(R.id.tv_label);
        man_tunbu_label = (TextView) man_tunbu_layout.findViewById(R.id.tv_label);
        man_left_leg_label = (TextView) man_left_leg_layout.findViewById(R.id.tv_label);
        man_right_leg_label = (TextView) man_right_leg_layout.findViewById(R.id.tv_label);

        // The int form of setAlpha takes 0 to 255; 0 hides the drawable while the view keeps its
        // bounds and its touch listener.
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

        // Listeners are registered only after every field is set, because onTouch reads those
        // fields.
        initListener();
    }

    private void initListener() {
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
    public boolean onTouch(View v, MotionEvent event) {
        // Stays empty for any action other than ACTION_UP, which makes showLabel return without
        // doing anything.
        String id = "";
        // A cancelled gesture ends without an UP, so the region is made transparent again here and
        // no id is posted. The cast holds because this listener is registered only on ImageViews.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            ((ImageView) v).setAlpha(0);
            return true;
        }
        switch (v.getId()) {
            case R.id.man_beibu:
                // ACTION_DOWN shows the region at full opacity (255); ACTION_MOVE matches neither
                // branch and leaves the alpha unchanged.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_beibu.setAlpha(255);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    id = "27";
                    man_beibu.setAlpha(0);
                }
                // Called for every action that is not a cancel; for DOWN and MOVE the id is still
                // empty, so only the release starts the label and the post.
                showLabel(man_beibu_layout, id);
                break;
            case R.id.man_head:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_head.setAlpha(255);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    id = "24";
                    man_head.setAlpha(0);
                }
                showLabel(man_head_layout, id);
                break;
            case R.id.man_left_hand:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_left_hand.setAlpha(255);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The left and right hand regions send the same id, so a subscriber cannot
                    // tell them apart; the two legs likewise share 21.
                    id = "20";
                    man_left_hand.setAlpha(0);
                }
                showLabel(man_left_hand_layout, id);
                break;
            case R.id.man_left_leg:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_left_leg.setAlpha(255);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    id = "21";
                    man_left_leg.setAlpha(0);
                }
                showLabel(man_left_leg_layout, id);
                break;
            case R.id.man_neck:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_neck.setAlpha(255);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    id = "33";
                    man_neck.setAlpha(0);
                }
                showLabel(man_neck_layout, id);
                break;
            case R.id.man_right_hand:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_right_hand.setAlpha(255);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    id = "20";
                    man_right_hand.setAlpha(0);
                }
                showLabel(man_right_hand_layout, id);
                break;
            case R.id.man_right_leg:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_right_leg.setAlpha(255);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    id = "21";
                    man_right_leg.setAlpha(0);
                }
                showLabel(man_right_leg_layout, id);
                break;
            case R.id.man_tunbu:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_tunbu.setAlpha(255);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    id = "23";
                    man_tunbu.setAlpha(0);
                }
                showLabel(man_tunbu_layout, id);
                break;
            case R.id.man_yaobu:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_yaobu.setAlpha(255);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    id = "22";
                    man_yaobu.setAlpha(0);
                }
                showLabel(man_yaobu_layout, id);
                break;
        }
        // Returning true consumes ACTION_DOWN, which is what lets the region receive the later
        // MOVE, UP or CANCEL events of the same gesture.
        return true;
    }


    /**
     * Starts the wave on the layout's two wave images and shows the layout. After POST_DELAY_TIME
     * it hides the layout again and posts id. Each call schedules its own delayed runnable; a call
     * with an empty id does nothing.
     */
    private void showLabel(final LinearLayout linearLayout, final String id) {
        // Guards the DOWN and MOVE calls from onTouch, which pass an empty id.
        if (id.isEmpty()) {
            return;
        }
        // Looked up within the given layout, since every label layout reuses the ids iv_wave_1 and
        // iv_wave_2.
        ImageView man_wave_one = (ImageView) linearLayout.findViewById(R.id.iv_wave_1);
        ImageView man_wave_two = (ImageView) linearLayout.findViewById(R.id.iv_wave_2);
        starWaveAnim(man_wave_one, man_wave_two);
        linearLayout.setVisibility(VISIBLE);
        // The runnable runs on the UI thread 800 ms after the release. Two releases 300 ms apart
        // post the id twice, and the first runnable hides the layout while the second wave has run
        // for only 500 ms.
        linearLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                linearLayout.setVisibility(GONE);
                clickSection(id);
            }
        }, POST_DELAY_TIME);
    }

    private void clickSection(String id) {
        // The event carries only the id string; every subscriber registered on the default bus for
        // this event type receives it.
        EventBus.getDefault().post(new Event.ClickBodySectionEvent(id));
    }

    private void starWaveAnim(final ImageView view1, final ImageView view2) {
        // Both images start together, and the second ring begins at the size and opacity where the
        // first one ends, so the pair reads as one continuous outward wave.
        setAnim1(view1);
        setAnim2(view2);
    }

    private void setAnim1(final ImageView view) {
        // true makes the scale and alpha animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        // Grows from 1.0 to 1.4 times its size about its centre (pivot 0.5, 0.5 of its own width
        // and height), so the ring expands evenly in every direction.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.00f, 1.4f, 1.00f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Fades from full to half opacity; at 400 ms, half a cycle, this ring is at scale 1.2 and
        // alpha 0.75.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        scaleAnimation.setDuration(POST_DELAY_TIME);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        // The set's duration is pushed down to its children, so the alpha animation, which has no
        // duration of its own, also runs for 800 ms.
        set.setDuration(POST_DELAY_TIME);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        view.startAnimation(set);
    }

    private void setAnim2(final ImageView view2) {
        AnimationSet set1 = new AnimationSet(true);
        // Starts at 1.4, the size where the first ring stops, and grows to 1.8 about the same
        // centre.
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.4f, 1.8f, 1.4f, 1.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Carries the fade on from 0.5 down to 0.1; at 400 ms this ring is at scale 1.6 and alpha
        // 0.3.
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.5f, 0.1f);
        scaleAnimation1.setDuration(POST_DELAY_TIME);
        scaleAnimation1.setRepeatCount(Animation.INFINITE);
        alphaAnimation1.setRepeatCount(Animation.INFINITE);
        set1.setDuration(POST_DELAY_TIME);
        set1.addAnimation(scaleAnimation1);
        set1.addAnimation(alphaAnimation1);
        view2.startAnimation(set1);
    }

}
