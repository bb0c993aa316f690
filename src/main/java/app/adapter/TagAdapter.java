/*
 * Shows user comments with avatar, nickname, text and a row of colored tag chips built from a
 * comma-separated tag string. Each bind first clears and hides the tag container. It then inflates
 * one chip per tag and reveals the container only when the string is not blank. The last row drops
 * its bottom margin so the list ends flush with its container.
 */
package app.adapter;

import android.view.View;

import com.lihang.ShadowLayout;
import com.mimevan.word.R;

import app.model.CommentItem;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

import com.mimevan.ppt.main.ProElement;

public class TagAdapter extends MQRecyclerViewAdapter<TagAdapter.TagViewHolder, CommentItem> {

    public TagAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return com.mimevan.ppt.R.layout.mob_authorize_dialog;
    }

    @Override
    public void onBind(TagViewHolder holder, int position, CommentItem model) {
        holder.avatarImage.loadImage(model.getAvatar());
        holder.nicknameText.text(model.getNickname());
        holder.commentText.text(model.getText());

        // Clearing and hiding first keeps a recycled row from showing chips left over from the
        // comment previously bound to it.
        holder.tagsLayout.removeAllChild();
        holder.tagsLayout.visible(View.GONE);
        String tags = model.getTags();
        if ($.util().str().isNotBlank(tags)) {
            // For "1,3" this builds two chips using the first and third color and label pairs
            // below. A value outside 1 to 6 still adds a chip, keeping the layout's default look
            // and text. A repeated value such as "2,2" adds two identical chips.
            for (String tag : tags.split(",")) {
                MQElement tagView = $.layoutInflateResId(R.layout.view_vip_user_comment_tag);

                // Each chip's background is cast to ShadowLayout so its fill color can be set from
                // the parsed hex string.
                MQElement tagBackground = tagView.find(com.mimevan.ppt.R.id.wv_lesson_detail_content);
                MQElement tagText = tagView.find(R.id.tv_name);

                if (tag.equals("1")) {
                    tagBackground.toView(ShadowLayout.class).setLayoutBackground($.util().color().parse("#d27d15"));
                    tagText.text("识别表格");
                }

                if (tag.equals("2")) {
                    tagBackground.toView(ShadowLayout.class).setLayoutBackground($.util().color().parse("#1dca8b"));
                    tagText.text("编辑表格");
                }

                if (tag.equals("3")) {
                    tagBackground.toView(ShadowLayout.class).setLayoutBackground($.util().color().parse("#0c70c7"));
                    tagText.text("学习课程");
                }

                if (tag.equals("4")) {
                    tagBackground.toView(ShadowLayout.class).setLayoutBackground($.util().color().parse("#dd408a"));
                    tagText.text("表格模板");
                }

                if (tag.equals("5")) {
                    tagBackground.toView(ShadowLayout.class).setLayoutBackground($.util().color().parse("#ffe013"));
                    tagText.text("打印表格");
                }

                if (tag.equals("6")) {
                    tagBackground.toView(ShadowLayout.class).setLayoutBackground($.util().color().parse("#1149e9"));
                    tagText.text("资源下载");
                }
                holder.tagsLayout.add(tagView);
            }

            holder.tagsLayout.visible(View.VISIBLE);
        }

        // With getDataSize() of 5, position 4 is the last row and gets no bottom margin. Every
        // earlier row gets the common_space dimension.
        if ((position + 1) == (getDataSize())) {
            holder.contentBox.marginBottom(0);
        } else {
            holder.contentBox.marginBottom($.dimenResId(com.mimevan.ppt.R.dimen.common_space));
        }
    }

    public static class TagViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(com.mimevan.ppt.R.id.wv_tao_detail)
        ProElement contentBox;

        @MQBindElement(m.query.R.id.iv_tab_icon)
        ProElement avatarImage;

        @MQBindElement(R.id.tv_nickname)
        ProElement nicknameText;

        @MQBindElement(R.id.wl_tags)
        ProElement tagsLayout;

        @MQBindElement(com.mimevan.ppt.R.id.ll_form_box)
        ProElement commentText;

        /**
         * Supplies the content box, not the whole item view, as the view the base holder treats as
         * the row's click target.
         */
        @Override
        protected View getClickView() {
            return contentBox.toView();
        }

        protected TagViewHolder() {
            super(null);
        }
    }
}
