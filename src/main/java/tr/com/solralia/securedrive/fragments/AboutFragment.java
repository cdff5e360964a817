package tr.com.solralia.securedrive.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tr.com.solralia.securedrive.R;

/**
 * About screen: the text of fragment_about.
 */
public class AboutFragment extends Fragment {

    private static AboutFragment aboutFragment = null;

    public static AboutFragment newInstance() {
        if (aboutFragment == null) {
            aboutFragment = new AboutFragment();
            Bundle args = new Bundle();
            aboutFragment.setArguments(args);
        }
        return aboutFragment;
    }

    /** A destroyed screen keeps its old views and activity, so newInstance makes a new one after it. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (aboutFragment == this)
            aboutFragment = null;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, null);
    }
}
