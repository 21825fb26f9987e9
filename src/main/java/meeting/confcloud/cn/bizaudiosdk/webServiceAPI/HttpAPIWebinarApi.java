package meeting.confcloud.cn.bizaudiosdk.webServiceAPI;

import io.reactivex.Observable;
import meeting.confcloud.cn.bizaudiosdk.bean.BeanAudience;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 研讨会接口
 */
public interface HttpAPIWebinarApi {

    /**
     * 研讨会观众列表，分页
     *
     * @param meetingNo 会议号
     * @param time      时间戳(毫秒)
     * @param sign      签名：md5(密钥|时间戳|会议号)
     * @param pageNo    页码，从1开始
     * @param pageSize  每页条数
     */
    @GET("visitors")
    Observable<BeanAudience> visitors(@Query("meetingNo") String meetingNo, @Query("time") String time,
                                      @Query("sign") String sign, @Query("pageNo") String pageNo,
                                      @Query("pageSize") String pageSize);
}
