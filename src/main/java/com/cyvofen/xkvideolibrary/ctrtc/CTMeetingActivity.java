/*
 * Shows a running video session on two video views and lets the user toggle camera and microphone
 * and switch between front and back cameras. onCreate binds the views, then hands them to
 * AVDManager together with callbacks that swap the camera and microphone icons on success or show
 * a toast on failure, and starts setup4Auto. Button clicks only ask MeetingManager to toggle, and
 * the icons change through those callbacks. onDestroy clears XKVideoServLib's video-start flag,
 * which XKSocket checks to refuse incoming calls as busy, and disposes AVDManager.
 */
package com.cyvofen.xkvideolibrary.ctrtc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.priladex.common_base.service.AVDManager;
import cn.priladex.common_base.service.MeetingManager;
import cn.priladex.common_base.util.MyToast;
import cn.priladex.common_base.view.T3VideoView;

import com.cyvofen.xksocket.XKVideoServLib;
import com.cyvofen.xkvideolibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类作用描述：视频推流展示 activity
 */
public class CTMeetingActivity extends AppCompatActivity implements View.OnClickListener{

    private T3VideoView videoBg;
    private T3VideoView videoTop;
    private LinearLayout llCamera;
    private LinearLayout llMicrophone;
    private LinearLayout llSwitch;

    private ImageView ivCamera;
    private ImageView ivMicrophone;

   


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_meeting);
        initView();
        // displayVideo must follow initView, because the render list and the callbacks use the
        // fields initView fills.
        displayVideo();
    }

    private void initView() {
        videoBg = (T3VideoView)findViewById(R.id.videoBg);
        videoTop = (T3VideoView)findViewById(R.id.videoTop);
        llCamera = (LinearLayout) findViewById(R.id.tll_camera);
        llMicrophone = (LinearLayout) findViewById(R.id.tll_microphone);
        llSwitch = (LinearLayout) findViewById(R.id.tll_switch);
        ivCamera = (ImageView) findViewById(R.id.iv_camera);
        ivMicrophone = (ImageView) findViewById(R.id.iv_microphone);
        llCamera.setOnClickListener(this);
        llMicrophone.setOnClickListener(this);
        llSwitch.setOnClickListener(this);

       
    }

    private void displayVideo() {
        // AVDManager receives videoTop before videoBg, in that order.
        List<T3VideoView> videoRenders = new ArrayList<>();
        videoRenders.add(videoTop);
        videoRenders.add(videoBg);
        // Each setter returns the manager for chaining, and setup4Auto comes last so renders and
        // callbacks are in place before setup starts.
        AVDManager.getInstance().setVideoRenders(videoRenders)
                .setCameraCallback(new MeetingManager.CameraCallback() {
                    @Override
                    public void success(boolean isOpen) {
                        ivCamera.setImageResource(isOpen ? R.drawable.img_open_camera : R.drawable.img_close_camera);
                    }

                    @Override
                    public void error() {
                        MyToast.showToast(CTMeetingActivity.this, "开关摄像头失败！", true);
                    }
                })
                .setMicrophoneCallback(new MeetingManager.MicrophoneCallback() {
                    @Override
                    public void success(boolean isOpen) {
                        ivMicrophone.setImageResource(isOpen ? R.drawable.img_open_microphone : R.drawable.img_close_microphone);
                    }

                    @Override
                    public void error() {
                        MyToast.showToast(CTMeetingActivity.this, "开关麦克风失败！", true);
                    }
                })
                .setup4Auto(new MeetingManager.SetupCallback() {
                    // Setup success and error are both ignored, so a failed setup shows nothing to
                    // the user.
                    @Override
                    public void success(String meetingId) {

                    }

                    @Override
                    public void error(String msg) {

                    }
                });
       

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tll_camera) {
            // The icon is not changed here; it follows the CameraCallback result, so a failed
            // toggle leaves it as it was and shows a toast instead.
            MeetingManager.getInstance().openCloseCamera(); //打开/关闭摄像头

        } else if (id == R.id.tll_microphone) {
            MeetingManager.getInstance().openCloseMicrophone();//打开/关闭麦克风

        } else if (id == R.id.tll_switch) {
            MeetingManager.getInstance().frontBackCameraSwitch();//前/后摄像头切换

        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the busy flag lets XKSocket.onVideoCall pass new calls to its listener again
        // instead of replying with code 3004.
        super.onDestroy();
        //置为空闲态，可接听视频
        XKVideoServLib.getInstance().setVideoStart(false);
        AVDManager.getInstance().dispose();//释放资源
    }
}
