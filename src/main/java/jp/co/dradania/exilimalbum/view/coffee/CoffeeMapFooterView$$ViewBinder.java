/*
 * Looks up four views by id in the source, stores them in the target's fields and wires their
 * events: page selection on the pager goes to onStepSelected, and clicks on the three other views
 * go to the target's click handlers. unbind clears the same four fields. Each call needs the
 * target to expose these package-visible fields and methods.
 */
package jp.co.dradania.exilimalbum.view.coffee;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

public class CoffeeMapFooterView$$ViewBinder<T extends CoffeeMapFooterView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from this description string when the id is
    // absent from the source, so the layout must contain every id bound here.
    view = finder.findRequiredView(source, R.id.map_view_pager, "field 'viewPager' and method 'onStepSelected'");
    target.viewPager = finder.castView(view, R.id.map_view_pager, "field 'viewPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onStepSelected(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    // The three click handlers use DebouncingOnClickListener, which drops a click that follows too
    // closely on one just handled, so a double tap cannot toggle playback twice.
    view = finder.findRequiredView(source, R.id.map_animation_button, "field 'playButton' and method 'onAnimationButtonClicked'");
    target.playButton = finder.castView(view, R.id.map_animation_button, "field 'playButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAnimationButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.map_click_view, "field 'mapClickView' and method 'onMapClickViewClicked'");
    target.mapClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapClickViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cmt, "field 'btnCmt' and method 'onBtnCmtClicked'");
    target.btnCmt = finder.castView(view, R.id.btn_cmt, "field 'btnCmt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCmtClicked();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.playButton = null;
    target.mapClickView = null;
    target.btnCmt = null;
  }
}
