/*
 * Abstract FrameLayout base for album panels. Subclasses refresh their content from an EXAlbum in
 * update, enable or disable their setting button, and react to the pause, resume, destroy and
 * source release or reload calls. OnClickListener gathers the button callbacks a panel can raise.
 * SimpleOnClickListener gives a do-nothing version so callers override only what they need.
 */
package jp.co.dradania.exilimalbum.view.coffee;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.view.timeline.TimelineItemFooterView;

public abstract class CoffeeView extends FrameLayout {
    public CoffeeView(Context context) {
        super(context);
    }

    public CoffeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoffeeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void onReleaseSource();

    public abstract void onReloadSource();

    public abstract void update(final EXAlbum album);

    public abstract void setSettingButtonEnabled(boolean isEnabled);

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onResume();

    /**
     * One listener type is shared by several panels, so a panel calls only the callbacks for
     * buttons it has.
     */
    public interface OnClickListener {
        void onCloseButtonClick();

        void onSettingButtonClick();

        void onEditButtonClick();

        void onFullscreenButtonClick(final boolean fullscreen, final int position);

        TimelineItemFooterView.OnClickListener onFooterBtnClick();

        void onMapPlayButtonClick();
    }

    public static class SimpleOnClickListener implements OnClickListener {
        @Override
        public void onCloseButtonClick() {

        }

        @Override
        public void onSettingButtonClick() {

        }

        @Override
        public void onEditButtonClick() {

        }

        @Override
        public void onFullscreenButtonClick(final boolean isPlaying, final int position) {

        }

        /**
         * The no-op version hands out no footer listener, so callers of this method must allow
         * null.
         */
        @Override
        public TimelineItemFooterView.OnClickListener onFooterBtnClick() {
            return null;
        }

        @Override
        public void onMapPlayButtonClick() {

        }
    }
}
