/*
 * A plain RecyclerView adapter that shows ArticleModel rows with a title, an excerpt, an optional
 * picture and a collect star. The list is held by reference: setDatas replaces it, and addDatas
 * and addSpots append to it. None of these notifies the adapter, so callers must request a refresh
 * themselves. Each bind creates its own MQManager to drive images, the loading indicator and
 * toasts. Tapping the card opens the detail screen, and tapping the star calls the collection
 * manager, which fills the star in on success.
 */
package com.mimevan.ppt.main.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.activity.BaseMainActivity;
import com.mimevan.ppt.main.activity.JiqiaoDetailActivity;
import com.mimevan.ppt.model.response.ArticleModel;

import app.request.AppServices;

import java.util.List;

import m.query.main.MQManager;
import m.query.widget.base.MQImageView;

import callback.ResultCallback;

import app.result.Result;

public class JiqiaoAdapter extends RecyclerView.Adapter<JiqiaoAdapter.ViewHolder>{
    /**
     * Backing list, shared with whoever passed it in. It may be null, and getItemCount treats null
     * as empty.
     */
    private List<ArticleModel> spots;
    private LayoutInflater inflater;
    Context mContext;
    int type;
    public JiqiaoAdapter(Context mContext,List<ArticleModel> spots){
        this.inflater=LayoutInflater.from(mContext);
        this.spots=spots;
        this.mContext = mContext;
    }

    /**
     * Ignores the new items when no backing list exists yet; addSpots differs only by skipping
     * this null check.
     */
    public void addDatas(List<ArticleModel> list) {
        if (null != spots) {
            spots.addAll(list);
        }
    }

    public void addSpots(List<ArticleModel> list){
        spots.addAll(list);
    }


    @Override
    public int getItemCount() {
        return spots != null?spots.size():0;
    }

    /**
     * Returns null for any index at or past the end. For example, with 3 items, position 3 fails
     * the check size >= 4. A negative position passes the check and reaches get.
     */
    public ArticleModel getItemPosition(int position) {
        if(spots != null && spots.size() >= position + 1){
            return spots.get(position);
        }
        return null;
    }

    public int getType() {
        return type;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        // A new MQManager is built from the adapter's context on every bind, and both click
        // listeners below capture this instance.
        final MQManager $ = new MQManager(mContext);
        try {
            final ArticleModel model = spots.get(i);
            holder.tv_title.setText(model.getTitle());
            holder.tv_desp.setText(model.getExcerpt());
            // The star is set from the collected flag on every bind, so a recycled row never keeps
            // the previous row's star.
            $.element(holder.iv_collect).image(model.isCollected() ? R.mipmap.icon_star_collect_full : R.mipmap.icon_star_collect);

            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JiqiaoDetailActivity.open($, model);
                }
            });

                 holder.iv_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        $.openLoading();
                        AppServices appServices = AppServices.get($);
                        // The loading indicator closes on any result. The flag and the star change
                        // only on success, and this handler never switches the star back off.
                        appServices.collectionManager().collect(model, new ResultCallback() {
                            @Override
                            public void onResult(Result result) {
                                $.closeLoading();
                                if(result.isSuccess()){
                                    model.setCollected(true);
                                    $.element(holder.iv_collect).image(R.mipmap.icon_star_collect_full);
                                    $.toast("技巧收藏成功");
                                }
                            }
                        });
                    }
                });

            // The picture starts hidden and is shown only when the image URL is not blank.
            $.element(holder.iv_chuan).visible(View.GONE);
            if($.util().str().isNotBlank(model.getImage())){
                $.element(holder.iv_chuan).visible(View.VISIBLE);
                $.getActivity(BaseMainActivity.class).loadListImage($.element(holder.iv_chuan), model.getImage());
            }else {
                $.element(holder.iv_chuan).visible(View.GONE);
            }
        }catch (Exception e){
            // Any exception while binding, such as an index outside the list, leaves the picture
            // hidden and prints the stack trace. Views set before the failure keep their new
            // values.
            $.element(holder.iv_chuan).visible(View.GONE);

            e.printStackTrace();
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(inflater.inflate(R.layout.adapter_jiqiao,viewGroup,false));
    }

    /**
     * Views are looked up once per inflated row and reused across later binds of that row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_desp;
        MQImageView iv_chuan,iv_collect;
        CardView action;
        ViewHolder(View itemView){
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_desp = (TextView) itemView.findViewById(R.id.tv_desp);
            iv_chuan = (MQImageView) itemView.findViewById(R.id.iv_chuan);
            action = (CardView) itemView.findViewById(R.id.action);
            iv_collect = (MQImageView) itemView.findViewById(R.id.iv_collect);
        }
    }

    public void setDatas(List<ArticleModel> s){
        spots = s;
    }

    public void setType(int type){
        this.type = type;
    }

}
