/*
 * Shows ArticleModel items as RecyclerView rows in either a list or a staggered-grid layout, and
 * opens the matching screen when a row is tapped. Setters store flags that are read later:
 * onLayout reads isGrid, and onBind reads isGrid, hideTag, hideType and mTitle each time a row is
 * bound. The row's click handler reads type only when the tap happens. A tap first passes a VIP
 * check. It then logs analytics events chosen by type and category id, and finally routes by the
 * item's kind to the lesson, resource, goods or article detail screen.
 */
package com.mimevan.ppt.main.adapter;

import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.activity.ArticleDetailActivity;
import com.mimevan.ppt.main.activity.BaseActivity;
import com.mimevan.ppt.main.activity.BaseMainActivity;
import com.mimevan.ppt.main.activity.CoinChangeActivity;
import com.mimevan.ppt.main.activity.LessonPlayerActivity;
import com.mimevan.ppt.main.activity.ResourceActivity;
import com.mimevan.ppt.main.activity.TaoDetailActivity;
import com.mimevan.ppt.model.response.ArticleModel;

import app.request.AppServices;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.module.alert.MQAlert;

public class ArtcileListAdapter extends MQRecyclerViewAdapter<ArtcileListAdapter.ArtcileListViewHolder, ArticleModel> {

    /**
     * The handler compares `type` against these values, and only TypeHome and TypeCollect trigger
     * their own analytics event there.
     */
    public static final int TypeHome = 0;
    public static final int TypeCollect = 176;
    public static final int TypeLesson = 177;
    public static final int TypeFile = 178;
    public static final int TypeArticle = 179;

    /**
     * Written into title_text on the first row only, and only when hideTag is false; while it is
     * null, the element keeps whatever text it already had.
     */
    String mTitle;

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Read inside the click handler rather than at bind time, so changing it also affects later
     * taps on rows that are already bound.
     */
    int type = TypeHome;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Picks the staggered-grid layout in onLayout and turns on resizing of the picture box in
     * onBind.
     */
    boolean isGrid;
    public void setGrid(boolean isGrid) {
        this.isGrid = isGrid;
    }

    /**
     * When true, the header block stays hidden on every row, position 0 included.
     */
    boolean hideTag;
    public void setHideTag(boolean hideTag) {
        this.hideTag = hideTag;
    }

    /**
     * Controls only whether tvType is visible; onBind still sets its label text either way.
     */
    boolean hideType;
    public void setHideType(boolean hideType) {
        this.hideType = hideType;
    }

    public ArtcileListAdapter(MQManager MQManager) {
        super(MQManager);
    }

    /**
     * Called only from the "all lessons" element on row 0 while the header is shown; when it is
     * null, that tap does nothing.
     */
    MQElement.MQOnClickListener clickMoreListener;
    public void setOnClickMoreListener(MQElement.MQOnClickListener mqClickListener) {
        this.clickMoreListener = mqClickListener;
    }

