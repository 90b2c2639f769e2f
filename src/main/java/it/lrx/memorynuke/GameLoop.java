/*
 * Runs one memory game at a time on its own thread. Each round plays a random pad sequence, waits
 * for the player to tap it back, and then scores, levels up or costs a nuke. The game thread never
 * touches views: every visual or pad change is posted as a Message to a Handler on the main
 * looper, which presses or releases pads and updates the activity. Taps travel the other way:
 * PadController calls onPadHit on the main thread, which queues pad ids in buffer for captureReply
 * to take. setupPads must run before start, since it creates the handler that every post needs.
 */
package it.lrx.memorynuke;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;

class GameLoop implements Runnable, PadController.PadListener {

    private final MainActivity activity;

    /**
     * Bound to the main looper in createHandler and null until setupPads runs, so posting before
     * that throws a NullPointerException.
     */
    private Handler handler;
    /**
     * Cleared by stop. The game loop and replay check it between steps, so a stop takes effect at
     * the next check, not at once.
     */
    private boolean running;
    private Thread thread;

    private TouchTracker touchTracker;

    private ImageView backImage;

    private final int backImageId;

    /**
     * Set from start until run exits, animations included; start refuses to launch a thread while
     * it is set.
     */
    private boolean playing;

    private PadController pads;

    /**
     * One entry per pad; a pad id is an index into this list, so sequences draw ids from 0 to size
     * minus one.
     */
    private final List<PadTone> tones;

    /**
     * Hands tapped pad ids from the main thread to the game thread. It holds at most 10, and
     * onPadHit's offer drops any tap past that.
     */
    final ArrayBlockingQueue<Integer> buffer;

    /**
     * Also the length of each new sequence; run starts it at 3.
     */
    private int level;

    private int score;

    /**
     * Lives: a wrong reply costs one, a level up adds the new level (capped at 99), and the game
     * ends at zero.
     */
    private int nukes;

    /**
     * Opens the buffer to taps only while captureReply waits, so touches during replay or
     * animations are dropped.
     */
    private boolean acceptInput;

    public GameLoop(MainActivity activity, List<PadTone> tones, int backImageId) {
        this.backImageId = backImageId;
        this.activity = activity;
        this.tones = tones;
        buffer = new ArrayBlockingQueue<>(10);
    }

