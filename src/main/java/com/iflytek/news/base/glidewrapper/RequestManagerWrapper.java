/*
 * Thin delegate around a Glide RequestManager. Lifecycle, memory-trim and pause/resume calls, the
 * using overloads and the from methods pass straight through and return Glide's results unchanged.
 * The load overloads call the matching RequestManager.load, then wrap the resulting request
 * together with the original model in a DrawableTypeRequestWrapper with the flag false, so chains
 * started from load stay in the wrapper types. inner exposes the underlying manager for calls the
 * wrapper lacks.
 */
package com.iflytek.news.base.glidewrapper;

import android.net.Uri;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.file_descriptor.FileDescriptorModelLoader;
import com.bumptech.glide.load.model.stream.StreamByteArrayLoader;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.File;
import java.net.URL;

public class RequestManagerWrapper
{
    /**
     * The single delegate for every method; it is set only in the constructor.
     */
    private RequestManager mWrapped;


    /**
     * Private, so instances come only through wrap. No null check is made, so a null manager
     * surfaces as a NullPointerException on the first delegated call.
     */
    private RequestManagerWrapper(RequestManager mWrapped)
    {
        this.mWrapped = mWrapped;
    }


    public static RequestManagerWrapper wrap(RequestManager original)
    {
        return new RequestManagerWrapper(original);
    }


    /**
     * Gives access to the raw RequestManager; requests started through it bypass
     * DrawableTypeRequestWrapper.
     */
    public RequestManager inner()
    {
        return mWrapped;
    }


    /**
     * level is the trim level the platform passes to onTrimMemory, forwarded unchanged.
     */
    public void onTrimMemory(int level)
    {
        mWrapped.onTrimMemory(level);
    }


    public void onLowMemory()
    {
        mWrapped.onLowMemory();
    }


    public void setDefaultOptions(RequestManager.DefaultOptions defaultOptions)
    {
        mWrapped.setDefaultOptions(defaultOptions);
    }


    public boolean isPaused()
    {
        return mWrapped.isPaused();
    }


    public void pauseRequests()
    {
        mWrapped.pauseRequests();
    }


    /**
     * The Recursive variants also act on the managers of descendant fragments, as Glide defines
     * them, while pauseRequests affects only this manager.
     */
    public void pauseRequestsRecursive()
    {
        mWrapped.pauseRequestsRecursive();
    }


    public void resumeRequests()
    {
        mWrapped.resumeRequests();
    }


    public void resumeRequestsRecursive()
    {
        mWrapped.resumeRequestsRecursive();
    }


    public void onStart()
    {
        mWrapped.onStart();
    }


    public void onStop()
    {
        mWrapped.onStop();
    }


    public void onDestroy()
    {
        mWrapped.onDestroy();
    }


    /**
     * The using and from methods return Glide's own request types, not DrawableTypeRequestWrapper,
     * so chains started there leave the wrapper layer.
     */
    public <A, T> RequestManager.GenericModelRequest<A, T> using(ModelLoader<A, T> modelLoader, Class<T> dataClass)
    {
        return mWrapped.using(modelLoader, dataClass);
    }


    public <T> RequestManager.ImageModelRequest<T> using(StreamModelLoader<T> modelLoader)
    {
        return mWrapped.using(modelLoader);
    }


    public RequestManager.ImageModelRequest<byte[]> using(StreamByteArrayLoader modelLoader)
    {
        return mWrapped.using(modelLoader);
    }


    public <T> RequestManager.VideoModelRequest<T> using(FileDescriptorModelLoader<T> modelLoader)
    {
        return mWrapped.using(modelLoader);
    }


    /**
     * The model is passed twice: to Glide for loading, and to the wrapper alongside the request it
     * produced.
     */
    public DrawableTypeRequestWrapper<String> load(String string)
    {
        return DrawableTypeRequestWrapper.wrap(mWrapped.load(string), string, false);
    }


    public DrawableTypeRequest<String> fromString()
    {
        return mWrapped.fromString();
    }


    public DrawableTypeRequestWrapper<Uri> load(Uri uri)
    {
        return DrawableTypeRequestWrapper.wrap(mWrapped.load(uri), uri, false);
    }


    public DrawableTypeRequest<Uri> fromUri()
    {
        return mWrapped.fromUri();
    }


    public DrawableTypeRequestWrapper<Uri> loadFromMediaStore(Uri uri, String mimeType, long dateModified,
            int orientation)
    {
        return DrawableTypeRequestWrapper.wrap(mWrapped.loadFromMediaStore(uri, mimeType, dateModified, orientation),
                uri, false);
    }


    public DrawableTypeRequestWrapper<Uri> loadFromMediaStore(Uri uri)
    {
        return DrawableTypeRequestWrapper.wrap(mWrapped.loadFromMediaStore(uri), uri, false);
    }


    public DrawableTypeRequest<Uri> fromMediaStore()
    {
        return mWrapped.fromMediaStore();
    }


    public DrawableTypeRequestWrapper<File> load(File file)
    {
        return DrawableTypeRequestWrapper.wrap(mWrapped.load(file), file, false);
    }


    public DrawableTypeRequest<File> fromFile()
    {
        return mWrapped.fromFile();
    }


    public DrawableTypeRequestWrapper<Integer> load(Integer integer)
    {
        return DrawableTypeRequestWrapper.wrap(mWrapped.load(integer), integer, false);
    }


    public DrawableTypeRequest<Integer> fromResource()
    {
        return mWrapped.fromResource();
    }


    public DrawableTypeRequestWrapper<URL> load(URL url)
    {
        return DrawableTypeRequestWrapper.wrap(mWrapped.load(url), url, false);
    }


    public DrawableTypeRequest<URL> fromUrl()
    {
        return mWrapped.fromUrl();
    }


    /**
     * signature goes to Glide only; the wrapper receives just the byte array as its model.
     */
    public DrawableTypeRequestWrapper<byte[]> load(byte[] model, String signature)
    {
        return DrawableTypeRequestWrapper.wrap(mWrapped.load(model, signature), model, false);
    }


    public DrawableTypeRequestWrapper<byte[]> load(byte[] model)
    {
        return DrawableTypeRequestWrapper.wrap(mWrapped.load(model), model, false);
    }


    public DrawableTypeRequest<byte[]> fromBytes()
    {
        return mWrapped.fromBytes();
    }


    /**
     * Generic fallback for other model types. Java picks the more specific overloads above at
     * compile time, so a String argument goes to load(String), while a value whose static type is
     * Object comes here.
     */
    public <T> DrawableTypeRequestWrapper<T> load(T model)
    {
        return DrawableTypeRequestWrapper.wrap(mWrapped.load(model), model, false);
    }


    public <T> DrawableTypeRequest<T> from(Class<T> modelClass)
    {
        return mWrapped.from(modelClass);
    }
}
