package tr.com.solralia.securedrive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import tr.com.solralia.securedrive.fragments.HomeFragment;
import tr.com.solralia.securedrive.helper.slidingmenu.SlidingMenuListFragment;

/**
 * Main screen: a custom action bar (menu button, title, right button), the content fragment and
 * the sliding menu in a drawer. It opens on the home screen.
 */
public class MainActivity extends ActionBarActivity {

    public TextView titleView;
    public Button rightBarButton;
    /**
     * True when SplashActivity restored a saved login; signing out then leads to the welcome
     * screen instead of back to the sign-in screen.
     */
    public boolean autoLoggedIn;
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        autoLoggedIn = getIntent().getBooleanExtra("isAutoLoggedIn", false);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_main);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);

        titleView = (TextView) findViewById(R.id.barTitleText);
        rightBarButton = (Button) findViewById(R.id.barRightButton);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        findViewById(R.id.menuButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        showHomeTitle();

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.menu_frame, new SlidingMenuListFragment())
                    .replace(R.id.content_frame, HomeFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Checkout returns here (launchMode singleTask in the manifest): show the home screen, as the
     * menu's home entry does, with the reservation that checkout recorded.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showHomeTitle();
        switchContent(HomeFragment.newInstance());
    }

    /** The same title as the menu's home entry. */
    private void showHomeTitle() {
        titleView.setText(getResources().getString(R.string.app_name));
        titleView.setTextColor(getResources().getColor(R.color.yellow));
        rightBarButton.setVisibility(View.GONE);
    }

    public void switchContent(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        drawerLayout.closeDrawers();
    }
}
