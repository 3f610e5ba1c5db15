/*
 * Base for the album and image entrance screens: hosts implement PullRefreshListener, and
 * subclasses reload on update or updateNew and report emptiness.
 */
package jp.co.dradania.exilimalbum.fragment;

import android.support.v4.app.Fragment;

public abstract class EntranceFragment extends Fragment {
    public interface PullRefreshListener {
        void pullRefresh();
        void onRefreshComplete();
        void onNextAlbum(int albumId);
    }

    public abstract void update();
    public abstract void updateNew(int selectedAlbumId);
    public abstract boolean isEmpty();
}
