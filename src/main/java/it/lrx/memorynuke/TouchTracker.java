package it.lrx.memorynuke;

import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a map of live pointers by id and reports the whole map to the listener after every touch
 * event.
 */
class TouchTracker implements View.OnTouchListener {

    private final Map<Integer, PointerInfo> pointers = new HashMap<>();

    private PointerListener listener;

    interface PointerListener {
        void onPointersChanged(Map<Integer, PointerInfo> pointerInfoMap);
    }

    TouchTracker(MainActivity a) {

    }


    /**
     * Adds or moves a pointer on down or move, and removes it on up or cancel; returns whether the
     * map changed.
     */
    private boolean updateOne(int eventType, float x, float y, int pointerId) {
        PointerInfo p2 = null;
        switch (eventType) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (!pointers.containsKey(pointerId)) {
                    p2 = new PointerInfo(pointerId);
                    pointers.put(pointerId, p2);
                } else {
                    p2 = pointers.get(pointerId);
                }
                p2.setX(x);
                p2.setY(y);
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
     * A negative safeIdx reads the current positions; 0 or more reads that historical sample for
     * every pointer.
     */
    private boolean collectPointers(MotionEvent me, int eventType, int pointerCount, int safeIdx) {
        boolean collect = false;
        for (int i1d = 0; i1d < pointerCount; i1d++) {
            int pointerId = me.getPointerId(i1d);
            int safeIdx2 = me.findPointerIndex(pointerId);
            float x;
            float y;
            if (safeIdx >= 0) {
                x = me.getHistoricalX(safeIdx2, safeIdx);
                y = me.getHistoricalY(safeIdx2, safeIdx);
            } else {
                x = me.getX(safeIdx2);
                y = me.getY(safeIdx2);
            }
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
            // Replays batched historical samples first so quick moves across pads are not skipped.
            if (isMove) {
                int hist = me.getHistorySize();
                for (int safeIdx = 0; safeIdx < hist; safeIdx++) {
                    collect = collectPointers(me, eventType, pointerCount, safeIdx) | collect;
                    if (listener != null) {
                        listener.onPointersChanged(pointers);
                    }
                }
            }
            int safeIdx = -1;
            collect = collectPointers(me, eventType, pointerCount, safeIdx) | collect;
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
            // Called even when nothing changed, so pad state is checked against the map on every
            // event.
            listener.onPointersChanged(pointers);
        }

        return collect;
        //return true only if a pointer was actually added, moved or removed
    }

}
