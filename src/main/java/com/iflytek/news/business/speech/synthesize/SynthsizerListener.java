package com.iflytek.news.business.speech.synthesize;

import com.iflytek.sdk.entities.NewsInfo;

/**
 * 合成状态更新
 */
public interface SynthsizerListener {
	// ------------------------------- 合成处理回调 --------------------------------

	/**
	 * 合成准备提醒
	 * 
	 * @param newsInfo
	 *            新闻信息
	 */
	void onSynthsizerPrepare(NewsInfo newsInfo);

	/**
	 * 合成开始提醒
	 * 
	 * @param newsInfo
	 *            新闻信息
	 */
	void onSynthsizerBegin(NewsInfo newsInfo);

	/**
	 * 合成流程抵达结束 无论成功 失败 结束
	 * 
	 * @param newsInfo
	 *            新闻信息
	 */
	void onSynthsizerComplete(NewsInfo newsInfo, String resultUrl);

	/**
	 * 合成过程中断
	 * 
	 * @param newsInfo
	 *            新闻信息
	 */
	void onSynthsizerInterrupt(NewsInfo newsInfo);

	/**
	 * 合成过程中 暂停播放
	 * 
	 * @param newsInfo
	 *            新闻信息
	 */
	void onSynthsizerPause(NewsInfo newsInfo);

	/**
	 * 合成过程中 恢复播放
	 * 
	 * @param newsInfo
	 *            新闻信息
	 */
	void onSynthsizerResume(NewsInfo newsInfo);

	// ------------------------------- 合成过程回调 --------------------------------

	/**
	 * 返回播放进度相关信息
	 * 
	 * @param newsInfo
	 *            新闻信息
	 * @param percent
	 *            播放百分比（Buffer + Play）
	 */
	void onSynthsizerProgress(NewsInfo newsInfo, int percent);

	/**
	 * 合成状态更新
	 * 
	 * @param state
	 *            合成状态
	 */
	void onSynthsizerNotifyUpdate(int state);

	// ------------------------------- 合成附加回调 --------------------------------

	/**
	 * 告知用户合成结束 后面不再跳播
	 * 
	 * @param messageId
	 *            消息标识
	 */
	void onSynthsizerFinish(String messageId);
	
	
	/**
	 * Carries a role name in the same form as TTSSpeaker.getRoleName.
	 * SynthesizerRoleHelper.getRandomRole yields "aisxhui" when random mode is off or its list is
	 * empty, so implementations can receive that default instead of a shuffled role.
	 */
	void onSynthsizerRandomRole(String synthesizerRole);

}
