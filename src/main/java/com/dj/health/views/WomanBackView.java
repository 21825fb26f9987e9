/*
 * Renders a back-view body figure whose region images start transparent and react to touch:
 * pressing a region makes its image opaque, and releasing makes it transparent again and picks a
 * fixed code string for that region. On every touch event for a region, showLabel makes that
 * region's label layout visible, restarts a two-ring ripple animation inside it, and after 800 ms
 * hides the layout. If the event was a release, the delayed task also posts a
 * ClickBodySectionEvent carrying the code on the default EventBus. The view itself is the touch
 * listener for all of its region images, so onTouch dispatches by view id.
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
 * Each body region has three parallel fields: the touchable image, its label layout from the same
 * inflated hierarchy, and the TextView inside that layout. onTouch and showLabel rely on these
 * staying paired per region.
 */
public class WomanBackView extends RelativeLayout implements View.OnTouchListener {

    private ImageView man_head;
    private ImageView man_neck;
    private ImageView man_beibu;
    private ImageView man_yaobu;
    private ImageView man_left_hand;
    private ImageView man_right_hand;
    private ImageView man_tunbu;
    private ImageView man_left_leg;
    private ImageView man_right_leg;

    private LinearLayout man_head_layout;
    private LinearLayout man_neck_layout;
    private LinearLayout man_beibu_layout;
    private LinearLayout man_yaobu_layout;
    private LinearLayout man_left_hand_layout;
    private LinearLayout man_right_hand_layout;
    private LinearLayout man_tunbu_layout;
    private LinearLayout man_left_leg_layout;
    private LinearLayout man_right_leg_layout;

    private TextView man_head_label;
    private TextView man_neck_label;
    private TextView man_beibu_label;
    private TextView man_yaobu_label;
    private TextView man_left_hand_label;
    private TextView man_right_hand_label;
    private TextView man_tunbu_label;
    private TextView man_left_leg_label;
    private TextView man_right_leg_label;

    /**
     * Milliseconds used both as the delay before a label is hidden and as the length of one ripple
     * cycle, so one cycle finishes as the label disappears.
     */
    private final int POST_DELAY_TIME = 800;

    /**
     * Both constructors call init, so the layout and listeners are ready whether the view is
     * created in code or inflated from XML with attributes.
     */
    public WomanBackView(Context context) {
        super(context);
        init();
    }

    public WomanBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Passing this as root with attachToRoot true adds the inflated children directly under
        // this RelativeLayout and returns this view, so the lookups below search its children.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_zndz_woman_back, this, true);
        man_head = (ImageView) contentView.findViewById(R.id.man_head);
        man_neck = (ImageView) contentView.findViewById(R.id.man_neck);
        man_beibu = (ImageView) contentView.findViewById(R.id.man_beibu);
        man_yaobu = (ImageView) contentView.findViewById(R.id.man_yaobu);
        man_left_hand = (ImageView) contentView.findViewById(R.id.man_left_hand);
        man_right_hand = (ImageView) contentView.findViewById(R.id.man_right_hand);
        man_tunbu = (ImageView) contentView.findViewById(R.id.man_tunbu);
        man_left_leg = (ImageView) contentView.findViewById(R.id.man_left_leg);
        man_right_leg = (ImageView) contentView.findViewById(R.id.man_right_leg);

        // Every label layout holds children with the same ids (tv_label, iv_wave_1, iv_wave_2), so
        // those children must be looked up through their own layout; a search from contentView
        // would return only the first match in the whole tree.
        man_head_layout = (LinearLayout) contentView.findViewById(R.id.layout_head_label);
        man_neck_layout = (LinearLayout) contentView.findViewById(R.id.layout_neck_label);
        man_beibu_layout = (LinearLayout) contentView.findViewById(R.id.layout_beibu_label);
        man_yaobu_layout = (LinearLayout) contentView.findViewById(R.id.layout_yaobu_label);
        man_left_hand_layout = (LinearLayout) contentView.findViewById(R.id.layout_left_hand_label);
        man_right_hand_layout = (LinearLayout) contentView.findViewById(R.id.layout_right_hand_label);
        man_tunbu_layout = (LinearLayout) contentView.findViewById(R.id.layout_tunbu_label);
        man_left_leg_layout = (LinearLayout) contentView.findViewById(R.id.layout_left_leg_label);
        man_right_leg_layout = (LinearLayout) contentView.findViewById(R.id.layout_right_leg_label);

