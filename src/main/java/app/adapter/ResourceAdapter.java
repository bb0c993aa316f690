/*
 * Fills a grid of article cards whose label, counter wording and tap target depend on the
 * article's type flags. Types two and seven count as courses, three as downloadable resources,
 * four as goods, and any other as a plain article. A badge naming the category appears only after
 * setShowTag(true). Both clickable areas of a card share one listener. It logs an analytics event
 * for some types and opens the matching detail screen.
 */
package app.adapter;

import android.view.View;

import m.query.R;
import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

import app.model.Article;
import app.request.AppServices;
import app.ui.ArticleActivity;
import app.ui.BaseActivity2;
import app.ui.BaseActivity3;
import app.ui.GoodsDetailActivity;
import app.ui.LessonActivity;
import app.ui.LessonVideoActivity;
import app.ui.ResourceDetailActivity;
import com.mimevan.ppt.main.ProElement;

public class ResourceAdapter extends MQRecyclerViewAdapter<ResourceAdapter.ResourceViewHolder, Article> {
    public ResourceAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return com.mimevan.ppt.R.layout.adapter_resource_grid;
    }

    /**
     * Off by default, so the type badge stays hidden unless setShowTag(true) is called before
     * binding.
     */
    boolean showTag = false;

    @Override
    public void onBind(ResourceViewHolder holder, int position, final Article article) {
        holder.titleText.text(article.getTitle());

        // The counter text set in this branch is set again for every type by the block further
        // down. Only the badge text from here stays on screen.
        if (showTag) {
            holder.typeText.visible(View.VISIBLE);
            if (article.isTypeTwo() || article.isTypeSeven()) {
                holder.clickCountText.text(article.getHitsText() + "人已学");
                holder.typeText.text("课程");
            } else if (article.isTypeThree()) {
                holder.clickCountText.text(article.getHitsText() + "人下载");
                holder.typeText.text("秘籍");
            } else if (article.isTypeFour()) {
                holder.clickCountText.text(article.getHitsText() + "人浏览");
                holder.typeText.text("商品");
            } else {
                holder.typeText.text("攻略");
                holder.clickCountText.text(article.getHitsText() + "人阅读");
            }
        } else {
            holder.typeText.visible(View.GONE);
        }

        // The card image is loaded through the host screen taken as BaseActivity3, using the
        // article's image address.
        $.getActivity(BaseActivity3.class).loadListImage(holder.listImage, article.getImage());

        // The checks run in a fixed order, so an article flagged as both type two and type seven
        // opens the video lesson screen, not the lesson screen. Types seven and the default case
        // open their screens without logging any event.
        MQElement.MQOnClickListener contentClick = new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if (article.isTypeTwo()) {
                    AppServices.get($).analytics().logEvent("14", "点击首页推荐课程");
                    LessonVideoActivity.start($.getActivity(BaseActivity2.class), article.getId());
                } else if (article.isTypeThree()) {
                    AppServices.get($).analytics().logEvent("15", "点击首页精选秘籍");
                    ResourceDetailActivity.start2($.getActivity(BaseActivity2.class), article.getId());
                } else if (article.isTypeFour()) {
                    AppServices.get($).analytics().logEvent("1010", "点击首页精选商品");
                    GoodsDetailActivity.start($.getActivity(BaseActivity2.class), article.getId());
                } else if (article.isTypeSeven()) {
                    LessonActivity.open($, article.getId());
                } else {
                    ArticleActivity.openFromActivity($.getActivity(BaseActivity2.class), article.getId());
                }
            }
        };

        AppServices.get($).newAuthService().getConfig();
        // Course types pick their free-access wording from the share-free flag. Plain articles get
        // an empty free label, so a recycled card never keeps text from a previously bound type.
        if (article.isTypeTwo() || article.isTypeSeven()) {
            holder.clickCountText.text(article.getHitsText() + "次学习");
            if (article.isShareFree()) {
                holder.freeText.text("分享免费学习");
            } else {
                holder.freeText.text("限时免费试学");
            }
        } else if (article.isTypeThree()) {
            holder.freeText.text("VIP免费下载");
            holder.clickCountText.text(article.getHitsText() + "次下载");
        } else if (article.isTypeFour()) {
            holder.freeText.text("领券享优惠");
            holder.clickCountText.text(article.getHitsText() + "次浏览");
        } else {
            holder.freeText.text("");
            holder.clickCountText.text(article.getHitsText() + "次阅读");
        }
        // The same listener is attached to both areas, so a tap on either one opens the same
        // detail screen.
        holder.actionLayout.click(contentClick);
        holder.actionBox.click(contentClick);
    }

    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
    }

    public static class ResourceViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.list_item)
        ProElement listImage;

        @MQBindElement(com.mimevan.ppt.R.id.ll_action)
        ProElement actionLayout;

        @MQBindElement(com.mimevan.word.R.id.tv_click)
        ProElement clickCountText;

        @MQBindElement(com.mimevan.word.R.id.tv_type)
        ProElement typeText;

        @MQBindElement(com.mimevan.word.R.id.tv_title)
        ProElement titleText;

        @MQBindElement(com.mimevan.ppt.R.id.rl_action)
        ProElement actionBox;

        @MQBindElement(com.mimevan.word.R.id.tv_free)
        ProElement freeText;

        protected ResourceViewHolder() {
            super(null);
        }
    }
}
