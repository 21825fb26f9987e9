/*
 * Shows a webinar's audience in a pull-to-refresh list that loads more entries when scrolled to
 * the end. Both a refresh and a load-more go through getVisitorsFormAPI, which builds a Retrofit
 * client for a base URL read from config.properties, signs the request and fetches the page named
 * by pageNo. The shared pageNo decides how a reply is merged: page 1 replaces mList and later
 * pages append to it. The adapter draws rows straight from mList, so updateListView, called when a
 * request ends, both redraws the rows and clears the refresh and loading indicators.
 */
package meeting.confcloud.cn.bizaudiosdk;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import meeting.confcloud.cn.bizaudiosdk.bean.BeanAudience;
import meeting.confcloud.cn.bizaudiosdk.view.SwipeRefreshView;
import meeting.confcloud.cn.bizaudiosdk.webServiceAPI.HttpAPIWebinarApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AudienceActivity extends AppCompatActivity {
    SwipeRefreshView mSwipeRefreshView;
    ListView mListView;
    /**
     * Next page to request. Value 1 means the reply replaces the list. initData resets it and only
     * a non-empty reply advances it.
     */
    private int pageNo = 1;
    private AudienceAdapter mAdapter;
    /**
     * Backs the adapter and is also read directly by getView. It is changed only in onNext, which
     * runs on the main thread.
     */
    private List<BeanAudience.DataBean> mList;
    private final String TAG = "AudienceActivity";
    /**
     * Subscription of the latest request, kept so that a newer request or onDestroy can cancel it.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audience);
        ButterKnife.bind(this);

        mList = new ArrayList<>();
        mSwipeRefreshView = (SwipeRefreshView) findViewById(R.id.srl);
        mSwipeRefreshView.setItemCount(20);
        mSwipeRefreshView.measure(0, 0);
        // The spinner is shown from the start because initData below fetches at once.
        mSwipeRefreshView.setRefreshing(true);
        mSwipeRefreshView.setColorSchemeResources(R.color.zm_notification_background_green,
                android.R.color.holo_blue_bright, R.color.zm_text_blue,
                android.R.color.holo_orange_dark, android.R.color.holo_red_dark, android.R.color.holo_purple);

        mAdapter = new AudienceAdapter(mList);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(findViewById(R.id.layout_empty));
        initEvent();
        initData();
    }

    private void initEvent() {
        //刷新监听。
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        mSwipeRefreshView.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
    }

    /**
     * Meeting number handed in by the starting Intent under the key "MeetingNo".
     */
    private String getWebnarMeetingNo() {
        return getIntent().getStringExtra("MeetingNo");
    }

    /**
     * Leaves pageNo as it is, so the page after the last loaded one is fetched.
     */
    private void loadMoreData() {
        String strUrl = getBaseUrl();
        String meetingNo = getWebnarMeetingNo();
        getVisitorsFormAPI(strUrl, meetingNo);
    }

    private void initData() {
        // Back to page 1 so that onNext clears the old entries before adding new ones.
        pageNo = 1;
        String strUrl = getBaseUrl();
        String meetingNo = getWebnarMeetingNo();
        getVisitorsFormAPI(strUrl, meetingNo);
    }

    /**
     * Reads video_api from config.properties. On any exception it prints the trace and returns
     * null.
     */
    private String getBaseUrl() {
        String baseUrl = null;
        try {
            PropertiesTools.getPropertiesIns(this, "config.properties");
            baseUrl = PropertiesTools.getStringValue("video_api");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseUrl;
    }

    public void getVisitorsFormAPI(String strUrl, String meetingNo) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(strUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        HttpAPIWebinarApi webinarApi = retrofit.create(HttpAPIWebinarApi.class);
        // The same millisecond timestamp is sent as a parameter and put into the signature, so
        // both agree.
        long time = new Date().getTime();

        // The signing string joins the secret, timestamp and meeting number with '|' and is then
        // MD5-digested.
        String secData = "YOUR_SIGN_SECRET|" + time + "|" + meetingNo;
        String secret = MD5Tool.getMD5Digest(secData);
        // Asks for page pageNo with a page size of 100. The call runs on the IO scheduler, and
        // replies are handled on the main thread, where mList and the views may be touched.
        webinarApi.visitors(meetingNo, "" + time, secret, pageNo + "", "100")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BeanAudience>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Cancelling the previous request means a refresh started during a
                        // load-more drops the older reply, so two replies cannot both change mList
                        // and pageNo.
                        if (mDisposable != null) {
                            mDisposable.dispose();
                        }
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(BeanAudience beanTwitter) {
                        Log.d(TAG, "onNext()mPageNo="+pageNo);
                        // Example: a refresh gets 100 entries, so the list is cleared, filled and
                        // pageNo becomes 2. The next load-more fetches page 2. An empty page
                        // leaves pageNo unchanged and shows the no-more toast.
                        if (pageNo == 1) {
                            mList.clear();
                        }
                        List<BeanAudience.DataBean> listData = beanTwitter.getData();
                        if (listData != null && listData.size() > 0) {
                            mList.addAll(beanTwitter.getData());
                            pageNo++;
                        } else {
                            Toast.makeText(AudienceActivity.this, R.string.no_more, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError()" + e.toString());
                        // On failure the indicators are still cleared so the user can pull again.
                        // pageNo is unchanged, so a retry asks for the same page.
                        updateListView();
                        Toast.makeText(AudienceActivity.this, R.string.no_more, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        updateListView();
                    }
                });
    }

    private void updateListView() {
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshView.isRefreshing()) {
            mSwipeRefreshView.setRefreshing(false);
        }
        // The loading state is cleared even when no load-more was running.
        mSwipeRefreshView.setLoading(false);
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still running so its callbacks do not reach this destroyed activity.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }


    class AudienceAdapter extends ArrayAdapter {

        public AudienceAdapter(@NonNull List list) {
            super(AudienceActivity.this, R.layout.layout_item_audience, list);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Reuses a recycled row when one is given. Otherwise it inflates the item layout
            // without a parent.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_item_audience, null);
            }
            // Reads from mList by position, the same list passed to the superclass, so counts and
            // items agree.
            BeanAudience.DataBean bean = mList.get(position);

            TextView tvUserName = (TextView) convertView.findViewById(R.id.textView2);
            TextView tvVoInDate = (TextView) convertView.findViewById(R.id.textView3);

            tvUserName.setText(bean.getName());
            tvVoInDate.setText(bean.getFirst_login_time().toString());
            return convertView;
        }
    }

}
