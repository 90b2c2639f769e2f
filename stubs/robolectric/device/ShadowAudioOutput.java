// Stand-in for the audio device: a Robolectric shadow of AudioTrack, registered in
// robolectric.properties, that reports a 48000 Hz output, takes each 16-bit block at the device's
// pace (the call lasts as long as the block plays) and keeps the last block written for a caller.
package device;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.Arrays;

@Implements(AudioTrack.class)
public class ShadowAudioOutput extends ShadowAudioTrack {

    public static final int SAMPLE_RATE = 48000;

    private static volatile short[] lastBlock = new short[0];

    @RealObject
    private AudioTrack track;

    /** The last block of samples that was written, or an empty one before any. */
    public static short[] lastBlock() {
        return lastBlock;
    }

    @Implementation
    protected static int native_get_output_sample_rate(int streamType) {
        return SAMPLE_RATE;
    }

    @Implementation
    protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format,
            boolean isBlocking) {
        lastBlock = Arrays.copyOfRange(audioData, offsetInShorts, offsetInShorts + sizeInShorts);
        // isBlocking is ignored: even a non-blocking write waits here, unlike AudioTrack.
        try {
            Thread.sleep(1000L * sizeInShorts / (SAMPLE_RATE * track.getChannelCount()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return sizeInShorts;
    }
}