        man_head_label = (TextView) man_head_layout.findViewById(R.id.tv_label);
        man_neck_label = (TextView) man_neck_layout.findViewById(R.id.tv_label);
        man_beibu_label = (TextView) man_beibu_layout.findViewById(R.id.tv_label);
        man_yaobu_label = (TextView) man_yaobu_layout.findViewById(R.id.tv_label);
        man_left_hand_label = (TextView) man_left_hand_layout.findViewById(R.id.tv_label);
        man_right_hand_label = (TextView) man_right_hand_layout.findViewById(R.id.tv_label);
        man_tunbu_label = (TextView) man_tunbu_layout.findViewById(R.id.tv_label);
        man_left_leg_label = (TextView) man_left_leg_layout.findViewById(R.id.tv_label);
        man_right_leg_label = (TextView) man_right_leg_layout.findViewById(R.id.tv_label);

        // ImageView.setAlpha(int) takes 0 to 255. With 0, each region image is fully transparent
        // until pressed, while it still receives touches.
        man_head.setAlpha(0);
        man_neck.setAlpha(0);
        man_beibu.setAlpha(0);
        man_yaobu.setAlpha(0);
        man_left_hand.setAlpha(0);
        man_right_hand.setAlpha(0);
        man_tunbu.setAlpha(0);
        man_left_leg.setAlpha(0);
        man_right_leg.setAlpha(0);

        // Left and right hands share one label text, as do left and right legs; their touch codes
        // below are also shared per pair.
        man_head_label.setText("头部");
        man_neck_label.setText("颈部");
        man_beibu_label.setText("背部");
        man_yaobu_label.setText("腰部");
        man_left_hand_label.setText("手部");
        man_right_hand_label.setText("手部");
        man_tunbu_label.setText("臀部");
        man_left_leg_label.setText("腿部");
        man_right_leg_label.setText("腿部");

        // Listeners are attached last, after every field is assigned, since onTouch reads those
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


