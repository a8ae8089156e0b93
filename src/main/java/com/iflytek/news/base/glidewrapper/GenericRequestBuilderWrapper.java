/*
 * Wraps a Glide GenericRequestBuilder so that its loads record failures through
 * GlideWrapper.recordGlideException and tag ImageView targets with the model string, for any
 * model, data, resource and transcode types. Option methods apply the option to the one wrapped
 * builder and return this, so a chain stays one wrapper with one listener flag. Among instance
 * methods, only clone() returns a new wrapper. The model from the constructor or load() is turned
 * into a string by into(ImageView) and passed with the view to GlideWrapper.isNeedReload, which
 * decides whether the load starts.
 */
package com.iflytek.news.base.glidewrapper;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * 对GenericRequestBuilder的包装，方便记录Glide图片加载异常
 *
 */
public class GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType>
{
    /**
     * Builder that every option is applied to in place; the builder Glide returns from those calls
     * is ignored.
     */
    private GenericRequestBuilder<ModelType, DataType, ResourceType, TranscodeType> mWrapped;
    /**
     * Model from wrap() or the last load(); if it is null, into(ImageView) passes a null url.
     */
    private ModelType mModel;
    /**
     * Recording listener from the last listener() call; a later call replaces it on mWrapped as
     * well.
     */
    private RequestListener<ModelType, TranscodeType> mListener;
    /**
     * Tells the constructor whether mWrapped already has a recording listener; listener() sets it,
     * and clone() passes it on.
     */
    private boolean mIsListenerSet;

    private GenericRequestBuilderWrapper(GenericRequestBuilder<ModelType, DataType, ResourceType, TranscodeType> request, ModelType model, boolean isListenerSet)
    {
        mWrapped = request;
        mModel = model;
        mIsListenerSet = isListenerSet;
        // With false, listener(null) installs a listener that only records failures and tags
        // ImageViews. Its result is just this, so ignoring it loses nothing.
        if (!mIsListenerSet)
        {
            listener(null);
        }
    }

    /**
     * Pass true only when the builder already carries a recording listener, as clone() does; false
     * installs a fresh one with no caller listener behind it.
     */
    public static <ModelType, DataType, ResourceType, TranscodeType> GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> wrap(GenericRequestBuilder<ModelType, DataType, ResourceType, TranscodeType> request, ModelType model, boolean isListenerSet)
    {
        return new GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType>(request, model, isListenerSet);
    }

    public GenericRequestBuilder<ModelType, DataType, ResourceType, TranscodeType> inner()
    {
        return mWrapped;
    }

    /**
     * Hands over the thumbnail wrapper's inner builder, so the thumbnail keeps the listener that
     * its own wrapper installed.
     */
    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> thumbnail(GenericRequestBuilderWrapper<?, ?, ?, TranscodeType> thumbnailRequest)
    {
        mWrapped.thumbnail(thumbnailRequest.inner());
        return this;
    }

