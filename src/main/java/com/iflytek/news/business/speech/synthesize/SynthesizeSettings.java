/*
 * Process-wide holder of text-to-speech settings: speaker role, speed and news content type. These
 * are loaded from IflySetting when the instance is first created and kept in memory afterwards.
 * The role and speed setters update the field and write the value back to IflySetting, and all
 * instance methods synchronize on the instance.
 */
package com.iflytek.news.business.speech.synthesize;

import com.iflytek.common.settings.IflySetting;
import com.iflytek.common.util.IflyHelper;
import com.iflytek.common.util.log.Logging;

public final class SynthesizeSettings {
    private static final String TAG = "SynthesizeSettings";

    private static final String KEY_PARAM_ROLE = "key_ttsrole";
    private static final String KEY_PARAM_SPEED = "key_ttsspeed";
    private static final String KEY_PARAM_NEWSTYPE = "key_newstype";

    private IflySetting mSettings;

    private static final int DEFAULT_READ_CONTENT_TYPE = SynthesizerConstant.READ_ARTICAL_DETAIL;

    // speak role
    private TTSSpeaker mTtsRole;
    private int mTtsNewsType = DEFAULT_READ_CONTENT_TYPE;
    /**
     * Default speed, used and written back when no stored value in 0..100 exists.
     */
    private int mTtsSpeed = 5;

    private static volatile SynthesizeSettings mInstance;

    public static SynthesizeSettings getInstance() {
        if (null == mInstance) {
            synchronized (SynthesizeSettings.class) {
                if (null == mInstance) {
                    mInstance = new SynthesizeSettings();
                }
            }
        }
        return mInstance;
    }

    private SynthesizeSettings() {
        mSettings = IflySetting.getInstance();
        // This class never writes this key.
        mTtsNewsType = mSettings.getInt(KEY_PARAM_NEWSTYPE, DEFAULT_READ_CONTENT_TYPE);
        String saveRoleName = mSettings.getString(KEY_PARAM_ROLE);
        Logging.d(TAG, "init role = " + saveRoleName);
        // Fallback role. A non-empty saved name replaces it even if that lookup yields null, and
        // setTtsRole then leaves mTtsRole unset.
        TTSSpeaker speaker = SynthesizerRoleHelper.findSpeakerByRoleName("aisxhui");
        if (!IflyHelper.isEmpty(saveRoleName)) {
            speaker = SynthesizerRoleHelper.findSpeakerByRoleName(saveRoleName);
        }
        // mSettings is already assigned, so this also writes the role name back to IflySetting.
        setTtsRole(speaker);
        int saveSpeed = mSettings.getInt(KEY_PARAM_SPEED, -1);
        // Example: nothing stored gives -1, and a stored 120 is out of range; both keep 5 and
        // write 5 back.
        if (saveSpeed >= 0 && saveSpeed <= 100) {
            mTtsSpeed = saveSpeed;
        } else {
            mSettings.setSetting(KEY_PARAM_SPEED, mTtsSpeed);
        }
    }

    public synchronized void setTtsRole(TTSSpeaker speaker) {
        if (null == speaker) {
            Logging.i(TAG, "setTtsRole role is empty");
            return;
        }
        this.mTtsRole = speaker;
        if (null != mSettings) {
            mSettings.setSetting(KEY_PARAM_ROLE, speaker.getRoleName());
        }
        Logging.d(TAG, "setTtsRole ttsRole = " + mTtsRole.getRoleName());
        // Choosing the role named random builds the random role list; any other role tears it
        // down.
        if (mTtsRole.getRoleName().equals("random")) {
            SynthesizerRoleHelper.initRandomRoleList();
        } else {
            SynthesizerRoleHelper.destoryRandomRoleList();
        }
    }

    public synchronized void setTtsSpeed(int speed) {
        // Out-of-range speeds are ignored, leaving the old speed and the stored value unchanged.
        if (speed > 100 || speed < 0) {
            Logging.d(TAG, "setTtsSpeed speed > 100 or < 0");
            return;
        }
        this.mTtsSpeed = speed;
        if (null != mSettings) {
            mSettings.setSetting(KEY_PARAM_SPEED, speed);
        }
    }

    public synchronized TTSSpeaker getTtsRole() {
        return mTtsRole;
    }

    public synchronized int getTtsSpeed() {
        return this.mTtsSpeed;
    }

    public synchronized int getTtsNewsType() {
        return this.mTtsNewsType;
    }
}
