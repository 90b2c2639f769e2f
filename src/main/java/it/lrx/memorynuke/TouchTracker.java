/*
 * Keeps a map of the pointers currently down on one view, with their latest positions, and hands
 * the whole map to a listener after every touch event. Move events are replayed through their
 * batched historical samples one by one, with a notification after each, so fast swipes across
 * pads are not skipped. Down, up and cancel events change only the pointer that the action names.
 * The listener always receives this same live map, not a copy.
 */
package it.lrx.memorynuke;

import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

class TouchTracker implements View.OnTouchListener {

    /**
     * Passed to the listener as is, so the listener sees each later update too.
     */
    private final Map<Integer, PointerInfo> pointers = new HashMap<>();

    private PointerListener listener;

    interface PointerListener {
        void onPointersChanged(Map<Integer, PointerInfo> pointerInfoMap);
    }

    TouchTracker(MainActivity a) {

    }


    /**
     * Returns true when the map changed, meaning a pointer was added or updated or an existing one
     * removed. An up for an unknown pointer, and any other event type, returns false.
     */
    private boolean updateOne(int eventType, float x, float y, int pointerId) {
        PointerInfo pointer = null;
        switch (eventType) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (!pointers.containsKey(pointerId)) {
                    pointer = new PointerInfo(pointerId);
                    pointers.put(pointerId, pointer);
                } else {
                    pointer = pointers.get(pointerId);
                }
                pointer.setX(x);
                pointer.setY(y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pointers.containsKey(pointerId)) {
                    pointers.remove(pointerId);
                    return true;
                }
                break;
        }
        return false;
    }


    void setListener(PointerListener listener) {
        this.listener = listener;
    }


    /**
     * A negative historyIndex reads the current positions; 0 or more reads that historical sample
     * for every pointer.
     */
    private boolean collectPointers(MotionEvent me, int eventType, int pointerCount, int historyIndex) {
        boolean collect = false;
        for (int i = 0; i < pointerCount; i++) {
            int pointerId = me.getPointerId(i);
            int pointerIndex = me.findPointerIndex(pointerId);
            float x;
            float y;
            if (historyIndex >= 0) {
                x = me.getHistoricalX(pointerIndex, historyIndex);
                y = me.getHistoricalY(pointerIndex, historyIndex);
            } else {
                x = me.getX(pointerIndex);
                y = me.getY(pointerIndex);
            }
            // The non-short-circuit | makes updateOne run for every pointer, even after an earlier
            // one has returned true.
            collect = updateOne(eventType, x, y, pointerId) | collect;

        }
        return collect;
    }

    @Override
    public boolean onTouch(View v, MotionEvent me) {
        boolean collect = false;
        int eventType = me.getActionMasked();
        boolean isMove = eventType == MotionEvent.ACTION_MOVE;
        if (isMove) {
            //if it's a move, can be of multiple pointers
            final int pointerCount = me.getPointerCount();
            if (isMove) {
                int hist = me.getHistorySize();
                // History runs oldest first, so the listener sees intermediate positions in order
                // before the current one.
                for (int historyIndex = 0; historyIndex < hist; historyIndex++) {
                    collect = collectPointers(me, eventType, pointerCount, historyIndex) | collect;
                    if (listener != null) {
                        listener.onPointersChanged(pointers);
                    }
                }
            }
            // The current positions come last, after all historical samples.
            collect = collectPointers(me, eventType, pointerCount, -1) | collect;
        } else {
            //pointerUp or down are singular
            int pointerIndex = me.getActionIndex();
            int pointerId = me.getPointerId(pointerIndex);
            float x = me.getX(pointerIndex);
            float y = me.getY(pointerIndex);
            collect = collect | updateOne(eventType, x, y, pointerId);
        }
        //post reaction if needed
        if (listener != null) {
            listener.onPointersChanged(pointers);
        }

        return collect;
        //return true only if a pointer was actually added, moved or removed
    }

}
