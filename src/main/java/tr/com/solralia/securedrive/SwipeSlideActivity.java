/*
 * Welcome screen with a vertical pager of slides indexed 0 to 3, a side image that follows the
 * slide being scrolled, and sign-in and register buttons. A Timer advances the pager every 5 s,
 * and the actual page change is posted back to the UI thread. pageNo is written by the page
 * listener on the UI thread and read on the timer thread. Each button opens its screen with a
 * ResultReceiver extra, so the opened screen can close this one.
 */
package tr.com.solralia.securedrive;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.Timer;
import java.util.TimerTask;

import tr.com.solralia.securedrive.adapters.WelcomePagerAdapter;

public class SwipeSlideActivity extends FragmentActivity
{

    private WelcomePagerAdapter adapter;
    private VerticalViewPager welcomePager;
    private ImageView slideImageView;
    /**
     * Index of the selected page, kept in step with onPageSelected and read by PagerTask to choose
     * the next page.
     */
    int pageNo;
    /**
     * Written on the timer thread and read later by the runnable posted to the UI thread.
     */
    int nextPageNo;
    /**
     * Its single background thread runs PagerTask; onDestroy cancels it.
     */
    Timer timer;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        timer = new Timer();
        // First advance after 5 s, then every 5 s, until onDestroy cancels the timer.
        timer.schedule(new PagerTask(), 5000, 5000);
        slideImageView = (ImageView) findViewById(R.id.slideImageView);
        welcomePager = (VerticalViewPager) findViewById(R.id.welcomePager);
        adapter = new WelcomePagerAdapter(getSupportFragmentManager());
        welcomePager.setAdapter(adapter);
        welcomePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                switch (position){
                    case 0:
                        slideImageView.setImageDrawable(getResources().getDrawable(R.drawable.slide1_right_nav));
                        break;
                    case 1:
                        slideImageView.setImageDrawable(getResources().getDrawable(R.drawable.slide2_right_nav));
                        break;
                    case 2:
                        slideImageView.setImageDrawable(getResources().getDrawable(R.drawable.slide3_right_nav));
                        break;
                    case 3:
                        slideImageView.setImageDrawable(getResources().getDrawable(R.drawable.slide4_right_nav));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the page the user lands on so the timer goes on from it, and wraps after
                // the last slide, even after manual swipes.
                pageNo = position;
            }
        });
        Button btnSignIn = (Button) findViewById(R.id.btnSignIn);
        Button btnRegister = (Button) findViewById(R.id.btnRegister);

        btnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {

                Intent intentRegister = new Intent(SwipeSlideActivity.this, RegisterActivity.class);
                // Built with no Handler, so onReceiveResult runs on whichever thread calls send on
                // it.
                ResultReceiver finisher = new ResultReceiver(null)
                {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData)
                    {
                        // Closes the welcome screen once the register screen reports back, so Back
                        // from the next screen skips it.
                        SwipeSlideActivity.this.finish();
                        super.onReceiveResult(resultCode, resultData);
                    }
                };
                // ResultReceiver is Parcelable, so it crosses to the started activity as an extra
                // under the key "finisher".
                intentRegister.putExtra("finisher", finisher);
                // Request code 1 marks register, and the sign-in button uses 2.
                startActivityForResult(intentRegister, 1);
            }
        });

        btnSignIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {


                Intent intentSignIn = new Intent(SwipeSlideActivity.this, SignInActivity.class);
                ResultReceiver finisher = new ResultReceiver(null)
                {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData)
                    {
                        SwipeSlideActivity.this.finish();
                        super.onReceiveResult(resultCode, resultData);
                    }
                };
                intentSignIn.putExtra("finisher", finisher);
                startActivityForResult(intentSignIn, 2);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further PagerTask runs, so no page change is posted after the pager is
        // torn down.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Runs on the Timer thread. When pageNo is 3 the index wraps to 0, otherwise the next page
     * follows pageNo, the page shown; the page change itself must run on the UI thread.
     */
    class PagerTask extends TimerTask {
        @Override
        public void run() {
            // Example: with page 1 shown the next is 2, and from page 3 it goes back to 0.
            if (pageNo == 3) {
                nextPageNo = 0;
            } else {
                nextPageNo = pageNo + 1;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    welcomePager.setCurrentItem(nextPageNo, true);

                }
            });
        }
    }
}
