/*
 * Wraps a Glide DrawableTypeRequest so that image loads record their failures through
 * GlideWrapper.recordGlideException and, on success in an ImageView, tag the view with the model
 * string. Construction installs a recording listener unless told that one already exists. Each
 * option method applies the option to the wrapped request and passes the result to
 * DrawableRequestBuilderWrapper.wrap, or to the bitmap or GIF wrapper, carrying the current model
 * and listener flag so the chain keeps both. into(ImageView) turns the stored model into a string
 * and passes it with the view to GlideWrapper.isNeedReload, which decides whether the load starts
 * at all.
 */
package com.iflytek.news.base.glidewrapper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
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

/**
 * 对DrawableTypeRequest的包装，方便记录Glide图片加载异常
 *
 */
public class DrawableTypeRequestWrapper<ModelType>
{
    /**
     * The request every call delegates to; inner() exposes it so another wrapper can use it as a
     * thumbnail.
     */
    private DrawableTypeRequest<ModelType> mWrapped;
    /**
     * Model from wrap() or the last load(); it is copied into each wrapper made from this one and
     * turned into the string that into(ImageView) checks. It may be null.
     */
    public ModelType mModel;
    /**
     * Recording listener built by the most recent listener() call; each call replaces it, so only
     * the last caller listener is chained.
     */
    private RequestListener<ModelType, GlideDrawable> mListener;
    /**
     * True once a recording listener has been installed on mWrapped. This flag is passed to every
     * wrapper built on the same request, so none of them installs the default listener again over
     * one the caller already set.
     */
    private boolean mIsListenerSet;

    private DrawableTypeRequestWrapper(DrawableTypeRequest<ModelType> request, ModelType model, boolean isListenerSet)
    {
        mWrapped = request;
        mModel = model;
        mIsListenerSet = isListenerSet;
        // With false, listener(null) installs a listener that only records and tags. Its returned
        // wrapper is discarded, because the installation takes effect through mWrapped.listener on
        // the wrapped request itself.
        if (!mIsListenerSet)
        {
            listener(null);
        }
    }

    /**
     * The only way to build one, since the constructor is private. Pass true only if the request
     * already carries a recording listener; false makes the constructor install a fresh one with
     * no caller listener behind it.
     */
    public static <ModelType> DrawableTypeRequestWrapper<ModelType> wrap(DrawableTypeRequest<ModelType> request, ModelType model, boolean isListenerSet)
    {
        return new DrawableTypeRequestWrapper<ModelType>(request, model, isListenerSet);
    }

    /**
     * Returns the wrapped request itself, so changes made through it also affect this wrapper's
     * loads.
     */
    public DrawableTypeRequest<ModelType> inner()
    {
        return mWrapped;
    }

    /**
     * The model carries over to the bitmap wrapper. Glide's new request does not copy the listener,
     * so the wrapper installs its own.
     */
    public BitmapTypeRequestWrapper<ModelType> asBitmap()
    {
        return BitmapTypeRequestWrapper.wrap(mWrapped.asBitmap(), mModel, false);
    }

    /**
     * Like asBitmap, this starts the GIF wrapper with false so it installs its own listener on the
     * new GIF request.
     */
    public GifTypeRequestWrapper<ModelType> asGif()
    {
        return GifTypeRequestWrapper.wrap(mWrapped.asGif(), mModel, false);
    }

