package jp.co.dradania.exilimalbum.event;

/**
 * Tells the main screen that albums changed. With updateAll every album page is refreshed,
 * otherwise only the recent albums.
 */
public class UpdateEntranceAlbumEvent {

    private boolean updateAll;

    public UpdateEntranceAlbumEvent(boolean updateAll) {
        this.updateAll = updateAll;
    }

    public boolean isUpdateAll() {
        return updateAll;
    }
}
