/*
 * Hands out synthesis voices in random mode. initRandomRoleList copies the role names of
 * SynthesizerConstant.TTS_SPEAK_LIST, skipping "random", and shuffles them once. getRandomRole
 * then cycles through that order. destoryRandomRoleList turns the mode off and drops the list. All
 * state is static, and these three methods synchronize on the class.
 */
package com.iflytek.news.business.speech.synthesize;

import com.iflytek.common.util.log.Logging;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 合成 角色管理工具类
 */
public final class SynthesizerRoleHelper {
	
	private static final String TAG = "SynthesizerRoleHelper";
	
	/* 合成角色乱序列表 */
	private static CopyOnWriteArrayList<String> mSynthesizeRoleList;
	
	/**
	 * getRandomRole returns the default role unless this flag is set.
	 */
	private static boolean isRandomMode = false;
	private static int mRandomIndex = 0;
	
	/**
	 * 创建随机列表
	 */
	public synchronized static void initRandomRoleList() {
		isRandomMode = true;
		if (null == mSynthesizeRoleList) {
			mSynthesizeRoleList = new CopyOnWriteArrayList<String>();
		}
		mSynthesizeRoleList.clear();
		
		List<TTSSpeaker> ttsSpeakerList = SynthesizerConstant.TTS_SPEAK_LIST;
		if (null != ttsSpeakerList && ttsSpeakerList.size() > 0) {
			for(TTSSpeaker ttsSpeaker : ttsSpeakerList) {
				// "random" is a selectable option rather than a real voice, so it is kept out of
				// the rotation.
				if (ttsSpeaker.getRoleName().equals("random")) {
					continue;
				}
				mSynthesizeRoleList.add(ttsSpeaker.getRoleName());
			}
		}
		
		Collections.shuffle(mSynthesizeRoleList);
		if (Logging.isDebugLogging()) {
			Iterator<String> iterator = mSynthesizeRoleList.iterator();  
			while (iterator.hasNext()) { 
				String role = iterator.next();
				Logging.d(TAG, "role = " + role);
			}  
		}
	}
	
	
	public synchronized static void destoryRandomRoleList() {
		Logging.d(TAG, "destoryRandomRoleList");
		isRandomMode = false;
		mRandomIndex = 0;
		if (null != mSynthesizeRoleList) {
			mSynthesizeRoleList.clear();
		}
		mSynthesizeRoleList = null;
	}
	
	
	/**
	 * Round-robin over the shuffled list. For example, with 3 roles, successive calls use indexes
	 * 0, 1, 2, then wrap to 0.
	 */
	public synchronized static String getRandomRole() {
		if (isRandomMode) {
			if (null != mSynthesizeRoleList && mSynthesizeRoleList.size() > 0) {
				if (mRandomIndex == mSynthesizeRoleList.size()) {
					mRandomIndex = 0;
				}
				return mSynthesizeRoleList.get(mRandomIndex++);
			}else {
				Logging.d(TAG, "random list not empty");
				// Falls back to "aisxhui", the same role name as TTSSpeaker.SPEAKER_NANZHUBO.
				return "aisxhui";
			}
		}else {
			Logging.d(TAG, "not random mode");
			return "aisxhui";
		}
	}
	
	/**
	 * Linear search that returns the first speaker whose role name equals the argument, or null if
	 * none matches. It is not synchronized and does not depend on random mode.
	 */
	public static TTSSpeaker findSpeakerByRoleName(String roleName) {
		List<TTSSpeaker> ttsSpeakerList = SynthesizerConstant.TTS_SPEAK_LIST;
		for (TTSSpeaker ttsSpeaker : ttsSpeakerList) {
			if (ttsSpeaker.getRoleName().equals(roleName)) {
				return ttsSpeaker;
			}
		}
		return null;
	}
			

}
