/*
 * Wraps Glide's GifTypeRequest, the start of a GIF load chain, so that builders made from it keep
 * the same listener and reload behaviour as GifRequestBuilderWrapper. Each configuration method
 * calls the inner request and wraps what it returns in a new GifRequestBuilderWrapper, handing on
 * the current model and listener flag. transcode and toBytes hand them to a
 * GenericRequestBuilderWrapper instead. The flag decides whether the next wrapper's constructor
 * installs the default listener adapter, and the model feeds the reload check in into(ImageView).
 * The into and preload methods here act directly on the inner request.
 */
package com.iflytek.news.base.glidewrapper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.iflytek.newsclient.R;

import java.io.File;
import java.io.InputStream;

/**
 * Offers the GIF request API of GifTypeRequest, but its configuring calls return a
 * GifRequestBuilderWrapper, so a chain moves to that type after its first call and does not come
 * back.
 */
@SuppressWarnings("UnusedParameters")
public class GifTypeRequestWrapper<ModelType> {

    /**
     * Adapter built by the last listener call, passed to the inner request, which invokes it.
     */
    private RequestListener<ModelType, GifDrawable> mListener;
    private GifTypeRequest<ModelType> mWrapped;
    /**
     * Model handed to every wrapper created here and used by into(ImageView); load is the only
     * method that changes it.
     */
    private ModelType mModel;
    /**
     * Whether an adapter is already registered on the inner request; passed on so later wrappers
     * neither add a duplicate nor skip the default.
     */
    private boolean mIsListenerSet;

    private GifTypeRequestWrapper(GifTypeRequest<ModelType> gifTypeRequest
            , ModelType model, boolean isListenerSet) {
        mWrapped = gifTypeRequest;
        mModel = model;
        mIsListenerSet = isListenerSet;
        // listener returns a new wrapper, which is dropped here. The call is made for its effects:
        // it registers the default adapter on mWrapped and raises mIsListenerSet.
        if (!isListenerSet) {
            listener(null);
        }
    }


    /**
     * Only way to create this wrapper. With isListenerSet false the constructor registers the
     * default adapter on the given request.
     */
    public static <T> GifTypeRequestWrapper<T> wrap(GifTypeRequest<T> gifTypeRequest
            , T model, boolean isListenerSet) {
        return new GifTypeRequestWrapper<>(gifTypeRequest, model, isListenerSet);
    }

    /**
     * Gives access to the wrapped request. Calls made on it skip the model tracking and adapter
     * setup done here.
     */
    public GifTypeRequest<ModelType> inner() {
        return mWrapped;
    }


    /**
     * Switches the result type to R through the transcoder. The model and flag move to the generic
     * wrapper, so its constructor knows whether the adapter is already in place.
     */
    public <R> GenericRequestBuilderWrapper<ModelType, InputStream, GifDrawable, R>
    transcode(ResourceTranscoder<GifDrawable, R> transcoder, Class<R> transcodeClass) {
        return GenericRequestBuilderWrapper.wrap(mWrapped.transcode(transcoder, transcodeClass)
                , mModel, mIsListenerSet);
    }

    /**
     * Same as transcode but with a byte[] result, keeping model and flag.
     */
    public GenericRequestBuilderWrapper<ModelType, InputStream, GifDrawable, byte[]> toBytes() {
        return GenericRequestBuilderWrapper.wrap(mWrapped.toBytes(), mModel, mIsListenerSet);
    }


