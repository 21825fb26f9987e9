/* Stand-in for the ViewPager card transformer library by aohanyao (not served): stacked-card page transformer. */
package com.aohanyao.transformer.library;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.aohanyao.transformer.library.conf.OnPageTransformerListener;

/**
 * 卡片式翻页效果。getBuild() 链式设置后 create(viewPager) 得到变换器。
 * 启用 ANIM_TYPE_VIEW_TYPE（97）且 viewType 为 VIEW_TYPE_STACK（1）时，后面的页面叠在当前页
 * 之后，每往后一页向右露出 translationOffset 像素、宽度缩小 scaleOffset 像素；否则页面正常平移。
 * 启用 ANIM_TYPE_ROTATION（98）时，向左移出的页面按 |position| 旋转到 rotation 度。
 */
public class CardPageTransformer implements ViewPager.PageTransformer {
    public static final int ANIM_TYPE_VIEW_TYPE = 97;
    public static final int ANIM_TYPE_ROTATION = 98;
    public static final int VIEW_TYPE_STACK = 1;

    private boolean mRotationEnabled;
    private boolean mViewTypeEnabled;
    private float mRotation;
    private int mViewType;
    private int mTranslationOffset;
    private int mScaleOffset;
    private OnPageTransformerListener mListener;

    public static Builder getBuild() {
        return new Builder();
    }

    @Override
    public void transformPage(View page, float position) {
        if (mListener != null) {
            mListener.onPageTransformerListener(page, position);
        }
        if (position <= 0) {
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
            page.setRotation(mRotationEnabled ? mRotation * Math.min(1, -position) : 0);
        } else if (mViewTypeEnabled && mViewType == VIEW_TYPE_STACK) {
            int width = page.getWidth();
            float scale = width > 0 ? (width - mScaleOffset * position) / width : 1;
            page.setTranslationX(-width * position + mTranslationOffset * position);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setRotation(0);
        } else {
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
            page.setRotation(0);
        }
    }

    public static class Builder {
        private final CardPageTransformer mTransformer = new CardPageTransformer();

        /**
         * 启用一种效果：ANIM_TYPE_ROTATION 或 ANIM_TYPE_VIEW_TYPE。
         */
        public Builder addAnimationType(int type) {
            if (type == ANIM_TYPE_ROTATION) {
                mTransformer.mRotationEnabled = true;
            } else if (type == ANIM_TYPE_VIEW_TYPE) {
                mTransformer.mViewTypeEnabled = true;
            }
            return this;
        }

        /**
         * 页面完全移出时的旋转角度（度）。
         */
        public Builder setRotation(float rotation) {
            mTransformer.mRotation = rotation;
            return this;
        }

        public Builder setViewType(int viewType) {
            mTransformer.mViewType = viewType;
            return this;
        }

        public Builder setTranslationOffset(int translationOffset) {
            mTransformer.mTranslationOffset = translationOffset;
            return this;
        }

        public Builder setScaleOffset(int scaleOffset) {
            mTransformer.mScaleOffset = scaleOffset;
            return this;
        }

        public Builder setOnPageTransformerListener(OnPageTransformerListener listener) {
            mTransformer.mListener = listener;
            return this;
        }

        /**
         * 得到给 viewPager 用的变换器（由调用方 setPageTransformer）。
         */
        public CardPageTransformer create(ViewPager viewPager) {
            return mTransformer;
        }
    }
}
