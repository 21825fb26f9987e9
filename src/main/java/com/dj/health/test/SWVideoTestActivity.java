/*
 * Test screen that joins a video session through VideoPresenter and lets the user swap what the
 * small window shows. initData builds the presenter with this activity, binds the fixed pair "404"
 * and "0", then joins. The presenter is handed the two containers through getLargeView and
 * getSmallView. Taps on the small window flip addLocal and pass it to switchSmallWindow, and
 * onDestroy leaves the session and releases the presenter.
 */
package com.dj.health.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dj.health.R;
import com.dj.health.operation.inf.IVideoContract;
import com.dj.health.operation.presenter.VideoPresenter;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class SWVideoTestActivity extends BaseActivity implements IVideoContract.IView, View.OnClickListener {

    private VideoPresenter videoPresenter;//视频请求类
    private FrameLayout rootView;
    private LinearLayout largeView;//主窗口
    private LinearLayout smallView;//小窗口
    /**
     * Flipped before each switchSmallWindow call, so the first tap passes false and the second
     * passes true.
     */
    private boolean addLocal = true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sw_video_test);
    }

    @Override
    public void initData() {
        videoPresenter = new VideoPresenter(this, this);
        videoPresenter.bindData("404", "0");
        videoPresenter.join();
    }

    @Override
    public void initView() {
        rootView = (FrameLayout) findViewById(R.id.rootview);
        largeView = (LinearLayout) findViewById(R.id.large_view);
        smallView = (LinearLayout) findViewById(R.id.small_view);
    }

    @Override
    public void initListener() {
        smallView.setOnClickListener(this);
    }

    @Override
    public LinearLayout getLargeView() {
        return largeView;
    }

    @Override
    public LinearLayout getSmallView() {
        return smallView;
    }

    @Override
    public void showFullScreenView(boolean showFull) {

    }

    @Override
    public TXCloudVideoView getLocalPreviewView() {
        return null;
    }

    @Override
    public TXCloudVideoView getRemoteView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.small_view){
            addLocal = !addLocal;
            videoPresenter.switchSmallWindow(addLocal);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter exists only once initData has run; leave is called before onDestory, and
        // super.onDestroy runs last.
        if (videoPresenter != null){
            videoPresenter.leave();
            videoPresenter.onDestory();
        }
        super.onDestroy();
    }
}
