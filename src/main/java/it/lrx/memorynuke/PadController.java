/*
 * Maps touch points to pads and plays each pad's tone while it is held. Every pad has an ImageView
 * and a Synth at the same index: pressing shows the image and turns the voice on, and releasing
 * hides and silences it. onPointersChanged presses each pad under any pointer and releases the
 * rest, and only those touch releases report a hit to the listener.
 */
package it.lrx.memorynuke;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PadController implements TouchTracker.PointerListener {

    private final List<ImageView> pads = new ArrayList<>();

    private final List<Synth> synths = new ArrayList<>();

    /**
     * Makes press and release idempotent, so repeated pointer updates neither retrigger a pad nor
     * report a hit twice.
     */
    private final boolean[] pressed;

    private PadListener listener;

    static final int PAD_UP = 18;

    static final int PAD_DOWN = 17;


    public PadController(MainActivity activity, List<PadTone> tones) {
        for (int i = 0; i < tones.size(); i++) {
            PadTone pt = tones.get(i);
            final ImageView imageView = activity.findViewById(pt.getPadId());
            pads.add(imageView);
            synths.add(new Synth( pt.getFrequency()));
        }
        pressed = new boolean[tones.size()];
    }

    /**
     * Undoes the image's scale and offset to find the bitmap pixel under the touch. A point
     * outside the bitmap or on a fully transparent pixel misses, so only the opaque shape of the
     * pad counts.
     */
    private boolean isMissing(float touchX, float touchY, ImageView view) {
        Matrix inverse = new Matrix();
        view.getImageMatrix().invert(inverse);
        float[] touchPoint = new float[2];
        touchPoint[0] = touchX;
        touchPoint[1] = touchY;
        inverse.mapPoints(touchPoint);
        float bmX = touchPoint[0], bmY = touchPoint[1];
        BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
        Bitmap padimg = drawable.getBitmap();
        if ((bmX >= 0 && bmX < padimg.getWidth()) &&
                (bmY >= 0 && bmY < padimg.getHeight())) {
            int pixel = padimg.getPixel((int) bmX, (int) bmY);
            return Color.alpha(pixel) == 0;
        }
        return true;
    }

    /**
     * The tone sounds only when arg2 is 0, and every shown caller passes 0.
     */
    public void pressPad(int i, int arg2) {
        if (!pressed[i]) {
            pressed[i] = true;
            synths.get(i).set( arg2 == 0);
            pads.get(i).setVisibility(View.VISIBLE);

        }
    }

    /**
     * A hit is reported on release, not on press, and only when notifyListener is true.
     */
    public void releasePad(int i, boolean notifyListener) {
        if (pressed[i]) {
            pressed[i] = false;
            pads.get(i).setVisibility(View.INVISIBLE);
            synths.get(i).set(false);

            if (notifyListener  && listener!=null) {
                listener.onPadHit(i);
            }

        }
    }

    public void setListener(PadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPointersChanged(Map<Integer, PointerInfo> pointers) {
        // A pad stays pressed while any pointer is over it. Releasing a pad that is not pressed
        // does nothing, so untouched pads report no hits.
        for (int i = 0; i < pads.size(); i++) {
            ImageView iv = pads.get(i);
            boolean touched = false;
            for (Map.Entry<Integer, PointerInfo> integerPointerInfoEntry : pointers.entrySet()) {
                PointerInfo pointer = integerPointerInfoEntry.getValue();
                touched = !isMissing(pointer.getX(), pointer.getY(), iv);
                if (touched) {
                    pressPad(i, 0);
                    break;
                }
            }
            if (!touched) {
                releasePad(i, true);
            }
        }

    }

    interface PadListener {
        void onPadHit(int padId);
    }

}
