/*
 * Abstract fragment activity holding the adapter, pager and page-indicator fields that subclasses
 * share.
 */
package net.telmero.moecall01;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.PageIndicator;

public abstract class BaseSampleActivity extends FragmentActivity {
    TutlialFragmentAdapter mAdapter;
    ViewPager mPager;
    PageIndicator mIndicator;
}
