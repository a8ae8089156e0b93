/*
 * Exposes one NewsItemViewHolder per item for a view that shows several news items.
 */
package com.iflytek.news.ui.news.template;

import java.util.List;

/**
 * 多个绑定在一起的View的holder通用抽象接口
 * 
 * 
 */
public abstract class MultiNewsItemViewHolder {
	public abstract List<? extends NewsItemViewHolder> getNewsHolders();
}
