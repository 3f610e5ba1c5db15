/*
 * Horizontal strip of tab buttons kept in step with a ViewPager. addTabButton gives each button a
 * sequential id and a click handler that moves the pager to that button's index. As a page-change
 * listener, onPageSelected activates the matching button, deactivates the rest and scrolls the
 * strip. setContentViewPager must be called before a tab is clicked, and a button added before a
 * page is selected, since both paths use these fields without a null check.
 */
package jp.co.dradania.exilimalbum.view.coffee;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import jp.co.dradania.exilimalbum.view.TabButton;

public class CoffeeHandleScrollView extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance shares it and the last constructed one sets it: a third of the
     * screen width, e.g. 1080 px gives 360.
     */
    private static int ITEM_RECT_SIZE;

    private ViewPager contentViewPager;
    private List<TabButton> tabButtons;
    /**
     * Starts at 0, so the first button added gets id 1.
     */
    private int nowId;

    public CoffeeHandleScrollView(Context context) {
        this(context, null);
    }

    public CoffeeHandleScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoffeeHandleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ITEM_RECT_SIZE = getResources().getDisplayMetrics().widthPixels / 3;
    }

    public void setContentViewPager(ViewPager vp) {
        contentViewPager = vp;
    }

    public void addTabButton(TabButton tabButton) {
        if (tabButtons == null) {
            tabButtons = new ArrayList<>();
        }

        // The click handler finds a button's index by this id, and list order equals add order, so
        // index i stands for page i.
        tabButton.setId(++nowId);
        tabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < tabButtons.size(); i++) {
                    TabButton button = tabButtons.get(i);
                    if (button.getId() == v.getId()) {
                        // Skips the pager call when the tab for the current page is tapped again.
                        if (i != contentViewPager.getCurrentItem()) {
                            contentViewPager.setCurrentItem(i, true);
                        }
                        break;
                    }
                }
            }
        });

        tabButtons.add(tabButton);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabButtons.size(); i++) {
            TabButton tabButton = tabButtons.get(i);
            if (i == position) {
                tabButton.activate();
            } else {
                tabButton.inactivate();
            }
        }

        // Page 2 with a 360 px slot scrolls to 720; page 0 gives -360, which HorizontalScrollView
        // clamps to 0. If buttons are slot-wide, the selected one lands in the middle third.
        smoothScrollTo((position - 1) * ITEM_RECT_SIZE, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
