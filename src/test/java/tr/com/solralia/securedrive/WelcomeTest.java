/*
 * Checks SwipeSlideActivity, the welcome screen. Its vertical pager must hold four slides whose
 * text comes from the welcome_slides array, and the side image must follow the current page. The
 * activity's PagerTask must advance the pager and wrap from the last slide to the first, and its
 * timer must stop when the activity is destroyed. The sign-in and register buttons must each start
 * their screen with a ResultReceiver extra that finishes the welcome screen once a result is sent.
 */
package tr.com.solralia.securedrive;

import android.content.Intent;
import android.os.ResultReceiver;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeTest extends AppHarness {

    private static int sideImage(SwipeSlideActivity welcome) {
        // Robolectric records the resource a drawable was loaded from, so the image can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) welcome.findViewById(R.id.slideImageView)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fourSlidesWithTheSideImageFollowingThePage() {
        SwipeSlideActivity welcome = Robolectric.buildActivity(SwipeSlideActivity.class).setup().get();
        VerticalViewPager pager = (VerticalViewPager) welcome.findViewById(R.id.welcomePager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(app.getResources().getStringArray(R.array.welcome_slides)[0],
                ((TextView) pager.getChildAt(0).findViewById(R.id.slideText)).getText().toString());

        int[] images = {R.drawable.slide1_right_nav, R.drawable.slide2_right_nav, R.drawable.slide3_right_nav, R.drawable.slide4_right_nav};
        // Pages are visited out of order, so the image has to follow the chosen page rather than a
        // count of changes.
        for (int page : new int[] {2, 1, 3, 0}) {
            // false jumps without the smooth-scroll animation.
            pager.setCurrentItem(page, false);
            // Runs the main-looper work queued by the page change, which updates the image, before
            // it is read.
            shadowOf(getMainLooper()).idle();
            assertEquals(images[page], sideImage(welcome));
        }
    }

    @Test
    public void timerAdvancesAndWrapsAfterTheLastSlide() {
        SwipeSlideActivity welcome = Robolectric.buildActivity(SwipeSlideActivity.class).setup().get();
        VerticalViewPager pager = (VerticalViewPager) welcome.findViewById(R.id.welcomePager);
        // The pager starts on page 0; four runs move it to 1, 2 and 3, and the fourth wraps back
        // to 0.
        for (int expected : new int[] {1, 2, 3, 0}) {
            // PagerTask is an inner class, so it is created through the activity and run directly
            // instead of waiting for the timer.
            welcome.new PagerTask().run();
            // Advances the main looper's clock by a second so any change run() posts is applied
            // before the current item is read.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(expected, pager.getCurrentItem());
        }
    }

    @Test
    public void timerStopsWithTheScreen() {
        ActivityController<SwipeSlideActivity> controller = Robolectric.buildActivity(SwipeSlideActivity.class).setup();
        SwipeSlideActivity welcome = controller.get();
        controller.destroy();
        // A new PagerTask cannot already be scheduled, so Timer.schedule can throw
        // IllegalStateException here only because destroying the activity cancelled the timer or
        // ended its thread.
        assertThrows(IllegalStateException.class, () -> welcome.timer.schedule(welcome.new PagerTask(), 5000));
    }

    @Test
    public void buttonsOpenSignInAndRegisterWithAFinisher() {
        // Each entry is a button id and the activity class it must start.
        Object[][] buttons = {{R.id.btnSignIn, SignInActivity.class}, {R.id.btnRegister, RegisterActivity.class}};
        for (Object[] button : buttons) {
            // A fresh welcome screen per button, since sending to the finisher finishes the
            // previous one.
            SwipeSlideActivity welcome = Robolectric.buildActivity(SwipeSlideActivity.class).setup().get();
            welcome.findViewById((Integer) button[0]).performClick();

            Intent next = shadowOf(welcome).getNextStartedActivity();
            assertEquals(((Class<?>) button[1]).getName(), next.getComponent().getClassName());
            ResultReceiver finisher = next.getParcelableExtra("finisher");
            // Sending code 0 with no data is enough to make the welcome screen finish.
            finisher.send(0, null);
            assertTrue(welcome.isFinishing());
        }
    }
}
