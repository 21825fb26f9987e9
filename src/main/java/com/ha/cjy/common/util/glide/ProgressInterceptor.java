/*
 * Reports image download progress per URL. Callers register a ProgressListener under the exact
 * request URL string in a static map that all threads share. intercept wraps the response body of
 * any request whose URL has a listener. The wrapping body hands out one buffered ProgressSource,
 * which counts bytes as the consumer reads them and turns the count into a 0–100 percentage. The
 * listener is looked up again on every read, so removing it mid-download stops further callbacks;
 * nothing here drops an entry except removeListener.
 */
package com.ha.cjy.common.util.glide;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * OkHttp拦截器：按请求地址找到登记的监听，读响应体时回报下载进度。
 * 需把它加到图片请求所用的OkHttpClient上才会生效
 */
public class ProgressInterceptor implements Interceptor {
    /**
     * Every access goes through synchronized on this map, since registration and response reading
     * may happen on different threads.
     */
    private static final Map<String, ProgressListener> LISTENER_MAP = new HashMap<>();

    public static void addListener(String url, ProgressListener listener) {
        synchronized (LISTENER_MAP) {
            LISTENER_MAP.put(url, listener);
        }
    }

    public static void removeListener(String url) {
        synchronized (LISTENER_MAP) {
            LISTENER_MAP.remove(url);
        }
    }

    private static ProgressListener getListener(String url) {
        synchronized (LISTENER_MAP) {
            return LISTENER_MAP.get(url);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // The URL comes from the original request, so it must match the string passed to
        // addListener character for character.
        String url = chain.request().urlString();
        if (getListener(url) == null || response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressResponseBody(url, response.body())).build();
    }

    /**
     * 读取时统计已读字节数，进度变化时回调（内容长度未知时不回调）
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final String url;
        private final ResponseBody body;
        private BufferedSource bufferedSource;

        ProgressResponseBody(String url, ResponseBody body) {
            this.url = url;
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() throws IOException {
            // Created once and cached, so repeated source() calls share one byte counter instead
            // of stacking wrappers that would each count the same bytes.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(new ProgressSource(body.source(), body.contentLength()));
            }
            return bufferedSource;
        }

        private class ProgressSource extends ForwardingSource {
            private final long total;
            private long totalRead;
            private int lastProgress = -1;

            ProgressSource(Source source, long total) {
                super(source);
                this.total = total;
            }

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                if (read != -1) {
                    totalRead += read;
                }
                // An unknown length (-1) or an empty body (0) skips reporting. Example: total 2000
                // with 500 bytes read so far gives 500*100/2000 = 25, and later reads that still
                // give 25 are not reported again.
                if (total > 0) {
                    int progress = (int) (totalRead * 100 / total);
                    ProgressListener listener = getListener(url);
                    if (listener != null && progress != lastProgress) {
                        listener.onProgress(progress);
                    }
                    lastProgress = progress;
                }
                return read;
            }
        }
    }
}
