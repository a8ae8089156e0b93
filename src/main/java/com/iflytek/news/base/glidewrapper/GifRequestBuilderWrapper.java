/*
 * Wraps a Glide GifRequestBuilder so that GIF loads made through it record failures through
 * GlideWrapper and tag the ImageView they fill with the string of the loaded model. Nearly every
 * configuration method passes its arguments to the wrapped builder and returns this same wrapper,
 * so a chain keeps changing one builder. The wrapper also remembers the model, given at wrap time
 * or through load, because into(ImageView) needs it to ask GlideWrapper.isNeedReload whether a
 * request should start at all. Unless the caller says a listener is already set, construction
 * installs the default listener adapter.
 */
package com.iflytek.news.base.glidewrapper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.GifRequestBuilder;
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

public class GifRequestBuilderWrapper<ModelType> {

    /**
     * Adapter built by the last listener call. It is handed to the wrapped builder, and the
     * builder is what invokes it.
     */
    private RequestListener<ModelType, GifDrawable> mListener;
    private GifRequestBuilder<ModelType> mWrapped;
    /**
     * Model used by into(ImageView) for the reload check. Only load keeps it in step with the
     * builder, so a model set through inner() directly is not seen here.
     */
    private ModelType mModel;
    /**
     * True once an adapter has been registered on the wrapped builder. clone passes it on so the
     * copy's constructor does not install a second default adapter.
     */
    private boolean mIsListenerSet;

    private GifRequestBuilderWrapper(GifRequestBuilder<ModelType> gifRequestBuilder
            , ModelType model, boolean isListenerSet) {
        mWrapped = gifRequestBuilder;
        mModel = model;
        mIsListenerSet = isListenerSet;
        // Registers the adapter with no caller listener, so exceptions are still recorded and
        // ImageView targets still tagged even if the caller never calls listener.
        if (!isListenerSet) {
            listener(null);
        }
    }

    /**
     * Only way to create a wrapper. With isListenerSet false the constructor registers the default
     * adapter on the given builder; with true it trusts that the builder already carries one.
     */
    public static <T> GifRequestBuilderWrapper<T> wrap(GifRequestBuilder<T> gifRequestBuilder
            , T model, boolean isListenerSet) {
        return new GifRequestBuilderWrapper<>(gifRequestBuilder, model, isListenerSet);
    }

    /**
     * Gives access to the underlying builder. The thumbnail overloads use it to unwrap other
     * wrappers, and calls made on it bypass the model tracking here.
     */
    public GifRequestBuilder<ModelType> inner() {
        return mWrapped;
    }

