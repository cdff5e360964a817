/*
 * Tests EntryActivity's swipe gesture by dispatching a synthetic touch sequence on its swipe view.
 * A downward drag must start the welcome slides and finish the activity. An upward drag must do
 * neither.
 */
package tr.com.solralia.securedrive;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EntryTest extends AppHarness {

    /** Drags a finger over swipeView from fromY to toY within 40 ms. */
    private static void fling(EntryActivity entry, float fromY, float toY) {
        View swipeView = entry.findViewById(R.id.swipeView);
        long start = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Math.min(i, 2) / 2 steps y from start to end, and the UP event repeats the final
            // point. For 100 to 400 the four y values are 100, 250, 400 and 400.
            float y = fromY + (toY - fromY) * Math.min(i, 2) / 2;
            // All events share the down time start, and their event times are 0, 20, 40 and 40 ms
            // after it, so the whole drag lasts 40 ms.
            MotionEvent event = MotionEvent.obtain(start, start + 20 * Math.min(i, 2), actions[i], 100, y, 0);
            swipeView.dispatchTouchEvent(event);
            // obtain takes events from a pool, so each one is returned once it has been
            // dispatched.
            event.recycle();
        }
    }

    @Test
    public void downwardSwipeOpensWelcomeAndFinishes() {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        fling(entry, 100, 400);

        assertEquals(SwipeSlideActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void upwardSwipeOpensNothing() {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        fling(entry, 400, 100);

        assertNull(shadowOf(entry).getNextStartedActivity());
        assertFalse(entry.isFinishing());
    }
}
