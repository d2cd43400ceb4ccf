/*
 * Checks the start guide. The pager holds seven pages, and selecting page index n checks the radio
 * button rb_(n+1) in the indicator group. skipToMainPage finishes the guide.
 */
package com.zennorix.ui.startpage;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennorix.R;
import com.zennorix.testsupport.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 7-page guide: paging moves the indicator, skip closes the guide. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class StartGuideTest {

    @Test
    public void pagingMovesTheIndicatorToThePage() {
        StartGuideActivity guide = Robolectric.buildActivity(StartGuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        RadioGroup indicator = (RadioGroup) guide.findViewById(R.id.rg_layout);
        assertEquals(7, pager.getAdapter().getCount());

        // Index 3 is the fourth page, so rb_4 must be checked; the pager's page-change handling is
        // what moves the indicator.
        pager.setCurrentItem(3);
        assertEquals(R.id.rb_4, indicator.getCheckedRadioButtonId());
        pager.setCurrentItem(6);
        assertTrue(((RadioButton) guide.findViewById(R.id.rb_7)).isChecked());

        // Called directly with a null View, as the layout's click handler would be.
        guide.skipToMainPage(null);
        assertTrue(guide.isFinishing());
    }
}