    /**
     * Draws each element independently, so repeats are allowed: with 4 tones and length 3 a result
     * could be [2, 2, 0].
     */
    private List<Integer> generate(int length, Random r) {
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            result.add(r.nextInt(tones.size()));
        }
        return result;
    }

    private void postMessage(int what, int arg1, int arg2) {
        handler.obtainMessage(what, arg1, arg2).sendToTarget();
    }

    /**
     * Each step holds a pad down for timeout ms, then waits timeout ms before the next, so one
     * step takes twice the timeout.
     */
    private void replay(List<Integer> seq) {
        int length = seq.size();
        acceptInput = false;
        // Speeds up with length and bottoms out at 10 elements: a length of 3 gives 200 - 24 = 176
        // ms, and any length of 10 or more gives 120 ms.
        int timeout = 200 - 8 * Math.min(10, length);
        for (int i = 0; i < length; i++) {
            int padId = seq.get(i);
            flashPad(padId, timeout);
            pause(timeout);
            if (!running) break;
        }
    }

    /**
     * Hits needed rise with every second level: level 3 needs 1 + 1 = 2 correct replies, and
     * levels 4 and 5 need 3.
     */
    private boolean checkLevelUp(int level, int hits) {
        return hits >= 1 + (level >> 1);
    }

    /**
     * An interrupt only ends the sleep early; the caller carries on as if the time had passed.
     */
    private void pause(int timeout) {
        try {
            Thread.sleep(timeout);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks the game thread between the down and up posts, so the pad stays lit for timeout ms.
     */
    private void flashPad(int seqId, int timeout) {
        postMessage(PadController.PAD_DOWN, seqId, 0);
        pause(timeout);
        postMessage(PadController.PAD_UP, seqId, 0);
    }

    private void sendUpdateStatus(int score, int level, int nukes) {
        postMessage(CODE_SCORE, score, 0);
        postMessage(CODE_LEVEL, level, 0);
        postMessage(CODE_NUKES, nukes, 0);
    }

    /**
     * Returns true only when every tap matches the sequence in order. It stops at the first wrong
     * tap, and an interrupt while waiting counts as a failed reply.
     */
    private boolean captureReply(List<Integer> seq) {
        try {
            // Drops taps left over from before this reply window.
            buffer.clear();
            acceptInput = true;
            for (int i = 0; i < seq.size(); i++) {
                int expectedSeqId = seq.get(i);
                int userSeqId;
                try {
                    // Blocks with no time limit, so only a tap or an interrupt from release moves
                    // on.
                    userSeqId = buffer.take();
                    // Every tap taken earns one point, a wrong one included.
                    score += 1;
                    sendUpdateStatus(score, level, nukes);

                } catch (InterruptedException e) {
                    return false;
                }
                if (userSeqId != expectedSeqId) {
                    return false;
                }
            }
        } finally {
            // Closes the window on every exit path, the early returns included.
            acceptInput = false;
        }
        return true;
    }

    /**
     * Shows the banner for 100 ms, then hides it and waits 50 ms, so each call takes about 150 ms
     * of game-thread time.
     */
    private void showBanner(int code) {
        postMessage(code, 0, 0);
        pause(100);
        postMessage(CODE_HIDE_SKULL, 0, 0);
        pause(50);
    }

    /**
     * All view and pad changes run here on the main thread. The codes, PAD_UP and PAD_DOWN
     * included, are all distinct, so each message matches exactly one if block.
     */
    private void createHandler() {
        Looper l = Looper.getMainLooper();
        handler = new Handler(l) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                // A release posted by the game passes false, so flashes never reach the listener
                // as taps.
                if (what == PadController.PAD_UP)
                    pads.releasePad(msg.arg1, false);
                if (what == PadController.PAD_DOWN)
                    pads.pressPad(msg.arg1, msg.arg2);
                if (what == CODE_HIDE_SKULL) {
                    activity.setStartMessage(false, R.string.btnStart);
                    activity.setIdleScreenVisible(false);
                }
                if (what == CODE_SHOW_SKULL) {
                    activity.setStartMessage(true, R.string.btnStart);
                    activity.setIdleScreenVisible(true);
                }
                // The CODE_HIDE_SKULL that showBanner posts next hides this text and the skull
                // again.
                if (what == CODE_LEVEL_UP) {
                    activity.setStartMessage(true, R.string.levelUp);
                    activity.skullImage.setVisibility(View.VISIBLE);
                }
                if (what == CODE_LOST) {
                    activity.setStartMessage(true, R.string.gameOver);
                }
                // arg1 counts down 2, 1, 0; at 0 the go text replaces the number.
                if (what == CODE_COUNTDOWN) {
                    if (msg.arg1 == 0)
                        activity.setStartMessage(true, R.string.go);
                    else
                        activity.setStartMessage(true, Integer.toString(msg.arg1));
                }
                // Sound grows harsher with the level up to level 20: level 3 gives a resonance
                // amount of 15 and a volume value of 4.5.
                if (what == CODE_LEVEL) {
                    activity.setLevelText(msg.arg1);
                    Synth.setResonance(Math.min(msg.arg1, 20) * 5);
                    Synth.setVolume(Math.min(msg.arg1, 20) * 1.5f);
                }
                if (what == CODE_SCORE)
                    activity.showScore(msg.arg1);
                if (what == CODE_NUKES)
                    activity.livesValue.setText(Integer.toString(msg.arg1));
                if (what == CODE_SHOW_NUKE)
                    activity.nukeImage.setVisibility(View.VISIBLE);
                if (what == CODE_HIDE_NUKE)
                    activity.nukeImage.setVisibility(View.INVISIBLE);
                if (what == CODE_SHOW_SKULL_TEMP)
                    activity.skullImage.setVisibility(View.VISIBLE);
                if (what == CODE_HIDE_SKULL_TEMP)
                    activity.skullImage.setVisibility(View.INVISIBLE);
            }
        };
    }

    /**
     * Lights all pads, flashes the lost banner five times, releases the pads, flashes five more
     * times and waits 1 s, about 2.5 s in total.
     */
    private void gameOverAnim() {
        postMessage(CODE_SHOW_NUKE, 0, 0);
        for (int i = 0; i < tones.size(); i++) {
            postMessage(PadController.PAD_DOWN, i, 0);
        }
        for (int i = 0; i < 5; i++) {
            postMessage(CODE_SHOW_SKULL_TEMP, 0, 0);

            showBanner(CODE_LOST);
            postMessage(CODE_HIDE_SKULL_TEMP, 0, 0);
        }
        for (int i = 0; i < tones.size(); i++) {
            postMessage(PadController.PAD_UP, i, 0);
        }
        for (int i = 0; i < 5; i++) {
            postMessage(CODE_SHOW_SKULL_TEMP, 0, 0);
            showBanner(CODE_LOST);
            postMessage(CODE_HIDE_SKULL_TEMP, 0, 0);
        }
        postMessage(CODE_HIDE_NUKE, 0, 0);
        pause(1000);
    }

    private void levelUpAnim() {
        for (int i = 0; i < 5; i++) {
            showBanner(CODE_LEVEL_UP);
        }
    }

    /**
     * Flashes every pad three times, 100 ms on and 100 ms off.
     */
    private void boomAnim() {
        postMessage(CODE_SHOW_NUKE, 0, 0);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < tones.size(); j++) {
                postMessage(PadController.PAD_DOWN, j, 0);
            }
            pause(100);
            for (int j = 0; j < tones.size(); j++) {
                postMessage(PadController.PAD_UP, j, 0);
            }
            pause(100);
        }
        postMessage(CODE_HIDE_NUKE, 0, 0);

    }

    /**
     * Wires touches from the back image through TouchTracker to PadController and back to this
     * loop.
     */
    public void setupPads() {
        touchTracker = new TouchTracker(activity);
        backImage = (ImageView) activity.findViewById(backImageId);
        backImage.setOnTouchListener(touchTracker);
        pads = new PadController(activity, tones);
        touchTracker.setListener(pads);
        pads.setListener(this);
        createHandler();
    }

    @Override
    public void onPadHit(int padId) {
        if (acceptInput) {
            buffer.offer(padId);
        }
    }

    /**
     * Ignored while a run is active; playing is set here, before the thread starts, so a second
     * quick call cannot start a second thread.
     */
    public void start() {
        if (!playing) {
            playing = true;
            running = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    public void stop() {
        // Does not wake a thread blocked in captureReply; release does that.
        running = false;
    }

    /**
     * Wakes a stopped game that still waits for a reply, so its thread ends and lets go of the
     * activity.
     */
    public void release() {
        if (thread != null) {
            thread.interrupt();
        }
    }

    @Override
    public void run() {
        try {
            Random r = new Random();
            // A new game starts at level 3 with 5 nukes and no score.
            level = 3;
            score = 0;
            nukes = 5;
            List<Integer> lastTones = null;
            for (int i = 2; i >= 0; i--) {
                postMessage(CODE_COUNTDOWN, i, 0);
                pause(600);
            }
            postMessage(CODE_HIDE_SKULL, 0, 0);
            sendUpdateStatus(score, level, nukes);
            pause(600);
            // True when a new sequence is needed, at the start and after each correct reply; after
            // a miss it is false and the same sequence is replayed.
            boolean sameSequence = true;
            int levelHits = 0;
            while (running) {
                sendUpdateStatus(score, level, nukes);
                if (sameSequence) {
                    lastTones = generate(level, r);
                }
                replay(lastTones);
                // Skips the reply when a stop cut the replay short.
                boolean result = running && captureReply(lastTones);
                sameSequence = result;
                if (result) {
                    // A correct reply at level 3 adds 30 on top of the per-tap points.
                    score += level * 10;
                    sendUpdateStatus(score, level, nukes);
                    levelHits++;
                    if (checkLevelUp(level, levelHits)) {
                        level++;
                        // Adds the new level, so going from 3 to 4 adds 4 nukes.
                        nukes += level;
                        if (nukes > 99) {
                            nukes = 99;
                        }
                        levelUpAnim();
                        levelHits = 0;
                    }
                } else if (running) {
                    nukes--;
                    sendUpdateStatus(score, level, nukes);
                    if (nukes == 0) {
                        gameOverAnim();
                        // Back to the idle screen; the finally block still clears playing.
                        postMessage(CODE_SHOW_SKULL, 0, 0);
                        return;
                    } else {
                        boomAnim();
                    }
                }
                pause(500);
            }
            // Stopped before game over: back to the start screen, so a new game can begin.
            postMessage(CODE_SHOW_SKULL, 0, 0);
        } finally {
            // Clears the flag on every exit so start can launch the next game.
            playing = false;
        }
    }

    /**
     * The handler tells messages apart by code alone, so these must stay distinct from each other
     * and from PadController's PAD_UP and PAD_DOWN.
     */
    private static final int CODE_COUNTDOWN = 1;
    private static final int CODE_LOST = 2;
    private static final int CODE_LEVEL_UP = 64;
    private static final int CODE_SCORE = 33;
    private static final int CODE_HIDE_SKULL = 50;
    private static final int CODE_SHOW_SKULL = 49;
    private static final int CODE_SHOW_NUKE = 51;
    private static final int CODE_HIDE_NUKE = 52;
    private static final int CODE_LEVEL = 34;
    private static final int CODE_NUKES = 35;
    private static final int CODE_SHOW_SKULL_TEMP = 53;
    private static final int CODE_HIDE_SKULL_TEMP = 54;
}
