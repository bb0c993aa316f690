/*
 * Shows a grid of picked images plus one trailing add cell, keeping two parallel lists in step:
 * the LocalMedia selection from PictureSelector and the adapter's Bitmap data source decoded from
 * it. Tapping the add cell opens the picker and registers a result callback that replaces the
 * selection through setCurrentSelectedImages. Tapping a delete button removes the same index from
 * both lists through removeCurrentSelectedImages. Each of these changes ends with
 * notifyDataSetChanged, so cells are rebound with fresh positions, and getImages hands out the
 * bitmaps without the add cell.
 */
package com.mimevan.ppt.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.activity.BaseMainActivity;
import com.mimevan.ppt.main.widget.AngleImageView;

import java.util.ArrayList;
import java.util.List;

import m.query.activity.MQActivity;
import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

import com.luck.picture.lib.config.PictureMimeType;

public class UploadImageAdapter extends MQRecyclerViewAdapter<UploadImageAdapter.ImagesViewHolder, Bitmap> {

    /**
     * The live list last given to setCurrentSelectedImages, null until then.
     * removeCurrentSelectedImages removes from it in place, so the caller's list object changes
     * too.
     */
    List<LocalMedia> currentSelectedImages;

    public UploadImageAdapter(MQManager $) {
        super($);
    }

    /**
     * Decodes each media's compressed file path in order, producing one entry per media. Bitmap
     * index n therefore matches media index n, which removal relies on.
     */
    private List<Bitmap> parseImages(List<LocalMedia> medias) {
        List<Bitmap> beans = new ArrayList<>();
        for(LocalMedia media : medias) {
            Bitmap bitmap = $.util().image().parse(media.getCompressPath());
            beans.add(bitmap);
        }
        return beans;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<LocalMedia> getCurrentSelectedImages() {
        return currentSelectedImages;
    }

    /**
     * Copies the data source without null entries, so the trailing add cell is left out; for
     * example, [b0, b1, null] gives [b0, b1].
     */
    public List<Bitmap> getImages() {
        List<Bitmap> beans = getDataSource();
        List<Bitmap> list = new ArrayList<>();
        for(Bitmap bitmap : beans) {
            if(bitmap != null) {
                list.add(bitmap);
            }
        }
        return list;
    }

    @Override
    public void onBind(ImagesViewHolder holder, int i, Bitmap bitmap) {
        MQElement rl_image = holder.rl_image;
        // A null entry is the add cell: it hides the image cell and shows the add cell, and a
        // bitmap does the reverse.
        if(bitmap == null) {
            rl_image.visible(View.GONE);
            holder.rl_image_add.visible(View.VISIBLE);
        } else {
            rl_image.visible(View.VISIBLE);
            holder.rl_image_add.visible(View.GONE);
        }
        // Position i is captured at bind time and passed to removeCurrentSelectedImages after the
        // user confirms. Because each removal calls notifyDataSetChanged, cells are rebound and
        // pick up their new positions.
        holder.iv_delete.click(element -> {
            $.confirm("确定要删除吗？", () -> {
                removeCurrentSelectedImages(i);
            }, () -> {});
        });
        final ImagesViewHolder viewHolder = holder;
        holder.rl_image_add.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                // opens the picture picker with request code 188
                PictureSelector
                        .create($.getActivity())
                        .openGallery(PictureMimeType.ofAll())
                        .imageSpanCount(4).selectionMode(2)
                        .compress(true).isCamera(true).previewImage(false).setOutputCameraPath("/camera_image").enableCrop(false).isGif(true).minimumCompressSize(100)
                        .selectionMedia(getCurrentSelectedImages())
                        .cropCompressQuality(60)
                        .forResult(188);

                // The callback ignores requestCode and acts only on RESULT_OK, replacing the whole
                // selection with the picker's result. A cancelled pick leaves both lists
                // unchanged.
                $.getActivity(BaseMainActivity.class).setActivityResult(new MQActivity.MQOnActivityResult() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        $.getActivity();
                        if(resultCode == Activity.RESULT_OK) {
                            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                            setCurrentSelectedImages(result);
                        }
                    }
                });
            }
        });

        // Makes both cells square by setting each height to its measured width once layout has
        // run. The listener removes itself only after the image cell has a nonzero width, so it
        // keeps firing on layout passes until then.
        viewHolder.rl_image.toView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewHolder.rl_image.height(viewHolder.rl_image.toView().getMeasuredWidth());
                viewHolder.rl_image_add.height(viewHolder.rl_image_add.toView().getMeasuredWidth());

                viewHolder.iv_angle.toView(AngleImageView.class).initRoundAngle();
                if (viewHolder.rl_image.toView().getMeasuredWidth() > 0) {
                    viewHolder.rl_image.toView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // For the add cell this receives null, but its image cell is hidden.
        holder.iv_pic.image(bitmap);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_upload_image;
    }

    /**
     * Removes from the selection only when index lies inside it (size >= index + 1 means index <
     * size), but always removes from the data source. For example, with picks [m0, m1, m2] the
     * data is [b0, b1, b2, null], and index 1 leaves [m0, m2] and [b0, b2, null].
     */
    public void removeCurrentSelectedImages(int index) {
        List<LocalMedia> currentSelected = getCurrentSelectedImages();
        if(currentSelected != null && currentSelected.size() >= index + 1) {
            getCurrentSelectedImages().remove(index);
        }
        getDataSource().remove(index);
        notifyDataSetChanged();
    }

    /**
     * Replaces the selection and rebuilds the data source from it. A null argument keeps the
     * current data source but clears the selection, and a missing or empty data source becomes a
     * new list. The add cell is appended only when the list is empty or its last entry is a
     * bitmap, so repeated calls never stack nulls: two picks give [b0, b1, null], and an empty
     * pick gives [null].
     */
    public void setCurrentSelectedImages(List<LocalMedia> currentSelectedImages) {
        this.currentSelectedImages = currentSelectedImages;
        if(currentSelectedImages != null) {
            setDataSource(parseImages(currentSelectedImages));
        }
        if(getDataSource() == null || getDataSize() == 0) {
            setDataSource(new ArrayList<>());
        }

        // a trailing null entry is the "add image" cell
        if(getDataSize() == 0 || getData(getDataSize() - 1) != null) {
            getDataSource().add(null);
        }
        notifyDataSetChanged();
    }

    public static class ImagesViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {

        @MQBindElement(R.id.rl_image_add)
        ProElement rl_image_add;

        @MQBindElement(R.id.rl_image)
        ProElement rl_image;

        @MQBindElement(R.id.iv_pic)
        ProElement iv_pic;

        @MQBindElement(R.id.iv_angle)
        ProElement iv_angle;

        @MQBindElement(R.id.iv_delete)
        ProElement iv_delete;

        public ImagesViewHolder(MQElement $) {
            super($);
        }
    }
}
