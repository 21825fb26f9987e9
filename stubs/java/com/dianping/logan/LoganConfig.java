/* Stand-in for the Logan log library (not served): where the logs go. */
package com.dianping.logan;

/**
 * 日志设置：cachePath 为缓存目录，path 为日志文件目录，encryptKey16 / encryptIV16 为 16 字节的
 * 加密密钥和向量。
 */
public class LoganConfig {
    String mCachePath;
    String mPath;
    byte[] mEncryptKey16;
    byte[] mEncryptIv16;

    public static final class Builder {
        private final LoganConfig mConfig = new LoganConfig();

        public Builder setCachePath(String cachePath) {
            mConfig.mCachePath = cachePath;
            return this;
        }

        public Builder setPath(String path) {
            mConfig.mPath = path;
            return this;
        }

        public Builder setEncryptKey16(byte[] encryptKey16) {
            mConfig.mEncryptKey16 = encryptKey16;
            return this;
        }

        public Builder setEncryptIV16(byte[] encryptIv16) {
            mConfig.mEncryptIv16 = encryptIv16;
            return this;
        }

        public LoganConfig build() {
            return mConfig;
        }
    }
}
