/*
 * Runs a full-screen, four-page onboarding walkthrough whose start button moves on to the entrance
 * screen. One SectionsPagerAdapter feeds both the ViewPager and the page indicator. The indicator
 * also listens to page changes, so it follows swipes. Each page is a PlaceholderFragment that
 * takes its image, label and text from three parallel arrays by its section number.
 */
package jp.co.dradania.exilimalbum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.util.GAUtils;
import jp.co.dradania.exilimalbum.view.ScrollViewPagerIndicator;

public class WalkThroughActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so these calls
        // have to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, // フルスクリーン
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_walk_through);

        ButterKnife.bind(this);

        // The same adapter instance goes to the indicator and the pager, so both see the same page
        // count.
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        ScrollViewPagerIndicator indicator = ButterKnife.findById(this, R.id.indicator);
        indicator.setAdapter(adapter);

        ViewPager mViewPager = ButterKnife.findById(this, R.id.container);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(indicator);
        GAUtils.getInstance(this).sendScreen(this, "ウォークスルー");
        GAUtils.getInstance(this).sendEvent(this, "ウォークスルー", "", "ウォークスルー");
    }

    @OnClick(R.id.start_button)
    void onStartButtonClick() {
        // Finishing removes the walkthrough from the back stack, so Back from the entrance screen
        // does not return here.
        Intent i = new Intent(this, EntranceActivity.class);
        startActivity(i);
        finish();
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 become section numbers 1 to 4, and the fragment subtracts 1 again
            // to index its arrays.
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Must not exceed the four entries in each resource array, or onCreateView would index
            // past their end.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Indexed by section number minus one. All three arrays must keep the same length and
         * order so that each page's image, label and text belong together.
         */
        private static final Integer[] ARRAY_SECTION_IMAGES = {
                R.drawable.wth_pic01,
                R.drawable.wth_pic02,
                R.drawable.wth_pic03,
                R.drawable.wth_pic04
        };

        private static final Integer[] ARRAY_SECTION_LABELS = {
                R.string.section_label1,
                R.string.section_label2,
                R.string.section_label3,
                R.string.section_label4,
        };

        private static final Integer[] ARRAY_SECTION_TEXTS = {
                R.string.section_text1,
                R.string.section_text2,
                R.string.section_text3,
                R.string.section_text4,
        };

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // The section number travels in the arguments bundle so it is still there when the
            // framework recreates the fragment.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_walk_through, container, false);

            ButterKnife.bind(this, rootView);
            ImageView imageView = ButterKnife.findById(rootView, R.id.section_background_image);
            // For example, position 2 gives section number 3 and index 2, which selects wth_pic03,
            // section_label3 and section_text3.
            imageView.setImageResource(ARRAY_SECTION_IMAGES[getArguments().getInt(ARG_SECTION_NUMBER) - 1]);

            TextView textViewLabel = ButterKnife.findById(rootView, R.id.section_label);
            textViewLabel.setText(getString(ARRAY_SECTION_LABELS[getArguments().getInt(ARG_SECTION_NUMBER) - 1]));

            TextView textViewText = ButterKnife.findById(rootView, R.id.section_text);
            textViewText.setText(getString(ARRAY_SECTION_TEXTS[getArguments().getInt(ARG_SECTION_NUMBER) - 1]));

            return rootView;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Releases the ButterKnife binding made in onCreateView once the fragment's view is
            // torn down.
            ButterKnife.unbind(this);
        }
    }
}
