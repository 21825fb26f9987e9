/* Stand-in for the FastImageSize library by rorbin (not served): the size callback. */
package q.rorbin.fastimagesize.request;

/**
 * 图片尺寸回调，在主线程：size 为 {宽, 高}，读不出时为 {0, 0}。
 */
public interface ImageSizeCallback {
    void onSizeReady(int[] size);
}