    /**
     * Passes the thumbnail wrapper's inner request, which keeps whatever listener that wrapper
     * installed, so thumbnail failures go through the thumbnail's own recording listener.
     */
    public DrawableRequestBuilderWrapper<ModelType> thumbnail(DrawableRequestBuilderWrapper<?> thumbnailRequest)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.thumbnail(thumbnailRequest.inner()), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> thumbnail(GenericRequestBuilderWrapper<?, ?, ?, GlideDrawable> thumbnailRequest)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.thumbnail(thumbnailRequest.inner()), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> thumbnail(float sizeMultiplier)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.thumbnail(sizeMultiplier), mModel, mIsListenerSet);
    }

    /**
     * The option methods share one shape: apply the option to mWrapped, then wrap the result with
     * the same model and flag. A chain such as priority(...).centerCrop() therefore keeps a single
     * recording listener.
     */
    public DrawableRequestBuilderWrapper<ModelType> sizeMultiplier(float sizeMultiplier)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.sizeMultiplier(sizeMultiplier), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> decoder(ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> decoder)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.decoder(decoder), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> cacheDecoder(ResourceDecoder<File, GifBitmapWrapper> cacheDecoder)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.cacheDecoder(cacheDecoder), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> encoder(ResourceEncoder<GifBitmapWrapper> encoder)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.encoder(encoder), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> priority(Priority priority)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.priority(priority), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> transform(BitmapTransformation... transformations)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.transform(transformations), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> centerCrop()
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.centerCrop(), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> fitCenter()
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.fitCenter(), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> bitmapTransform(Transformation<Bitmap>... bitmapTransformations)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.bitmapTransform(bitmapTransformations), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> transform(Transformation<GifBitmapWrapper>... transformation)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.transform(transformation), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> transcoder(ResourceTranscoder<GifBitmapWrapper, GlideDrawable> transcoder)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.transcoder(transcoder), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> crossFade(int duration)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.crossFade(duration), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> crossFade(Animation animation, int duration)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.crossFade(animation, duration), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> crossFade(int animationId, int duration)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.crossFade(animationId, duration), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> dontAnimate()
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.dontAnimate(), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> animate(ViewPropertyAnimation.Animator animator)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.animate(animator), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> animate(int animationId)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.animate(animationId), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> animate(Animation animation)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.animate(animation), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> placeholder(int resourceId)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.placeholder(resourceId), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> placeholder(Drawable drawable)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.placeholder(drawable), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> fallback(Drawable drawable)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.fallback(drawable), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> fallback(int resourceId)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.fallback(resourceId), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> error(int resourceId)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.error(resourceId), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> error(Drawable drawable)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.error(drawable), mModel, mIsListenerSet);
    }

    /**
     * Builds a listener that records each failure and tags ImageView targets on success, then
     * chains to requestListener if one is given. A null requestListener gives the record-and-tag
     * behaviour alone.
     */
    public DrawableRequestBuilderWrapper<ModelType> listener(RequestListener<? super ModelType, GlideDrawable> requestListener)
    {
        mListener = new RequestListener<ModelType, GlideDrawable>()
        {
            @Override
            public boolean onException(Exception e, ModelType model, Target<GlideDrawable> target, boolean isFirstResource)
            {
                // Recording happens before the caller's listener runs, so a failure is recorded
                // even when that listener returns true.
                GlideWrapper.recordGlideException(e);
                if (requestListener != null)
                {
                    return requestListener.onException(e, model, target, isFirstResource);
                }
                // Returning false lets Glide continue its normal failure handling on the target,
                // such as showing the error drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, ModelType model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
            {
                // Stores model.toString() under news_img_tag_id; into(ImageView) later passes the
                // same string form, together with the view, to GlideWrapper.isNeedReload.
                if (target instanceof ImageViewTarget)
                {// target 是ImageViewTarget时处理图片的tag
                    ((ImageView) ((ImageViewTarget)target).getView()).setTag(com.iflytek.newsclient.R.id.news_img_tag_id, model.toString());
                }
                if (requestListener != null)
                {
                    return requestListener.onResourceReady(resource, model, target, isFromMemoryCache,isFirstResource);
                }
                // Returning false lets Glide set the resource on the target as usual.
                return false;
            }
        };
        // Set before wrapping so the returned DrawableRequestBuilderWrapper receives true and does
        // not install a second listener over this one.
        mIsListenerSet = true;
        return DrawableRequestBuilderWrapper.wrap(mWrapped.listener(mListener), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> diskCacheStrategy(DiskCacheStrategy strategy)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.diskCacheStrategy(strategy), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> skipMemoryCache(boolean skip)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.skipMemoryCache(skip), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> override(int width, int height)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.override(width, height), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> sourceEncoder(Encoder<ImageVideoWrapper> sourceEncoder)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.sourceEncoder(sourceEncoder), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> dontTransform()
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.dontTransform(), mModel, mIsListenerSet);
    }

    public DrawableRequestBuilderWrapper<ModelType> signature(Key signature)
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.signature(signature), mModel, mIsListenerSet);
    }

    /**
     * mModel is updated before wrapping, so both this wrapper and the returned one check the new
     * model in into(ImageView). For example, a wrapper made with "a" and then given load("b")
     * passes "b" to isNeedReload.
     */
    public DrawableRequestBuilderWrapper<ModelType> load(ModelType model)
    {
        mModel = model;
        return DrawableRequestBuilderWrapper.wrap(mWrapped.load(model), mModel, mIsListenerSet);
    }

    /**
     * Wraps Glide's clone with the current model and flag; a true flag keeps the new wrapper from
     * installing a listener of its own.
     */
    @Override
    public DrawableRequestBuilderWrapper<ModelType> clone()
    {
        return DrawableRequestBuilderWrapper.wrap(mWrapped.clone(), mModel, mIsListenerSet);
    }

    /**
     * Download-only calls go straight to Glide and return its target, without the isNeedReload
     * check that into(ImageView) applies.
     */
    public <Y extends Target<File>> Y downloadOnly(Y target)
    {
        return mWrapped.downloadOnly(target);
    }

    public FutureTarget<File> downloadOnly(int width, int height)
    {
        return mWrapped.downloadOnly(width, height);
    }

    public Target<GlideDrawable> into(ImageView view)
    {
        if (view == null)
            throw new IllegalArgumentException("You must pass in a non null View");

        // A null model gives a null url, which is still passed to isNeedReload along with the
        // view.
        String url = mModel == null ? null : mModel.toString();
        if (!GlideWrapper.isNeedReload(url, view))
        {
            // No load is started here, so callers of this overload need to handle a null target.
            return null;
        }

        return mWrapped.into(view);
    }

    /**
     * Custom targets and sized futures go straight to Glide without the isNeedReload check.
     */
    public <Y extends Target<GlideDrawable>> Y into(Y target)
    {
        return mWrapped.into(target);
    }

    public FutureTarget<GlideDrawable> into(int width, int height)
    {
        return mWrapped.into(width, height);
    }

    /**
     * Preloading also skips the check, but its failures still reach the recording listener because
     * that listener is installed on mWrapped.
     */
    public Target<GlideDrawable> preload(int width, int height)
    {
        return mWrapped.preload(width, height);
    }

    public Target<GlideDrawable> preload()
    {
        return mWrapped.preload();
    }
}
