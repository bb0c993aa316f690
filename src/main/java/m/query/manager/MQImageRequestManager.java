/*
 * Loads images from a URL into the ImageView behind an MQElement through Glide, with optional
 * fixed size, cross-fade, circle or rounded-corner transforms, placeholder and error drawables,
 * and a load callback. Every public load path first asks isAllow whether the manager's context can
 * be used, then builds one Glide request from manager.getContext() and ends it with
 * eImage.toImageView(). Each method catches any exception and only prints its stack trace, so a
 * failed setup never reaches the caller. The object holds nothing but the manager reference, and
 * instance() makes a new one on each call.
 */
package m.query.manager;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQCircleTransform;
import m.query.main.optimize.MQCornersTransformation;
import m.query.model.MQImageRequestOption;
import m.query.model.MQSize;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.transition.Transition;

/**
 * 图片加载管理器
 */
public class MQImageRequestManager {
    /**
     * Supplies the context and activity state checked before every request; set once by the
     * constructor.
     */
    MQManager manager;
    private MQImageRequestManager(MQManager manager) {
        this.manager = manager;
    }
    /**
     * Returns a new wrapper on every call instead of caching one, so two callers never share an
     * instance.
     */
    public static MQImageRequestManager instance(MQManager manager) {
        return new MQImageRequestManager(manager);
    }