    /**
     * Unwraps the thumbnail wrapper so Glide receives its builder, which keeps whatever adapter
     * that wrapper registered.
     */
    public GifRequestBuilderWrapper<ModelType> thumbnail(GenericRequestBuilderWrapper<?, ?, ?, GifDrawable>
                                                                 thumbnailRequest) {
        mWrapped.thumbnail(thumbnailRequest.inner());
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> thumbnail(GifRequestBuilderWrapper<?> thumbnailRequest) {
        mWrapped.thumbnail(thumbnailRequest.inner());
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> thumbnail(float sizeMultiplier) {
        mWrapped.thumbnail(sizeMultiplier);
        return this;
    }

    /**
     * Like the other setters, this changes the shared wrapped builder and returns this, not a new
     * wrapper.
     */
    @SuppressWarnings("unchecked")
    public GifRequestBuilderWrapper<ModelType> sizeMultiplier(float sizeMultiplier) {
        mWrapped.sizeMultiplier(sizeMultiplier);
        return this;
    }

    @SuppressWarnings("unchecked")
    public GifRequestBuilderWrapper<ModelType> decoder(ResourceDecoder<InputStream, GifDrawable> decoder) {
        mWrapped.decoder(decoder);
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> cacheDecoder(ResourceDecoder<File, GifDrawable> cacheDecoder) {
        mWrapped.cacheDecoder(cacheDecoder);
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> encoder(ResourceEncoder<GifDrawable> encoder) {
        mWrapped.encoder(encoder);
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> priority(Priority priority) {
        mWrapped.priority(priority);
        return this;
    }

    @SuppressWarnings("unchecked")
    public GifRequestBuilderWrapper<ModelType> centerCrop() {
        mWrapped.centerCrop();
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> fitCenter() {
        mWrapped.fitCenter();
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> transformFrame(BitmapTransformation... bitmapTransformations) {
        mWrapped.transformFrame(bitmapTransformations);
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> transformFrame(Transformation<Bitmap>... bitmapTransformations) {
        mWrapped.transformFrame(bitmapTransformations);
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> transform(Transformation<GifDrawable>... transformations) {
        mWrapped.transform(transformations);
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> transcoder(ResourceTranscoder<GifDrawable, GifDrawable> transcoder) {
        mWrapped.transcoder(transcoder);
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> crossFade() {
        mWrapped.crossFade();
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> crossFade(int duration) {
        mWrapped.crossFade(duration);
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> crossFade(Animation animation, int duration) {
        mWrapped.crossFade(animation, duration);
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> crossFade(int animationId, int duration) {
        mWrapped.crossFade(animationId, duration);
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> dontAnimate() {
        mWrapped.dontAnimate();
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> animate(int animationId) {
        mWrapped.animate(animationId);
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> animate(Animation animation) {
        mWrapped.animate(animation);
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> animate(ViewPropertyAnimation.
            Animator animator) {
        mWrapped.animate(animator);
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> placeholder(int resourceId) {
        mWrapped.placeholder(resourceId);
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> placeholder(Drawable drawable) {
        mWrapped.placeholder(drawable);
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> fallback(Drawable drawable) {
        mWrapped.fallback(drawable);
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> fallback(int resourceId) {
        mWrapped.fallback(resourceId);
        return this;
    }

    @SuppressWarnings("unchecked")
    public GifRequestBuilderWrapper<ModelType> error(int resourceId) {
        mWrapped.error(resourceId);
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> error(Drawable drawable) {
        mWrapped.error(drawable);
        return this;
    }

    /**
     * Registers an adapter rather than requestListener itself. On failure it records the exception
     * first; on success it tags an ImageView target; in both cases it then forwards to
     * requestListener when that is non-null. A null requestListener yields false, which in Glide
     * lets the target handle the result as usual. A later call replaces the earlier adapter on the
     * builder.
     */
    public GifRequestBuilderWrapper<ModelType> listener(final RequestListener<? super ModelType, GifDrawable> requestListener) {
        mListener = new RequestListener<ModelType, GifDrawable>() {
            @Override
            public boolean onException(Exception e, ModelType model, Target<GifDrawable> target, boolean isFirstResource) {
                // Recorded before the caller's listener runs, so a caller returning true still
                // does not keep the exception from being recorded.
                GlideWrapper.recordGlideException(e);
                if(null != requestListener){
                    return  requestListener.onException(e, model, target, isFirstResource);
                }else{
                    return false;
                }
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, ModelType model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Stores the model's string on the view under news_img_tag_id before the caller's
                // listener runs, so the view carries the model it last displayed.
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
        // The adapter is on the builder before the flag is raised, so a clone taken afterwards is
        // wrapped without another default adapter.
        mWrapped.listener(mListener);
        mIsListenerSet = true;
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> skipMemoryCache(boolean skip) {
        mWrapped.skipMemoryCache(skip);
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> diskCacheStrategy(DiskCacheStrategy strategy) {
        mWrapped.diskCacheStrategy(strategy);
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> override(int width, int height) {
        mWrapped.override(width, height);
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> sourceEncoder(Encoder<InputStream> sourceEncoder) {
        mWrapped.sourceEncoder(sourceEncoder);
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> dontTransform() {
        mWrapped.dontTransform();
        return this;
    }

    public GifRequestBuilderWrapper<ModelType> signature(Key signature) {
        mWrapped.signature(signature);
        return this;
    }

    /**
     * Updates mModel together with the builder so into(ImageView) checks the model actually being
     * loaded.
     */
    public GifRequestBuilderWrapper<ModelType> load(ModelType model) {
        mWrapped.load(model);
        mModel = model;
        return this;
    }

    /**
     * Wraps a clone of the builder with the same model and listener flag; when the flag is true,
     * the new wrapper's constructor adds no adapter of its own.
     */
    @Override
    public GifRequestBuilderWrapper<ModelType> clone() {
        return wrap(mWrapped.clone(), mModel, mIsListenerSet);
    }

    /**
     * Custom targets skip the reload check and always go straight to the builder.
     */
    public <Y extends Target<GifDrawable>> Y into(Y target) {
        return mWrapped.into(target);
    }

    /**
     * Throws on a null view before anything else. A null model gives a null path. When
     * GlideWrapper.isNeedReload returns false, no request starts and null is returned instead of a
     * Target, so callers must handle null.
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
     * Returns a FutureTarget for a load at the given size, also without the reload check.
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
