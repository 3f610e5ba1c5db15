/*
 * Wires a CoffeeMapView to its layout: each of the six fields gets the view found by its id in the
 * source. The reload button also gets a click listener that calls the target's
 * onMapReloadButtonClick. unbind clears only the six fields.
 */
package jp.co.dradania.exilimalbum.view.coffee;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

public class CoffeeMapView$$ViewBinder<T extends CoffeeMapView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map_local_group_layout, "field 'mMapFullScreenViewContainerLocal'");
    target.mMapFullScreenViewContainerLocal = finder.castView(view, R.id.map_local_group_layout, "field 'mMapFullScreenViewContainerLocal'");
    view = finder.findRequiredView(source, R.id.map_full_view, "field 'mMapFullScreenView'");
    // castView casts to the field's type, so map_full_view has to be a CoffeeMapFullScreenView and
    // cover_view a TrapezoidRelativeLayout, or binding fails.
    target.mMapFullScreenView = finder.castView(view, R.id.map_full_view, "field 'mMapFullScreenView'");
    view = finder.findRequiredView(source, R.id.cover_view, "field 'mCoverView'");
    target.mCoverView = finder.castView(view, R.id.cover_view, "field 'mCoverView'");
    view = finder.findRequiredView(source, R.id.reload_map_btn_layout, "field 'reloadMapBtnLayout'");
    target.reloadMapBtnLayout = finder.castView(view, R.id.reload_map_btn_layout, "field 'reloadMapBtnLayout'");
    view = finder.findRequiredView(source, R.id.txt_map_create_failed, "field 'mCoverTextView'");
    target.mCoverTextView = finder.castView(view, R.id.txt_map_create_failed, "field 'mCoverTextView'");
    // The description names both the field and the method because this one lookup serves both the
    // field and the click binding.
    view = finder.findRequiredView(source, R.id.btn_reload, "field 'btnReload' and method 'onMapReloadButtonClick'");
    target.btnReload = finder.castView(view, R.id.btn_reload, "field 'btnReload'");
    // The debouncing listener drops a click that follows another one too closely, so a quick
    // double tap does not open two intro screens or start two retries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onMapReloadButtonClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After this, the target's lifecycle methods such as onPause and onDestroy would reach a null
    // map view.
    target.mMapFullScreenViewContainerLocal = null;
    target.mMapFullScreenView = null;
    target.mCoverView = null;
    target.reloadMapBtnLayout = null;
    target.mCoverTextView = null;
    target.btnReload = null;
  }
}
