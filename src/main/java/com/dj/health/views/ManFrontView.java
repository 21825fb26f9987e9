/*
 * Shows a front-view body figure whose nine transparent ImageView regions serve as touch targets,
 * each tied to a LinearLayout label. init inflates the layout, caches the regions, their label
 * layouts and text views, hides the regions and makes this view their touch listener. While a
 * region is pressed onTouch makes it fully visible; on release it passes the region's label layout
 * and a fixed string id to showLabel. showLabel plays a two-ring wave and shows the label, then
 * after POST_DELAY_TIME hides it and posts a ClickBodySectionEvent with the id on the default
 * EventBus.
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
 * description：男性正面视图
 */
public class ManFrontView extends RelativeLayout implements View.OnTouchListener {

    /**
     * Touch regions, kept at alpha 0 except while pressed; a transparent region still has its
     * bounds and still receives touches.
     */
    private ImageView man_brest, man_fubu, man_head, man_huiyin, man_left_hand, man_right_hand, man_left_leg, man_right_leg, man_neck;
    /**
     * One label layout per region; each contains its own tv_label and the two wave images
     * iv_wave_1 and iv_wave_2.
     */
    private LinearLayout man_brest_layout, man_fubu_layout, man_head_layout, man_huiyin_layout, man_left_hand_layout, man_right_hand_layout, man_left_leg_layout, man_right_leg_layout, man_neck_layout;
    /**
     * Text views found inside their own label layout; their text is set once in init.
     */
    private TextView man_brest_label, man_fubu_label, man_head_label, man_huiyin_label, man_left_hand_label, man_right_hand_label, man_left_leg_label, man_right_leg_label, man_neck_label;
    /**
     * Milliseconds, serving as both the label's display time before the event is posted and the
     * length of one wave cycle, so exactly one cycle is seen.
     */
    private final int POST_DELAY_TIME = 800;

    /**
     * Both constructors go through init, so the view is set up the same whether built in code or
     * from XML.
     */
    public ManFrontView(Context context) {
        super(context);
        init();
    }

    public ManFrontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // attachToRoot true merges the inflated children into this view and returns it, so the
        // following lookups search this view's tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_zndz_man_front, this, true);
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
        // Each label layout repeats the id tv_label, so the text view is searched for inside its
        // own layout rather than from the root, where only the first match would be returned.
        man_head_label = (TextView) man_head_layout.findViewById(R.id.tv_label);
        man_neck_label = (TextView) man_neck_layout.findViewById(R.id.tv_label);
        man_brest_label = (TextView) man_brest_layout.findViewById(R.id.tv_label);
        man_fubu_label = (TextView) man_fubu_layout.findViewById(R.id.tv_label);
        man_left_hand_label = (TextView) man_left_hand_layout.findViewById(R.id.tv_label);
        man_right_hand_label = (TextView) man_right_hand_layout.findViewById(R.id.tv_label);
        man_huiyin_label = (TextView) man_huiyin_layout.findViewById(R.id.tv_label);
        man_left_leg_label = (TextView) man_left_leg_layout.findViewById(R.id.tv_label);
        man_right_leg_label = (TextView) man_right_leg_layout.findViewById(R.id.tv_label);

