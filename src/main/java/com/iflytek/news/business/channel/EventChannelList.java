package com.iflytek.news.business.channel;

import com.iflytek.news.business.common.EventBase;

/**
 * 频道上传事件
 *<pre>
 *实现通知频道上传结果
 *</pre>
 */
public class EventChannelList extends EventBase{

	
	/**
	 * 构造
	 * @param errNo  错误码
	 * @param errInfo 错误信息
	 */
	public EventChannelList(String errNo, String errInfo) {
		// errNo is a string code, for example "000000" on success or the SDK error code as text.
		super(errNo, errInfo);
	}

}
