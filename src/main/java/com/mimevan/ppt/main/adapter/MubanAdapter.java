/*
 * Shows ArticleModel items as an image and a title in the adapter_muban layout. Tapping a row's
 * action area opens a full-screen image viewer on that row's single image. The holder's annotated
 * fields are the ones the matching MQBinder class fills and clears.
 */
package com.mimevan.ppt.main.adapter;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.model.response.ArticleModel;

import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

import viewer.ImageViewer;

public class MubanAdapter extends MQRecyclerViewAdapter<MubanAdapter.MubanViewHolder, ArticleModel> {

    public MubanAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(MubanViewHolder holder, int position, ArticleModel model) {
        // Loads the model's image URL into the image element with a fade-in.
        holder.iv_image.loadImageFadeIn(model.getImage());
        holder.tv_title.text(model.getTitle());

        // The listener captures this row's model, so each click shows the image of the item it was
        // bound with.
        holder.ll_action.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                //实例化一个集合对象mlist，类型是string,这样确保只能往集合里放string类型数据
                ArrayList<String> mlist = new ArrayList<String>();
                //往集合里放数据
                mlist.add(model.getImage());

                // The viewer gets a one-element list, so start position 0 is its only valid index.
                new ImageViewer.Builder($.getActivity())
                        .setImages(mlist)
                        .setStartPosition(0)
                        .setEnabled(true)
                        .show();
            }
        });

    }


    public static class MubanViewHolder extends MQRecyclerViewHolder {

        public MubanViewHolder(MQElement $) {
            super($);
        }

        @MQBindElement(R.id.iv_image)
        ProElement iv_image;

        @MQBindElement(R.id.tv_title)
        ProElement tv_title;

        @MQBindElement(R.id.ll_action)
        ProElement ll_action;

    }

    @Override
    public int onLayout() {
        return R.layout.adapter_muban;
    }

}
