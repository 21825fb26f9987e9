/* Stand-in for the FastImageSize library by rorbin (not served): reads a remote image's size. */
package q.rorbin.fastimagesize;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import q.rorbin.fastimagesize.request.ImageSizeCallback;

/**
 * 读网络图片的宽高：FastImageSize.with(url).get(callback)。在后台线程打开 url，只解码图片头
 * （BitmapFactory 的 inJustDecodeBounds），在主线程回调 {宽, 高}；读不出时回调 {0, 0}。
 */
public class FastImageSize {
    private final String mUrl;

    private FastImageSize(String url) {
        mUrl = url;
    }

    public static FastImageSize with(String url) {
        return new FastImageSize(url);
    }

    public void get(final ImageSizeCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int[] size = read();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSizeReady(size);
                    }
                });
            }
        }, "fast-image-size").start();
    }

    private int[] read() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, options);
                if (options.outWidth > 0 && options.outHeight > 0) {
                    return new int[]{options.outWidth, options.outHeight};
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return new int[]{0, 0};
    }
}
