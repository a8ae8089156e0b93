/*
 * Wraps a Glide BitmapTypeRequest so that every image load records its failures through
 * GlideWrapper and skips reloading into an ImageView when GlideWrapper.isNeedReload says the view
 * needs no reload. The constructor installs a delegating RequestListener unless the caller says
 * one is already set. Each configuration call forwards to the inner request and wraps the result
 * in a new BitmapRequestBuilderWrapper, passing on the current model and listener flag. load keeps
 * the model in sync, so into(ImageView) can turn it into the uri string for the reload check. The
 * success callback writes that same string as a view tag.
 */
package com.iflytek.news.base.glidewrapper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.InputStream;

/**
 * BitmapTypeRequest 的包装类
 */
public class BitmapTypeRequestWrapper<ModelType> {

    /**
     * Inner Glide request that every call forwards to; it is set once in the constructor and never
     * replaced.
     */
    private BitmapTypeRequest<ModelType> mWrapped;
    /**
     * Model from the constructor or the last load call; into(ImageView) uses its toString as the
     * uri for the reload check, and a null model gives a null uri.
     */
    private ModelType                    mModel;
    // 标记是否设置过监听器
    private boolean                      mIsListenerSet;
    /**
     * Delegating listener built by the latest listener call; each call replaces it with a new one
     * around the given listener.
     */
    private RequestListener<ModelType, Bitmap> mListener;

    /**
     * Callers pass isListenerSet true when the inner request already carries this wrapper's
     * delegating listener, so it is not installed twice.
     */
    private BitmapTypeRequestWrapper(BitmapTypeRequest<ModelType> toWrap, ModelType model, boolean isListenerSet) {
        this.mWrapped = toWrap;
        mModel = model;
        mIsListenerSet = isListenerSet;
        // listener(null) registers the recording and tagging listener with no caller listener
        // behind it and sets mIsListenerSet to true, so every wrapper made from this one
        // afterwards gets true; the wrapper it returns is dropped.
        if (!isListenerSet) {
            listener(null);
        }
    }

    /**
     * Only way to build an instance, as the constructor is private.
     */
    public static <ModelType> BitmapTypeRequestWrapper<ModelType> wrap(BitmapTypeRequest<ModelType> toWrap,
            ModelType model, boolean isListenerSet) {
        return new BitmapTypeRequestWrapper<ModelType>(toWrap, model, isListenerSet);
    }

    /**
     * Returns the raw request; configuring it directly bypasses the model tracking and the reload
     * check in into(ImageView).
     */
    public BitmapTypeRequest<ModelType> inner() {
        return this.mWrapped;
    }

