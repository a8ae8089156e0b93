/*
 * Static view helpers: dp-to-px conversion, short toasts, hit testing in screen coordinates,
 * setting text that hides the view when the text is empty, and cropping a bitmap to a centred
 * circle.
 */
package com.iflytek.news.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.common.util.IflyHelper;

/**
 * UI通用工具类
 */
public class UIUtil {

    /**
     * dp转px
     * @param context 上下文
     * @param dp dp值
     */
    public static int dip2px(Context context, double dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 1 dp at
        // density 1.5 gives 1.5 + 0.5, which is 2, and 12 dp at 2.75 gives 33.
        return (int) (dp * density + 0.5);
    }

    /**
     * 显示短提示
     */
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 触摸点是否落在view内，按屏幕坐标比较；view为null或GONE时返回false
     */
    public static boolean isInMyView(MotionEvent event, View view) {
        if (null == event || null == view || view.getVisibility() == View.GONE) {
            return false;
        }
        int[] location = new int[2];
        // Both the view position and the event use raw screen coordinates, so the result does not
        // depend on which view received the event.
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        // Left and top edges are inclusive and right and bottom edges exclusive; an INVISIBLE view
        // still counts as a hit.
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }

    /**
     * 设置文字，内容为空时隐藏该view
     */
    public static void setViewText(TextView txtView, String content) {
        if (null == txtView) {
            return;
        }

        if (IflyHelper.isEmpty(content)) {
            txtView.setVisibility(View.GONE);
        } else {
            txtView.setText(content);
            txtView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 裁剪成圆形图片，取中间的正方形部分
     */
    public static Bitmap getRoundBitmap(Bitmap source) {
        if (null == source) {
            return null;
        }
        // The square's side is the shorter edge; for a 200x100 source, size is 100 and the source
        // is drawn at x offset -50, which keeps its middle.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps source pixels only where the circle was drawn, which leaves the corners
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, (size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f, paint);
        return output;
    }
}
