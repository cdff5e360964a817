/*
 * Feeds a pager one SlideFragment per entry in SLIDE_IMAGES and passes only the slide's index. The
 * fragment looks up both its image and its text by that same index. So the welcome_slides string
 * array must hold at least as many entries as there are images, or building that slide's view
 * throws.
 */
package tr.com.solralia.securedrive.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tr.com.solralia.securedrive.R;

/**
 * The four welcome slides of SwipeSlideActivity, each an image and a line of text.
 */
public class WelcomePagerAdapter extends FragmentPagerAdapter {

    /**
     * The order here is the slide order, and the array's length is the page count.
     */
    static final int[] SLIDE_IMAGES = {R.drawable.slide1_right_nav, R.drawable.slide2_right_nav,
            R.drawable.slide3_right_nav, R.drawable.slide4_right_nav};

    public WelcomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        SlideFragment slide = new SlideFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        slide.setArguments(args);
        return slide;
    }

    @Override
    public int getCount() {
        return SLIDE_IMAGES.length;
    }

    /**
     * One slide; its position comes in the arguments so the system can recreate it.
     */
    public static class SlideFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Example: position 2 shows slide3_right_nav and the third string of welcome_slides.
            int position = getArguments().getInt("position");
            View rootView = inflater.inflate(R.layout.fragment_slide, container, false);
            ((ImageView) rootView.findViewById(R.id.slideImage)).setImageResource(SLIDE_IMAGES[position]);
            ((TextView) rootView.findViewById(R.id.slideText)).setText(getResources().getStringArray(R.array.welcome_slides)[position]);
            return rootView;
        }
    }
}