    /**
     * Returns true for every event so the image keeps receiving the rest of the gesture. Returning
     * false on ACTION_DOWN would stop ACTION_UP from arriving, and no code would ever be posted.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A cancelled gesture, for example one taken over by a parent, never delivers ACTION_UP,
        // so the image is reset here. The switch below still runs with an empty code, so the label
        // shows but no event is posted.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            ((ImageView) v).setAlpha(0);
        }
        switch (v.getId()) {
            // Each case follows one pattern: ACTION_DOWN highlights the image, ACTION_UP clears it
            // and sets the region code, and any other action leaves the code empty. For example, a
            // tap on the back delivers DOWN then UP; the DOWN call's delayed task posts nothing,
            // while the UP call's task posts "27".
            case R.id.man_beibu:
                String beibu = "";
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_beibu.setAlpha(255);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    man_beibu.setAlpha(0);
                    beibu = "27";
                }
                // Runs for every action, including each ACTION_MOVE, so a drag schedules one
                // delayed hide per event and restarts the ripple each time.
                showLabel(man_beibu_layout, beibu);
                return true;
            case R.id.man_head:
                String head = "";
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_head.setAlpha(255);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    man_head.setAlpha(0);
                    head = "24";
                }
                showLabel(man_head_layout, head);
                return true;
            case R.id.man_left_hand:
                String zuoshou = "";
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_left_hand.setAlpha(255);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    man_left_hand.setAlpha(0);
                    zuoshou = "20";
                }
                showLabel(man_left_hand_layout, zuoshou);
                return true;
            case R.id.man_left_leg:
                String zuotui = "";
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_left_leg.setAlpha(255);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    man_left_leg.setAlpha(0);
                    zuotui = "21";
                }
                showLabel(man_left_leg_layout, zuotui);
                return true;
            case R.id.man_neck:
                String jingbu = "";
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_neck.setAlpha(255);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    man_neck.setAlpha(0);
                    jingbu = "33";
                }
                showLabel(man_neck_layout, jingbu);
                return true;
            case R.id.man_right_hand:
                String youshou = "";
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_right_hand.setAlpha(255);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    man_right_hand.setAlpha(0);
                    // Same code as the left hand, so subscribers receive the same value whichever
                    // hand is released.
                    youshou = "20";
                }
                showLabel(man_right_hand_layout, youshou);
                return true;
            case R.id.man_right_leg:
                String youtui = "";
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_right_leg.setAlpha(255);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    man_right_leg.setAlpha(0);
                    // Same code as the left leg case.
                    youtui = "21";
                }
                showLabel(man_right_leg_layout, youtui);
                return true;
            case R.id.man_tunbu:
                String tunbu = "";
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_tunbu.setAlpha(255);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    man_tunbu.setAlpha(0);
                    tunbu = "23";
                }
                showLabel(man_tunbu_layout, tunbu);
                return true;
            case R.id.man_yaobu:
                String yaobu = "";
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    man_yaobu.setAlpha(255);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    man_yaobu.setAlpha(0);
                    yaobu = "22";
                }
                showLabel(man_yaobu_layout, yaobu);
                return true;
        }
        // Reached only for ids without a case; the event is still consumed.
        return true;
    }

    /**
     * Shows the overlay for one region and defers the hide and the event by POST_DELAY_TIME. The
     * id is the region code, or empty when nothing should be posted.
     */
    private void showLabel(final LinearLayout layout, final String id) {
        starWaveAnim((ImageView) layout.findViewById(R.id.iv_wave_1), (ImageView) layout.findViewById(R.id.iv_wave_2));
        layout.setVisibility(View.VISIBLE);
        // Runs on the UI thread through the layout's handler. It posts only a non-empty code.
        layout.postDelayed(new Runnable() {
            // Every call schedules its own task. With a press held 1000 ms, the DOWN task hides
            // the layout at 800 ms while the finger is still down; UP at 1000 ms shows it again,
            // and its task hides it and posts at 1800 ms.
            @Override
            public void run() {
                // Hiding runs before the post, so a subscriber delivered on the posting thread
                // already sees the overlay gone.
                layout.setVisibility(View.GONE);
                if (!id.isEmpty()) {
                    clickSection(id);
                }
            }
        }, POST_DELAY_TIME);
    }

    /**
     * Posts to the process-wide default EventBus; only subscribers registered there for
     * ClickBodySectionEvent receive the code.
     */
    private void clickSection(String id) {
        EventBus.getDefault().post(new Event.ClickBodySectionEvent(id));
    }

    /**
     * Starts both rings together. They read as one ripple because the second ring begins at the
     * scale and alpha where the first ends.
     */
    private void starWaveAnim(ImageView image1, ImageView image2) {
        setAnim1(image1);
        setAnim2(image2);
    }

    private void setAnim1(ImageView view) {

        // The true argument makes the scale and alpha children share the set's interpolator, so
        // they advance in step.
        AnimationSet animationSet = new AnimationSet(true);

        // Grows from 1.0x to 1.4x about the image's centre, since both pivots are 0.5 relative to
        // the image itself.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        // Fades from fully opaque to half transparent over the same cycle.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);

        scaleAnimation.setDuration(POST_DELAY_TIME);
        // Both children repeat without end, so the pulse runs until another startAnimation call on
        // this image replaces it.
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);

        // A duration set on the AnimationSet is applied to every child, which gives the alpha
        // animation its 800 ms even though it has no duration of its own.
        animationSet.setDuration(POST_DELAY_TIME);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        view.startAnimation(animationSet);
    }


    private void setAnim2(ImageView view) {

        AnimationSet animationSet = new AnimationSet(true);

        // Starts at 1.4x, where the inner ring ends, and grows to 1.8x, so this ring extends the
        // ripple outward.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.4f, 1.8f, 1.4f, 1.8f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        // Continues the fade from 0.5, where the inner ring stops, down to 0.1.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.1f);

        scaleAnimation.setDuration(POST_DELAY_TIME);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);

        animationSet.setDuration(POST_DELAY_TIME);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        // Replaces any animation already on this image, so repeated touches restart the rings from
        // their first frame.
        view.startAnimation(animationSet);
    }

}
