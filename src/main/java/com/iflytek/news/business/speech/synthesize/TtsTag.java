package com.iflytek.news.business.speech.synthesize;

/**
 * TTS合成文本中的标签 此类为内部类 建议不要在外部使用
 */
final class TtsTag {
	//infly6.5---1s
	public static final String INPUT65_WAIT_1S = "<break time=\"1000ms\"/>";
	//infly6.5---2s
	public static final String INPUT65_WAIT_2S = "<break time=\"2000ms\"/>";
	//AISound---1s
	public static final String AISOUND_WAIT_1S = "[p1000]";
	//AISound---2s
	public static final String AISOUND_WAIT_2S = "[p2000]";

}