    /**
     * Returns a new GifRequestBuilderWrapper rather than this. Further calls go on the returned
     * wrapper, whose model and flag are copies of this one's at the time of the call.
     */
    public GifRequestBuilderWrapper<ModelType> thumbnail(GenericRequestBuilderWrapper<?, ?, ?, GifDrawable> thumbnailRequest) {
        return GifRequestBuilderWrapper.wrap(mWrapped.thumbnail(thumbnailRequest.inner()), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> thumbnail(GifRequestBuilderWrapper<?> thumbnailRequest) {
        return GifRequestBuilderWrapper.wrap(mWrapped.thumbnail(thumbnailRequest.inner()), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> thumbnail(float sizeMultiplier) {
        // Like every configuring call below, this hands the current model and flag to the new
        // wrapper, so its into(ImageView) performs the same reload check.
        return GifRequestBuilderWrapper.wrap(mWrapped.thumbnail(sizeMultiplier), mModel, mIsListenerSet);
    }

    @SuppressWarnings("unchecked")
    public GifRequestBuilderWrapper<ModelType> sizeMultiplier(float sizeMultiplier) {
        return GifRequestBuilderWrapper.wrap(mWrapped.sizeMultiplier(sizeMultiplier), mModel, mIsListenerSet);
    }

    @SuppressWarnings("unchecked")
    public GifRequestBuilderWrapper<ModelType> decoder(ResourceDecoder<InputStream, GifDrawable> decoder) {
        return GifRequestBuilderWrapper.wrap(mWrapped.decoder(decoder), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> cacheDecoder(ResourceDecoder<File, GifDrawable> cacheDecoder) {
        return GifRequestBuilderWrapper.wrap(mWrapped.cacheDecoder(cacheDecoder), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> encoder(ResourceEncoder<GifDrawable> encoder) {
        return GifRequestBuilderWrapper.wrap(mWrapped.encoder(encoder), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> priority(Priority priority) {
        return GifRequestBuilderWrapper.wrap(mWrapped.priority(priority), mModel, mIsListenerSet);
    }

    @SuppressWarnings("unchecked")
    public GifRequestBuilderWrapper<ModelType> centerCrop() {
        return GifRequestBuilderWrapper.wrap(mWrapped.centerCrop(), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> fitCenter() {
        return GifRequestBuilderWrapper.wrap(mWrapped.fitCenter(), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> transformFrame(BitmapTransformation... bitmapTransformations) {
        return GifRequestBuilderWrapper.wrap(mWrapped.transformFrame(bitmapTransformations), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> transformFrame(Transformation<Bitmap>... bitmapTransformations) {
        return GifRequestBuilderWrapper.wrap(mWrapped.transformFrame(bitmapTransformations), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> transform(Transformation<GifDrawable>... transformations) {
        return GifRequestBuilderWrapper.wrap(mWrapped.transform(transformations), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> transcoder(ResourceTranscoder<GifDrawable, GifDrawable> transcoder) {
        return GifRequestBuilderWrapper.wrap(mWrapped.transcoder(transcoder), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> crossFade() {
        return GifRequestBuilderWrapper.wrap(mWrapped.crossFade(), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> crossFade(int duration) {
        return GifRequestBuilderWrapper.wrap(mWrapped.crossFade(duration), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> crossFade(Animation animation, int duration) {
        return GifRequestBuilderWrapper.wrap(mWrapped.crossFade(animation, duration), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> crossFade(int animationId, int duration) {
        return GifRequestBuilderWrapper.wrap(mWrapped.crossFade(animationId, duration), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> dontAnimate() {
        return GifRequestBuilderWrapper.wrap(mWrapped.dontAnimate(), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> animate(int animationId) {
        return GifRequestBuilderWrapper.wrap(mWrapped.animate(animationId), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> animate(Animation animation) {
        return GifRequestBuilderWrapper.wrap(mWrapped.animate(animation), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> animate(ViewPropertyAnimation.
                                                               Animator animator) {
        return GifRequestBuilderWrapper.wrap(mWrapped.animate(animator), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> placeholder(int resourceId) {
        return GifRequestBuilderWrapper.wrap(mWrapped.placeholder(resourceId), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> placeholder(Drawable drawable) {
        return GifRequestBuilderWrapper.wrap(mWrapped.placeholder(drawable), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> fallback(Drawable drawable) {
        return GifRequestBuilderWrapper.wrap(mWrapped.fallback(drawable), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> fallback(int resourceId) {
        return GifRequestBuilderWrapper.wrap(mWrapped.fallback(resourceId), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> error(int resourceId) {
        return GifRequestBuilderWrapper.wrap(mWrapped.error(resourceId), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> error(Drawable drawable) {
        return GifRequestBuilderWrapper.wrap(mWrapped.error(drawable), mModel, mIsListenerSet);
    }

    /**
     * Builds the same adapter as GifRequestBuilderWrapper.listener. It records exceptions through
     * GlideWrapper, tags ImageView targets with the model string, then forwards to
     * requestListener, or returns false when that is null, leaving the result to the target.
     */
    public GifRequestBuilderWrapper<ModelType> listener(final RequestListener<? super ModelType, GifDrawable> requestListener) {
        mListener = new RequestListener<ModelType, GifDrawable>() {

            @Override
            public boolean onException(Exception e, ModelType model, Target<GifDrawable> target, boolean isFirstResource) {
                // Recording happens even when the caller's listener handles the failure and
                // returns true.
                GlideWrapper.recordGlideException(e);
                if(null != requestListener){
                    return requestListener.onException(e, model, target, isFirstResource);
                }else{
                    return false;
                }
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, ModelType model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Tagging runs before the caller's callback, so the view is already tagged when
                // the caller's listener runs.
                if (target instanceof ImageViewTarget) {
                    ((ImageView) ((ImageViewTarget) target).getView()).setTag(R.id.news_img_tag_id, model.toString());
                }
                if(null != requestListener){
                    return requestListener.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
                }else{
                    return false;
                }
            }
        };
        // Raised before wrap: if the flag were still false, the new wrapper's constructor would
        // call listener(null) and replace this adapter with a default one that drops
        // requestListener.
        mIsListenerSet = true;
        return GifRequestBuilderWrapper.wrap(mWrapped.listener(mListener), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> skipMemoryCache(boolean skip) {
        return GifRequestBuilderWrapper.wrap(mWrapped.skipMemoryCache(skip), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return GifRequestBuilderWrapper.wrap(mWrapped.diskCacheStrategy(strategy), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> override(int width, int height) {
        return GifRequestBuilderWrapper.wrap(mWrapped.override(width, height), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> sourceEncoder(Encoder<InputStream> sourceEncoder) {
        return GifRequestBuilderWrapper.wrap(mWrapped.sourceEncoder(sourceEncoder), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> dontTransform() {
        return GifRequestBuilderWrapper.wrap(mWrapped.dontTransform(), mModel, mIsListenerSet);
    }

    public GifRequestBuilderWrapper<ModelType> signature(Key signature) {
        return GifRequestBuilderWrapper.wrap(mWrapped.signature(signature), mModel, mIsListenerSet);
    }

    /**
     * Sets mModel first so both this wrapper and the returned one check the new model in
     * into(ImageView).
     */
    public GifRequestBuilderWrapper<ModelType> load(ModelType model) {
        mModel = model;
        return GifRequestBuilderWrapper.wrap(mWrapped.load(model), mModel, mIsListenerSet);
    }

    /**
     * Returns a GifRequestBuilderWrapper around the cloned request, not a wrapper of this type,
     * keeping model and flag so no second adapter is added.
     */
    @Override
    public GifRequestBuilderWrapper<ModelType> clone() {
        return GifRequestBuilderWrapper.wrap(mWrapped.clone(), mModel, mIsListenerSet);
    }

    /**
     * Custom targets skip the reload check and always start a request.
     */
    public <Y extends Target<GifDrawable>> Y into(Y target) {
        return mWrapped.into(target);
    }

    /**
     * Same check as GifRequestBuilderWrapper.into(ImageView). A null model gives a null path, and
     * when isNeedReload returns false, null is returned without starting a request.
     */
    public Target<GifDrawable> into(ImageView view) {
        if (view == null) {
            throw new IllegalArgumentException("You must pass in a non null View");
        }
        String path = mModel == null ? null : mModel.toString();
        if (!GlideWrapper.isNeedReload(path, view)) return null;
        return mWrapped.into(view);
    }

    /**
     * Returns a FutureTarget sized as given, with no reload check.
     */
    public FutureTarget<GifDrawable> into(int width, int height) {
        return mWrapped.into(width, height);
    }

    @SuppressWarnings("unchecked")
    public Target<GifDrawable> preload(int width, int height) {
        return mWrapped.preload(width, height);
    }

    @SuppressWarnings("unchecked")
    public Target<GifDrawable> preload() {
        return mWrapped.preload();
    }
}