    /**
     * True when a context exists and either the manager is not tied to an activity or that
     * activity is not finishing; a finishing activity gives false and the request is skipped
     * without any message.
     */
    private boolean isAllow() {
        if (manager.getContext() != null) {
            if (!manager.isActivity() || !manager.getActivity().isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Plain load with Glide's defaults: no size, transition or transform is set.
     */
    public void load(MQElement eImage, String url) {
        try {
            if (isAllow())
                Glide
                        .with(manager.getContext())
                        .load(url)
                        .into(eImage.toImageView());
        } catch (Exception ex) {
            // The exception is printed and dropped, so the caller gets no sign that the load did
            // not start.
            ex.printStackTrace();
        }
    }

    /**
     * A single override value is used by Glide for both width and height, e.g. 200 asks for a
     * 200x200 target.
     */
    public void load(MQElement eImage, String url, int override) {
        try {
            if (isAllow()) {
                RequestOptions requestOptions = new RequestOptions()
                        .override(override);
                // The options are applied to this one request only, not as defaults on the request
                // manager returned by Glide.with.
                Glide
                        .with(manager.getContext())
                        .load(url)
                        .apply(requestOptions)
                        .into(eImage.toImageView());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * overrideSize must be non-null; a null value throws inside the try, and the load is skipped
     * after the stack trace is printed.
     */
    public void load(MQElement eImage, String url, MQSize overrideSize) {
        try {
            if (isAllow()) {
                RequestOptions requestOptions = new RequestOptions()
                        .override(overrideSize.getWidth(), overrideSize.getHeight());
                Glide
                        .with(manager.getContext())
                        .load(url)
                        .apply(requestOptions)
                        .into(eImage.toImageView());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds one request from all settings in requestOption: the transition goes on the
     * RequestBuilder first, then size, shape, error and placeholder are gathered into one
     * RequestOptions, and a custom target shows the image and reports it.
     */
    public void load(MQElement eImage, final MQImageRequestOption requestOption) {
        try {
            if (isAllow()) {
                String url = requestOption.getUrl();
                RequestBuilder<Drawable> builder = Glide
                        .with(manager.getContext())
                        .load(url);

                // A fade duration of 0 means Glide's default cross-fade length; any other value is
                // passed on as milliseconds.
                if (requestOption.isFadeIn()) {
                    builder = builder.transition(requestOption.getFadeInDuration() == 0 ?
                            new DrawableTransitionOptions().crossFade() :
                            new DrawableTransitionOptions().crossFade(requestOption.getFadeInDuration()));
                }

                // Declared as BaseRequestOptions, so each call below casts back to RequestOptions,
                // and each result is reassigned to keep the chain.
                BaseRequestOptions<RequestOptions> baseRequestOptions = new RequestOptions();

                // A positive single override wins; overrideSize is read only when override is 0 or
                // below, e.g. override 150 with a 300x200 size gives 150x150.
                if (requestOption.getOverride() > 0) {
                    baseRequestOptions = ((RequestOptions) baseRequestOptions).override(requestOption.getOverride());
                } else if (requestOption.getOverrideSize() != null) {
                    baseRequestOptions = ((RequestOptions) baseRequestOptions).override(requestOption.getOverrideSize().getWidth(), requestOption.getOverrideSize().getHeight());
                }
                // Each call to transform replaces the bitmap transformation set before it, so when
                // circle and a positive roundAngle are both set, the later corner transform is the
                // one applied.
                if (requestOption.isCircle()) {
                    baseRequestOptions = ((RequestOptions) baseRequestOptions).transform(new MQCircleTransform());
                }
                // A roundAngle of 0 or below leaves the corners square.
                if (requestOption.getRoundAngle() > 0) {
                    baseRequestOptions = ((RequestOptions) baseRequestOptions).transform(new MQCornersTransformation(manager.getContext(), requestOption.getRoundAngle()));
                }
                // Error and placeholder are drawable resource ids; 0 or below means none is set.
                if (requestOption.getError() > 0) {
                    baseRequestOptions = ((RequestOptions) baseRequestOptions).error(requestOption.getError());
                }
                if (requestOption.getPlaceHolder() > 0) {
                    baseRequestOptions = ((RequestOptions) baseRequestOptions).placeholder(requestOption.getPlaceHolder());
                }
                // The listener is looked up each time a resource arrives and may be null.
                builder.apply((RequestOptions) baseRequestOptions)
                        .into(new DrawableImageViewTarget(eImage.toImageView()) {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // super runs first so the drawable is set on the view with its
                                // transition; without it the listener would fire while the view
                                // stays empty.
                                super.onResourceReady(resource, transition);
                                if (requestOption.getOnLoadListener() != null) {
                                    requestOption.getOnLoadListener().onLoad(resource);
                                }
                            }
                        });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cross-fade with Glide's default duration.
     */
    public void loadFadeIn(MQElement eImage, String url) {
        try {
            if (isAllow())
                Glide
                        .with(manager.getContext())
                        .load(url)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(eImage.toImageView());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * duration goes straight to crossFade as milliseconds.
     */
    public void loadFadeIn(MQElement eImage, String url, int duration) {
        try {
            if (isAllow())
                Glide
                        .with(manager.getContext())
                        .load(url)
                        .transition(new DrawableTransitionOptions().crossFade(duration))
                        .into(eImage.toImageView());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The circle transform goes into per-request options, as in the override overloads.
     */
    public void loadFadeIn(MQElement eImage, String url, int duration, boolean circle) {
        try {
            if (isAllow()) {
                // With circle false the options stay empty, so the load matches the overload that
                // takes only a duration.
                BaseRequestOptions<RequestOptions> baseRequestOptions = new RequestOptions();
                if (circle) {
                    baseRequestOptions = ((RequestOptions) baseRequestOptions).transform(new MQCircleTransform());
                }
                Glide
                        .with(manager.getContext())
                        .load(url)
                        .apply((RequestOptions) baseRequestOptions)
                        .transition(new DrawableTransitionOptions().crossFade(duration))
                        .into(eImage.toImageView());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as the overload above but with Glide's default cross-fade length.
     */
    public void loadFadeIn(MQElement eImage, String url, boolean circle) {
        try {
            if (isAllow()) {
                BaseRequestOptions<RequestOptions> baseRequestOptions = new RequestOptions();
                if (circle) {
                    baseRequestOptions = ((RequestOptions) baseRequestOptions).transform(new MQCircleTransform());
                }
                Glide
                        .with(manager.getContext())
                        .load(url)
                        .apply((RequestOptions) baseRequestOptions)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(eImage.toImageView());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delegates with circle set to false.
     */
    public void loadFadeInOverride(MQElement eImage, String url, int override) {
        loadFadeInOverride(eImage, url, override, false);
    }

    /**
     * Override and circle are both put into the options of this one request.
     */
    public void loadFadeInOverride(MQElement eImage, String url, int override, boolean circle) {
        try {
            if (isAllow()) {
                // As in load with an int override, the single value sets both width and height.
                RequestOptions requestOptions = new RequestOptions()
                        .override(override);
                if (circle) {
                    requestOptions = requestOptions.transform(new MQCircleTransform());
                }
                Glide
                        .with(manager.getContext())
                        .load(url)
                        .apply(requestOptions)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(eImage.toImageView());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delegates with circle set to false.
     */
    public void loadFadeInOverride(MQElement eImage, String url, MQSize overrideSize) {
        loadFadeInOverride(eImage, url, overrideSize, false);
    }

    /**
     * Width and height from overrideSize are applied as given, then the optional circle transform,
     * then a default cross-fade.
     */
    public void loadFadeInOverride(MQElement eImage, String url, MQSize overrideSize, boolean circle) {
        try {
            if (isAllow()) {
                RequestOptions requestOptions = new RequestOptions()
                        .override(overrideSize.getWidth(), overrideSize.getHeight());
                if (circle) {
                    requestOptions = requestOptions.transform(new MQCircleTransform());
                }
                Glide
                        .with(manager.getContext())
                        .load(url)
                        .apply(requestOptions)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(eImage.toImageView());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