    /**
     * These option methods return this instead of a new wrapper, so they rely on mWrapped changing
     * in place; the model and flag need no copying.
     */
    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> thumbnail(float sizeMultiplier)
    {
        mWrapped.thumbnail(sizeMultiplier);
        return this;
    }

    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> sizeMultiplier(float sizeMultiplier)
    {
        mWrapped.sizeMultiplier(sizeMultiplier);
        return this;
    }

    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> decoder(ResourceDecoder<DataType, ResourceType> decoder)
    {
        mWrapped.decoder(decoder);
        return this;
    }

    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> cacheDecoder(ResourceDecoder<File, ResourceType> cacheDecoder)
    {
        mWrapped.cacheDecoder(cacheDecoder);
        return this;
    }

    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> sourceEncoder(Encoder<DataType> sourceEncoder)
    {
        mWrapped.sourceEncoder(sourceEncoder);
        return this;
    }

    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy)
    {
        mWrapped.diskCacheStrategy(strategy);
        return this;
    }

    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> encoder(ResourceEncoder<ResourceType> encoder)
    {
        mWrapped.encoder(encoder);
        return this;
    }

    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> priority(Priority priority)
    {
        mWrapped.priority(priority);
        return this;
    }

    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> transform(Transformation<ResourceType>... transformations)
    {
        mWrapped.transform(transformations);
        return this;
    }

    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> dontTransform()
    {
        mWrapped.dontTransform();
        return this;
    }

    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> transcoder(ResourceTranscoder<ResourceType, TranscodeType> transcoder)
    {
        mWrapped.transcoder(transcoder);
        return this;
    }

    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> dontAnimate()
    {
        mWrapped.dontAnimate();
        return this;
    }

    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> animate(int animationId)
    {
        mWrapped.animate(animationId);
        return this;
    }

    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> animate(Animation animation)
    {
        mWrapped.animate(animation);
        return this;
    }

    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> animate(ViewPropertyAnimation.Animator animator)
    {
        mWrapped.animate(animator);
        return this;
    }

    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> placeholder(int resourceId)
    {
        mWrapped.placeholder(resourceId);
        return this;
    }

    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> placeholder(Drawable drawable)
    {
        mWrapped.placeholder(drawable);
        return this;
    }

    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> fallback(Drawable drawable)
    {
        mWrapped.fallback(drawable);
        return this;
    }

    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> fallback(int resourceId)
    {
        mWrapped.fallback(resourceId);
        return this;
    }

    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> error(int resourceId)
    {
        mWrapped.error(resourceId);
        return this;
    }

    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> error(Drawable drawable)
    {
        mWrapped.error(drawable);
        return this;
    }

    /**
     * Chains requestListener behind recording and tagging; a null requestListener leaves only the
     * recording and tagging.
     */
    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> listener(RequestListener<? super ModelType, TranscodeType> requestListener)
    {
        mListener = new RequestListener<ModelType, TranscodeType>()
        {
            @Override
            public boolean onException(Exception e, ModelType model, Target<TranscodeType> target, boolean isFirstResource)
            {
                // The failure is recorded first, so it is recorded whatever the caller's listener
                // returns.
                GlideWrapper.recordGlideException(e);
                if (requestListener != null)
                {
                    return requestListener.onException(e, model, target, isFirstResource);
                }
                // Returning false leaves Glide's usual failure handling on the target in place.
                return false;
            }

            @Override
            public boolean onResourceReady(TranscodeType resource, ModelType model, Target<TranscodeType> target, boolean isFromMemoryCache, boolean isFirstResource)
            {
                // Stores model.toString() under news_img_tag_id, the same string form that
                // into(ImageView) passes to isNeedReload with that view.
                if (target instanceof ImageViewTarget)
                {// target 是ImageViewTarget时处理图片的tag
                    ((ImageView) ((ImageViewTarget)target).getView()).setTag(com.iflytek.newsclient.R.id.news_img_tag_id, model.toString());
                }
                if (requestListener != null)
                {
                    return requestListener.onResourceReady(resource, model, target, isFromMemoryCache,isFirstResource);
                }
                return false;
            }
        };
        // Calling listener() again replaces this listener and drops the earlier caller listener;
        // the flag stays true.
        mWrapped.listener(mListener);
        mIsListenerSet = true;
        return this;
    }

    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> skipMemoryCache(boolean skip)
    {
        mWrapped.skipMemoryCache(skip);
        return this;
    }

    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> override(int width, int height)
    {
        mWrapped.override(width, height);
        return this;
    }

    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> signature(Key signature)
    {
        mWrapped.signature(signature);
        return this;
    }

    /**
     * mModel follows the builder's model so into(ImageView) checks the model actually loaded. For
     * example, wrapping with "a" and then calling load("b") passes "b" to isNeedReload.
     */
    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> load(ModelType model)
    {
        mWrapped.load(model);
        mModel = model;
        return this;
    }

    @Override
    public GenericRequestBuilderWrapper<ModelType, DataType, ResourceType, TranscodeType> clone()
    {
        // Makes a new wrapper around Glide's clone with the same model; passing the flag stops its
        // constructor from installing another listener.
        return wrap(mWrapped.clone(), mModel, mIsListenerSet);
    }

    /**
     * Custom targets go straight to Glide without the isNeedReload check.
     */
    public <Y extends Target<TranscodeType>> Y into(Y target)
    {
        return mWrapped.into(target);
    }

    public Target<TranscodeType> into(ImageView view)
    {
        if (view == null)
            throw new IllegalArgumentException("You must pass in a non null View");

        // A null model becomes a null url, which is still passed to isNeedReload.
        String url = mModel == null ? null : mModel.toString();
        if (!GlideWrapper.isNeedReload(url, view))
        {
            // No load is started and null is returned, so callers need to handle a null target.
            return null;
        }

        return mWrapped.into(view);
    }

    /**
     * Sized futures and preloads also skip the check; their failures still reach the recording
     * listener installed on mWrapped.
     */
    public FutureTarget<TranscodeType> into(int width, int height)
    {
        return mWrapped.into(width, height);
    }

    public Target<TranscodeType> preload(int width, int height)
    {
        return mWrapped.preload(width, height);
    }

    public Target<TranscodeType> preload()
    {
        return mWrapped.preload();
    }
}
