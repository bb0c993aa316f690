/*
 * Shows a rotating image banner of top sliders on the home screen and routes a tap on a slide to a
 * screen chosen by that slide's URL. The constructor inflates the layout and binds slider and
 * av_banner. load then requests the sliders, sizes both views from the screen width, and
 * configures the Banner widget with the slider list as its images, an image loader and a click
 * listener before starting it.
 */
package com.mimevan.ppt.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.result.Result;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.activity.ArticleDetailActivity;
import com.mimevan.ppt.main.activity.BaseActivity;
import com.mimevan.ppt.main.activity.CoinChangeActivity;
import com.mimevan.ppt.main.activity.CoinTaskActivity;
import com.mimevan.ppt.main.activity.LessonListActivity;
import com.mimevan.ppt.main.activity.LessonPlayerActivity;
import com.mimevan.ppt.main.activity.MainTabActivity;
import com.mimevan.ppt.main.activity.ResourceActivity;
import com.mimevan.ppt.main.widget.AngleImageView;
import com.mimevan.ppt.model.response.SliderModel;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import app.request.AppServices;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

import callback.ResultCallback;

public class HomeBannerView extends LinearLayout {

    @MQBindElement(R.id.slider)
    ProElement slider;

    @MQBindElement(R.id.av_banner)
    ProElement av_banner;

    /**
     * The view's own element, also reached as plain $ inside the callbacks below, where no
     * parameter hides it.
     */
    ProElement $;
    public HomeBannerView(Context context, AttributeSet attrs){
        super(context, attrs);

        $ = new ProElement(this);
        $.layoutInflateResId(R.layout.view_home_banner, $);
        $.binder(this);


    }

    public void load(){
        AppServices.get($).sliderManager().getTopSliders(new ResultCallback(){
            @Override
            public void onResult(Result result) {
                // A failed request is dropped silently and the banner is left as it was.
                if(!result.isSuccess()) {
                    return;
                }

                // The list elements are used as SliderModel both by the image loader and by the
                // click handler.
                List<SliderModel> sliderModels = result.getData(List.class);

                // The banner keeps a 2.5 to 1 width to height ratio; for example a 1080 pixel wide
                // screen gives 1080 / 2.5 = 432 pixels of height.
                int bannerHeight =  (int) (HomeBannerView.this.$.displaySize().getWidth() / (float)2.5);

                HomeBannerView.this.slider.height(bannerHeight);
                HomeBannerView.this.av_banner.height(bannerHeight);

                HomeBannerView.this.av_banner.toView(AngleImageView.class).initRoundAngle();


                // setImages gets the SliderModel list itself, so each path handed to displayImage
                // is one SliderModel, which is cast back below.
                slider.toView(Banner.class).setImages(sliderModels).setImageLoader(new ImageLoader(){
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        SliderModel model = (SliderModel)path;

                        MQElement $imageView = HomeBannerView.this.$.element(imageView);
                        $imageView.scaleType(ImageView.ScaleType.FIT_XY);
                        $imageView.loadImage(model.getImage());
                    }
                }).setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        AppServices.get($).analytics().logEvent("7", "点击首页BANNER");
                        // position indexes the same list given to setImages, so it maps a click to
                        // its slide.
                        SliderModel model = sliderModels.get(position);

                        // The exact match for lessonlist is tested before the lesson prefix;
                        // otherwise lessonlist would hit the prefix branch and, having no
                        // underscore, open nothing.
                        if(model.getUrl().equals("lessonlist")) {
                            LessonListActivity.open($.getActivity(BaseActivity.class));
                        } else if(model.getUrl().indexOf("post") == 0) {
                            // For example "post_42" splits into ["post", "42"] and opens article
                            // 42; a prefix with no underscore yields one token and nothing opens.
                            String[] tokens = model.getUrl().split("_");
                            if(tokens != null && tokens.length >= 2) {
                                String id = tokens[1];
                                ArticleDetailActivity.open($.getActivity(BaseActivity.class), id);
                            }
                        } else if(model.getUrl().indexOf("file") == 0) {
                            String[] tokens = model.getUrl().split("_");
                            if(tokens != null && tokens.length >= 2) {
                                String id = tokens[1];
                                ResourceActivity.open($.getActivity(BaseActivity.class), id);
                            }
                        } else if(model.getUrl().indexOf("lesson") == 0) {
                            String[] tokens = model.getUrl().split("_");
                            if(tokens != null && tokens.length >= 2) {
                                String id = tokens[1];
                                LessonPlayerActivity.open($.getActivity(BaseActivity.class), id);
                            }
                        } else if(model.getUrl().equals("vip")) {
                            // When no user is logged in the tap does nothing.
                            if(AppServices.get($).user().isLoggedIn()) {
                                CoinChangeActivity.open($.getActivity(BaseActivity.class));
                            }
                        } else if(model.getUrl().equals("task")) {
                            if(AppServices.get($).user().isLoggedIn()) {
                                CoinTaskActivity.open($.getActivity(BaseActivity.class));
                            }

                        } else if(model.getUrl().equals("jiqiao")) {
                            // Only acts when the host activity is MainTabActivity; elsewhere the
                            // tap is ignored.
                            if($.getActivity() instanceof MainTabActivity) {
                                $.getActivity(MainTabActivity.class).showJiqaio();
                            }

                        } else if(HomeBannerView.this.$.util().str().isNotBlank(model.getUrl())) {

                            // a leading "B" sends the rest to the system browser; other URLs open in the app
                            if(model.getUrl().indexOf("B") == 0) {
                                // For example, "Bhttp://x.y" opens "http://x.y".
                                String cid = model.getUrl().substring(1, model.getUrl().length());

                                AppServices.get($).appManager().openExternalUrl(cid);


                            } else {
                                // Any other non-blank URL without the leading B goes here; a blank
                                // URL falls through every branch and does nothing.
                                AppServices.get($).appManager().openUrlInBrowser(model.getUrl());

                            }

                        }


                    }
                }).start();
            }
        });
    }
}
