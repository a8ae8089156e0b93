/*
 * Base for news item templates. It builds a BaseNewsView through the subclass's
 * generateNewsViewInternal, or returns null when no Context is given. It also shares title colors
 * and a holder-filling helper with the item views.
 */
package com.iflytek.news.ui.news.template;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.newsclient.R;

/**
 * 模板的抽象基类
 * 
 */
public abstract class AbsNewsTemplate {

  /**
   * These are parsed once in the static block below, and BaseNewsView chooses among them by read
   * state and speech state.
   */
  protected static int COMMON_TITLE_COLOR;
  protected static int READED_TITLE_COLOR_WHITE;
  protected static int READED_TITLE_COLOR;
  protected static int COLOR_ITEM_READING;

  static {
    COMMON_TITLE_COLOR = Color.parseColor("#444444");
    READED_TITLE_COLOR_WHITE = Color.parseColor("#cccccc");
    READED_TITLE_COLOR = Color.parseColor("#999999");

    COLOR_ITEM_READING = Color.parseColor("#6592f7");

  }

  /**
   * 构造view
   */
  public final BaseNewsView generateNewsView(Context context) {
    if (null == context) {
      return null;
    }
    return generateNewsViewInternal(context);
  }

  /**
   * 设置holder
   * 
   * @param rootView
   * @param holder void
   */
  public static void setHolder(View rootView, NewsItemViewHolder holder) {
    // Each field is looked up by id under rootView, so rootView can be any layout that contains
    // these ids. holder must be non-null.
    holder.root = (LinearLayout) rootView.findViewById(R.id.news_item_root);
    holder.txtViewNewsTitle = (TextView) rootView.findViewById(R.id.news_txtview_template_content_newstitle);
    holder.txtViewNewsLabel = (TextView) rootView.findViewById(R.id.news_txtview_template_content_label);
    holder.txtViewNewsSource = (TextView) rootView.findViewById(R.id.news_txtview_template_content_source);
    holder.btnDislike = rootView.findViewById(R.id.news_imgview_template_content_dislike);
    holder.layoutNewsContentPart = rootView.findViewById(R.id.news_layout_template_content_part);
  }

  protected abstract BaseNewsView generateNewsViewInternal(Context context);

}
