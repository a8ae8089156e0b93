/*
 * A mutable value object describing one speech voice: a drawable picture id, the internal role
 * name used for matching, a display name and an engine name. SPEAKER_NANZHUBO is a shared preset
 * built the same way.
 */
package com.iflytek.news.business.speech.synthesize;

import com.iflytek.newsclient.R;

/**
 * 发音人
 */
public class TTSSpeaker {

	// 男主播声音
	public static final TTSSpeaker SPEAKER_NANZHUBO = new TTSSpeaker(R.drawable.news_role_xiaohui, "aisxhui", "小辉", "aisound");
	private int mRolePicId;
	/**
	 * Compared by equals in SynthesizerRoleHelper. The value "random" is treated as the
	 * random-mode option, not a voice.
	 */
	private String mRoleName;
	private String mRoleShowName;
	private String mRoleEngine;

	public TTSSpeaker(int rolePicId, String roleName, String roleShowName, String roleEngine) {
		this.mRolePicId = rolePicId;
		this.mRoleName = roleName;
		this.mRoleShowName = roleShowName;
		this.mRoleEngine = roleEngine;
	}

	public int getRolePicId() {
		return mRolePicId;
	}

	public void setRolePicId(int mRolePicId) {
		this.mRolePicId = mRolePicId;
	}

	public String getRoleName() {
		return mRoleName;
	}

	public void setRoleName(String mRoleName) {
		this.mRoleName = mRoleName;
	}

	public String getRoleShowName() {
		return mRoleShowName;
	}

	public void setRoleShowName(String mRoleShowName) {
		this.mRoleShowName = mRoleShowName;
	}

	public String getRoleEngine() {
		return mRoleEngine;
	}

	public void setRoleEngine(String mRoleEngine) {
		this.mRoleEngine = mRoleEngine;
	}

	@Override
	public String toString() {
		// Only for logging; it lists all four fields.
		return "TTSSpeaker{" + "mRolePicId=" + mRolePicId + ", mRoleName='" + mRoleName + '\'' + ", mRoleShowName='" + mRoleShowName + '\''
				+ ", mRoleEngine='" + mRoleEngine + '\'' + '}';
	}
}
