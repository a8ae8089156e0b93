/*
 * Wraps a Glide BitmapRequestBuilder so that each setter forwards to the wrapped builder and
 * returns the wrapper for chaining. It also remembers the loaded model and makes sure a listener
 * of its own is installed. That listener records load exceptions through GlideWrapper and, on
 * success, tags an ImageView target with the model string. into(ImageView) hands the model string
 * and the view to GlideWrapper.isNeedReload and skips the request when that returns false. A
 * caller's listener runs behind the internal one.
 */
package com.iflytek.news.base.glidewrapper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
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
 * @param <ModelType>
 * @param <TranscodeType>
 */
public class BitmapRequestBuilderWrapper<ModelType, TranscodeType> {
	/**
	 * The Glide builder each method forwards to; all configuration lives there, and this class
	 * adds only model tracking and the listener.
	 */
	private BitmapRequestBuilder<ModelType, TranscodeType> mWrapped;
	/**
	 * Model last given to load or to the factory; into(ImageView) turns it into the string checked
	 * against the view.
	 */
	private ModelType mModel;
	/**
	 * True once listener() has installed an adapter on the wrapped builder; copied by clone so the
	 * copy skips installing the default one.
	 */
	private boolean mIsListenerSet;
	/**
	 * The adapter built by the latest listener() call; it wraps the caller's listener, if there is
	 * one.
	 */
	private RequestListener<ModelType, TranscodeType> mListener;

	/**
	 * @param wrapped
	 */
	private BitmapRequestBuilderWrapper(
			BitmapRequestBuilder<ModelType, TranscodeType> wrapped,
			ModelType model, boolean isListenerSet) {
		this.mWrapped = wrapped;
		mModel = model;
		mIsListenerSet = isListenerSet;
		// Installing listener(null) here makes exception recording and view tagging happen even if
		// the caller never sets a listener. Passing true skips this, as clone does for a builder
		// that already carries an adapter.
		if(!isListenerSet){
			listener(null);
		}
	}

	/**
	 * @param wrapped
	 */
	public static <ModelType, TranscodeType> BitmapRequestBuilderWrapper<ModelType, TranscodeType> wrap(
			BitmapRequestBuilder<ModelType, TranscodeType> wrapped,
			ModelType model, boolean isListenerSet) {
		// The only way to create a wrapper, since the constructor is private; clone goes through
		// it too.
		return new BitmapRequestBuilderWrapper<ModelType, TranscodeType>(
				wrapped, model, isListenerSet);
	}