    @Override
    public void onBind(ArtcileListViewHolder holder, int position, final ArticleModel articleModel) {
        // Uses the total item count rather than the position, so every row shows or hides this
        // element the same way; with 6 or more items it is visible on all rows.
        if(getItemCount() >= 6) {
            holder.ll_all_lesson.visible(View.VISIBLE);
        } else {
            holder.ll_all_lesson.visible(View.GONE);
        }

        // Set on every row before the row-0 branch below, which installs its own forwarding
        // listener afterwards; all other rows keep this empty one.
        holder.ll_all_lesson.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement m) {

            }
        });

        if(isGrid) {
            // scale the picture box to half the screen width, keeping the thumbnail's aspect ratio
            int height = (int) ($.displaySize().getWidth() / 2f / articleModel.getMore().getThumbnail_width() * articleModel.getMore().getThumbnail_height());
            // For example, a 1080 px wide display and a 300×400 thumbnail give 1080 / 2 / 300 ×
            // 400 = 720, and the cast truncates the result to an int.
            holder.rl_pic_box.height(height);
        }

        // The header, with its title and "more" link, belongs only to the first row of the list.
        if(position == 0 && !hideTag) {
            if(mTitle != null)
                holder.title_text.text(mTitle);

            holder.ll_all_lesson.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement m) {
                    if(clickMoreListener != null) {
                        clickMoreListener.onClick(m);
                    }
                }
            });

            holder.llHeader.visible(View.VISIBLE);
        } else {
            // Hiding the header explicitly makes sure a recycled holder that last showed row 0
            // does not carry the header into another position.
            holder.llHeader.visible(View.GONE);
        }

        holder.tvTitle.text(articleModel.getTitle());

        holder.tvDescription.text(articleModel.getExcerpt());

        // Image loading is handed to the hosting activity, looked up as BaseMainActivity.
        $.getActivity(BaseMainActivity.class).loadListImage(holder.ivPic, articleModel.getImage());

        // On a tap, the handler runs the VIP gate first, then the analytics logging, then the
        // navigation; any early return skips every later step.
        holder.rlItem.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement m) {
                // For a VIP item, a logged-out user only gets a toast. A logged-in non-VIP user
                // gets a confirm dialog whose positive button opens CoinChangeActivity. In both
                // cases no content screen opens.
                if(articleModel.isVip()) {
                    if(!AppServices.get($).user().isLoggedIn()) {
                        $.toast("必须是VIP才可以访问VIP专享资源哦！");
                        return;
                    }

                    if(!AppServices.get($).user().getUser().isVip()) {
                        $.confirm("提醒：", "必须是VIP才可以访问VIP专享资源哦！", "立刻解锁VIP", "再逛逛", new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                CoinChangeActivity.open($.getActivity(BaseActivity.class));
                            }
                        }, new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {

                            }
                        });
                        return;
                    }
                }

                // These are separate if statements, not an else-chain. A TypeHome row whose cid is
                // 18, for example, logs two events: "16" and "1002".
                if(type == TypeHome) {
                    AppServices.get($).analytics().logEvent("16", "点击首页每日推荐攻略");
                }

                if(type == TypeCollect) {
                    AppServices.get($).analytics().logEvent("401", "点击收藏页面内容");
                }

                // Each category id from 18 to 26 maps to its own event id; an item with any other
                // cid logs no category event.
                if(articleModel.getCid() == 26) {
                    AppServices.get($).analytics().logEvent("1001", "点击首页基础教程攻略");
                }

                if(articleModel.getCid() == 18) {
                    AppServices.get($).analytics().logEvent("1002", "点击首页调色教程攻略");
                }

                if(articleModel.getCid() == 19) {
                    AppServices.get($).analytics().logEvent("1003", "点击首页文字特效攻略");
                }

                if(articleModel.getCid() == 20) {
                    AppServices.get($).analytics().logEvent("1004", "点击首页图片合成攻略");
                }

                if(articleModel.getCid() == 21) {
                    AppServices.get($).analytics().logEvent("1005", "点击首页手绘教程攻略");
                }

                if(articleModel.getCid() == 22) {
                    AppServices.get($).analytics().logEvent("1006", "点击首页抠图教程攻略");
                }

                if(articleModel.getCid() == 23) {
                    AppServices.get($).analytics().logEvent("1007", "点击首页磨皮教程攻略");
                }

                if(articleModel.getCid() == 24) {
                    AppServices.get($).analytics().logEvent("1008", "点击首页滤镜教程攻略");
                }

                if(articleModel.getCid() == 25) {
                    AppServices.get($).analytics().logEvent("1009", "点击首页签名教程攻略");
                }

                // The first matching kind wins, checked in the order lesson, file, tao. An item
                // for which none of these three holds, including one where only isCreator is true,
                // opens ArticleDetailActivity.
                if(articleModel.isLesson()) {
                    LessonPlayerActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                    return;
                }

                if(articleModel.isFile()) {
                    ResourceActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                    return;
                }

                if(articleModel.isTao()) {
                    TaoDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                    return;
                }

                ArticleDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
            }
        });

        // This is the default text; the plain-article branch below replaces it with the publish
        // time.
        holder.tvUpdateTime.text(articleModel.getUpdateTime() + " 更新");

        if(hideType) {
            holder.tvType.visible(View.GONE);
        } else {
            holder.tvType.visible(View.VISIBLE);
        }

        // Uses the same precedence as the click routing, with isCreator added before the fallback.
        // The fallback counts as an article: it shows the publish time, the "攻略" label and a read
        // count.
        if(articleModel.isLesson()) {
            holder.tvClick.text(articleModel.getHits() + " 次学习");
            holder.tvType.text("课程");
        } else if (articleModel.isFile()) {
            holder.tvClick.text(articleModel.getHits() + " 次下载");
            holder.tvType.text("秘籍");
        } else if (articleModel.isTao()) {
            holder.tvClick.text(articleModel.getHits() + " 次浏览");
            holder.tvType.text("商品");
        } else if (articleModel.isCreator()) {
            holder.tvClick.text(articleModel.getHits() + " 次浏览");
            holder.tvType.text("作品");
        } else {
            holder.tvUpdateTime.text("发布于 " + articleModel.getPublishedTime());
            holder.tvType.text("攻略");
            holder.tvClick.text(articleModel.getHits() + " 次阅读");
        }
    }

    @Override
    public int onLayout() {
        // In grid mode the staggered-grid layout is used, and its rl_pic_box height is set from
        // the thumbnail ratio in onBind.
        return isGrid ? R.layout.adapter_article_staggered_grid : R.layout.adapter_article_list;
    }

    /**
     * Each field is filled from the view id in its annotation by
     * ArtcileListAdapter$ArtcileListViewHolder$MQBinder and cleared again by its unBind.
     */
    public static class ArtcileListViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;

        @MQBindElement(R.id.tv_description)
        ProElement tvDescription;

        @MQBindElement(R.id.tv_update_time)
        ProElement tvUpdateTime;

        @MQBindElement(R.id.iv_pic)
        ProElement ivPic;

        @MQBindElement(R.id.rl_item)
        ProElement rlItem;

        @MQBindElement(R.id.tv_type)
        ProElement tvType;

        @MQBindElement(R.id.tv_click)
        ProElement tvClick;

        @MQBindElement(R.id.ll_header)
        ProElement llHeader;

        @MQBindElement(R.id.title_text)
        ProElement title_text;

        /**
         * Annotated with the same id as tvTitle, so both fields point to one view; onBind writes
         * the title only through tvTitle.
         */
        @MQBindElement(R.id.tv_title)
        ProElement tv_title;

        @MQBindElement(R.id.rl_pic_box)
        ProElement rl_pic_box;

        @MQBindElement(R.id.ll_all_lesson)
        ProElement ll_all_lesson;

        public ArtcileListViewHolder(MQElement $) {
            super($);
        }
    }
}
