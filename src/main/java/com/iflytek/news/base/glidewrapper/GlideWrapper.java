/*
 * Entry point for image loading: each with overload passes its context, activity or fragment to
 * Glide.with and wraps the returned RequestManager in a RequestManagerWrapper. It also offers
 * isNeedReload, which compares a requested URL with one stored as a tag on the ImageView so
 * redundant loads can be skipped, and RoundTransform, a bitmap transformation that makes round
 * images.
 */
package com.iflytek.news.base.glidewrapper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.iflytek.news.ui.UIUtil;
import com.iflytek.newsclient.R;

public final class GlideWrapper {
    
    private static final String TAG = "GlideWrapper";
    

    public static RequestManagerWrapper with(Context context) {
        return RequestManagerWrapper.wrap(Glide.with(context));
    }


    public static RequestManagerWrapper with(Activity activity) {
        return RequestManagerWrapper.wrap(Glide.with(activity));
    }


    public static RequestManagerWrapper with(FragmentActivity activity) {
        return RequestManagerWrapper.wrap(Glide.with(activity));
    }


    public static RequestManagerWrapper with(Fragment fragment) {
        return RequestManagerWrapper.wrap(Glide.with(fragment));
    }


    public static RequestManagerWrapper with(android.support.v4.app.Fragment fragment) {
        return RequestManagerWrapper.wrap(Glide.with(fragment));
    }

    public static void recordGlideException(Exception e)
    {
    }

    /**
     * 
     * 功能描述:当前view访问的url和缓存的url一致的话，则不需要重新加载
     * 
     * @param url
     * @param imageView
     * @return 是否需要加载url
     */
    public static boolean isNeedReload(String url, ImageView imageView) {
        // A blank url clears any stored tag, so a later real url is never matched against a stale
        // one, and true is returned.
        if (url == null || url.trim().length() == 0) {
            imageView.setTag(R.id.news_img_tag_id, null);
            return true;
        }
        // Only a String tag equal to url yields false. A different String tag is cleared before
        // true is returned; a missing or non-String tag is left as is. This method never stores
        // url itself, so the tag must be set elsewhere before later calls can return false.
        Object urlTag = imageView.getTag(R.id.news_img_tag_id);
        if (urlTag instanceof String) {
            String oldUrl = (String) urlTag;
            if (url.equals(oldUrl)) {
                return false;
            }
            imageView.setTag(R.id.news_img_tag_id, null);
        }
        return true;
    }
    
    /**
     * 
     * @Description 圆形图解码transformation
     */
    public static class RoundTransform extends BitmapTransformation {

        public RoundTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
            // The pool and target size are ignored; the round result comes entirely from
            // UIUtil.getRoundBitmap.
            return UIUtil.getRoundBitmap(toTransform);
        }

        @Override
        public String getId() {
            // Glide uses this id to tell transformations apart in its cache keys, so it must stay
            // unique to this transformation.
            return "round-img";
        }

    }
}
