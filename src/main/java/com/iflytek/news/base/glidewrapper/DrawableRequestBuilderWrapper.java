/*
 * Wraps a Glide DrawableRequestBuilder so that each load records its failures through GlideWrapper
 * and tags the ImageView it loads into. into(ImageView) skips starting a load when
 * GlideWrapper.isNeedReload returns false for the model's string and the view. Unlike the bitmap
 * wrapper, every setter changes the one inner builder and returns this same wrapper, so a chain of
 * calls shares one builder, one model field and one listener flag. The constructor installs the
 * delegating listener unless told it already exists. clone is the way to get an independent copy.
 */
package com.iflytek.news.base.glidewrapper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class DrawableRequestBuilderWrapper<ModelType> {

    /**
     * Inner builder shared by every call in a chain; setters change it and never swap it for
     * another builder.
     */
    private DrawableRequestBuilder<ModelType>    mWrapped;
    /**
     * Model from the constructor or the last load call, used only to build the uri string for the
     * reload check in into(ImageView).
     */
    private ModelType                    mModel;
    // 标记是否设置过监听器
    private boolean                      mIsListenerSet;
    /**
     * Delegating listener from the latest listener call; each call replaces it.
     */
    private RequestListener<ModelType, GlideDrawable> mListener;

    /**
     * Private; instances come from wrap, with isListenerSet true only when the inner builder
     * already holds this kind of listener.
     */
    private DrawableRequestBuilderWrapper(DrawableRequestBuilder<ModelType> toWrap, ModelType model,
            boolean isListenerSet) {
        this.mWrapped = toWrap;
        mModel = model;
        mIsListenerSet = isListenerSet;
        // listener(null) registers the recording and tagging listener and sets mIsListenerSet to
        // true, so a later clone passes true and does not register it again.
        if (!isListenerSet) {
            listener(null);
        }
    }

    /**
     * Sole factory; clone also builds through it.
     */
    public static <ModelType> DrawableRequestBuilderWrapper<ModelType> wrap(
            DrawableRequestBuilder<ModelType> toWrap, ModelType model, boolean isListenerSet) {
        return new DrawableRequestBuilderWrapper<ModelType>(toWrap, model, isListenerSet);
    }

    /**
     * Returns the same builder this wrapper changes, so edits through either one affect both.
     */
    public DrawableRequestBuilder<ModelType> inner() {
        return this.mWrapped;
    }

    /**
     * Only the inner builder of the thumbnail wrapper is passed to Glide.
     */
    public DrawableRequestBuilderWrapper<ModelType> thumbnail(DrawableRequestBuilderWrapper<?> thumbnailRequest) {
        mWrapped.thumbnail(thumbnailRequest.inner());
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> thumbnail(GenericRequestBuilderWrapper<?, ?, ?, GlideDrawable> thumbnailRequest) {
        mWrapped.thumbnail(thumbnailRequest.inner());
        return this;
    }

    /**
     * This setter and the ones after it call mWrapped and return this, so chained calls all
     * configure the same inner builder.
     */
    public DrawableRequestBuilderWrapper<ModelType> thumbnail(float sizeMultiplier) {
        mWrapped.thumbnail(sizeMultiplier);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> sizeMultiplier(float sizeMultiplier) {
        mWrapped.sizeMultiplier(sizeMultiplier);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> decoder(ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> decoder) {
        mWrapped.decoder(decoder);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> cacheDecoder(ResourceDecoder<File, GifBitmapWrapper> cacheDecoder) {
        mWrapped.cacheDecoder(cacheDecoder);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> encoder(ResourceEncoder<GifBitmapWrapper> encoder) {
        mWrapped.encoder(encoder);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> priority(Priority priority) {
        mWrapped.priority(priority);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> transform(BitmapTransformation... transformations) {
        mWrapped.transform(transformations);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> centerCrop() {
        mWrapped.centerCrop();
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> fitCenter() {
        mWrapped.fitCenter();
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> bitmapTransform(Transformation<Bitmap>... bitmapTransformations) {
        mWrapped.bitmapTransform(bitmapTransformations);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> transform(Transformation<GifBitmapWrapper>... transformation) {
        mWrapped.transform(transformation);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> transcoder(ResourceTranscoder<GifBitmapWrapper, GlideDrawable> transcoder) {
        mWrapped.transcoder(transcoder);
        return this;
    }

    /**
     * duration is in milliseconds, for example crossFade(300) for a fade of three tenths of a
     * second.
     */
    public DrawableRequestBuilderWrapper<ModelType> crossFade(int duration) {
        mWrapped.crossFade(duration);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> crossFade(Animation animation, int duration) {
        mWrapped.crossFade(animation, duration);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> crossFade(int animationId, int duration) {
        mWrapped.crossFade(animationId, duration);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> dontAnimate() {
        mWrapped.dontAnimate();
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> animate(ViewPropertyAnimation.Animator animation) {
        mWrapped.animate(animation);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> animate(int animationId) {
        mWrapped.animate(animationId);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> animate(Animation animation) {
        mWrapped.animate(animation);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> placeholder(int resourceId) {
        mWrapped.placeholder(resourceId);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> placeholder(Drawable drawable) {
        mWrapped.placeholder(drawable);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> fallback(Drawable drawable) {
        mWrapped.fallback(drawable);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> fallback(int resourceId) {
        mWrapped.fallback(resourceId);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> error(int resourceId) {
        mWrapped.error(resourceId);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> error(Drawable drawable) {
        mWrapped.error(drawable);
        return this;
    }

    /**
     * Registers a listener that records exceptions and tags ImageViews before delegating to
     * requestListener, which may be null; it replaces any listener set before on this builder.
     */
    public DrawableRequestBuilderWrapper<ModelType> listener(final RequestListener<? super ModelType, GlideDrawable> requestListener) {
        mListener = new RequestListener<ModelType, GlideDrawable>() {

            @Override
            public boolean onException(Exception e, ModelType model, Target<GlideDrawable> target,
                                       boolean isFirstResource) {
                // Recording happens first, so every failure is recorded even when the caller's
                // listener handles it.
                GlideWrapper.recordGlideException(e);
                if (requestListener != null) {
                    return requestListener.onException(e, model, target, isFirstResource);
                } else {
                    // Returning false keeps Glide's default failure handling, such as the error
                    // drawable.
                    return false;
                }
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, ModelType model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                // Other target types are not tagged and go straight to delegation.
                if (target instanceof ImageViewTarget) {
                    ImageViewTarget<GlideDrawable> imageViewTarget = (ImageViewTarget<GlideDrawable>) target;
                    ImageView view = imageViewTarget.getView();
                    // Stores the model string that into(ImageView) passes to isNeedReload, so
                    // later checks on this view see the model it last loaded successfully.
                    view.setTag(com.iflytek.newsclient.R.id.news_img_tag_id, model.toString());
                }
                if (requestListener != null) {
                    return requestListener.onResourceReady(resource, model, target, isFromMemoryCache,
                            isFirstResource);
                } else {
                    return false;
                }
            }
        };

        // The flag is set only after the listener is registered on the inner builder.
        mWrapped.listener(mListener);
        mIsListenerSet = true;
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> diskCacheStrategy(DiskCacheStrategy strategy) {
        mWrapped.diskCacheStrategy(strategy);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> skipMemoryCache(boolean skip) {
        mWrapped.skipMemoryCache(skip);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> override(int width, int height) {
        mWrapped.override(width, height);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> sourceEncoder(Encoder<ImageVideoWrapper> sourceEncoder) {
        mWrapped.sourceEncoder(sourceEncoder);
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> dontTransform() {
        mWrapped.dontTransform();
        return this;
    }

    public DrawableRequestBuilderWrapper<ModelType> signature(Key signature) {
        mWrapped.signature(signature);
        return this;
    }

    /**
     * mModel must follow the builder's model, or into(ImageView) would check the reload against
     * the previous model.
     */
    public DrawableRequestBuilderWrapper<ModelType> load(ModelType model) {
        mWrapped.load(model);
        mModel = model;
        return this;
    }

    /**
     * The new wrapper holds a clone of the inner builder, so setters on it change the copy rather
     * than the builder this wrapper shares.
     */
    @Override
    public DrawableRequestBuilderWrapper<ModelType> clone() {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.clone(), mModel, mIsListenerSet);
    }

    /**
     * This is the only into variant that runs the reload check.
     */
    public Target<GlideDrawable> into(ImageView view) {
        if (view == null) {
            throw new IllegalArgumentException("You must pass in a non null View");
        }
        final String uri = mModel == null ? null : mModel.toString();
        // A view that needs no reload gets no new request, and callers receive null instead of a
        // Target.
        if (!GlideWrapper.isNeedReload(uri, view)) {
            return null;
        }
        return mWrapped.into(view);
    }

    /**
     * Forwards with no reload check; the listener still tags the view if the target is an
     * ImageViewTarget.
     */
    public <Y extends Target<GlideDrawable>> Y into(Y target) {
        return mWrapped.into(target);
    }

    /**
     * Begins a load with this request at the given size.
     * @param width The width in pixels to be used to load the resource.
     * @param height The height in pixels to be used to load the resource.
     * @return A {@link FutureTarget} that can be
     * used to get the loaded resource synchronously.
     */
    public FutureTarget<GlideDrawable> into(int width, int height) {
        return mWrapped.into(width, height);
    }

    /**
     * Fills the caches at the given size without the reload check or any view.
     */
    public Target<GlideDrawable> preload(int width, int height) {
        return mWrapped.preload(width, height);
    }

    /**
     * Same as the sized preload, but Glide picks the size.
     */
    public Target<GlideDrawable> preload() {
        return mWrapped.preload();
    }

}
