/*
 * Shows articles as cards with author, time, excerpt, read count, a privacy marker and a nested
 * grid of images. Each card opens the detail screen by id when tapped, and its action icon builds
 * a sheet for sharing, toggling visibility and deleting. Visibility changes and deletions go
 * through ArticleService; on success the adapter edits the model or its data source and redraws
 * the whole list, on failure it toasts the server message. One adapter-level dialog field is
 * shared by every row.
 */
package com.mimevan.ppt.main.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.activity.ArticleDetailActivity;
import com.mimevan.ppt.model.response.ArticleModel;

import app.request.AppServices;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.dialog.MQActionSheetDialog;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

import app.result.Result;
import callback.ResultCallback;

import app.ppt.service.ArticleService;

public class MyCreatorAdapter extends MQRecyclerViewAdapter<MyCreatorAdapter.MyCreatorViewHolder, ArticleModel> {

    public MyCreatorAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(MyCreatorViewHolder holder, int position, ArticleModel model) {
        holder.iv_author_avatar.loadImageFadeIn(model.getAuthor().getAvatar(), true);

        holder.tv_author_nickname.text(model.getAuthor().getName());
        holder.tv_create_time.text(model.getPublishedTime());
        // The hit count is followed by a suffix, e.g. 12 hits renders as "12人浏览".
        holder.tv_read_count.text(model.getHits() + "人浏览");

        holder.ll_action.click((v) -> {
            ArticleDetailActivity.open($, model.getId());
        });

        // Any private value other than 0 shows the private marker; only 0 hides it.
        if (model.getPrivate() == 0) {
            holder.iv_private.visible(View.GONE);
        } else {
            holder.iv_private.visible(View.VISIBLE);
        }

        // A blank excerpt hides the content view instead of showing empty text, so a recycled
        // holder never shows an earlier row's excerpt.
        if($.util().str().isNotBlank(model.getExcerpt())) {
            holder.tv_content.text(model.getExcerpt());
            holder.tv_content.visible(View.VISIBLE);
        } else {
            holder.tv_content.visible(View.GONE);
        }

        holder.iv_action.click((v) -> {
            // A fresh builder is made on every tap, so the sheet labels follow the model's current
            // state rather than the state at bind time.
            MQActionSheetDialog.DialogBuilder dialogBuilder = MQActionSheetDialog.createBuilder($);

            dialogBuilder.addSheet("分享", (v1) -> {
                AppServices.get($).shareService().shareArticle(model, new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                    }
                });
                // Reads the shared field, which holds the sheet most recently created by any row's
                // action tap.
                actionSheetDialog.dismiss();
            });

            // the target visibility is decided when the sheet is built
            boolean isPublic = model.getPrivate() == 0;
            dialogBuilder.addSheet(isPublic ? "仅自己可见" : "公开", (v1) -> {
                // A public article (0) is sent as 1 and anything else as 0, e.g. private 1 becomes
                // 0.
                setPrivate(model, position, isPublic ? 1 : 0);
                actionSheetDialog.dismiss();
            });

            dialogBuilder.addSheet("删除", (v1) -> {



                // Deletion runs only after confirmation; the empty second lambda makes cancelling
                // do nothing.
                $.confirm("删除后无法恢复，确定要删除吗？", () -> {

                    $.openLoading();

                    // Loading is closed before the result is checked, so it ends on both success
                    // and failure.
                    ArticleService.create($).loadArticle(model.getIdInt(), (result) -> {

                        $.closeLoading();

                        if(result.isSuccess()) {
                            // Removes by the position captured when this row was bound, then
                            // redraws every row.
                            getDataSource().remove(position);
                            notifyDataSetChanged();
                        } else {
                            $.toast(result.getMessage());
                        }

                    });


                }, () -> {});




                // Dismisses the sheet in the same tap, independent of the user's answer to the
                // confirm prompt.
                actionSheetDialog.dismiss();
            });

            // Builds the dialog and stores it in the shared field the item handlers dismiss;
            // cancelling only dismisses it.
            actionSheetDialog = dialogBuilder.addCancelListener((v1) -> {
                actionSheetDialog.dismiss();

            }).create();

        });


        // Nested scrolling is turned off on the inner grid so it does not scroll on its own inside
        // the outer list.
        holder.rl_images.toMQRecycleView().setNestedScrollingEnabled(false);
        List<String> images = model.getMore().getImages();
        // One image gets a single full-width column, more get three, e.g. 4 images lay out as a
        // row of 3 then 1; an empty list also gets span 1.
        int span = images.size() > 1 ? 3 : 1;

        // A new layout manager is set on every bind because recycled rows can need a different
        // span.
        GridLayoutManager gridLayoutManager = new GridLayoutManager($.getContext(), span);
        holder.rl_images.toMQRecycleView().setLayoutManager(gridLayoutManager);

        // The image adapter is created once per holder and reused; only its data changes on later
        // binds.
        if(holder.adapter == null) {
            holder.adapter = new ImageAdapter($);

            holder.rl_images.toMQRecycleView().setAdapter(holder.adapter);
        }

        holder.adapter.setDataSource(images);

        holder.adapter.notifyDataSetChanged();
    }

    public static class MyCreatorViewHolder extends MQRecyclerViewHolder {
        public MyCreatorViewHolder(MQElement $) {
            super($);
        }


        @MQBindElement(R.id.iv_author_avatar)
        ProElement iv_author_avatar;

        @MQBindElement(R.id.tv_author_nickname)
        ProElement tv_author_nickname;

        @MQBindElement(R.id.tv_create_time)
        ProElement tv_create_time;

        @MQBindElement(R.id.tv_content)
        ProElement tv_content;

        @MQBindElement(R.id.rl_images)
        ProElement rl_images;

        @MQBindElement(R.id.iv_private)
        ProElement iv_private;

        @MQBindElement(R.id.tv_read_count)
        ProElement tv_read_count;

        @MQBindElement(R.id.iv_action)
        ProElement iv_action;

        @MQBindElement(R.id.ll_action)
        ProElement ll_action;

        /**
         * Adapter for rl_images, created on this holder's first bind and kept afterwards.
         */
        ImageAdapter adapter;

    }


    @Override
    public int onLayout() {
        return R.layout.adapter_my_creator;
    }


    /**
     * Shared by all rows, so each sheet handler dismisses whichever sheet was built last.
     */
    MQActionSheetDialog actionSheetDialog;

    /**
     * Sends the new private flag for the article's integer id, shows loading while waiting and
     * closes it when the result arrives. On success it updates the model in place and redraws; on
     * failure it toasts the server message and leaves the model unchanged.
     */
    void setPrivate(ArticleModel model, int position, int _private) {
        $.openLoading();
        ArticleService.create($).loadArticlePage(model.getIdInt(), _private, (result) -> {

            $.closeLoading();

            if(result.isSuccess()) {
                // The model changes only after the server accepts, so the next bind shows the
                // confirmed state.
                model.setPrivate(_private);
                notifyDataSetChanged();
            } else {
                $.toast(result.getMessage());
            }
        });
    }

}