        // setAlpha(int) uses the 0 to 255 range; 0 leaves the region invisible but still
        // touchable.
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
        man_left_hand_label.setText("手部");
        man_right_hand_label.setText("手部");
        man_huiyin_label.setText("会阴");
        man_left_leg_label.setText("腿部");
        man_right_leg_label.setText("腿部");
        // Registered last because onTouch depends on every field assigned above.
        initListener();
    }

    private void initListener() {
        man_head.setOnTouchListener(this);
        man_neck.setOnTouchListener(this);
        man_brest.setOnTouchListener(this);
        man_fubu.setOnTouchListener(this);
        man_huiyin.setOnTouchListener(this);
        man_left_hand.setOnTouchListener(this);
        man_right_hand.setOnTouchListener(this);
        man_left_leg.setOnTouchListener(this);
        man_right_leg.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Remains empty unless the action is ACTION_UP; showLabel then returns at once.
        String id = "";
        // A cancel has no matching UP, so the pressed region is cleared here and nothing is
        // posted. The cast is valid because only ImageViews get this listener.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            ((ImageView) v).setAlpha(0);
            return true;
        }
        switch (v.getId()) {
            case R.id.man_brest:
                // ACTION_DOWN lights the region at 255; ACTION_MOVE hits neither branch and keeps
                // the current alpha.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_brest.setAlpha(255);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    id = "3";
                    man_brest.setAlpha(0);
                }
                // Runs for DOWN and MOVE too, but with an empty id, so only the release shows the
                // label and posts.
                showLabel(man_brest_layout, id);
                break;
            case R.id.man_fubu:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_fubu.setAlpha(255);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    id = "30";
                    man_fubu.setAlpha(0);
                }
                showLabel(man_fubu_layout, id);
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
            case R.id.man_huiyin:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_huiyin.setAlpha(255);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    id = "31";
                    man_huiyin.setAlpha(0);
                }
                showLabel(man_huiyin_layout, id);
                break;
            case R.id.man_left_hand:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_left_hand.setAlpha(255);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Both hand regions post 20 and both leg regions post 21, so left and right
                    // send identical events.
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
        }
        // Consuming ACTION_DOWN by returning true is what delivers the rest of the gesture (MOVE,
        // UP, CANCEL) to the same region.
        return true;
    }


    /**
     * Runs the wave on the layout's two wave images and makes the layout visible. POST_DELAY_TIME
     * later it hides the layout and posts id. Every call adds its own delayed runnable; a call
     * with an empty id does nothing.
     */
    private void showLabel(final LinearLayout linearLayout, final String id) {
        // Filters out the DOWN and MOVE calls from onTouch, which arrive with an empty id.
        if (id.isEmpty()) {
            return;
        }
        // Searched inside the given layout because all label layouts share the wave image ids.
        ImageView man_wave_one = (ImageView) linearLayout.findViewById(R.id.iv_wave_1);
        ImageView man_wave_two = (ImageView) linearLayout.findViewById(R.id.iv_wave_2);
        starWaveAnim(man_wave_one, man_wave_two);
        linearLayout.setVisibility(VISIBLE);
        // Runs on the UI thread 800 ms after release. Releasing twice within 800 ms posts the id
        // twice; for releases 300 ms apart the first runnable hides the layout when the second
        // wave is only 500 ms in.
        linearLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                linearLayout.setVisibility(GONE);
                clickSection(id);
            }
        }, POST_DELAY_TIME);
    }

    private void clickSection(String id) {
        // The event wraps just the id string and goes to every subscriber of this event type on
        // the default bus.
        EventBus.getDefault().post(new Event.ClickBodySectionEvent(id));
    }

    private void starWaveAnim(final ImageView view1, final ImageView view2) {
        // The two rings run at the same time; the second starts at the scale and alpha where the
        // first finishes, making one unbroken wave.
        setAnim1(view1);
        setAnim2(view2);
    }

    private void setAnim1(final ImageView view) {
        // Passing true shares the set's interpolator between the scale and alpha animations.
        AnimationSet set = new AnimationSet(true);
        // Scales from 1.0 to 1.4 around the view's centre (pivot at 0.5 of its own width and
        // height), so the ring grows evenly outward.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.00f, 1.4f, 1.00f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Fades from 1.0 to 0.5; half way through, at 400 ms, the ring is at scale 1.2 and alpha
        // 0.75.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        scaleAnimation.setDuration(POST_DELAY_TIME);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        // A duration set on the AnimationSet is applied to its children, which gives the alpha
        // animation its 800 ms as well.
        set.setDuration(POST_DELAY_TIME);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        view.startAnimation(set);
    }

    private void setAnim2(final ImageView view2) {
        AnimationSet set1 = new AnimationSet(true);
        // Continues from 1.4, where the first ring stops, up to 1.8 about the same centre.
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.4f, 1.8f, 1.4f, 1.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Fades from 0.5 to 0.1; at 400 ms this ring is at scale 1.6 and alpha 0.3.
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
