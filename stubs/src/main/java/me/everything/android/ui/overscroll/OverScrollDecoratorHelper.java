/*
 * The listener keeps the raw finger position along its axis in start. It translates the view by a
 * third of the travel only while the content cannot scroll that way; otherwise it re-bases start
 * and passes the event on. Up or cancel animates any translation back.
 */
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Small working replacement (stubs/) for the over-scroll library: a drag past either end of the
 * view pulls its content along (at a third of the finger's travel) and it springs back on release.
 */
public final class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;
    private static final float DRAG_RATIO = 3f;
    private static final int BOUNCE_BACK_MS = 200;

    private OverScrollDecoratorHelper() {
    }

    public static void setUpOverScroll(ScrollView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setOnTouchListener(new OverScrollTouchListener(ORIENTATION_VERTICAL));
    }

    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setOnTouchListener(new OverScrollTouchListener(orientation));
    }

    private static final class OverScrollTouchListener implements View.OnTouchListener {
        private final boolean vertical;
        private float start = Float.NaN;

        OverScrollTouchListener(int orientation) {
            vertical = orientation == ORIENTATION_VERTICAL;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            float position = vertical ? event.getRawY() : event.getRawX();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    float offset = Float.isNaN(start) ? 0 : (position - start) / DRAG_RATIO;
                    boolean atStart = !(vertical ? view.canScrollVertically(-1) : view.canScrollHorizontally(-1));
                    boolean atEnd = !(vertical ? view.canScrollVertically(1) : view.canScrollHorizontally(1));
                    if (Float.isNaN(start) || (offset > 0 && !atStart) || (offset < 0 && !atEnd)) {
                        start = position;
                        setOffset(view, 0);
                        return false;
                    }
                    setOffset(view, offset);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    start = Float.NaN;
                    if (vertical ? view.getTranslationY() != 0 : view.getTranslationX() != 0) {
                        view.animate().translationX(0).translationY(0).setDuration(BOUNCE_BACK_MS).start();
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        private void setOffset(View view, float offset) {
            if (vertical) {
                view.setTranslationY(offset);
            } else {
                view.setTranslationX(offset);
            }
        }
    }
}
