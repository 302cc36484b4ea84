/*
 * Opens TutorialActivity with a preScreen extra and checks its ViewPager: the contents of each
 * page, that back does nothing, and what a drag past the last page does. open() builds the
 * activity through setup and idles the main looper so that posted work has run.
 * swipePastLastPage() puts the pager on its last page and fakes a leftward drag beyond it. A
 * preScreen of 1 ends in MainActivity; a preScreen of 2 only finishes.
 */
package com.dorvovex.newweatherapp2019;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorvovex.newweatherapp2019.activities.MainActivity;
import com.dorvovex.newweatherapp2019.activities.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: three pages; swiping past the last one leaves the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    private static TutorialActivity open(int preScreen) {
        Intent intent = new Intent().putExtra("preScreen", preScreen);
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A user's swipe past the last page: drag further left while it is shown. */
    private static void swipePastLastPage(TutorialActivity activity) {
        ViewPager pager = activity.viewPager;
        // The false flag jumps without animation, so no scroll is still running when the drag
        // begins.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.beginFakeDrag();
        // Two steps of 200 pixels to the left drag beyond the last page, where there is nothing
        // left to scroll to.
        pager.fakeDragBy(-200);
        pager.fakeDragBy(-200);
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fromSplashShowsThreePagesAndEndsInMain() {
        TutorialActivity activity = open(1);
        ViewPager pager = activity.viewPager;
        assertEquals(3, pager.getAdapter().getCount());
        String[] texts = new String[3];
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            // This is the tag FragmentPagerAdapter gives its page fragments, so the lookup works
            // only with that adapter and its default item ids.
            Fragment fragment = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + pager.getId() + ":" + page);
            assertNotNull(((ImageView) fragment.getView().findViewById(R.id.tfImage)).getDrawable());
            assertNotNull(((ImageView) fragment.getView().findViewById(R.id.tfSlider)).getDrawable());
            texts[page] = ((TextView) fragment.getView().findViewById(R.id.tfText)).getText().toString();
        }
        assertEquals(activity.getString(R.string.tutorial_1_text), texts[0]);
        assertEquals(activity.getString(R.string.tutorial_3_text), texts[2]);

        // The pager is on its last page here, and back is ignored: the activity stays open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        swipePastLastPage(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fromDrawerJustCloses() {
        TutorialActivity activity = open(2);
        swipePastLastPage(activity);
        // Nothing new is started; the activity only finishes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
