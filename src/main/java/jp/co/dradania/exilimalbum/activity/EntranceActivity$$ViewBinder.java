/*
 * Connects EntranceActivity to its layout. bind looks up each required view in the given source,
 * stores four of them in the target's fields, and installs listeners that pass page selection and
 * menu clicks on to the target's methods. The pager's single lookup serves both its field and its
 * listener, while the menu views are looked up only so click listeners can be attached. unbind
 * clears the four fields again; the listeners stay on the views.
 */
package jp.co.dradania.exilimalbum.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

// Generated code from Butter Knife. Do not modify!
public class EntranceActivity$$ViewBinder<T extends jp.co.dradania.exilimalbum.activity.EntranceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from the layout, and the quoted string names the
   * field or method in that failure; castView then casts to the field's type, so changing a layout
   * view to another class surfaces here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.header, "field 'mHeaderTextView'");
    target.mHeaderTextView = finder.castView(view, R.id.header, "field 'mHeaderTextView'");
    // One lookup covers both the field and the page-selected callback, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.container, "field 'mContentsViewPager' and method 'onPageSelected'");
    target.mContentsViewPager = finder.castView(view, R.id.container, "field 'mContentsViewPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
      }

      // Only page selection is passed on; scroll position and scroll-state changes are ignored.
      @Override
      public void onPageSelected(int p0) {
        target.onPageSelected(p0);
      }

      @Override
      public void onPageScrollStateChanged(int arg0) {
      }
    });
    view = finder.findRequiredView(source, R.id.fl_empty, "field 'mFlEmpty'");
    target.mFlEmpty = finder.castView(view, R.id.fl_empty, "field 'mFlEmpty'");
    view = finder.findRequiredView(source, R.id.menu_button, "method 'onMenuButtonClick'");
    // DebouncingOnClickListener ignores further clicks until a posted reset runs, so a quick
    // double tap reaches the target once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onMenuButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_item_add_album, "method 'onMenuItemAddAlbumClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onMenuItemAddAlbumClick();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_item_operation_guide, "method 'onMenuItemOperationGuideClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onMenuItemOperationGuideClick();
        }
      });
    // The software license, privacy policy and technology license items all call
    // onMenuItemInternalWebContentClick and pass the clicked view, whose id the target uses to
    // tell them apart.
    view = finder.findRequiredView(source, R.id.menu_item_software_license, "method 'onMenuItemInternalWebContentClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onMenuItemInternalWebContentClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_item_privacy_policy, "method 'onMenuItemInternalWebContentClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onMenuItemInternalWebContentClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_item_technology_license, "method 'onMenuItemInternalWebContentClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onMenuItemInternalWebContentClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_item_exilim_connect, "method 'onMenuItemExilimConnectClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onMenuItemExilimConnectClick();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_item_database_transfer, "method 'onMenuItemDataTransferClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onMenuItemDataTransferClick();
        }
      });
  }

  /**
   * Only the four bound fields are nulled; the click and page listeners set in bind remain
   * attached to their views.
   */
  @Override public void unbind(T target) {
    target.mDrawerLayout = null;
    target.mHeaderTextView = null;
    target.mContentsViewPager = null;
    target.mFlEmpty = null;
  }
}
