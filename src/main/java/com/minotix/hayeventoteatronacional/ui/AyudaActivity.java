/*
 * Shows a five-page help walkthrough in a swipeable pager with a dot indicator. When
 * SharedPreferencesHelper.getprimeravezayudasinicioUsuario returns true, it goes straight to
 * HomeActivity instead. The redirect finishes this activity, so pressing back from home does not
 * return here.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.ui.fragments.Ayuda_fragment;
import com.minotix.hayeventoteatronacional.ui.fragments.Ayuda_fragment1;
import com.minotix.hayeventoteatronacional.ui.fragments.Ayuda_fragment2;
import com.minotix.hayeventoteatronacional.ui.fragments.Ayuda_fragment3;
import com.minotix.hayeventoteatronacional.ui.fragments.Ayuda_fragment4;
import com.minotix.hayeventoteatronacional.util.sharedpreferences.SharedPreferencesHelper;
import com.viewpagerindicator.CirclePageIndicator;

public class AyudaActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedPreferencesHelper.getprimeravezayudasinicioUsuario(this)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            // Returns before setContentView so no layout is built for an activity that is already
            // finishing.
            return;
        }
        setContentView(R.layout.activity_ayuda);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // getItem builds a new fragment on every call; the pager's fragment manager decides when
        // to call it.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new Ayuda_fragment();
                    case 1:
                        return new Ayuda_fragment1();
                    case 2:
                        return new Ayuda_fragment2();
                    case 3:
                        return new Ayuda_fragment3();
                    // Position 4, the last of the five pages counted by getCount, lands here, and
                    // so would any higher position.
                    default:
                        return new Ayuda_fragment4();
                }
            }

            @Override
            public int getCount() {
                // Must match the cases above; raising it without adding a case repeats the last
                // fragment.
                return 5;
            }
        });
        ((CirclePageIndicator) findViewById(R.id.indicatorayudas)).setViewPager(pager);
    }
}
