package m.query.main;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.flyco.tablayout.CommonTabLayout;

import java.util.List;

import m.query.manager.MQJavaScriptManager;
import m.query.manager.MQProgressBarManager;
import m.query.model.MQImageRequestOption;
import m.query.model.MQMargin;
import m.query.model.MQSize;
import m.query.widget.base.MQFragmentScrollable;
import m.query.widget.base.MQImageView;
import m.query.widget.base.MQNavBar;
import m.query.widget.base.MQRecyclerView;
import m.query.widget.refresh.MQRefreshLayout;
import m.query.widget.tab.MQTabBarLayout;
import m.query.widget.web.MQWebLayout;

/**
 * Fluent wrapper around one View. Setters return this for chaining and do nothing when the view is
 * not of the needed type. Getters then return 0, false, null or "".
 */
public class MQElement extends MQManager {
    //region 属性

    /**
     * 元素
     */
    View elem;

    //endregion

    //region 构造方法

    /**
     * MQ元素
     *
     * @param elem 元素
     */
    public MQElement(View elem) {
        // The constructor dereferences elem, so a wrapper is never built around null. The null
        // checks in the methods only matter if the package-visible field is later set to null.
        super(elem.getContext());
        this.elem = elem;
    }

    //endregion

    //region add 往里面添加元素

    /**
     * 往里面添加元素
     *
     * @param elem 元素
     * @return MQElement 自身
     */
    public MQElement add(View elem) {
        // Delegates to add(MQElement), but always returns this, even when that call returned null
        // because the element is not a ViewGroup.
        add(element(elem));
        return this;
    }

    /**
     * 往里面添加元素
     *
     * @param elem   元素
     * @param params 元素参数
     * @return MQElement 自身
     */
    public MQElement add(View elem, ViewGroup.LayoutParams params) {
        add(element(elem), params);
        return this;
    }

    /**
     * 往里面添加元素
     *
     * @param elem 元素
     * @return MQElement 自身
     */
    public MQElement add(MQElement elem) {
        // This returns null, not this, when the wrapped view cannot hold children. The child stays
        // unattached, and a chained call after it would hit a null reference.
        if (this.elem == null || !(this.elem instanceof ViewGroup)) {
            return null;
        }
        ((ViewGroup) this.elem).addView(elem.elem);
        return this;
    }

    /**
     * 往里面添加元素
     *
     * @param elem  元素
     * @param index 索引
     * @return MQElement 自身
     */
    public MQElement add(MQElement elem, int index) {
        if (this.elem == null || !(this.elem instanceof ViewGroup)) {
            return null;
        }
        ((ViewGroup) this.elem).addView(elem.elem, index);
        return this;
    }

    /**
     * 往里面添加元素
     *
     * @param elem   元素
     * @param params 元素参数
     * @return MQElement 自身
     */
    public MQElement add(MQElement elem, ViewGroup.LayoutParams params) {
        if (this.elem == null || !(this.elem instanceof ViewGroup)) {
            return null;
        }
        ((ViewGroup) this.elem).addView(elem.elem, params);
        return this;
    }

    //endregion

    //region adjustViewBounds 是否调整ImageView大小以维护ImageView图片原始宽高比

    /**
     * 设置是否调整ImageView大小以维护ImageView图片原始宽高比
     *
     * @param adjustViewBounds true为调整、false为不调整
     * @return MQElement 自身
     */
    public MQElement adjustViewBounds(boolean adjustViewBounds) {
        if (this.elem != null) {
            if (this.elem instanceof ImageView) {
                ((ImageView) this.elem).setAdjustViewBounds(adjustViewBounds);
            }
        }
        return this;
    }


    /**
     * 判断是否调整ImageView大小以维护ImageView图片原始宽高比
     *
     * @return 是否调整ImageView大小以维护ImageView图片原始宽高比，true：调整，false：未调整
     */
    public boolean adjustViewBounds() {
        if (this.elem != null) {
            if (this.elem instanceof ImageView) {
                return ((ImageView) this.elem).getAdjustViewBounds();
            }
        }
        return false;
    }

    //endregion

    //region animate 动画系列

