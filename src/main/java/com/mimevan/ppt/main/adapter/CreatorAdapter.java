/*
 * Shows a list of ArticleModel entries as cards with a cover image, author avatar and name, hit
 * count and an optional excerpt. Images are loaded through helpers on BaseMainActivity, and
 * tapping the action area opens ArticleDetailActivity with the article id.
 */
package com.mimevan.ppt.main.adapter;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.activity.ArticleDetailActivity;
import com.mimevan.ppt.main.activity.BaseMainActivity;
import com.mimevan.ppt.main.widget.AngleImageView;
import com.mimevan.ppt.model.response.ArticleModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class CreatorAdapter extends MQRecyclerViewAdapter<CreatorAdapter.CreatorViewHolder, ArticleModel> {
    public CreatorAdapter(MQManager mq) { super(mq); }

    public static class CreatorViewHolder extends MQRecyclerViewHolder {
        public CreatorViewHolder(MQElement $) { super($); }

        @MQBindElement(R.id.ll_creator_main) ProElement ll_creator_main;
        @MQBindElement(R.id.ll_action_main) ProElement ll_action_main;
        @MQBindElement(R.id.iv_pic) ProElement iv_pic;
        @MQBindElement(R.id.tv_content) ProElement tv_content;
        @MQBindElement(R.id.iv_avatar) ProElement iv_avatar;
        @MQBindElement(R.id.tv_nickname) ProElement tv_nickname;
        @MQBindElement(R.id.tv_click) ProElement tv_click;
        @MQBindElement(R.id.iv_angle) ProElement iv_angle;
    }

    @Override
    public int onLayout() { return R.layout.adapter_creator; }

    @Override
    public void onBind(CreatorViewHolder creatorViewHolder, int index, ArticleModel model) {
        // Rows at index 0 and 1 get extra top padding, and every other row sets its padding back
        // to 0. The reset is needed because holders are reused: a holder first bound at index 0
        // and later at index 5 would otherwise keep the 12.0F padding.
        if(index <= 1)
            creatorViewHolder.ll_creator_main.paddingTop($.px(12.0F));
        else
            creatorViewHolder.ll_creator_main.paddingTop($.px(0.0F));

        $.getActivity(BaseMainActivity.class).loadListImage(creatorViewHolder.iv_pic, model.getImage());
        creatorViewHolder.iv_angle
                .toView(AngleImageView.class)
                .initRoundAngle($.px(4.0F), $.px(4.0F), 0, 0);

        $.getActivity(BaseMainActivity.class).loadAvatar(creatorViewHolder.iv_avatar, model.getAuthor().getAvatar());

        // Appending "" turns the numeric hit count into text.
        creatorViewHolder.tv_click.text(model.getHits() + "");
        creatorViewHolder.tv_nickname.text(model.getAuthor().getName());
        // The click handler captures this row's model, so a tap opens the article that is bound at
        // that moment.
        creatorViewHolder.ll_action_main.click(element -> {
            ArticleDetailActivity.open($, model.getId());
        });

        String excerpt = model.getExcerpt();

        // A blank excerpt hides the content view (8 is View.GONE). Otherwise it is made visible
        // again, because a reused holder may have been hidden for an earlier row.
        if($.util().str().isNotBlank(excerpt)) {
            creatorViewHolder.tv_content.visible(0);
            creatorViewHolder.tv_content.text(model.getExcerpt());
        } else {
            creatorViewHolder.tv_content.visible(8);
        }
    }
}
