/*
 * Mixes every created voice into one mono 16-bit stream on a single static audio thread. Each
 * Synth is a sine voice that is switched on or off. For each block, the thread sums the voices
 * that are on into mixBuffer, limits the mix to PCM and writes it to the AudioTrack, whose
 * blocking write paces the loop. Resonance and volume are static, so they change all voices at
 * once.
 */
package it.lrx.memorynuke;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class Synth {

    private static final List<Synth> voices = new CopyOnWriteArrayList<>();

    private static final int streamType = AudioManager.STREAM_MUSIC;

    /**
     * The device's native rate for the music stream; all block timing below derives from it.
     */
    private static final int sampleRate = AudioTrack.getNativeOutputSampleRate(streamType);

    /**
     * One block is 50 ms of samples, 2400 at 48000 Hz.
     */
    private static final int bufferLength = sampleRate / 20;

    private static final short[] pcmBuffer = new short[bufferLength];

    private static final double[] mixBuffer = new double[bufferLength];

    /**
     * The buffer size is in bytes, two per 16-bit sample, so it holds exactly one block.
     */
    private static final AudioTrack track = new AudioTrack(streamType, sampleRate,
            AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
            bufferLength * 2, AudioTrack.MODE_STREAM);

    private static double resonance;

    private static double volume;


    private static final Thread audioThread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                track.play();

                // Runs for the life of the process, rendering one block per pass.
                while (true) {
                    Arrays.fill(mixBuffer, 0.0);
                    for (Synth voice : voices) {
                        voice.renderVoice();
                    }

                    renderBlock();
                    track.write(pcmBuffer, 0, bufferLength);
                }
            } finally {
                if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    track.stop();
                }
            }
        }

    });

    static {
        // Loading the class starts playback, so the first Synth created or the first static setter
        // call starts the thread.
        audioThread.setPriority(Thread.MAX_PRIORITY);
        audioThread.start();
        volume = 1;
    }



    private double frequency;

    private double phase;
    private boolean on, wasOn;

    public Synth( double frequency) {
        this.frequency = frequency;

        // Voices are never removed; the copy-on-write list lets the audio thread go on iterating
        // while a new voice is added.
        voices.add(this);
    }

    public static void setResonance(double amount) {
        // maps an amount in [0, 100] to a waveshaping factor
        double e = Math.PI / 2 * amount / 101;
        // Dividing by 101 keeps the angle below pi/2, so s stays under 1 and the divisor positive:
        // level 3 sends 15, which gives s of about 0.231 and a resonance of about 0.60.
        double s = Math.sin(e);
        resonance = 2.0 * s / (1.0 - s);
    }

    public static void setVolume(float volume) {
        // Turns the handler's level-based value into a factor just above 1: 4.5 gives 1.045, and
        // the level-20 cap of 30 gives 1.3.
        Synth.volume = ((double) volume) / 100 + 1;
    }

    static void renderBlock() {
        toPcm();
    }

    private void renderVoice() {
        // phase increment per sample
        double phaseStep = Synth.volume * 2 * Math.PI * frequency / sampleRate;
        for (int i = 0; i < bufferLength; i++) {
            if (on) {
                // A voice that just turned on starts at phase 0, so each note begins from a zero
                // crossing.
                if (!wasOn) phase = 0;
                double val = Math.sin(phase);
                double resonance = Synth.resonance;
                // soft-clipping waveshaper
                val = (1 + resonance) * val / (1 + resonance * Math.abs(val));
                // The shaper keeps peaks at plus or minus 1 for any resonance and squares off the
                // wave as resonance grows. Voices add here, so four voices on at once can reach 4.
                mixBuffer[i] += (val);
                phase += phaseStep;
            }
            wasOn = on;
        }
    }

    private static void toPcm() {
        for (int bufferPos = 0; bufferPos < bufferLength; bufferPos++) {
            double f = mixBuffer[bufferPos];
            // soft limiter: atan output, below pi/2, scaled to the 16-bit range
            double scaled = Math.atan(4 * f) * (Short.MAX_VALUE / (Math.PI / 2));
            // For example, atan(4 * 0.25) is pi/4, which scales to 16383 after the cast truncates
            // toward zero.
            pcmBuffer[bufferPos] = (short) scaled;
        }
    }

    public void set( boolean on) {
        this.on = on;
    }
}
