/*
 * Plays the game through MainActivity's views as a user would. touch builds MotionEvents at points
 * in the board art, mapped through the board's image matrix. await runs the main looper task by
 * task and records each pad that lights in flashes and each change of the start button's text in
 * prompts. sequence and tap build on await to read a flashed sequence and to score a tap.
 * startGame or LaunchTest.launch must run first so that activity is set, and silent reads the last
 * audio block the audio shadow kept.
 */
package it.lrx.memorynuke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import device.ShadowAudioOutput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Jobs 4 to 7 and 10: a game played through MainActivity's own views, touch and sound. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private static final int[] PADS = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4};
    /** Each pad's centre, and the board's centre, which no pad covers, in the art's pixels. */
    private static final float[][] CENTRES = {{64, 64}, {176, 64}, {64, 176}, {176, 176}, {120, 120}};
    /**
     * Row 4 of CENTRES, so a touch at GAP lands on the board but on no pad; rows 0 to 3 line up
     * with PADS.
     */
    private static final int GAP = 4;

    private MainActivity activity;
    /**
     * Pad indices in lighting order, one entry each time a pad turns visible; await adds to it and
     * sequence clears it.
     */
    private final List<Integer> flashes = new ArrayList<>();
    /**
     * Start-button texts in order with consecutive repeats dropped, and an empty string while the
     * button is hidden.
     */
    private final List<String> prompts = new ArrayList<>();
    /**
     * Each pad's visibility after the last task that ran, so await can tell a new lighting from a
     * pad that stays lit.
     */
    private final boolean[] lit = new boolean[PADS.length];

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Runs the main looper's tasks one by one until the condition holds, noting each pad that lights up and each prompt. */
    private boolean await(BooleanSupplier condition, long millis) {
        // The limit is wall-clock time, so await(() -> false, 1000) spends a real second while
        // still running every task that comes due.
        long end = System.currentTimeMillis() + millis;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (true) {
            while (!main.isIdle()) {
                main.runOneTask();
                for (int i = 0; i < PADS.length; i++) {
                    // A pad counts as a flash only when it changes from hidden to visible, so a
                    // pad that stays lit across several tasks is recorded once.
                    if (visible(PADS[i]) && !lit[i]) {
                        flashes.add(i);
                    }
                    lit[i] = visible(PADS[i]);
                }
                String prompt = visible(R.id.buttonStart) ? text(R.id.buttonStart) : "";
                // The check runs after every task so that short-lived texts are not missed; for
                // example, texts "2", "2", "" after three tasks give prompts "2", "".
                if (prompts.isEmpty() || !prompts.get(prompts.size() - 1).equals(prompt)) {
                    prompts.add(prompt);
                }
            }
            // The condition is checked only once the looper is idle, so every task already due
            // runs first.
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // Between checks the loop waits 5 ms of real time before looking for new tasks
                // again.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void await(BooleanSupplier condition) {
        // Thirty seconds of real time, after which the test fails.
        assertTrue(await(condition, 30000));
    }

    /** Waits for a whole flashed sequence of the given length and returns it. */
    private List<Integer> sequence(int length) {
        flashes.clear();
        // Done when the last of length flashes has gone dark again; for example, length 3 needs
        // three lightings and the third pad hidden, so the whole sequence has played.
        await(() -> flashes.size() == length && !lit[flashes.get(length - 1)]);
        // A copy, since flashes keeps changing during later awaits.
        return new ArrayList<>(flashes);
    }

    private float[] point(int place) {
        // Cloned because mapPoints writes the mapped coordinates back into the array, which would
        // otherwise alter CENTRES.
        float[] p = CENTRES[place].clone();
        ImageView board = activity.findViewById(R.id.imageViewBack);
        board.getImageMatrix().mapPoints(p);
        return p;
    }

    /** Sends one event to the board; places[i] is where pointer i is, history the earlier samples. */
    private void touch(int action, int[] places, int[]... history) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[places.length];
        for (int i = 0; i < places.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        // The history samples come first and places comes last, so places is the event's current
        // position and the earlier samples become its batched history; every sample must list as
        // many pointers as places.
        List<int[]> samples = new ArrayList<>(List.of(history));
        samples.add(places);
        MotionEvent event = null;
        for (int[] sample : samples) {
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[sample.length];
            for (int i = 0; i < sample.length; i++) {
                coords[i] = new MotionEvent.PointerCoords();
                float[] p = point(sample[i]);
                coords[i].x = p[0];
                coords[i].y = p[1];
                coords[i].pressure = 1;
            }
            // The first sample creates the event with pointer ids 0, 1 and so on and all times set
            // to 0; later samples are appended with addBatch.
            if (event == null) {
                event = MotionEvent.obtain(0, 0, action, sample.length, properties, coords,
                        0, 0, 1, 1, 0, 0, 0, 0);
            } else {
                event.addBatch(0, coords, 0);
            }
        }
        activity.findViewById(R.id.imageViewBack).dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps a pad, again if the game was not taking taps yet, until the tap scores. */
    private void tap(int pad) {
        // The score text before the tap is the reference, so each scoring tap must change it; the
        // pad is tapped again only after 2 s pass with no change.
        String before = text(R.id.textViewSCValue);
        do {
            touch(MotionEvent.ACTION_DOWN, new int[] {pad});
            touch(MotionEvent.ACTION_UP, new int[] {pad});
        } while (!await(() -> !text(R.id.textViewSCValue).equals(before), 2000));
    }

    private void startGame() {
        activity = LaunchTest.launch();
        activity.findViewById(R.id.buttonStart).performClick();
        await(() -> visible(R.id.textViewLivesValue));
    }

    @Test
    public void playRoundsAndLevelUpThenMissAndReplay() {
        startGame();
        // Compared from "2" onward, so whatever the button showed before the countdown is ignored;
        // the final empty string means the button was hidden after GO.
        assertEquals(List.of("2", "1", "GO", ""), prompts.subList(prompts.indexOf("2"), prompts.size()));
        assertEquals("0", text(R.id.textViewSCValue));
        assertEquals("03", text(R.id.textViewLVValue));
        assertEquals("5", text(R.id.textViewLivesValue));

        // First round: one finger swipes the whole reply, its samples batched in one move.
        List<Integer> seq = sequence(3);
        // A real second passes while tasks keep running, giving the game time between the sequence
        // and the reply.
        await(() -> false, 1000);
        touch(MotionEvent.ACTION_DOWN, new int[] {seq.get(0)});
        // One move carries four samples, centre, second pad, centre and third pad, so the finger
        // leaves each pad before entering the next.
        touch(MotionEvent.ACTION_MOVE, new int[] {seq.get(2)}, new int[] {GAP}, new int[] {seq.get(1)},
                new int[] {GAP});
        touch(MotionEvent.ACTION_UP, new int[] {seq.get(2)});
        await(() -> text(R.id.textViewSCValue).equals("33"));

        // Second round: taps; 1 + 3/2 correct rounds raise the level, lives grow by the new level.
        for (int pad : sequence(3)) {
            tap(pad);
        }
        await(() -> prompts.contains("LEVEL UP!"));

        // A wrong pad costs a life, the board blows up, and the same sequence comes again.
        seq = sequence(4);
        // Values after two correct rounds: the score went 0, 33, 66, the level went from 03 to 04,
        // and lives are 5 + 4 = 9.
        assertEquals("04", text(R.id.textViewLVValue));
        assertEquals("66", text(R.id.textViewSCValue));
        assertEquals("9", text(R.id.textViewLivesValue));
        // (first + 1) % 4 always differs from the first pad; for example, 3 gives 0.
        tap((seq.get(0) + 1) % 4);
        // Even the wrong tap raises the score by one, from 66 to 67, and that change is what lets
        // tap see it register.
        assertEquals("67", text(R.id.textViewSCValue));
        await(() -> visible(R.id.imageViewNuke));
        assertEquals("8", text(R.id.textViewLivesValue));
        await(() -> !visible(R.id.imageViewNuke));
        // The same pads come back in the same order, with the length still 4.
        assertEquals(seq, sequence(4));
    }

    @Test
    public void lastLifeEndsTheGameAndSavesTheRecord() {
        // Written to the preferences file named MainActivity, the same file the activity's
        // getPreferences reads back below.
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit()
                .putInt("HIGHSCORE", 2).commit();
        startGame();
        // Five wrong taps, one per life, each worth a point as in the first test, leave a score of
        // 5, above the stored 2.
        for (int life = 5; life > 0; life--) {
            List<Integer> seq = sequence(3);
            tap((seq.get(0) + 1) % 4);
            await(() -> visible(R.id.imageViewNuke));
            await(() -> !visible(R.id.imageViewNuke));
        }
        await(() -> visible(R.id.imageViewSkullInner));
        assertTrue(prompts.contains("GAME OVER"));
        assertEquals("TAP TO START", text(R.id.buttonStart));
        // The record becomes 5 because it beats 2, and it is saved under HIGHSCORE.
        assertEquals("HI-SCORE 5", text(R.id.textViewHIScore));
        assertTrue(visible(R.id.imageViewSkull));
        assertFalse(visible(R.id.textViewLivesValue));
        assertEquals(5, activity.getPreferences(Context.MODE_PRIVATE).getInt("HIGHSCORE", 0));

        prompts.clear();
        activity.findViewById(R.id.buttonStart).performClick();
        // Starting again after game over brings the countdown back.
        await(() -> prompts.contains("2"));
        activity.onPause();
    }

    private boolean silent() {
        // An empty block, as returned before any sound has been written, also counts as silent.
        for (short sample : ShadowAudioOutput.lastBlock()) {
            if (sample != 0) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void fingersPressThePadsUnderThemWithTheirTones() {
        activity = LaunchTest.launch();
        // The centre touches the board but no pad, so nothing lights.
        touch(MotionEvent.ACTION_DOWN, new int[] {GAP});
        assertFalse(visible(PADS[0]) || visible(PADS[1]) || visible(PADS[2]) || visible(PADS[3]));
        touch(MotionEvent.ACTION_MOVE, new int[] {0});
        assertTrue(visible(PADS[0]));
        await(() -> !silent());
        // ACTION_POINTER_DOWN carries pointer index 1 in the action's index bits, 5 | 1 << 8 =
        // 0x105: the second finger goes down on pad 3.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new int[] {0, 3});
        assertTrue(visible(PADS[0]) && visible(PADS[3]));
        touch(MotionEvent.ACTION_MOVE, new int[] {1, 3});
        // Pointer 0 sliding from pad 0 to pad 1 releases pad 0 and presses pad 1, while pointer 1
        // keeps holding pad 3.
        assertFalse(visible(PADS[0]));
        assertTrue(visible(PADS[1]) && visible(PADS[3]));
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new int[] {1, 3});
        assertFalse(visible(PADS[3]));
        // Cancel releases the remaining pad, and the output goes back to silent samples.
        touch(MotionEvent.ACTION_CANCEL, new int[] {1});
        assertFalse(visible(PADS[1]));
        await(this::silent);
    }

    @Test
    public void pauseEndsTheGameAfterItsStepAndTheBannerFollowsTheActivity() {
        startGame();
        flashes.clear();
        await(() -> !flashes.isEmpty());
        activity.onPause();
        AdView banner = activity.findViewById(R.id.adView);
        assertTrue(banner.isPaused());
        // During 1.5 s of real time no further pad lights and the start button comes back, so the
        // pause stopped the game after its current step.
        await(() -> false, 1500);
        assertEquals(1, flashes.size());
        assertTrue(visible(R.id.buttonStart));
        activity.onResume();
        assertFalse(banner.isPaused());

        // Left while the game waits for the reply: the game ends, with no life lost, once the activity is destroyed.
        activity.findViewById(R.id.buttonStart).performClick();
        sequence(3);
        await(() -> false, 1000);
        // Paused after the sequence, while the game is waiting for a reply; the destroy that
        // follows ends the game with lives still at 5.
        activity.onPause();
        activity.onDestroy();
        assertTrue(banner.isDestroyed());
        await(() -> visible(R.id.buttonStart));
        assertEquals("TAP TO START", text(R.id.buttonStart));
        assertEquals("5", text(R.id.textViewLivesValue));
    }
}