    /**
     * This and the conversion and option methods below forward to the same-named call on mWrapped
     * and wrap its result with the current mModel and mIsListenerSet, so the new wrapper carries
     * this wrapper's model and listener state.
     */
    public <R> BitmapRequestBuilderWrapper<ModelType, R> transcode(ResourceTranscoder<Bitmap, R> transcoder,
            Class<R> transcodeClass) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.transcode(transcoder, transcodeClass), mModel,
                mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, byte[]> toBytes() {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.toBytes(), mModel, mIsListenerSet);
    }

    /**
     * format and quality go straight to Glide, where quality follows Bitmap.compress and ranges
     * from 0 to 100, for example toBytes(Bitmap.CompressFormat.JPEG, 80).
     */
    public BitmapRequestBuilderWrapper<ModelType, byte[]> toBytes(Bitmap.CompressFormat format, int quality) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.toBytes(format, quality), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> approximate() {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.approximate(), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> asIs() {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.asIs(), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> atMost() {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.atMost(), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> thumbnail(float sizeMultiplier) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.thumbnail(sizeMultiplier), mModel, mIsListenerSet);
    }

    /**
     * Only the thumbnail wrapper's inner() builder reaches Glide; that wrapper's own model and
     * flag play no part here.
     */
    public BitmapRequestBuilderWrapper<ModelType, Bitmap> thumbnail(BitmapRequestBuilderWrapper<?, Bitmap> thumbnailRequest) {
        return BitmapRequestBuilderWrapper
                .wrap(mWrapped.thumbnail(thumbnailRequest.inner()), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> sizeMultiplier(float sizeMultiplier) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.sizeMultiplier(sizeMultiplier), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> decoder(ResourceDecoder<ImageVideoWrapper, Bitmap> decoder) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.decoder(decoder), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> cacheDecoder(ResourceDecoder<File, Bitmap> cacheDecoder) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.cacheDecoder(cacheDecoder), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> encoder(ResourceEncoder<Bitmap> encoder) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.encoder(encoder), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> imageDecoder(ResourceDecoder<InputStream, Bitmap> decoder) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.imageDecoder(decoder), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> videoDecoder(ResourceDecoder<ParcelFileDescriptor, Bitmap> decoder) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.videoDecoder(decoder), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> format(DecodeFormat format) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.format(format), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> priority(Priority priority) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.priority(priority), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> transform(BitmapTransformation... bitmapTransformations) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.transform(bitmapTransformations), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> centerCrop() {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.centerCrop(), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> fitCenter() {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.fitCenter(), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> transform(Transformation<Bitmap>... transformations) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.transform(transformations), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> transcoder(ResourceTranscoder<Bitmap, Bitmap> transcoder) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.transcoder(transcoder), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> dontAnimate() {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.dontAnimate(), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> animate(int animationId) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.animate(animationId), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> animate(Animation animation) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.animate(animation), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> animate(ViewPropertyAnimation.Animator animator) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.animate(animator), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> placeholder(int resourceId) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.placeholder(resourceId), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> placeholder(Drawable drawable) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.placeholder(drawable), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> fallback(Drawable drawable) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.fallback(drawable), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> fallback(int resourceId) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.fallback(resourceId), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> error(int resourceId) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.error(resourceId), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> error(Drawable drawable) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.error(drawable), mModel, mIsListenerSet);
    }

    /**
     * Builds a listener that adds exception recording and view tagging around requestListener,
     * which may be null, and registers it on mWrapped in place of any earlier one; the result is a
     * new builder wrapper.
     */
    public BitmapRequestBuilderWrapper<ModelType, Bitmap> listener(final RequestListener<? super ModelType, Bitmap> requestListener) {
        mListener = new RequestListener<ModelType, Bitmap>() {

            @Override
            public boolean onException(Exception e, ModelType model, Target<Bitmap> target,
                    boolean isFirstResource) {
                // Recording runs before the caller's listener, so every failure is recorded
                // whether or not a caller listener exists or handles it.
                GlideWrapper.recordGlideException(e);
                if (requestListener != null) {
                    return requestListener.onException(e, model, target, isFirstResource);
                }
                // With no caller listener, returning false leaves Glide's own failure handling in
                // place, such as showing the error drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, ModelType model, Target<Bitmap> target,
                    boolean isFromMemoryCache, boolean isFirstResource) {
                // Only ImageView targets are tagged; custom targets and sized FutureTarget loads
                // skip straight to delegation.
                if (target instanceof ImageViewTarget) {
                    ImageViewTarget<Bitmap> imageViewTarget = (ImageViewTarget<Bitmap>) target;
                    ImageView view = imageViewTarget.getView();
                    // The tag holds the same model.toString() string that into(ImageView) passes
                    // to GlideWrapper.isNeedReload; for a model whose toString is "a.jpg", both
                    // sides see "a.jpg".
                    view.setTag(com.iflytek.newsclient.R.id.news_img_tag_id, model.toString());
                }
                if (requestListener != null) {
                    return requestListener.onResourceReady(resource, model, target, isFromMemoryCache,
                            isFirstResource);
                }
                return false;
            }
        };
        // The flag is set before wrapping so that the returned wrapper receives true.
        mIsListenerSet = true;
        return BitmapRequestBuilderWrapper.wrap(mWrapped.listener(mListener), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> skipMemoryCache(boolean skip) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.skipMemoryCache(skip), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> diskCacheStrategy(DiskCacheStrategy strategy) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.diskCacheStrategy(strategy), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> override(int width, int height) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.override(width, height), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> thumbnail(GenericRequestBuilderWrapper<?, ?, ?, Bitmap> thumbnailRequest) {
        return BitmapRequestBuilderWrapper
                .wrap(mWrapped.thumbnail(thumbnailRequest.inner()), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> sourceEncoder(Encoder<ImageVideoWrapper> sourceEncoder) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.sourceEncoder(sourceEncoder), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> dontTransform() {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.dontTransform(), mModel, mIsListenerSet);
    }

    public BitmapRequestBuilderWrapper<ModelType, Bitmap> signature(Key signature) {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.signature(signature), mModel, mIsListenerSet);
    }

    /**
     * mModel is updated before wrapping so that the new wrapper and this one both use the new
     * model for the reload check.
     */
    public BitmapRequestBuilderWrapper<ModelType, Bitmap> load(ModelType model) {
        this.mModel = model;
        return BitmapRequestBuilderWrapper.wrap(mWrapped.load(model), mModel, mIsListenerSet);
    }

    /**
     * Wraps a clone of the inner request with the same model and flag; the return type is the
     * builder wrapper, not this class.
     */
    @Override
    public BitmapRequestBuilderWrapper<ModelType, Bitmap> clone() {
        return BitmapRequestBuilderWrapper.wrap(mWrapped.clone(), mModel, mIsListenerSet);
    }

    /**
     * This is the only entry point that runs the reload check; the other into and preload variants
     * always start a load.
     */
    public Target<Bitmap> into(ImageView view) {
        if (view == null) {
            throw new IllegalArgumentException("You must pass in a non null View");
        }
        final String uri = mModel == null ? null : mModel.toString();
        // When isNeedReload returns false, no load starts and null is returned, so callers of this
        // overload must accept a null Target.
        if (!GlideWrapper.isNeedReload(uri, view)) {
            return null;
        }
        return mWrapped.into(view);

    }

    /**
     * Forwards directly with no null check and no reload check; the listener still tags the view
     * when the target is an ImageViewTarget.
     */
    public <Y extends Target<Bitmap>> Y into(Y target) {
        return mWrapped.into(target);
    }

    /**
     * Starts a load at a fixed pixel size, for example into(200, 100), and returns a FutureTarget
     * that can be waited on.
     */
    public FutureTarget<Bitmap> into(int width, int height) {
        return mWrapped.into(width, height);
    }

    /**
     * Loads into the caches at the given size without showing anything and without the reload
     * check.
     */
    public Target<Bitmap> preload(int width, int height) {
        return mWrapped.preload(width, height);
    }

    /**
     * Preload variant that lets Glide pick the size.
     */
    public Target<Bitmap> preload() {
        return mWrapped.preload();
    }
}
