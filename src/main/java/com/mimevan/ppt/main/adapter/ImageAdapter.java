/*
 * Binds a list of image URL strings into a recycler grid, and switches to one large image when the
 * list holds exactly one entry. With several images, each cell uses the grid view, and its height
 * is set equal to its measured width once layout reports that width. Images are loaded through the
 * host BaseMainActivity. Tapping any cell passes the whole data source and the tapped index to the
 * JS bridge image viewer.
 */
package com.mimevan.ppt.main.adapter;

import android.view.View;
import android.view.ViewTreeObserver;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.activity.BaseMainActivity;

import app.request.AppServices;

import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class ImageAdapter extends MQRecyclerViewAdapter<ImageAdapter.ImageViewHolder, String> {

    public ImageAdapter(MQManager $){
        super($);
    }

    @Override
    public void onBind(ImageViewHolder viewHolder, int i, String image) {
        // The layout depends on the total size, not on the position. With one item the grid view
        // is hidden and the single box is shown. With two or more items it is the other way round.
        if(getDataSize() == 1){
            viewHolder.iv_pic.visible(View.GONE);
            viewHolder.ll_single_box.visible(View.VISIBLE);
            $.getActivity(BaseMainActivity.class).loadListImage(viewHolder.iv_pic_single, image);
        }else{
            viewHolder.iv_pic.visible(View.VISIBLE);
            viewHolder.ll_single_box.visible(View.GONE);
            // keep the grid cell square once its width is known
            viewHolder.iv_pic.toView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = viewHolder.iv_pic.toView().getMeasuredWidth();
                    // The listener is removed only after a positive width. A first pass that
                    // measures 0 keeps it registered for the next layout, and the height is still
                    // set to that width, which may be 0, each time it fires.
                    if(width > 0){
                        viewHolder.iv_pic.toView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    viewHolder.iv_pic.height(width);
                }
            });
            $.getActivity(BaseMainActivity.class).loadGridImage(viewHolder.iv_pic, image);
        }
        viewHolder.rl_action.click(element -> {
            AppServices appServices = AppServices.get($);
            // The data source is cast to ArrayList, so it must be an ArrayList instance when the
            // cell is tapped. The index i is the position captured at bind time.
            appServices.jsBridge().showImage((ArrayList<String>)getDataSource(), i);
        });
    }

    /**
     * The fields are filled by the matching binder class from the annotated ids and nulled again
     * on unbind.
     */
    public static class ImageViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder{
        @MQBindElement(R.id.iv_pic)
        ProElement iv_pic;
        @MQBindElement(R.id.ll_single_box)
        ProElement ll_single_box;
        @MQBindElement(R.id.iv_pic_single)
        ProElement iv_pic_single;
        @MQBindElement(R.id.rl_action)
        ProElement rl_action;
        public ImageViewHolder(MQElement element) {
            super(element);
        }
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_image;
    }
}
