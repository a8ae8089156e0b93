package com.iflytek.news.business.speech.synthesize;

/**
 * 播报场景
 */
public enum SynthesizerScene {
	// 点击item播报
	CILCK_NEWS_ITEM,
	// 调节速度
	ADJUST_SPEED,
	// 选择角色
	CHOOSE_ROLE,
	// 选择随机角色
	CHOOSE_RANDOM_ROLE,
	// 切换摘要/全文模式
	SWITCH_SUMMARY,
	// 点击播报按钮
	CLICK_SPEECH_BTN
}
