/*
 * Binds articles into rows, either as a list whose first row carries a section header or, in
 * pptMode, as grid cells whose image box is sized from the display width. Each row shows title,
 * excerpt, image, hit count and update time, with wording chosen by the article's type. Tapping
 * goldNum gates VIP articles on login and membership, logs analytics events from the adapter type
 * and the article category, then opens a detail page chosen by article type. Callers set the
 * title, the more-listener, tag hiding, type and type-label hiding through setters before rows
 * bind.
 */
package app.adapter;

import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.widget.AngleImageView;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.module.alert.MQAlert;

import app.model.Article;
import app.ui.ArticleActivity;
import app.ui.BaseActivity2;
import app.ui.BaseActivity3;
import app.ui.CoinExchangeActivity;
import app.ui.GoodsDetailActivity;
import app.ui.LessonActivity;
import app.ui.LessonVideoActivity;
import app.ui.ResourceDetailActivity;
import app.ui.TipDetailPage;

import app.request.AppServices;
import com.mimevan.ppt.main.ProElement;

public class GuideListAdapter extends MQRecyclerViewAdapter<GuideListAdapter.GuideViewHolder, Article> {
    public GuideListAdapter(MQManager $) {
        super($);
    }

    /**
     * When true, no row shows the more area, the first row included.
     */
    boolean hideTag;
    /**
     * Hides coinView on every row when true.
     */
    boolean hideCoin;
    boolean hideType;
    /**
     * Decides both the layout in onLayout and the branch taken in onBind, so the two agree for any
     * given value.
     */
    boolean pptMode;
    /**
     * Shown in the first row's section title. When it is null, the title view keeps whatever text
     * the layout or an earlier bind left in it.
     */
    String title;
    /**
     * Called from the first row's header tap. It may be null, in which case the tap does nothing.
     */
    MQElement.MQOnClickListener moreClickListener;
    /**
     * Adapter context for analytics: 0 (the default) and 176 each add one extra event to a content
     * tap.
     */
    int type = 0;