	/**
	 * Exposes the raw builder, used when one wrapper is passed to another as a thumbnail request.
	 */
	public BitmapRequestBuilder<ModelType, TranscodeType> inner() {
		return mWrapped;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#approximate()
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> approximate() {
		// Like each setter below, this forwards to the wrapped builder and returns this rather
		// than Glide's builder, so chaining stays on the wrapper and keeps its model and listener
		// handling.
		mWrapped.approximate();
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#asIs()
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> asIs() {
		// Keeps the decoded Bitmap at the source size instead of downsampling it to fit the
		// target.
		mWrapped.asIs();
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#atMost()
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> atMost() {
		mWrapped.atMost();
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#thumbnail(float)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> thumbnail(
			float sizeMultiplier) {
		// Glide loads the same model at this fraction of the target size as a quick preview; for
		// example, 0.1f on a 400 by 300 view requests about 40 by 30.
		mWrapped.thumbnail(sizeMultiplier);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#thumbnail(com.bumptech.glide.BitmapRequestBuilder)
	 */
	@SuppressWarnings("unchecked")
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> thumbnail(
			BitmapRequestBuilderWrapper<?, TranscodeType> thumbnailRequest) {
		// Passes the unwrapped builder, because Glide's thumbnail method accepts only its own
		// builder type.
		mWrapped.thumbnail(thumbnailRequest.inner());
		return this;
	}

	/**
	 * @see com.bumptech.glide.GenericRequestBuilder#sizeMultiplier(float)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> sizeMultiplier(
			float sizeMultiplier) {
		// Glide rejects values outside 0 to 1 with IllegalArgumentException; for example, 0.5f on
		// a 200-pixel view loads 100 pixels.
		mWrapped.sizeMultiplier(sizeMultiplier);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#decoder(com.bumptech.glide.load.ResourceDecoder)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> decoder(
			ResourceDecoder<ImageVideoWrapper, Bitmap> decoder) {
		mWrapped.decoder(decoder);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#cacheDecoder(com.bumptech.glide.load.ResourceDecoder)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> cacheDecoder(
			ResourceDecoder<File, Bitmap> cacheDecoder) {
		// Used when the Bitmap is read back from a file in the disk cache, not from the original
		// source.
		mWrapped.cacheDecoder(cacheDecoder);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#encoder(com.bumptech.glide.load.ResourceEncoder)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> encoder(
			ResourceEncoder<Bitmap> encoder) {
		mWrapped.encoder(encoder);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#imageDecoder(com.bumptech.glide.load.ResourceDecoder)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> imageDecoder(
			ResourceDecoder<InputStream, Bitmap> decoder) {
		// Handles InputStream sources, as the parameter type shows; the video decoder below
		// handles ParcelFileDescriptor sources.
		mWrapped.imageDecoder(decoder);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#videoDecoder(com.bumptech.glide.load.ResourceDecoder)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> videoDecoder(
			ResourceDecoder<ParcelFileDescriptor, Bitmap> decoder) {
		mWrapped.videoDecoder(decoder);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#format(com.bumptech.glide.load.DecodeFormat)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> format(
			DecodeFormat format) {
		// Chooses the bitmap configuration, such as PREFER_RGB_565 to halve memory or
		// PREFER_ARGB_8888 for full quality.
		mWrapped.format(format);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#priority(com.bumptech.glide.Priority)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> priority(
			Priority priority) {
		// Affects only the order in which queued loads are started.
		mWrapped.priority(priority);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#transform(com.bumptech.glide.load.resource.bitmap.BitmapTransformation[])
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> transform(
			BitmapTransformation... transformations) {
		// Two transform overloads exist because Glide accepts either BitmapTransformation
		// instances or general Bitmap transformations.
		mWrapped.transform(transformations);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#centerCrop()
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> centerCrop() {
		mWrapped.centerCrop();
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#fitCenter()
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> fitCenter() {
		mWrapped.fitCenter();
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#transform(com.bumptech.glide.load.Transformation[])
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> transform(
			Transformation<Bitmap>... transformations) {
		mWrapped.transform(transformations);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#transcoder(com.bumptech.glide.load.resource.transcode.ResourceTranscoder)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> transcoder(
			ResourceTranscoder<Bitmap, TranscodeType> transcoder) {
		// Decides how the decoded Bitmap becomes TranscodeType, the type that listeners and
		// targets receive.
		mWrapped.transcoder(transcoder);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#dontAnimate()
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> dontAnimate() {
		// Shows the result immediately, with no cross-fade or other animation.
		mWrapped.dontAnimate();
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#animate(int)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> animate(
			int animationId) {
		mWrapped.animate(animationId);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#animate(android.view.animation.Animation)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> animate(
			Animation animation) {
		mWrapped.animate(animation);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#animate(com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> animate(
			ViewPropertyAnimation.Animator animator) {
		mWrapped.animate(animator);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#placeholder(int)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> placeholder(
			int resourceId) {
		// Shown in the target while the load is in progress.
		mWrapped.placeholder(resourceId);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#placeholder(android.graphics.drawable.Drawable)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> placeholder(
			Drawable drawable) {
		mWrapped.placeholder(drawable);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#fallback(android.graphics.drawable.Drawable)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> fallback(
			Drawable drawable) {
		// Shown when the model is null, instead of attempting a load.
		mWrapped.fallback(drawable);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#fallback(int)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> fallback(
			int resourceId) {
		mWrapped.fallback(resourceId);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#error(int)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> error(
			int resourceId) {
		// Shown when the load fails, unless the listener's onException returns true.
		mWrapped.error(resourceId);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#error(android.graphics.drawable.Drawable)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> error(
			Drawable drawable) {
		mWrapped.error(drawable);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#listener(com.bumptech.glide.request.RequestListener)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> listener(
			final RequestListener<? super ModelType, TranscodeType> requestListener) {
		// Each call builds a new adapter and replaces any listener set before, so only the latest
		// caller listener is chained; passing null keeps just the internal behavior.
		mListener = new RequestListener<ModelType, TranscodeType>() {
			@Override
			public boolean onException(Exception e, ModelType model,
					Target<TranscodeType> target, boolean isFirstResource) {
				// Exceptions are recorded before the caller's listener runs, so each failure is
				// logged whether or not the caller handles it.
				GlideWrapper.recordGlideException(e);
				if (requestListener != null) {
					return requestListener.onException(e, model, target,
							isFirstResource);
				} else {
					// Returning false leaves Glide to apply its normal failure handling, including
					// the error drawable.
					return false;
				}
			}

			@Override
			public boolean onResourceReady(TranscodeType resource,
					ModelType model, Target<TranscodeType> target,
					boolean isFromMemoryCache, boolean isFirstResource) {
				// Only ImageView targets are tagged. The tag uses the same id and model string
				// that into(ImageView) later passes to GlideWrapper.isNeedReload.
				if (target instanceof ImageViewTarget) {
					((ImageViewTarget<?>) target).getView()
							.setTag(com.iflytek.newsclient.R.id.news_img_tag_id, model.toString());
				}
				if (requestListener != null) {
					return requestListener.onResourceReady(resource, model,
							target, isFromMemoryCache, isFirstResource);
				} else {
					return false;
				}
			}
		};
		// Registered on the wrapped builder at once, so the adapter is in effect for any later
		// into call.
		mWrapped.listener(mListener);
		mIsListenerSet = true;
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#skipMemoryCache(boolean)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> skipMemoryCache(
			boolean skip) {
		// True makes this load neither read from nor write to the memory cache.
		mWrapped.skipMemoryCache(skip);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> diskCacheStrategy(
			DiskCacheStrategy strategy) {
		// For example, SOURCE keeps the original data on disk and RESULT keeps the transformed
		// image.
		mWrapped.diskCacheStrategy(strategy);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#override(int, int)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> override(
			int width, int height) {
		// Fixes the load size in pixels instead of waiting for the view to be measured.
		mWrapped.override(width, height);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#thumbnail(com.bumptech.glide.GenericRequestBuilder)
	 */
	@SuppressWarnings("unchecked")
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> thumbnail(
			GenericRequestBuilderWrapper<?, ?, ?, TranscodeType> thumbnailRequest) {
		// Same unwrapping as the other thumbnail overload, for a generic wrapper.
		mWrapped.thumbnail(thumbnailRequest.inner());
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#sourceEncoder(com.bumptech.glide.load.Encoder)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> sourceEncoder(
			Encoder<ImageVideoWrapper> sourceEncoder) {
		mWrapped.sourceEncoder(sourceEncoder);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#dontTransform()
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> dontTransform() {
		mWrapped.dontTransform();
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#signature(com.bumptech.glide.load.Key)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> signature(
			Key signature) {
		// Changing the key makes Glide treat cached entries for the same model as different, which
		// forces a fresh load.
		mWrapped.signature(signature);
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#load(java.lang.Object)
	 */
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> load(
			ModelType model) {
		// The model is kept next to the builder so into(ImageView) and clone can use it; calling
		// load directly through inner() would leave mModel stale.
		mWrapped.load(model);
		mModel = model;
		return this;
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#clone()
	 */
	@Override
	public BitmapRequestBuilderWrapper<ModelType, TranscodeType> clone() {
		// The copy gets the same model and flag, so if a listener was already set it relies on the
		// cloned builder's listener and does not install the default one again.
		return BitmapRequestBuilderWrapper.wrap(mWrapped.clone(), mModel,
				mIsListenerSet);
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#into(android.widget.ImageView)
	 */
	public Target<TranscodeType> into(ImageView view) {
		// Checked up front because the reload check below uses the view before Glide ever sees it.
		if (view == null) {
			throw new IllegalArgumentException(
					"You must pass in a non null View");
		}
		// A null model gives a null string; a String model such as "a.jpg" passes through
		// unchanged as "a.jpg".
		String model = mModel == null ? null : mModel.toString();
		if (!GlideWrapper.isNeedReload(model, view)) {// 图片已加载完成
			// Returns null instead of a target when isNeedReload returns false, so callers must
			// allow a null result.
			return null;
		}

		return mWrapped.into(view);
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#into(com.bumptech.glide.request.target.Target)
	 */
	public <Y extends Target<TranscodeType>> Y into(Y target) {
		// The other into overloads and preload forward directly, without the reload check, since
		// only ImageView targets get tagged.
		return mWrapped.into(target);
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#into(int, int)
	 */
	public FutureTarget<TranscodeType> into(int width, int height) {
		// Returns a FutureTarget whose get blocks until the image is loaded at this size, so it
		// must not be called on the main thread.
		return mWrapped.into(width, height);
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#preload(int, int)
	 */
	public Target<TranscodeType> preload(int width, int height) {
		// Loads into the caches without displaying anything; the listener still sees the outcome
		// but tags nothing, because this target is not an ImageViewTarget.
		return mWrapped.preload(width, height);
	}

	/**
	 * @see com.bumptech.glide.BitmapRequestBuilder#preload()
	 */
	public Target<TranscodeType> preload() {
		// With no size given, Glide preloads at the original image dimensions.
		return mWrapped.preload();
	}
}
