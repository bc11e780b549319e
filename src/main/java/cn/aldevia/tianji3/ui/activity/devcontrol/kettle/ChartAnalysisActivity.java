/*
 * Hosts week, month and year tabs and shows the matching fragment in frameContainer. The fragments
 * array caches one instance per tab: week is created in initView, month and year on their first
 * tap. After recreation the fragment manager restores the shown fragment, and its ARG_POSITION
 * argument recovers currentIndex, so a new week fragment is added only on a fresh start.
 * changeIndex restyles the three tabs and replaces the container's fragment, ignoring taps on the
 * current tab.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.kettle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.activity.devcontrol.fragment.MonthAnalysisFragment;
import cn.aldevia.tianji3.ui.activity.devcontrol.fragment.WeekAnalysisFragment;
import cn.aldevia.tianji3.ui.activity.devcontrol.fragment.YearAnalysisFragment;

public class ChartAnalysisActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Starts at 0 (week); after recreation it comes from the restored fragment's arguments.
	 */
	private int currentIndex;
	/**
	 * Indexed by ARG_POSITION: 0 week, 1 month, 2 year.
	 */
	private Fragment[] fragments = new Fragment[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chart_analysis);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		// Check that the activity is using the layout version with
		// the frameContainer FrameLayout
		if (findViewById(R.id.frameContainer) != null) {
			// After recreation the fragment manager has already restored the fragment that was shown
			Fragment restored = getSupportFragmentManager().findFragmentById(R.id.frameContainer);
			if (restored != null) {
				// Every fragment placed in the container carries ARG_POSITION, e.g. a restored
				// month page sets currentIndex to 1 and fills fragments[1].
				currentIndex = restored.getArguments().getInt("ARG_POSITION");
				fragments[currentIndex] = restored;
			}

			

			// First Fragment
			WeekAnalysisFragment firstFragment = new WeekAnalysisFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("ARG_POSITION", WeekAnalysisFragment.ARG_POSITION);
			firstFragment.setArguments(bundle);

			// Add the fragment to the 'frameContainer' FrameLayout
			if (restored == null) {
				getSupportFragmentManager().beginTransaction().add(R.id.frameContainer, firstFragment).commit();
			}

			// If a month or year page was restored, slot 0 still gets a new unattached week
			// fragment, so tapping week later has something to show.
			if (fragments[0] == null) {
				fragments[0] = firstFragment;
			}
			
		}
	}

	private void changeIndex(int index) {
		// A tap on the already selected tab does nothing, avoiding a redundant transaction.
		if (currentIndex != index) {
			currentIndex = index;

			switch (index) {
			case 0:
				// The selected tab gets a white background with orange text; the others become
				// transparent with white text.
				findViewById(R.id.tabWeek).setBackgroundColor(0xffffffff);
				findViewById(R.id.tabMonth).setBackgroundColor(0x00000000);
				findViewById(R.id.tabYear).setBackgroundColor(0x00000000);
				((TextView) findViewById(R.id.tabWeek)).setTextColor(0xfffe8412);
				((TextView) findViewById(R.id.tabMonth)).setTextColor(0xffffffff);
				((TextView) findViewById(R.id.tabYear)).setTextColor(0xffffffff);
				break;
			case 1:
				findViewById(R.id.tabMonth).setBackgroundColor(0xffffffff);
				findViewById(R.id.tabWeek).setBackgroundColor(0x00000000);
				findViewById(R.id.tabYear).setBackgroundColor(0x00000000);
				((TextView) findViewById(R.id.tabMonth)).setTextColor(0xfffe8412);
				((TextView) findViewById(R.id.tabWeek)).setTextColor(0xffffffff);
				((TextView) findViewById(R.id.tabYear)).setTextColor(0xffffffff);
				break;
			case 2:
				findViewById(R.id.tabYear).setBackgroundColor(0xffffffff);
				findViewById(R.id.tabWeek).setBackgroundColor(0x00000000);
				findViewById(R.id.tabMonth).setBackgroundColor(0x00000000);
				((TextView) findViewById(R.id.tabYear)).setTextColor(0xfffe8412);
				((TextView) findViewById(R.id.tabMonth)).setTextColor(0xffffffff);
				((TextView) findViewById(R.id.tabWeek)).setTextColor(0xffffffff);
				break;
			}

			// Slot 0 is never created here because initView always fills it; a cached month or
			// year instance is reused and replace swaps it in for whatever was shown.
			if (fragments[index] == null) {
				if (index == 1) {
					MonthAnalysisFragment secondFragment = new MonthAnalysisFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("ARG_POSITION", index);
					secondFragment.setArguments(bundle);
					fragments[index] = secondFragment;
				} else if (index == 2) {
					YearAnalysisFragment thirdFragment = new YearAnalysisFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("ARG_POSITION", index);
					thirdFragment.setArguments(bundle);
					fragments[index] = thirdFragment;
				}
			}

			// Replace the fragment in the 'frameContainer' FrameLayout
			getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, fragments[index]).commit();
		}
	}

	@Override
	public void onClick(View view) {
		// The return button closes the screen; each tab view maps to its fragment index.
		switch (view.getId()) {
		case R.id.devcontrol_return:
			finish();
			break;
		case R.id.tabWeek:
			changeIndex(0);
			break;
		case R.id.tabMonth:
			changeIndex(1);
			break;
		case R.id.tabYear:
			changeIndex(2);
			break;
		}
	}

}
