/*
 * Shared constants for speech synthesis: a speaker list filled with one speaker at class load,
 * plus content-type and paging direction codes.
 */
package com.iflytek.news.business.speech.synthesize;

import java.util.ArrayList;

public final class SynthesizerConstant {
    public static final ArrayList<TTSSpeaker> TTS_SPEAK_LIST = new ArrayList<TTSSpeaker>();

    public static final int READ_ARTICAL_DETAIL = 1;
    public static final int DIRECTION_PREVIOUS = 1;
    public static final int DIRECTION_NEXT = 2;

    static {
        TTS_SPEAK_LIST.add(TTSSpeaker.SPEAKER_NANZHUBO);
    }
}