    /**
     * 动画
     *
     * @param animation        动画
     * @param duration         时长
     * @param isClearAnimate   是否清除动画（动画完成后，清除效果，恢复原有效果）
     * @param animationListener 动画监听器
     * @return MQElement 自身
     */
    public MQElement animate(final Animation animation, final long duration, final MQAnimationListener animationListener, final boolean isClearAnimate) {
        if (animationListener != null || isClearAnimate) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (animationListener != null) animationListener.onAnimationRepeat(MQElement.this, animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The clearing happens inside the listener, which is also installed when
                    // animationListener is null but isClearAnimate is set.
                    if (isClearAnimate) clearAnimate();
                    if (animationListener != null) animationListener.onAnimationEnd(MQElement.this, animation);
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    if (animationListener != null) animationListener.onAnimationStart(MQElement.this, animation);
                }
            });
        }
        // Fill-after keeps the final frame, alpha or offset, after the animation ends. Without it,
        // a fade-out or slide would snap back. Only clearAnimate() removes that state.
        animation.setFillAfter(true);
        animation.setDuration(duration);
        this.elem.startAnimation(animation);
        return this;
    }


    //endregion

    //region autoSize 自动调整大小

    /**
     * 自动调整大小
     *
     * @param maxSize 最大大小
     * @return MQElement 自身
     */
    public MQElement autoSize(MQSize maxSize) {
        if (this.elem != null) {
            if (this.elem instanceof ImageView) {
                ((ImageView) this.elem).setAdjustViewBounds(true);
                maxSize(maxSize);
            }
        }
        return this;
    }

    //endregion

    //region background 背景

    /**
     * 背景
     *
     * @param resId 背景资源Id
     * @return MQElement 自身
     */
    public MQElement background(int resId) {
        if (this.elem != null) {
            // An id of 0 is ignored and the current background stays. background((Drawable) null)
            // removes it.
            if (resId != 0) {
                this.elem.setBackgroundResource(resId);
            }
        }
        return this;
    }

    /**
     * 背景
     *
     * @param drawable 背景图
     * @return MQElement 自身
     */
    public MQElement background(Drawable drawable) {
        if (this.elem != null) {
            this.elem.setBackground(drawable);
        }
        return this;
    }

    //endregion

    //region backgroundColor 背景颜色

    /**
     * 获取背景颜色
     *
     * @return 背景颜色
     */
    public int backgroundColor() {
        if (this.elem != null) {
            Drawable d = elem.getBackground();
            if (!(d instanceof ColorDrawable)) {
                return 0;
            }
            return ((ColorDrawable) d).getColor();
        }
        return 0;
    }

    /**
     * 设置背景颜色
     *
     * @param color 颜色
     * @return MQElement 自身
     */
    public MQElement backgroundColor(int color) {
        if (this.elem != null) {
            this.elem.setBackgroundColor(color);
        }
        return this;
    }

    /**
     * 设置背景颜色
     *
     * @param resId 颜色资源Id
     * @return MQElement 自身
     */
    public MQElement backgroundColorResId(int resId) {
        if (this.elem != null) {
            this.elem.setBackgroundColor(colorResId(resId));
        }
        return this;
    }

    //endregion

    //region bindScrollable 绑定可滚动里面Fragment

    /**
     * 绑定可滚动里面Fragment
     *
     * @param fragments    Fragment集合
     * @param switchPageId 切换到哪个Fragment页
     * @return MQElement 自身
     */
    public MQElement bindScrollable(List<Fragment> fragments, int switchPageId) {
        if (elem instanceof MQFragmentScrollable) {
            // Only an MQFragmentScrollable takes the fragments; other elements ignore the call.
            toMQFragmentScrollable().setFragments(fragments, switchPageId);
        }
        return this;
    }


    /**
     * 绑定可滚动里面Fragment
     *
     * @param fragments    Fragment集合
     * @param titles       标题集合
     * @param switchPageId 切换到哪个Fragment页
     * @return MQElement 自身
     */
    public MQElement bindScrollable(List<Fragment> fragments, List<String> titles, int switchPageId) {
        if (elem instanceof MQFragmentScrollable) {
            toMQFragmentScrollable().setFragments(fragments, titles, switchPageId);
        }
        return this;
    }

    //endregion

    //region bottom 底部

    /**
     * 底部
     *
     * @return 底部
     */
    public int bottom() {
        if (this.elem != null) {
            return this.elem.getBottom();
        }
        return 0;
    }

    /**
     * 设置底部
     *
     * @param bottom 底部
     * @return MQElement 自身
     */
    public MQElement bottom(int bottom) {
        if (this.elem != null) {
            // Like layout(), this bound is overwritten by the parent's next layout pass.
            this.elem.setBottom(bottom);
        }
        return this;
    }

    //endregion

    //region childAt 获取子View

    /**
     * 获取子View
     *
     * @param index 索引
     * @return 子View元素
     */
    public MQElement childAt(int index) {
        try {
            // toViewGroup does not check the type, so a non-ViewGroup element shows up as a
            // ClassCastException, which becomes null here. An out-of-range index makes getChildAt
            // return null.
            ViewGroup viewGroup = toViewGroup();
            return element(viewGroup.getChildAt(index));
        } catch (Exception e) {
            return null;
        }
    }

    //endregion

    //region childCount 获取子View数量

    /**
     * 获取子View数量
     *
     * @return 子View数量
     */
    public int childCount() {
        // Same pattern as childAt: a non-ViewGroup element reports 0 children instead of throwing.
        try {
            ViewGroup viewGroup = toViewGroup();
            return viewGroup.getChildCount();
        } catch (Exception e) {
            return 0;
        }
    }

    //endregion

    //region clearAnimate 清除动画

    /**
     * 清除动画
     *
     * @return MQElement 自身
     */
    public MQElement clearAnimate() {
        // Removes any fill-after transform left by animate(); fadeOut's end handler relies on
        // this.
        elem.clearAnimation();
        return this;
    }

    //endregion

    //region click 点击事件

    /**
     * 执行点击事件
     *
     * @return MQElement 自身
     */
    public MQElement click() {
        if (this.elem != null) {
            this.elem.performClick();
        }
        return this;
    }

    /**
     * 单击事件
     *
     * @param onClickListener 单击事件
     * @return MQElement 自身
     */
    public MQElement click(final MQOnClickListener onClickListener) {
        if (this.elem != null) {
            this.elem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null onClickListener still installs a listener that does nothing,
                    // replacing any previous one.
                    if (onClickListener != null) onClickListener.onClick(MQElement.this);
                }
            });
        }
        return this;
    }

    //endregion

    //region clickable 可点击性

    /**
     * 设置可点击性
     *
     * @param clickable 可点击性，true为可点击、false为不可点击
     * @return MQElement 自身
     */
    public MQElement clickable(boolean clickable) {
        if (this.elem != null) {
            this.elem.setClickable(clickable);
        }
        return this;
    }

    /**
     * 获取可点击性
     *
     * @return 可点击性，true为可点击、false为不可点击
     */
    public boolean clickable() {
        if (this.elem != null) {
            return this.elem.isClickable();
        }
        return false;
    }

    //endregion

    //region enable 使能

    /**
     * 设置使能属性
     *
     * @param enable 使能属性，true为使能有效、false为使能无效
     * @return MQElement 自身
     */
    public MQElement enable(boolean enable) {
        if (this.elem != null) {
            this.elem.setEnabled(enable);
        }
        return this;
    }

    /**
     * 获取使能属性
     *
     * @return 使能属性，true为使能有效、false为使能无效
     */
    public boolean enable() {
        if (this.elem != null) {
            return this.elem.isEnabled();
        }
        return false;
    }

    //endregion

    //region fade 淡化

    /**
     * 淡化
     *
     * @param fromAlpha        开始渐变度
     * @param toAlpha          结束渐变度
     * @param duration         时长
     * @param animationListener 动画监听器
     * @param isClearAnimate   是否清除动画（动画完成后，清除效果，恢复原有效果）
     * @return MQElement 自身
     */
    public MQElement fade(float fromAlpha, float toAlpha, long duration, MQAnimationListener animationListener, Boolean isClearAnimate) {
        // isClearAnimate is a Boolean that is unboxed for animate(), so it must not be null.
        AlphaAnimation an = new AlphaAnimation(fromAlpha, toAlpha);
        animate(an, duration, animationListener, isClearAnimate);
        return this;
    }


    /**
     * 淡入
     *
     * @param alpha            渐变度
     * @param duration         时长
     * @param animationListener 动画监听器
     * @return MQElement 自身
     */
    public MQElement fadeIn(float alpha, long duration, final MQAnimationListener animationListener) {
        animate(new AlphaAnimation(0f, alpha), duration, new MQAnimationListener() {
            @Override
            public void onAnimationRepeat(MQElement elem, Animation animation) {
                if (animationListener != null) animationListener.onAnimationRepeat(elem, animation);
            }

            @Override
            public void onAnimationEnd(MQElement elem, Animation animation) {
                if (animationListener != null) animationListener.onAnimationEnd(elem, animation);
            }

            @Override
            public void onAnimationStart(MQElement elem, Animation animation) {
                // A faded-out view is GONE, so it must be made visible at the start or the fade
                // would play unseen. isClearAnimate is false for fadeIn, so the final alpha (e.g.
                // 0.8) stays after the end.
                elem.visible(View.VISIBLE);
                if (animationListener != null) animationListener.onAnimationStart(elem, animation);
            }
        }, false);
        return this;
    }

    /**
     * 淡出
     *
     * @param alpha            渐变度
     * @param duration         时长
     * @param animationListener 动画监听器
     * @return MQElement 自身
     */
    public MQElement fadeOut(float alpha, long duration, final MQAnimationListener animationListener) {
        animate(new AlphaAnimation(alpha, 0f), duration, new MQAnimationListener() {
            @Override
            public void onAnimationRepeat(MQElement elem, Animation animation) {
                if (animationListener != null) animationListener.onAnimationRepeat(elem, animation);
            }

            @Override
            public void onAnimationEnd(MQElement elem, Animation animation) {
                // This runs after clearAnimate() in animate's end handler. The alpha is first
                // reset to full and the view is then hidden, so a later fadeIn starts from a GONE
                // view with no leftover transform.
                elem.visible(View.GONE);
                if (animationListener != null) animationListener.onAnimationEnd(elem, animation);
            }

            @Override
            public void onAnimationStart(MQElement elem, Animation animation) {
                if (animationListener != null) animationListener.onAnimationStart(elem, animation);
            }
        }, true);
        return this;
    }

    //endregion

    //region find 查找

    /**
     * 获取下级元素
     *
     * @param id 下级元素Id
     * @return 下级元素
     */
    public MQElement find(int id) {
        if (this.elem != null) {
            // findViewById also matches the element itself when its own id equals id.
            return element(this.elem.findViewById(id));
        }
        return null;
    }

    //endregion

    //region getLayoutParams 获取元素的参数

    /**
     * 获取元素的参数
     *
     * @return 元素的参数
     */
    public ViewGroup.LayoutParams getLayoutParams() {
        return this.elem.getLayoutParams();
    }

    //endregion

    //region gravity 对齐方式

    /**
     * 获取对齐方式
     *
     * @return 对齐方式
     */
    public int gravity() {
        if (this.elem instanceof TextView) {
            return toTextView().getGravity();
        }
        // Returns 0, which is Gravity.NO_GRAVITY, for elements that are not a TextView.
        return 0;
    }

    /**
     * 设置对齐方式
     *
     * @param gravity 对齐方式
     * @return MQElement 自身
     */
    public MQElement gravity(int gravity) {
        if (this.elem instanceof TextView) {
            toTextView().setGravity(gravity);
        }
        return this;
    }

    //endregion

    //region height 高度

    /**
     * 获取高度
     *
     * @return 高度
     */
    public int height() {
        // This is the measured height. It is 0 until the view has been measured and can differ
        // from the layout-params height set by height(int).
        return this.elem.getMeasuredHeight();
    }

    /**
     * 设置高度
     *
     * @param height 高度
     * @return MQElement 自身
     */
    public MQElement height(int height) {
        // Passes isDp=false, so the height is taken in pixels.
        return size(false, height, false);
    }

    //endregion

    //region id 通过元素Id获取元素

    /**
     * 通过元素Id获取元素
     *
     * @param id 元素Id
     * @return 元素
     */
    public MQElement id(int id) {
        // Same as find(int).
        return find(id);
    }

    //endregion

    //region image 图像

    /**
     * 设置图片
     *
     * @param resId 资源Id
     * @return MQElement 自身
     */
    public MQElement image(int resId) {
        if (elem instanceof MQImageView) {
            // A resource id of 0 clears the image instead of looking up a resource. MQImageView is
            // tested before ImageView so it goes through its own imageResource path.
            if (resId == 0) {
                toMQImageView().setImageBitmap(null);
            } else {
                toMQImageView().imageResource(resId);
            }
        } else if (elem instanceof ImageView) {
            if (resId == 0) {
                toImageView().setImageBitmap(null);
            } else {
                toImageView().setImageResource(resId);
            }
        }
        return this;
    }

    /**
     * 设置图片
     *
     * @param bitmap 图片
     * @return MQElement 自身
     */
    public MQElement image(Bitmap bitmap) {
        if (elem instanceof MQImageView) {
            // A null bitmap is ignored here, unlike image(0), which clears the image.
            if (bitmap != null)
                toMQImageView().imageBitmap(bitmap);
        } else if (elem instanceof ImageView) {
            if (bitmap != null)
                toImageView().setImageBitmap(bitmap);
        }
        return this;
    }

    /**
     * 设置图片
     *
     * @param drawable 图片
     * @return MQElement 自身
     */
    public MQElement image(Drawable drawable) {
        // There is no MQImageView branch; a non-null drawable goes straight to setImageDrawable,
        // and null is ignored.
        if (elem instanceof ImageView) {
            if (drawable != null)
                toImageView().setImageDrawable(drawable);
        }
        return this;
    }

    //endregion

    //region isView 判断元素为某种类型

    /**
     * 判断元素为某种类型
     *
     * @param viewClass 类型
     * @return 是否为特定类型
     */
    public boolean isView(Class<View> viewClass) {
        // This is an exact class comparison, so a subclass of viewClass does not match.
        return this.elem.getClass().equals(viewClass);
    }

    //endregion

    //region layout 布局

    /**
     * 布局
     *
     * @param l 左
     * @param t 上
     * @param r 右
     * @param b 下
     * @return MQElement 自身
     */
    public MQElement layout(int l, int t, int r, int b) {
        if (this.elem != null) {
            // Positions the view directly; the parent's next layout pass can overwrite these
            // bounds.
            this.elem.layout(l, t, r, b);
        }
        return this;
    }

    //endregion

    //region left 左值

    /**
     * 获取左值
     *
     * @return 左值
     */
    public int left() {
        if (this.elem != null) {
            return this.elem.getLeft();
        }
        return 0;
    }

    /**
     * 设置左值
     *
     * @param left 左值
     * @return MQElement 自身
     */
    public MQElement left(int left) {
        if (this.elem != null) {
            // Like layout(), this bound is overwritten by the parent's next layout pass.
            this.elem.setLeft(left);
        }
        return this;
    }

    //endregion

    //region loadImage 加载图片

    /**
     * 加载图片到ImageView
     *
     * @param url       图片地址
     * @return MQElement 自身
     */
    public MQElement loadImage(String url) {
        if (this.elem != null && this.elem instanceof ImageView) {
            imageRequest().load(this, url);
        }
        return this;
    }

    /**
     * 加载图片到ImageView
     *
     * @param url          图片地址
     * @param placeHolders 占位图
     * @return MQElement 自身
     */
    public MQElement loadImage(String url, int placeHolders) {
        if (this.elem != null && this.elem instanceof ImageView) {
            imageRequest().load(this, url, placeHolders);
        }
        return this;
    }

    /**
     * 加载图片到ImageView
     *
     * @param url       图片地址
     * @param size      大小
     * @return MQElement 自身
     */
    public MQElement loadImage(String url, MQSize size) {
        if (this.elem != null && this.elem instanceof ImageView) {
            imageRequest().load(this, url, size);
        }
        return this;
    }

    /**
     * 加载图片到ImageView
     *
     * @param option      加载图信息
     * @return MQElement 自身
     */
    public MQElement loadImage(MQImageRequestOption option) {
        if (this.elem != null && this.elem instanceof ImageView) {
            imageRequest().load(this, option);
        }
        return this;
    }

    //endregion

    //region loadImageFadeIn 淡入加载图片

    /**
     * 淡入加载图片
     *
     * @param url       图片地址
     * @return MQElement 自身
     */
    public MQElement loadImageFadeIn(String url) {
        if (this.elem != null && this.elem instanceof ImageView) {
            imageRequest().loadFadeIn(this, url);
        }
        return this;
    }

    /**
     * 淡入加载图片
     *
     * @param url          图片地址
     * @param placeHolders 占位图
     * @return MQElement 自身
     */
    public MQElement loadImageFadeIn(String url, int placeHolders) {
        if (this.elem != null && this.elem instanceof ImageView) {
            imageRequest().loadFadeIn(this, url, placeHolders);
        }
        return this;
    }

    /**
     * 淡入加载图片
     *
     * @param url          图片地址
     * @param placeHolders 占位图
     * @param isOverride   是否覆盖重载
     * @return MQElement 自身
     */
    public MQElement loadImageFadeIn(String url, int placeHolders, boolean isOverride) {
        if (this.elem != null && this.elem instanceof ImageView) {
            imageRequest().loadFadeIn(this, url, placeHolders, isOverride);
        }
        return this;
    }

    /**
     * 淡入加载图片
     *
     * @param url        图片地址
     * @param isOverride 是否覆盖重载
     * @return MQElement 自身
     */
    public MQElement loadImageFadeIn(String url, boolean isOverride) {
        if (this.elem != null && this.elem instanceof ImageView) {
            imageRequest().loadFadeIn(this, url, isOverride);
        }
        return this;
    }

    /**
     * 淡入加载图片
     *
     * @param url          图片地址
     * @param placeHolders 占位图
     * @return MQElement 自身
     */
    public MQElement loadImageFadeInOverride(String url, int placeHolders) {
        if (this.elem != null && this.elem instanceof ImageView) {
            imageRequest().loadFadeInOverride(this, url, placeHolders);
        }
        return this;
    }

    /**
     * 淡入加载图片
     *
     * @param url          图片地址
     * @param placeHolders 占位图
     * @param isOverride   是否覆盖重载
     * @return MQElement 自身
     */
    public MQElement loadImageFadeInOverride(String url, int placeHolders, boolean isOverride) {
        if (this.elem != null && this.elem instanceof ImageView) {
            imageRequest().loadFadeInOverride(this, url, placeHolders, isOverride);
        }
        return this;
    }

    /**
     * 淡入加载图片
     *
     * @param url          图片地址
     * @param size         大小
     * @return MQElement 自身
     */
    public MQElement loadImageFadeInOverride(String url, MQSize size) {
        if (this.elem != null && this.elem instanceof ImageView) {
            imageRequest().loadFadeInOverride(this, url, size);
        }
        return this;
    }

    /**
     * 淡入加载图片
     *
     * @param url          图片地址
     * @param size         大小
     * @param isOverride   是否覆盖重载
     * @return MQElement 自身
     */
    public MQElement loadImageFadeInOverride(String url, MQSize size, boolean isOverride) {
        if (this.elem != null && this.elem instanceof ImageView) {
            imageRequest().loadFadeInOverride(this, url, size, isOverride);
        }
        return this;
    }

    //endregion

    //region loadMoreEnable 加载更多功能使能

    /**
     * 加载更多功能使能
     *
     * @param loadMoreEnable 加载更多功能使能，true为加载更多为有效、false为无效
     * @return MQElement 自身
     */
    public MQElement loadMoreEnable(boolean loadMoreEnable) {
        if (this.elem != null) {
            if (this.elem instanceof XRefreshView) {
                // Only pull-load is changed here; refreshEnable also sets it.
                toView(XRefreshView.class).setPullLoadEnable(loadMoreEnable);
            }
        }
        return this;
    }

    //endregion

    //region longClick 长时间单击（长按）

    /**
     * 执行长时间单击（长按）
     *
     * @return MQElement 自身
     */
    public MQElement longClick() {
        if (this.elem != null) {
            this.elem.performLongClick();
        }
        return this;
    }

    /**
     * 设置长时间单击（长按）事件
     *
     * @param listener 长时间单击（长按）事件
     * @return MQElement 自身
     */
    public MQElement longClick(final MQOnLongClickListener listener) {
        if (this.elem != null) {
            this.elem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press. With no listener the event is not
                    // consumed, and normal handling continues.
                    if (listener != null) return listener.onLonbgClick(MQElement.this);
                    return false;
                }
            });
        }
        return this;
    }

    //endregion

    //region marginBottom 下边距

    /**
     * 设置下边距
     *
     * @param bottomMargin 下边距
     * @return MQElement 自身
     */
    public MQElement marginBottom(int bottomMargin) {
        // Read-modify-write: the other three margins are read first and written back unchanged.
        // With left 4, top 8, right 4 and bottom 8, marginBottom(0) changes only bottom to 0. The
        // same holds for marginLeft, marginRight and marginTop.
        MQMargin oldMargin = margins();
        oldMargin.setBottom(bottomMargin);
        return margins(oldMargin);
    }

    //endregion

    //region marginLeft 左边距

    /**
     * 设置左边距
     *
     * @param leftMargin 左边距
     * @return MQElement 自身
     */
    public MQElement marginLeft(int leftMargin) {
        MQMargin oldMargin = margins();
        oldMargin.setLeft(leftMargin);
        return margins(oldMargin);
    }

    //endregion

    //region marginRight 右边距

    /**
     * 设置右边距
     *
     * @param rightMargin 右边距
     * @return MQElement 自身
     */
    public MQElement marginRight(int rightMargin) {
        MQMargin oldMargin = margins();
        oldMargin.setRight(rightMargin);
        return margins(oldMargin);
    }

    //endregion

    //region marginTop 上边距

    /**
     * 设置上边距
     *
     * @param topMargin 上边距
     * @return MQElement 自身
     */
    public MQElement marginTop(int topMargin) {
        MQMargin oldMargin = margins();
        oldMargin.setTop(topMargin);
        return margins(oldMargin);
    }

    //endregion

    //region margins 边距

    /**
     * 设置边距
     *
     * @param margin 边距
     * @return MQElement 自身
     */
    public MQElement margins(MQMargin margin) {
        // null is replaced by a default MQMargin, so margins(null) sets all four sides to its
        // defaults.
        if (margin == null) {
            margin = new MQMargin();
        }
        ViewGroup.LayoutParams params = this.elem.getLayoutParams();
        // A view without layout params, or with params that are not MarginLayoutParams, is left
        // unchanged.
        if (params == null) {
            return this;
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(margin.getLeft(), margin.getTop(), margin.getRight(), margin.getBottom());
            setLayoutParams(params);
        }
        return this;
    }

    /**
     * 获取边距
     *
     * @return 边距
     */
    public MQMargin margins() {
        // Returns a new MQMargin built from the current params. Changing it has no effect until it
        // is passed back to margins(MQMargin). Without MarginLayoutParams, the default MQMargin
        // comes back.
        MQMargin margins = new MQMargin();
        ViewGroup.LayoutParams params = this.elem.getLayoutParams();
        if (params == null) {
            return margins;
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            margins = new MQMargin(((ViewGroup.MarginLayoutParams) params).leftMargin,
                    ((ViewGroup.MarginLayoutParams) params).topMargin,
                    ((ViewGroup.MarginLayoutParams) params).rightMargin,
                    ((ViewGroup.MarginLayoutParams) params).bottomMargin);
            setLayoutParams(params);
        }
        return margins;
    }

    //endregion

    //region maxHeight 最大高度

    /**
     * 获取最大高度
     *
     * @return 最大高度
     */
    public int maxHeight() {
        if (this.elem != null) {
            if (this.elem instanceof ImageView) {
                return ((ImageView) elem).getMaxHeight();
            }
        }
        return 0;
    }

    /**
     * 设置最大高度
     *
     * @param maxHeight 最大高度
     * @return MQElement 自身
     */
    public MQElement maxHeight(int maxHeight) {
        if (this.elem != null) {
            if (this.elem instanceof ImageView) {
                ((ImageView) this.elem).setMaxHeight(maxHeight);
            }
        }
        return this;
    }

    //endregion

    //region maxSize 最大大小

    /**
     * 设置最大大小
     *
     * @param maxSize 最大大小
     * @return MQElement 自身
     */
    public MQElement maxSize(MQSize maxSize) {
        // maxSize is dereferenced, so it must not be null. Both limits only reach ImageView
        // elements.
        maxHeight(maxSize.getHeight());
        maxWidth(maxSize.getWidth());
        return this;
    }

    //endregion

    //region maxWidth 最大宽度

    /**
     * 获取最大宽度
     *
     * @return 最大宽度
     */
    public int maxWidth() {
        if (this.elem != null) {
            if (this.elem instanceof ImageView) {
                return ((ImageView) this.elem).getMaxWidth();
            }
        }
        return 0;
    }

    /**
     * 设置最大宽度
     *
     * @param maxWidth 最大宽度
     * @return MQElement 自身
     */
    public MQElement maxWidth(int maxWidth) {
        if (this.elem != null) {
            if (this.elem instanceof ImageView) {
                ((ImageView) this.elem).setMaxWidth(maxWidth);
            }
        }
        return this;
    }

    //endregion

    //region measure 测量大小

    /**
     * 测量大小
     *
     * @param widthMeasureSpec  建议的宽度
     * @param heightMeasureSpec 建议的高度
     * @return MQElement 自身
     */
    public MQElement measure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.elem != null) {
            // The arguments are MeasureSpec-encoded values, not plain pixels, e.g.
            // View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED).
            this.elem.measure(widthMeasureSpec, heightMeasureSpec);
        }
        return this;
    }

    //endregion

    //region move 移位

    /**
     * 移位
     *
     * @param x 偏移x值
     * @param y 偏移y值
     * @return MQElement 自身
     */
    public MQElement move(int x, int y) {
        // Moves by shifting the left and top margins, so it needs MarginLayoutParams and otherwise
        // has no effect. With left 10 and top 20, move(5, -3) gives left 15 and top 17, and the
        // right and bottom margins are kept.
        MQMargin margin = margins();
        margin.setLeft(margin.getLeft() + x);
        margin.setTop(margin.getTop() + y);
        margins(margin);
        return this;
    }

    //endregion

    //region opacity 不透明度

    /**
     * 不透明度
     *
     * @param opacity 不透明度
     * @return MQElement 自身
     */
    public MQElement opacity(float opacity) {
        // A zero-length AlphaAnimation with fill-after applies opacity as an animation transform,
        // not through View.setAlpha. For example, opacity(0.5f) leaves the view drawn at half
        // alpha until clearAnimate() or another animation replaces it.
        return animate(new AlphaAnimation(0f, opacity), 0, null, false);
    }

    //endregion

    //region padding 内边距

    /**
     * 设置内边距
     *
     * @param left   内边距左侧
     * @param top    内边距上侧
     * @param right  内边距右侧
     * @param bottom 内边距下侧
     * @return MQElement 自身
     */
    public MQElement padding(int left, int top, int right, int bottom) {
        if (this.elem != null) {
            this.elem.setPadding(left, top, right, bottom);
        }
        return this;
    }

    /**
     * 设置内边距
     *
     * @param paddingBottom 内边距下侧
     * @return MQElement 自身
     */
    public MQElement paddingBottom(int paddingBottom) {
        if (this.elem != null) {
            this.elem.setPadding(this.elem.getPaddingLeft(), this.elem.getPaddingTop(), this.elem.getPaddingRight(), paddingBottom);
        }
        return this;
    }

    /**
     * 设置内边距
     *
     * @param paddingLeft 内边距左侧
     * @return MQElement 自身
     */
    public MQElement paddingLeft(int paddingLeft) {
        if (this.elem != null) {
            this.elem.setPadding(paddingLeft, this.elem.getPaddingTop(), this.elem.getPaddingRight(), this.elem.getPaddingBottom());
        }
        return this;
    }

    /**
     * 设置内边距
     *
     * @param paddingRight 内边距右侧
     * @return MQElement 自身
     */
    public MQElement paddingRight(int paddingRight) {
        if (this.elem != null) {
            this.elem.setPadding(this.elem.getPaddingLeft(), this.elem.getPaddingTop(), paddingRight, this.elem.getPaddingBottom());
        }
        return this;
    }

    /**
     * 设置内边距
     *
     * @param paddingTop 内边距上侧
     * @return MQElement 自身
     */
    public MQElement paddingTop(int paddingTop) {
        if (this.elem != null) {
            this.elem.setPadding(this.elem.getPaddingLeft(), paddingTop, this.elem.getPaddingRight(), this.elem.getPaddingBottom());
        }
        return this;
    }

    //endregion

    //region parent 父容器

    /**
     * 获取父容器
     *
     * @return 父容器
     */
    public MQElement parent() {
        ViewParent parent = this.elem.getParent();
        return element(parent != null ? (View) parent : null);
    }

    //endregion

    //region progress 进度

    /**
     * 设置进度
     *
     * @param progress 进度
     * @return MQElement 自身
     */
    public MQElement progress(int progress) {
        // Defaults to animated progress.
        return progress(progress, true);
    }

    /**
     * 设置进度
     *
     * @param progress       进度
     * @param timeOutSeconds 单位进度动画时间
     * @return MQElement 自身
     */
    public MQElement progress(int progress, int timeOutSeconds) {
        if (this.elem != null) {
            if (this.elem instanceof ProgressBar) {
                // Delegated to MQProgressBarManager and applied only to ProgressBar elements.
                MQProgressBarManager.instance(this).progress(progress,timeOutSeconds);
            }
        }
        return this;
    }

    /**
     * 设置进度
     *
     * @param progress    进度
     * @param isAnimation 是否有动画，true为有、false为无
     * @return MQElement 自身
     */
    public MQElement progress(int progress, boolean isAnimation) {
        if (this.elem != null) {
            if (this.elem instanceof ProgressBar) {
                MQProgressBarManager.instance(this).progress(progress, isAnimation);
            }
        }
        return this;
    }

    //endregion

    //region progressMax 进度最大值

    /**
     * 进度最大值
     *
     * @param max 最大值
     * @return MQElement 自身
     */
    public MQElement progressMax(int max) {
        if (this.elem != null) {
            if (this.elem instanceof ProgressBar) {
                toView(ProgressBar.class).setMax(max);
            }
        }
        return this;
    }

    //endregion

    //region pullUpWhenLoadCompletedEnable 加载完成时上拉可用

    /**
     * 加载完成时上拉可用
     *
     * @param enable 是否可用，true为可用、false为不可用
     * @return MQElement 自身
     */
    public MQElement pullUpWhenLoadCompletedEnable(boolean enable) {
        if (this.elem != null) {
            if (this.elem instanceof XRefreshView) {
                this.toView(XRefreshView.class).enablePullUpWhenLoadCompleted(enable);
            }
        }
        return this;
    }

    //endregion

    //region refreshEnable 刷新功能使能

    /**
     * 刷新功能使能
     *
     * @param refreshEnable  刷新功能使能，true为使能有效、false为使能无效
     * @return MQElement 自身
     */
    public MQElement refreshEnable(boolean refreshEnable) {
        if (this.elem != null) {
            if (this.elem instanceof XRefreshView) {
                // Sets pull-load as well as pull-refresh, so it overrides an earlier
                // loadMoreEnable(). Call loadMoreEnable afterwards to give the two different
                // values.
                toView(XRefreshView.class).setPullLoadEnable(refreshEnable);
                toView(XRefreshView.class).setPullRefreshEnable(refreshEnable);
            }
        }
        return this;
    }

    //endregion

    //region refreshLoadMoreDone 上拉刷新完成

    /**
     * 上拉刷新完成
     *
     * @return MQElement 自身
     */
    public MQElement refreshLoadMoreDone() {
        if (this.elem != null) {
            if (this.elem instanceof XRefreshView) {
                // Marks loading as complete. Whether pulling up still works afterwards is
                // controlled by pullUpWhenLoadCompletedEnable.
                toView(XRefreshView.class).setLoadComplete(true);
            }
        }
        return this;
    }

    //endregion

    //region refreshLoadMoreStop 加载更多完成

    /**
     * 加载更多完成
     *
     * @return MQElement 自身
     */
    public MQElement refreshLoadMoreStop() {
        if (this.elem != null) {
            if (this.elem instanceof XRefreshView) {
                toView(XRefreshView.class).stopLoadMore();
            }
        }
        return this;
    }

    //endregion

    //region refreshStop 刷新完成

    /**
     * 刷新完成
     *
     * @return MQElement 自身
     */
    public MQElement refreshStop() {
        if (this.elem != null) {
            if (this.elem instanceof XRefreshView) {
                toView(XRefreshView.class).stopRefresh();
            }
        }
        return this;
    }

    //endregion

    //region remove 删除

    /**
     * 删除子元素
     *
     * @param element 元素
     * @return MQElement 自身
     */
    public MQElement remove(MQElement element) {
        ((ViewGroup) toView()).removeView(element.toView());
        return this;
    }

    //endregion

    //region removeAllChild 删除所有子元素

    /**
     * 删除所有子元素
     *
     * @return MQElement 自身
     */
    public MQElement removeAllChild() {
        ((ViewGroup) toView()).removeAllViews();
        return this;
    }

    //endregion

    //region right 右值

    /**
     * 获取右值
     *
     * @return 右值
     */
    public int right() {
        if (this.elem != null) {
            return this.elem.getRight();
        }
        return 0;
    }

    /**
     * 设置右值
     *
     * @param right 右值
     * @return MQElement 自身
     */
    public MQElement right(int right) {
        if (this.elem != null) {
            // Like layout(), this bound is overwritten by the parent's next layout pass.
            this.elem.setRight(right);
        }
        return this;
    }

    //endregion

    //region scaleType 缩放类型

    /**
     * 获取的ScaleType缩放类型
     *
     * @return 缩放类型
     */
    public ImageView.ScaleType scaleType() {
        if (this.elem != null) {
            if (this.elem instanceof ImageView) {
                return ((ImageView) elem).getScaleType();
            }
        }
        // Returns null for elements that are not an ImageView.
        return null;
    }

    /**
     * 设置的ScaleType缩放类型
     *
     * @param scaleType 缩放类型
     * @return MQElement 自身
     */
    public MQElement scaleType(ImageView.ScaleType scaleType) {
        if (this.elem != null) {
            if (this.elem instanceof ImageView) {
                ((ImageView) elem).setScaleType(scaleType);
            }
        }
        return this;
    }

    //endregion

    //region scrollPullDownEnable 滚动下拉使能

    /**
     * 设置滚动下拉使能
     *
     * @param scrollPullDownEnable 是否可以滚动到下拉效果，true为可以、false为不可以
     * @return MQElement 自身
     */
    public MQElement scrollPullDownEnable(boolean scrollPullDownEnable) {
        if (this.elem != null) {
            if (this.elem instanceof XRefreshView) {
                toView(XRefreshView.class).setEnableScrollPullDown(scrollPullDownEnable);
            }
        }
        return this;
    }

    //endregion

    //region scrollPullUpEnable 滚动到上拉使能

    /**
     * 滚动到上拉效果
     *
     * @param scrollPullUpEnable 是否可以滚动到上拉效果，true为可以、false为不可以
     * @return MQElement 自身
     */
    public MQElement
    scrollPullUpEnable(boolean scrollPullUpEnable) {
        if (this.elem != null) {
            if (this.elem instanceof XRefreshView) {
                toView(XRefreshView.class).setEnableScrollPullUp(scrollPullUpEnable);
            }
        }
        return this;
    }

    //endregion

    //region setLayoutParams 设置元素的参数

    /**
     * 设置元素的参数
     *
     * @param params 元素的参数
     * @return MQElement 自身
     */
    public MQElement setLayoutParams(ViewGroup.LayoutParams params) {
        this.elem.setLayoutParams(params);
        return this;
    }

    //endregion

    //region size 大小

    /**
     * 设置大小
     *
     * @param size 大小
     * @return MQElement 自身
     */
    public MQElement size(MQSize size) {
        if (this.elem != null) {
            ViewGroup.LayoutParams params = this.elem.getLayoutParams();
            if (params != null) {
                // Values are written as given, in pixels, so -1 and -2 mean MATCH_PARENT and
                // WRAP_CONTENT. Nothing changes when the view has no layout params yet.
                params.width = size.getWidth();
                params.height = size.getHeight();
                this.elem.setLayoutParams(params);
                this.elem.requestLayout();
            }
        }
        return this;
    }

    /**
     * 设置大小
     *
     * @param isWidth 是否宽度，true为宽度、false为高度
     * @param value   值
     * @param isDp    值是否dp，true为dp、false为px
     * @return MQElement 自身
     */
    public MQElement size(boolean isWidth, int value, boolean isDp) {
        if (this.elem != null) {
            ViewGroup.LayoutParams params = this.elem.getLayoutParams();
            if (params != null) {
                // Only positive values go through the dp conversion. MATCH_PARENT (-1),
                // WRAP_CONTENT (-2) and 0 reach the layout params unchanged.
                if (value > 0 && isDp) value = px(value);
                if (isWidth) params.width = value;
                else params.height = value;
                this.elem.setLayoutParams(params);
                this.elem.requestLayout();
            }
        }
        return this;
    }

    /**
     * 获取大小
     *
     * @return 大小
     */
    public MQSize size() {
        MQSize size = new MQSize();
        if (this.elem != null) {
            ViewGroup.LayoutParams params = this.elem.getLayoutParams();
            if (params != null) {
                // Reads layout-params values, so it can return -1 or -2 rather than a measured
                // size. Without params, both stay at the MQSize defaults.
                size.setWidth(params.width);
                size.setHeight(params.height);
            }
        }
        return size;
    }

    //endregion

    //region slide 滑动

    /**
     * 平移动画
     *
     * @param fromXDelta       动画开始时的X位置
     * @param toXDelta         动画结束时的X位置
     * @param fromYDelta       动画开始时的Y位置
     * @param toYDelta         动画结束时的Y位置
     * @param duration         时长
     * @param animationListener 动画监听器
     * @param isClearAnimate   是否清除动画（动画完成后，清除效果，恢复原有效果）
     * @return MQElement 自身
     */
    public MQElement slide(int fromXDelta, int toXDelta, int fromYDelta, int toYDelta, long duration, MQAnimationListener animationListener, boolean isClearAnimate) {
        // Offsets are absolute pixels, relative to the view's current position.
        return animate(new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta), duration, animationListener, isClearAnimate);
    }


    /**
     * 向下滑动
     *
     * @param y                Y轴位移
     * @param duration         时长
     * @param animationListener 动画监听器
     * @param isClearAnimate   是否清除动画（动画完成后，清除效果，恢复原有效果）
     * @return MQElement 自身
     */
    public MQElement slideDown(int y, long duration, MQAnimationListener animationListener, boolean isClearAnimate) {
        // y is in pixels; a positive y moves the view down.
        return animate(new TranslateAnimation(0f, 0f, 0f, y), duration, animationListener, isClearAnimate);
    }

    /**
     * 向左滑动
     *
     * @param x                X轴位移
     * @param duration         时长
     * @param animationListener 动画监听器
     * @param isClearAnimate   是否清除动画（动画完成后，清除效果，恢复原有效果）
     * @return MQElement 自身
     */
    public MQElement slideLeft(int x, long duration, MQAnimationListener animationListener, boolean isClearAnimate) {
        // x is in pixels along X; a negative x moves the view left and a positive x moves it
        // right.
        return animate(new TranslateAnimation(0f, x, 0f, 0f), duration, animationListener, isClearAnimate);
    }

    //endregion

    //region tag 标签

    /**
     * 获取标签
     *
     * @return 标签
     */
    public Object tag() {
        if (this.elem != null) {
            return this.elem.getTag();
        }
        return null;
    }

    /**
     * 设置标签
     *
     * @param tag 标签
     * @return MQElement 自身
     */
    public MQElement tag(final Object tag) {
        if (this.elem != null) {
            this.elem.setTag(tag);
        }
        return this;
    }

    //endregion

    //region text 文本

    /**
     * 获取文本
     *
     * @return 文本
     */
    public String text() {
        if (this.elem instanceof TextView) {
            return toTextView().getText().toString();
        }
        // Elements that are not a TextView read as empty text.
        return "";
    }

    /**
     * 设置文本
     *
     * @param resid 文本资源Id
     * @return MQElement 自身
     */
    public MQElement text(int resid) {
        if (this.elem instanceof TextView) {
            toTextView().setText(resid);
        }
        return this;
    }

    /**
     * 设置文本
     *
     * @param text 文本
     * @return MQElement 自身
     */
    public MQElement text(CharSequence text) {
        if (this.elem instanceof TextView) {
            toTextView().setText(text);
        }
        return this;
    }

    /**
     * 设置文本
     *
     * @param text 文本
     * @return MQElement 自身
     */
    public MQElement text(String text) {
        if (this.elem instanceof TextView) {
            toTextView().setText(text);
        }
        return this;
    }

    //endregion

    //region textChanged 文本更改

    /**
     * 文本更改（文本更改监听器）
     *
     * @param textWatcher 文本更改监听器
     * @return MQElement 自身
     */
    public MQElement textChanged(TextWatcher textWatcher) {
        if (this.elem instanceof TextView) {
            // Watchers are added, not replaced, so each call stacks another one on the TextView.
            toTextView().addTextChangedListener(textWatcher);
        }
        return this;
    }

    //endregion

    //region textColor 文本颜色

    /**
     * 设置文本颜色
     *
     * @param color 颜色
     * @return MQElement 自身
     */
    public MQElement textColor(int color) {
        if (this.elem instanceof TextView) {
            toTextView().setTextColor(color);
        }
        return this;
    }

    /**
     * 设置文本颜色
     *
     * @param resId 颜色资源Id
     * @return MQElement 自身
     */
    public MQElement textColorResId(int resId) {
        return textColor(colorResId(resId));
    }

    //endregion

    //region textSize 文本大小

    /**
     * 获取文本大小
     *
     * @return 文本大小
     */
    public float textSize() {
        if (this.elem instanceof TextView) {
            // getTextSize returns pixels, while setTextSize(float) below takes sp, so the two do
            // not round-trip. textSize(14) on a screen with scaled density 3 reads back as 42.
            return toTextView().getTextSize();
        }
        return 0;
    }

    /**
     * 设置文本大小
     *
     * @param textSize 文本大小
     * @return MQElement 自身
     */
    public MQElement textSize(float textSize) {
        if (this.elem instanceof TextView) {
            toTextView().setTextSize(textSize);
        }
        return this;
    }

    //endregion

    //region toButton 按钮

    /**
     * 转为按钮
     *
     * @return 按钮
     */
    public Button toButton() {
        if (this.elem instanceof Button) {
            return (Button) this.elem;
        }
        return null;
    }

    //endregion

    //region toCommonTabLayout 公共页签

    /**
     * 转为公共页签布局
     *
     * @return 公共页签布局
     */
    public CommonTabLayout toCommonTabLayout() {
        if (this.elem != null) {
            if (this.elem instanceof CommonTabLayout) {
                return (CommonTabLayout) this.elem;
            }
        }
        return null;
    }

    //endregion

    //region toImageView 转图片视图

    /**
     * 转图片视图
     *
     * @return 图片视图
     */
    public ImageView toImageView() {
        if (this.elem instanceof ImageView) {
            return (ImageView) this.elem;
        }
        return null;
    }

    //endregion

    //region toMQFragmentScrollable 转MQ可滚动的Fragment列表

    /**
     * 转MQ可滚动的Fragment列表
     *
     * @return MQ可滚动的Fragment列表
     */
    public MQFragmentScrollable toMQFragmentScrollable() {
        if (this.elem instanceof MQFragmentScrollable) {
            return (MQFragmentScrollable) this.elem;
        }
        return null;
    }

    //endregion

    //region toMQImageView 转MQ图片视图

    /**
     * 转MQ图片视图
     *
     * @return MQ图片视图
     */
    public MQImageView toMQImageView() {
        if (this.elem instanceof MQImageView) {
            return (MQImageView) this.elem;
        }
        return null;
    }

    //endregion

    //region toMQRecycleView 转MQ循环视图

    /**
     * 转MQ循环视图
     *
     * @return MQ循环视图
     */
    public MQRecyclerView toMQRecycleView() {
        // Unlike most to* methods, this one has no instanceof check and relies on the unchecked
        // toView(Class).
        return toView(MQRecyclerView.class);
    }

    //endregion

    //region toMQWebLayout 转MQ网页布局

    /**
     * 转MQ网页布局
     *
     * @return MQ网页布局
     */
    public MQWebLayout toMQWebLayout() {
        if (this.elem instanceof MQWebLayout) {
            return (MQWebLayout) this.elem;
        }
        return null;
    }

    //endregion

    //region toNavBar 转导航栏

    /**
     * 转导航栏
     *
     * @return 导航栏
     */
    public MQNavBar toNavBar() {
        if (this.elem != null) {
            if (this.elem instanceof MQNavBar) {
                return (MQNavBar) this.elem;
            }
        }
        return null;
    }

    //endregion

    //region toProgressBar 转进度条

    /**
     * 转进度条
     *
     * @return 进度条
     */
    public ProgressBar toProgressBar() {
        if (this.elem != null) {
            if (this.elem instanceof ProgressBar) {
                return (ProgressBar) this.elem;
            }
        }
        return null;
    }

    //endregion

    //region toRecycleView 转循环视图

    /**
     * 转循环视图
     *
     * @return  循环视图
     */
    public RecyclerView toRecycleView() {
        if (this.elem instanceof RecyclerView) {
            return (RecyclerView) this.elem;
        }
        return null;
    }

    //endregion

    //region toRefreshLayout 转刷新布局

    /**
     * 转刷新布局
     *
     * @return 刷新布局
     */
    public MQRefreshLayout toRefreshLayout() {
        if (this.elem instanceof MQRefreshLayout) {
            return (MQRefreshLayout) this.elem;
        }
        return null;
    }

    //endregion

    //region toTabBarLayout 转页签布局

    /**
     * 转页签布局
     *
     * @return 页签布局
     */
    public MQTabBarLayout toTabBarLayout() {
        if (this.elem != null) {
            if (this.elem instanceof MQTabBarLayout) {
                return (MQTabBarLayout) this.elem;
            }
        }
        return null;
    }

    //endregion

    //region toTextView 转换为文本视图

    /**
     * 转换为文本视图
     *
     * @return 文本视图
     */
    public TextView toTextView() {
        if (this.elem instanceof TextView) {
            return (TextView) this.elem;
        }
        return null;
    }

    //endregion

    //region toToolbar  转换到工具栏

    /**
     * 转换到工具栏
     *
     * @return 工具栏
     */
    public Toolbar toToolbar() {
        if (this.elem != null) {
            if (this.elem instanceof Toolbar) {
                return (Toolbar) this.elem;
            }
        }
        return null;
    }

    //endregion

    //region toView 转视图

    /**
     * 转视图
     *
     * @return 视图
     */
    public View toView() {
        return this.elem;
    }

    /**
     * 通过视图类型转为视图
     *
     * @param viewClass 视图类型
     * @param <T>       视图
     * @return 视图
     */
    public <T extends View> T toView(Class<T> viewClass) {
        if (this.elem != null) {
            // The class argument only fixes T. Generics are erased, so no type check happens here,
            // and a mismatched view fails with ClassCastException where the caller uses the
            // result.
            return (T) this.elem;
        }
        return null;
    }

    //endregion

    //region toViewGroup 转视图组

    /**
     * 转视图组
     *
     * @return  视图组
     */
    public ViewGroup toViewGroup() {
        if (this.elem != null) {
            // This goes through the unchecked toView(Class), so a non-ViewGroup element is
            // returned as is. childAt and childCount rely on catching that.
            return toView(ViewGroup.class);
        }
        return null;
    }

    //endregion

    //region toWebView 转网页视图

    /**
     * 转网页视图
     *
     * @return  网页视图
     */
    public WebView toWebView() {
        if (this.elem instanceof WebView) {
            return (WebView) this.elem;
        }
        return null;
    }

    //endregion

    //region top 顶

    /**
     * 顶
     *
     * @return  顶
     */
    public int top() {
        if (this.elem != null) {
            return this.elem.getTop();
        }
        return 0;
    }

    /**
     * 顶
     *
     * @param top 顶
     * @return MQElement 自身
     */
    public MQElement top(int top) {
        if (this.elem != null) {
            // Like layout(), this bound is overwritten by the parent's next layout pass.
            this.elem.setTop(top);
        }
        return this;
    }

    //endregion

    //region visible 可视性

    /**
     * 可视性
     *
     * @return  可视性
     */
    public int visible() {
        if (this.elem != null) {
            return this.elem.getVisibility();
        }
        // A missing element reports GONE.
        return View.GONE;
    }

    /**
     * 可视性
     *
     * @param visible 可视性
     * @return MQElement 自身
     */
    public MQElement visible(int visible) {
        if (this.elem != null) {
            this.elem.setVisibility(visible);
        }
        return this;
    }

    //endregion

    //region webAllowOpenUrlInApp 允许Url在应用程序中打开

    /**
     * 允许Url在应用程序中打开
     *
     * @return MQElement 自身
     */
    public MQElement webAllowOpenUrlInApp() {
        if (this.elem instanceof WebView) {
            // This replaces any WebViewClient set earlier, including one from webViewClient().
            // Whichever of the two is called last wins.
            toWebView().setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load the URL itself instead of handing it
                    // to another app.
                    return false;
                }
            });
        } else if (this.elem instanceof MQWebLayout) {
            // Delegates to the layout's inner web view element.
            toMQWebLayout().getWebViewElement().webAllowOpenUrlInApp();
        }
        return this;
    }

    //endregion

    //region webCanGoBack 网页可以回退

    /**
     * 网页可以回退
     *
     * @return  是否可以回退
     */
    public boolean webCanGoBack() {
        if (this.elem instanceof WebView) {
            return toWebView().canGoBack();
        } else if (this.elem instanceof MQWebLayout) {
            return toMQWebLayout().getWebViewElement().webCanGoBack();
        }
        return false;
    }

    //endregion

    //region webCanGoForward 网页可以向前

    /**
     * 网页可以向前
     *
     * @return  是否可以向前
     */
    public boolean webCanGoForward() {
        if (this.elem instanceof WebView) {
            return toWebView().canGoForward();
        } else if (this.elem instanceof MQWebLayout) {
            return toMQWebLayout().getWebViewElement().webCanGoForward();
        }
        return false;
    }

    //endregion

    //region webChromeClient WebView的WebChromeClient

    /**
     * WebView的WebChromeClient
     *
     * @param webChromeClient WebView的WebChromeClient
     * @return MQElement 自身
     */
    public MQElement webChromeClient(WebChromeClient webChromeClient) {
        if (this.elem instanceof WebView) {
            toWebView().setWebChromeClient(webChromeClient);
        } else if (this.elem instanceof MQWebLayout) {
            toMQWebLayout().getWebViewElement().webChromeClient(webChromeClient);
        }
        return this;
    }

    //endregion

    //region webCookie Cookie

    /**
     * 设置Cookie
     *
     * @param url    url链接
     * @param cookie Cookie值
     * @return MQElement 自身
     */
    public MQElement webCookie(String url, String cookie) {
        // The cookie store is process-wide, so the cookie applies to every WebView, not only this
        // element. The type check only decides whether anything is done.
        if (this.elem instanceof WebView || this.elem instanceof MQWebLayout) {
            // createInstance must run before CookieSyncManager.getInstance(), which otherwise
            // throws IllegalStateException.
            CookieSyncManager.createInstance(getActivity());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, cookie);
            // Flushes the cookie from memory to persistent storage.
            CookieSyncManager.getInstance().sync();
        }

        return this;
    }

    //endregion

    //region webGoBack 网页回退

    /**
     * 网页回退
     *
     * @return MQElement 自身
     */
    public MQElement webGoBack() {
        if (this.elem instanceof WebView) {
            toWebView().goBack();
        } else if (this.elem instanceof MQWebLayout) {
            // For an MQWebLayout, the inner web view's element is returned instead of this, so
            // further chained calls act on that inner wrapper. webAllowOpenUrlInApp,
            // webChromeClient and webViewClient return this instead.
            return toMQWebLayout().getWebViewElement().webGoBack();
        }
        return this;
    }

    //endregion

    //region webGoForward 网页向前

    /**
     * 网页向前
     *
     * @return MQElement 自身
     */
    public MQElement webGoForward() {
        if (this.elem instanceof WebView) {
            toWebView().goForward();
        } else if (this.elem instanceof MQWebLayout) {
            // Returns the inner web view element for an MQWebLayout, not this.
            return toMQWebLayout().getWebViewElement().webGoForward();
        }
        return this;
    }

    //endregion

    //region webHideProgress 网页隐藏进度

    /**
     * 网页隐藏进度
     *
     * @param hideProgress 是否隐藏进度
     * @return MQElement 自身
     */
    public MQElement webHideProgress(boolean hideProgress) {
        if (this.elem instanceof MQWebLayout) {
            // Only MQWebLayout has a progress view, so for a plain WebView this does nothing.
            toMQWebLayout().getProgress().visible(hideProgress ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    //endregion

    //region webJSInterface 网页JS接口

    /**
     * 网页JS接口
     *
     * @param javaScriptManager JavaScript 管理
     * @param js                JS接口名
     * @return MQElement 自身
     */
    public MQElement webJSInterface(MQJavaScriptManager javaScriptManager, String js) {
        if (this.elem instanceof WebView) {
            toWebView().addJavascriptInterface(javaScriptManager, js);
        } else if (this.elem instanceof MQWebLayout) {
            // Returns the inner web view element for an MQWebLayout, not this.
            return toMQWebLayout().getWebViewElement().webJSInterface(javaScriptManager, js);
        }
        return this;
    }

    //endregion

    //region webLoadHtml 网页加载Html

    /**
     * 网页加载Html
     *
     * @param html Html文本
     * @return MQElement 自身
     */
    public MQElement webLoadHtml(String html) {
        // Relative URLs in the HTML resolve against about:blank. The text is read as UTF-8, and no
        // history URL is recorded.
        return webLoadHtml("about:blank", html, "text/html","utf-8", null);
    }

    /**
     * 网页加载Html
     *
     * @param baseUrl     基础网址
     * @param html        Html文本
     * @param mimeType mime类型
     * @param encoding    编码
     * @param historyUrl  历史网址
     * @return MQElement 自身
     */
    public MQElement webLoadHtml(String baseUrl, String html, String mimeType, String encoding, String historyUrl) {

        if (this.elem instanceof WebView) {
            toWebView().loadDataWithBaseURL(baseUrl, html, mimeType, encoding, historyUrl);
        } else if (this.elem instanceof MQWebLayout) {
            // Returns the inner web view element for an MQWebLayout, not this.
            return toMQWebLayout().getWebViewElement().webLoadHtml(baseUrl, html, mimeType, encoding, historyUrl);
        }
        return this;
    }

    //endregion

    //region webLoadUrl 网页加载Url

    /**
     * 网页加载Url
     *
     * @param url url链接
     * @return MQElement 自身
     */
    public MQElement webLoadUrl(String url) {
        if (this.elem instanceof WebView) {
            toWebView().loadUrl(url);
        } else if (this.elem instanceof MQWebLayout) {
            // For an MQWebLayout, the layout's own loadUrl is used rather than the inner web view
            // element.
            toMQWebLayout().loadUrl(url);
        }
        return this;
    }

    //endregion

    //region webOnCutImageListener 网页onCutImageListener监听事件

    /**
     * 网页onCutImageListener监听事件
     *
     * @param onCutImageListener onCutImageListener监听事件
     * @return MQElement 自身
     */
    public MQElement webOnCutImageListener(MQWebLayout.OnCutImageListener onCutImageListener) {
        if (this.elem instanceof MQWebLayout) {
            toView(MQWebLayout.class).setOnCutImageListener(onCutImageListener);
        }
        return this;
    }

    //endregion

    //region webOnLoadFinishListener  网页加载完成监听器

    /**
     * 网页加载完成监听器
     *
     * @param onLoadFinishListener 网页加载完成监听器
     * @return MQElement 自身
     */
    public MQElement webOnLoadFinishListener(MQWebLayout.OnLoadFinishListener onLoadFinishListener) {
        if (this.elem instanceof MQWebLayout) {
            toView(MQWebLayout.class).setOnLoadFinishListener(onLoadFinishListener);
        }
        return this;
    }

    //endregion

    //region webOnPullRefreshListener 网页下拉刷新监听器

    /**
     * 网页下拉刷新监听器
     *
     * @param onPullRefreshListener 网页下拉刷新监听器
     * @return MQElement 自身
     */
    public MQElement webOnPullRefreshListener(MQWebLayout.MQOnPullRefreshListener onPullRefreshListener) {
        if (this.elem instanceof MQWebLayout) {
            toView(MQWebLayout.class).setOnPullRefreshListener(onPullRefreshListener);
        }
        return this;
    }

    //endregion

    //region webResponsive 网页自适应

    /**
     * 网页自适应
     *
     * @return MQElement 自身
     */
    public MQElement webResponsive() {
        if (this.elem instanceof WebView) {
            WebSettings settings = toWebView().getSettings();

            settings.setDefaultTextEncodingName("utf-8");
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // Turns on JavaScript and DOM storage for every page this WebView loads afterwards.
            // SINGLE_COLUMN fits content into one column the width of the view.
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
        } else if (this.elem instanceof MQWebLayout) {
            // Returns the inner web view element for an MQWebLayout, not this.
            return toMQWebLayout().getWebViewElement().webResponsive();
        }
        return this;
    }

    //endregion

    //region webSettings 网页设置

    /**
     * 网页设置
     *
     * @return 网页设置
     */
    public WebSettings webSettings() {
        if (this.elem instanceof WebView) {
            return toWebView().getSettings();
        } else if (this.elem instanceof MQWebLayout) {
            return toMQWebLayout().getWebViewElement().webSettings();
        }
        return null;
    }

    //endregion

    //region webTitle 网页标题

    /**
     * 网页标题
     *
     * @return  网页标题
     */
    public String webTitle() {
        if (this.elem instanceof WebView) {
            return toWebView().getTitle();
        } else if (this.elem instanceof MQWebLayout) {
            return toMQWebLayout().getWebViewElement().webTitle();
        }
        return "";
    }

    //endregion

    //region webViewClient 网页视图客户端

    /**
     * 网页视图客户端
     *
     * @param webViewClient 网页视图客户端
     * @return MQElement 自身
     */
    public MQElement webViewClient(WebViewClient webViewClient) {
        if (this.elem instanceof WebView) {
            toWebView().setWebViewClient(webViewClient);
        } else if (this.elem instanceof MQWebLayout) {
            toMQWebLayout().getWebViewElement().webViewClient(webViewClient);
        }
        return this;
    }

    //endregion

    //region width 宽度

    /**
     * 宽度
     *
     * @return  宽度
     */
    public int width() {
        // This is the measured width, 0 before the first measure pass.
        return this.elem.getMeasuredWidth();
    }

    /**
     * 宽度
     *
     * @param width 宽度
     * @return MQElement 自身
     */
    public MQElement width(int width) {
        // Pixels, with no dp conversion, as in height(int).
        size(true, width, false);
        return this;
    }

    //endregion

    //region windowToken 窗口标记

    /**
     * 窗口标记
     *
     * @return  窗口标记
     */
    public IBinder windowToken() {
        // Returns null while the view is not attached to a window.
        return this.elem.getWindowToken();
    }

    //endregion

    //region 内置接口

    public interface MQOnClickListener {
        /**
         * Receives the wrapper of the clicked view.
         */
        void onClick(MQElement elem);
    }

    public interface MQOnLongClickListener {
        /**
         * The return value is passed back as the result of View.OnLongClickListener.onLongClick;
         * true consumes the long press.
         */
        boolean onLonbgClick(MQElement elem);
    }

    /**
     * Callbacks receive this wrapper rather than the View, so handlers can keep chaining calls on
     * it.
     */
    public interface MQAnimationListener {
        void onAnimationRepeat(MQElement elem, Animation animation);

        void onAnimationEnd(MQElement elem, Animation animation);

        void onAnimationStart(MQElement elem, Animation animation);
    }

    //endregion
}
