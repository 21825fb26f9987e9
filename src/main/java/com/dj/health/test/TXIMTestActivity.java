/*
 * Test screen for one-to-one instant messages between two fixed accounts, "test1" and "test2". The
 * isTest1 flag picks both the account that logs in and the peer that receives texts and pictures,
 * so the two branches always point at opposite accounts. Pictures go through a storage permission
 * request and TakephotoUtil; a TakePhotoResultEvent then sends its first path as an image message.
 * Incoming chat data arrives as a MsgChatInfoEvent, and only its newest entry is appended to the
 * text view or shown as an image. Both handlers run on the main thread through EventBus, which is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.dj.health.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.constants.Event;
import com.dj.health.tools.PermissionManager;
import com.dj.health.tools.im.IMManager;
import com.dj.health.tools.im.MsgBaseInfo;
import com.dj.health.tools.takephoto.TakephotoUtil;
import com.dj.health.utils.CLog;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.base.BaseActivity;
import com.ha.cjy.common.util.GlideUtil;
import com.ha.cjy.common.util.permission.PermissionCallback;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TXIMTestActivity extends BaseActivity implements View.OnClickListener{

    private EditText etContent;
    private Button btnLoginIM;
    private Button btnSendText;
    private Button btnSendPic;
    private TextView tvMsg;

    private LinearLayout layoutImg;
    /**
     * With false, as set here, the screen logs in as test2 and sends both text and pictures to
     * test1.
     */
    private boolean isTest1 = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tx_im_test);
        // Registration must stay paired with the unregister in onDestroy; without it neither
        // @Subscribe handler below receives events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        DJHealthApplication.getInstance().bindMsgHandler();
        loginIM();
    }

    @Override
    public void initView() {
        etContent = (EditText) findViewById(R.id.et_content);
        btnLoginIM = (Button) findViewById(R.id.btn_login_im);
        btnSendText = (Button) findViewById(R.id.btn_send_text);
        btnSendPic = (Button) findViewById(R.id.btn_send_pic);
        tvMsg = (TextView) findViewById(R.id.tv_message);
        layoutImg = (LinearLayout) findViewById(R.id.layout_image);
    }

    @Override
    public void initListener() {
        btnLoginIM.setOnClickListener(this);
        btnSendText.setOnClickListener(this);
        btnSendPic.setOnClickListener(this);
    }

    //新增单张图片
    private void addImage(String imgUrl){
        // Each call appends one more ImageView, so pictures accumulate in layoutImg; Glide is
        // asked for a 320 by 480 load into a wrap-content view.
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        GlideUtil.glide(this, imageView, imgUrl, 320, 480);
        layoutImg.addView(imageView);
    }


    private void loginIM(){
        if (isTest1){
            loginIM_test1();
        }else {
            loginIM_test2();
        }
    }

    //登录test1
    private void loginIM_test1(){
        IMManager.getInstance().loginTx("test1", "YOUR_USER_SIG_TEST1");
    }

    //登录test2
    private void loginIM_test2(){
        IMManager.getInstance().loginTx("test2", "YOUR_USER_SIG_TEST2");
    }

    //发送文字消息
    private void sendText(){
        if (isTest1){
            sendToTest2();
        }else {
            sendToTest1();
        }
    }

    //给test2发送
    private void sendToTest2(){
        // Text is read at send time with no emptiness check; the first argument is 200 toward
        // test2 and 100 toward test1.
        IMManager.getInstance().sendP2PMsg(200, "test2", etContent.getText().toString());
    }

    //给test1发送
    private void sendToTest1(){
        IMManager.getInstance().sendP2PMsg(100, "test1", etContent.getText().toString());
    }

    //发送图片
    private void sendPic(){
        // Only a grant opens the image picker, with 1 as its second argument; both kinds of denial
        // show the same toast, and isFinish is ignored.
        PermissionManager.requestStorage(this, new PermissionCallback() {
            @Override
            public void grantPermission(@NonNull String[] permission) {
                // The qualified this is required because a bare this here would be the
                // PermissionCallback.
                TakephotoUtil.openImage(TXIMTestActivity.this, 1);
            }

            @Override
            public void denyNotRemindPermission(@NonNull String[] permission) {
                ToastUtil.showToast(DJHealthApplication.getInstance(), "发送图片需要开启存储权限");
            }

            @Override
            public void denyPermission(@NonNull String[] permissions) {
                ToastUtil.showToast(DJHealthApplication.getInstance(), "发送图片需要开启存储权限");
            }

            @Override
            public void isFinish(boolean isFinish) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login_im) {
            loginIM();

        } else if (id == R.id.btn_send_text) {
            sendText();

        } else if (id == R.id.btn_send_pic) {
            sendPic();

        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakePhotoResultEvent(Event.TakePhotoResultEvent takePhotoResultEvent){
        if (takePhotoResultEvent == null){
            return;
        }

        List<String> paths = takePhotoResultEvent.paths;
        // A null event or an empty path list sends nothing; when several paths arrive, only the
        // first is sent.
        if (Util.isCollectionEmpty(paths)){
            return;
        }

        String path = paths.get(0);
        CLog.e("photo-url", path);
        File cameraOutputFile = new File(path);

        // The recipient mirrors sendText: test1 by default, test2 when this screen is logged in as
        // test1.
        String testOPTO = "test1";
        if (isTest1){
            testOPTO = "test2";
        }
        IMManager.getInstance().sendP2PImageMsg(101, testOPTO, cameraOutputFile);
    }


    //更新聊天信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateChatInfoEvent(Event.MsgChatInfoEvent msgChatInfoEvent){
        if (msgChatInfoEvent == null)
            return;

        CLog.e("tx_im消息条数,包含历史数据", msgChatInfoEvent.chatInfos.size() + "");


        // Only the final entry is taken as the newest; earlier entries are skipped here, so
        // nothing is redrawn from history.
        if (Util.isCollectionEmpty(msgChatInfoEvent.chatInfos))
            return;

        //处理最新的数据
        MsgBaseInfo netInfo = msgChatInfoEvent.chatInfos.get(msgChatInfoEvent.chatInfos.size()-1);

        String resId = netInfo.reservationId;
        if (!StringUtil.isEmpty(resId)){
            CLog.e("reservationId=", resId);
        }

        if (!StringUtil.isEmpty(netInfo.content)){
            // Appends with a leading newline, so an empty view that receives "hi" shows an empty
            // first line and then "hi".
            tvMsg.setText(tvMsg.getText().toString()+"\n"+netInfo.content);
        }

        // The text and image checks are independent, so a type-2 message that also has content
        // adds both a line and a picture.
        if (netInfo.msgtype == 2){//图片消息
            addImage(netInfo.imageUrl);
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets TakephotoUtil handle the picker's result after the base class has seen
        // it.
        TakephotoUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
