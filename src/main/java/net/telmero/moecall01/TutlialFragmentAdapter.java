/*
 * Pager adapter that builds one TutlialFragment per drawable in PAGES, in array order.
 */
package net.telmero.moecall01;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The tutorial's eight pages in order; the last one (tutorial936_08) enables the close button.
 */
public class TutlialFragmentAdapter extends FragmentPagerAdapter {
	private static final int[] PAGES = {
		R.drawable.tutorial936_01, R.drawable.tutorial936_02,
		R.drawable.tutorial936_03, R.drawable.tutorial936_04,
		R.drawable.tutorial936_05, R.drawable.tutorial936_06,
		R.drawable.tutorial936_07, R.drawable.tutorial936_08 };

	public TutlialFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Position 0 shows tutorial936_01 and position 7, the last, shows tutorial936_08;
		// positions outside 0 to 7 throw ArrayIndexOutOfBoundsException.
		return TutlialFragment.newInstance(PAGES[position]);
	}

	@Override
	public int getCount() {
		return PAGES.length;
	}
}