    @Override
    public void onBind(GuideViewHolder holder, int index, Article article) {
        // Reset to a no-op on every bind because rows are recycled. A holder that once showed row
        // 0 would otherwise keep forwarding header taps to moreClickListener.
        holder.headerArea.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {

            }
        });

        // Hidden by default, for the same recycling reason, and shown again only for type-one
        // articles further down.
        if (null != holder.speedView) {
            holder.speedView.visible(View.GONE);
        }

        // In pptMode the row is a grid cell with no section header.
        if (pptMode) {
            if(null != holder.publicIcon){
                holder.publicIcon.toView(AngleImageView.class).initRoundAngle($.px(4.0F), $.px(4.0F), 0, 0);
            }

            // the picture box is half the screen wide, and as high
            int width = $.displaySize().getWidth();
            // With a 1080-pixel-wide display this sets 540. Integer division drops the remainder,
            // so a width of 1081 also gives 540.
            holder.imageBox.height(width / 2);

        }else {
            // Only the first row gets the header behaviour, and only when hideTag is false. Every
            // other row hides the more area so that a recycled first row does not keep it.
            if (index == 0 && !hideTag) {
                if (null != title) {
                    holder.sectionTitle.text(title);
                }

                holder.headerArea.click(new MQElement.MQOnClickListener() {
                    @Override
                    public void onClick(MQElement $) {
                        if (null != moreClickListener) {
                            moreClickListener.onClick($);
                        }
                    }
                });
                holder.moreArea.visible(View.VISIBLE);
            } else {
                holder.moreArea.visible(View.GONE);
            }
        }
        holder.titleText.text(article.getTitle());
        // A blank excerpt hides the view. The VISIBLE branch is needed so that a recycled row
        // which hid it shows it again.
        if ($.util().str().isBlank(article.getExcerpt())) {
            holder.descriptionText.visible(View.GONE);
        } else {
            holder.descriptionText.visible(View.VISIBLE);
            holder.descriptionText.text(article.getExcerpt());
        }
        // Image loading is delegated to the host activity, viewed as a BaseActivity3.
        $.getActivity(BaseActivity3.class).loadListImage(holder.imageBox, article.getImage());
        // Opens the article on tap. A VIP article passes two checks first: a logged-out user only
        // gets a toast, and a logged-in non-VIP user gets a prompt whose confirm opens
        // CoinExchangeActivity. Only a VIP reaches the same logging and navigation that a free
        // article gets.
        holder.goldNum.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                if (article.isVip()) {


                    if (!AppServices.get($).newSessionService().isLoggedIn()) {
                        $.toast("必须是VIP才可以访问VIP专享资源哦！");
                    } else if (!AppServices.get($).newSessionService().getMembership().isVip()) {
                        $.confirm("提醒：", "必须是VIP才可以访问VIP专享资源哦！", "立刻解锁VIP", "再逛逛", new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                CoinExchangeActivity.openPage($.getActivity(BaseActivity2.class));
                            }
                        }, new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {

                            }
                        });
                    } else {
                        // Events add up: with type 0 and category 26, a tap logs both the
                        // adapter-type event and the category event before navigating.
                        if (type == 0) {

                            AppServices.get($).analytics().logEvent("16","点击首页每日推荐攻略");
                        }
                        if (type == 176) {
                            AppServices.get($).analytics().logEvent("401","点击收藏页面内容");
                        }
                        // Categories 18 through 26 each map to one event, and any other category
                        // logs none.
                        if(article.getCategoryId() == 26){
                            AppServices.get($).analytics().logEvent("1001","点击首页基础教程攻略");
                        }
                        if(article.getCategoryId() == 18){
                            AppServices.get($).analytics().logEvent("1002","点击首页调色教程攻略");
                        }
                        if(article.getCategoryId() == 19){
                            AppServices.get($).analytics().logEvent("1003","点击首页文字特效攻略");
                        }
                        if(article.getCategoryId() == 20){
                            AppServices.get($).analytics().logEvent("1004","点击首页图片合成攻略");
                        }
                        if(article.getCategoryId() == 21){
                            AppServices.get($).analytics().logEvent("1005","点击首页手绘教程攻略");
                        }
                        if(article.getCategoryId() == 22){
                            AppServices.get($).analytics().logEvent("1006","点击首页抠图教程攻略");
                        }
                        if(article.getCategoryId() == 23){
                            AppServices.get($).analytics().logEvent("1007","点击首页磨皮教程攻略");
                        }
                        if(article.getCategoryId() == 24){
                            AppServices.get($).analytics().logEvent("1008","点击首页滤镜教程攻略");
                        }
                        if(article.getCategoryId() == 25){
                            AppServices.get($).analytics().logEvent("1009","点击首页签名教程攻略");
                        }

                        // Type checks run in this order and the first true one wins. An article
                        // matching none of them, type five included, opens ArticleActivity.
                        if (article.isTypeTwo()) {
                            LessonVideoActivity.start($.getActivity(BaseActivity2.class), article.getId());
                        } else if (article.isTypeThree()) {
                            ResourceDetailActivity.start2($.getActivity(BaseActivity2.class), article.getId());
                        } else if (article.isTypeFour()) {
                            GoodsDetailActivity.start($.getActivity(BaseActivity2.class), article.getId());
                        }  else if (article.isTypeOne()) {
                            TipDetailPage.open($, article.getId());
                        } else if (article.isTypeSeven()) {
                            LessonActivity.open($, article.getId());
                        } else {

                            ArticleActivity.openFromActivity($.getActivity(BaseActivity2.class), article.getId());
                        }
                    }
                } else {
                    // Same logging and navigation as in the VIP branch above, so a change to one
                    // branch has to be copied to the other.
                    if (type == 0) {
                        AppServices.get($).analytics().logEvent("16","点击首页每日推荐攻略");
                    }
                    if (type == 176) {
                        AppServices.get($).analytics().logEvent("401","点击收藏页面内容");
                    }

                    if(article.getCategoryId() == 26){
                        AppServices.get($).analytics().logEvent("1001","点击首页基础教程攻略");
                    }
                    if(article.getCategoryId() == 18){
                        AppServices.get($).analytics().logEvent("1002","点击首页调色教程攻略");
                    }
                    if(article.getCategoryId() == 19){
                        AppServices.get($).analytics().logEvent("1003","点击首页文字特效攻略");
                    }
                    if(article.getCategoryId() == 20){
                        AppServices.get($).analytics().logEvent("1004","点击首页图片合成攻略");
                    }
                    if(article.getCategoryId() == 21){
                        AppServices.get($).analytics().logEvent("1005","点击首页手绘教程攻略");
                    }
                    if(article.getCategoryId() == 22){
                        AppServices.get($).analytics().logEvent("1006","点击首页抠图教程攻略");
                    }
                    if(article.getCategoryId() == 23){
                        AppServices.get($).analytics().logEvent("1007","点击首页磨皮教程攻略");
                    }
                    if(article.getCategoryId() == 24){
                        AppServices.get($).analytics().logEvent("1008","点击首页滤镜教程攻略");
                    }
                    if(article.getCategoryId() == 25){
                        AppServices.get($).analytics().logEvent("1009","点击首页签名教程攻略");
                    }


                    if (article.isTypeTwo()) {
                        LessonVideoActivity.start($.getActivity(BaseActivity2.class), article.getId());
                    } else if (article.isTypeThree()) {
                        ResourceDetailActivity.start2($.getActivity(BaseActivity2.class), article.getId());
                    } else if (article.isTypeFour()) {
                        GoodsDetailActivity.start($.getActivity(BaseActivity2.class), article.getId());
                    }  else if (article.isTypeOne()) {
                        TipDetailPage.open($, article.getId());
                    } else if (article.isTypeSeven()) {
                        LessonActivity.open($, article.getId());
                    }else  {
                        ArticleActivity.openFromActivity($.getActivity(BaseActivity2.class), article.getId());
                    }
                }
            }


        });
        // Set for every row; the fallback branch below replaces it with the publish time.
        holder.updateTime.text(article.getUpdateTime()+" 更新");
        if(hideType){
            holder.typeLabel.visible(View.GONE);
        }else {
            holder.typeLabel.visible(View.VISIBLE);
        }


        // Set both ways on each bind because holders are recycled.
        if(hideCoin){
            holder.coinView.visible(View.GONE);
        }else {
            holder.coinView.visible(View.VISIBLE);
        }

        // Chooses the hit-count wording and the type label from the article type, checked in this
        // order. Types two and seven share the course wording, and anything else falls to the last
        // branch.
        if (article.isTypeTwo() || article.isTypeSeven()) {
            holder.clickCount.text(article.getHitsText() + "次学习");
            holder.typeLabel.text("课程");

        } else if (article.isTypeThree()) {
            holder.clickCount.text(article.getHitsText() + "次下载");
            holder.typeLabel.text("秘籍");
        }else if (article.isTypeOne()) {
            // The only place speedView is shown, undoing the hide at the top of onBind for
            // type-one articles.
            if (null != holder.speedView) {
                holder.speedView.visible(View.VISIBLE);
            }
            holder.clickCount.text(article.getHitsText() + "次观看");
            holder.typeLabel.text("视频");
        }else if (article.isTypeFour()) {
            holder.clickCount.text(article.getHitsText() + "次浏览");
            holder.typeLabel.text("商品");
        }else if (article.isTypeFive()) {
            holder.clickCount.text(article.getHitsText() + "次浏览");
            holder.typeLabel.text("作品");
        }
        else {
            // For the fallback type, the update-time view shows the publish time instead,
            // overwriting the text set above.
            holder.updateTime.text("发布于 "+article.getPublishedTime());
            holder.typeLabel.text("攻略");
            holder.clickCount.text(article.getHitsText() + "次阅读");
        }

        // Runs after everything above, so typeLabel ends hidden on every row whatever hideType or
        // the article type set.
        holder.typeLabel.visible(View.GONE);


    }

    @Override
    public int onLayout() {
        // Must match the pptMode branch in onBind, because the ppt layout is the grid cell whose
        // image box is sized there.
        if (pptMode) {
            return R.layout.adapter_guide_list_ppt;
        } else {
            return R.layout.adapter_guide_list;
        }
    }

    /**
     * View references bound by id from the inflated layout. speedView and publicIcon are
     * null-checked in onBind, so a layout may lack them.
     */
    public static class GuideViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_coin_recharge)
        ProElement coinView;
        @MQBindElement(R.id.ll_center_action_box)
        ProElement imageBox;
        @MQBindElement(R.id.tv_my_gold_num)
        ProElement goldNum;
        @MQBindElement(R.id.ll_more)
        ProElement moreArea;
        @MQBindElement(R.id.ll_header)
        ProElement headerArea;
        @MQBindElement(com.mimevan.word.R.id.tv_update_time)
        ProElement updateTime;
        @MQBindElement(com.mimevan.word.R.id.tv_description)
        ProElement descriptionText;
        @MQBindElement(com.mimevan.word.R.id.tv_click)
        ProElement clickCount;
        @MQBindElement(com.mimevan.word.R.id.tv_type)
        ProElement typeLabel;
        @MQBindElement(com.mimevan.word.R.id.tv_title)
        ProElement titleText;
        @MQBindElement(com.mimevan.word.R.id.title_text)
        ProElement sectionTitle;
        @MQBindElement(R.id.tv_speed)
        ProElement speedView;
        @MQBindElement(R.id.iv_public)
        ProElement publicIcon;

        protected GuideViewHolder() {
            super(null);
        }
    }

    /**
     * Read only when binding row 0 outside pptMode.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Receives taps forwarded from the first row's header area.
     */
    public void setOnClickMoreListener(MQElement.MQOnClickListener $) {
        this.moreClickListener = $;
    }

    public void setHideTag(boolean hideTag) {
        this.hideTag = hideTag;
    }

    /**
     * Only 0 and 176 trigger extra events in onBind; any other value changes nothing else.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets the typeLabel visibility during bind, before the final hide.
     */
    public void setHideType(boolean hideType) {
        this.hideType = hideType;
    }
}
