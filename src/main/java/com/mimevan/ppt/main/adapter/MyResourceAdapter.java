/*
 * Lists ResourceOrderModel rows with a title, a list image loaded through the hosting
 * BaseMainActivity, and a status line derived from the post's download model in the
 * adapter_my_resource layout.
 */
package com.mimevan.ppt.main.adapter;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.activity.BaseMainActivity;
import com.mimevan.ppt.model.realm.DownloadResourceModel;
import com.mimevan.ppt.model.response.ResourceOrderModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class MyResourceAdapter extends MQRecyclerViewAdapter<MyResourceAdapter.MyResourceHolder, ResourceOrderModel> {

    public MyResourceAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(MyResourceHolder holder, int position, ResourceOrderModel model) {
        holder.tvTitle.text(model.getTitle());

        $.getActivity(BaseMainActivity .class).loadListImage(holder.ivPic, model.getPost().getImage());
        DownloadResourceModel downloadResourceModel = model.getPost().getDownloadModel(false);

        // Checks run in the order downloading, paused, then finished, so a model that reports both
        // downloading and paused shows the downloading text.
        if(downloadResourceModel.isDownloading()) {
            holder.tvStatus.text("秘籍下载中...");
        } else if(downloadResourceModel.isDownloadPause()) {
            holder.tvStatus.text("暂停下载");
        } else {
            boolean finish = downloadResourceModel.isDownloadFinish();
            // Any state that is neither downloading nor paused shows either the downloaded text or
            // "未下载".
            holder.tvStatus.text(finish ? "秘籍已下载到手机" : "未下载");
        }
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_my_resource;
    }

    public static class MyResourceHolder extends MQRecyclerViewHolder {

        public MyResourceHolder(MQElement $) {
            super($);
        }

        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;

        @MQBindElement(R.id.tv_status)
        ProElement tvStatus;

        @MQBindElement(R.id.iv_pic)
        ProElement ivPic;

    }
}
