package com.iflytek.news.business.channel;

import java.util.List;

/**
 * 频道列表上传控制接口
 *<pre>
 *提供对频道列表进行上传的功能管理
 *</pre>
 */
public interface IChannelListUploadController {
	
	/**
	 * 上传频道列表
	 * @param list 频道模型
	 */
	public void uploadChannels(List<String> list);

}
