/*
 * Shows the entry screen and waits for a downward swipe on the swipe view, which opens
 * SwipeSlideActivity and finishes this activity so that going back does not return here;
 * OnSwipeTouchListener decides what counts as a swipe.
 */
package tr.com.solralia.securedrive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tr.com.solralia.securedrive.helper.OnSwipeTouchListener;

public class EntryActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entry);
		
		View swipeView = findViewById(R.id.swipeView);
		
		swipeView.setOnTouchListener(new OnSwipeTouchListener(this) {
	        public void onSwipeBottom() {
	        	Intent intentSwipeSlide = new Intent(EntryActivity.this, SwipeSlideActivity.class);
                startActivity(intentSwipeSlide);
	        	EntryActivity.this.finish();
	        }
	    });
	}
}
