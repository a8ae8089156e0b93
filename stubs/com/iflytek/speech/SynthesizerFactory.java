// Stand-in for the cloud speech engine and the audio device, written for this project:
// makes the one engine (see Synthesizer) and hands it out.
package com.iflytek.speech;

public final class SynthesizerFactory {
    private static ISynthesizer sSynthesizer;

    /** Makes the engine once; later calls keep the one there is. */
    public static synchronized void createSynthesize() {
        if (null == sSynthesizer) {
            sSynthesizer = new Synthesizer();
        }
    }

    /** The engine, or null until createSynthesize has run. */
    public static synchronized ISynthesizer getSynthesize() {
        return sSynthesizer;
    }
}
