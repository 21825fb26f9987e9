/*
 * Couples a video call view and its presenter. The view exposes local and remote TXCloudVideoView
 * surfaces and large and small LinearLayout containers, and toggles full screen. The presenter
 * binds a room, then joins, leaves and destroys.
 */
package com.dj.health.operation.inf;

import android.widget.LinearLayout;

import com.dj.health.base.IBasePresenter;
import com.tencent.rtmp.ui.TXCloudVideoView;

public interface IVideoContract {
    interface IView{
        TXCloudVideoView getLocalPreviewView();
        TXCloudVideoView getRemoteView();
        LinearLayout getLargeView();
        LinearLayout getSmallView();
        void showFullScreenView(boolean show);
    }
    interface IPresenter extends IBasePresenter{
        void join();
        void leave();
        void onDestory();
        /**
         * bindData is overloaded: this form adds sign and role, and the next takes only the room
         * id and user id.
         */
        void bindData(String roomId, String userid, String sign, String role);
        void bindData(String roomId, String userid);
    }
}
