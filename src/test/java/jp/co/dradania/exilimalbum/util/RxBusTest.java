/*
 * Checks that posting on the shared default RxBus delivers an event only to subscribers of that
 * event's class, using two subscriptions that the finally block releases.
 */
package jp.co.dradania.exilimalbum.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import jp.co.dradania.exilimalbum.event.InitSplitEvent;
import jp.co.dradania.exilimalbum.event.UpdateEntranceAlbumEvent;
import rx.Subscription;

public class RxBusTest {

    @Test
    public void postedEventReachesOnlySubscribersOfItsClass() {
        final List<UpdateEntranceAlbumEvent> albumEvents = new ArrayList<>();
        final List<InitSplitEvent> splitEvents = new ArrayList<>();
        Subscription albums = RxBus.getDefault().toObservable(UpdateEntranceAlbumEvent.class)
                .subscribe(albumEvents::add);
        Subscription splits = RxBus.getDefault().toObservable(InitSplitEvent.class)
                .subscribe(splitEvents::add);
        // Each assert directly follows post, so delivery must happen on the posting thread before
        // post returns.
        try {
            RxBus.getDefault().post(new UpdateEntranceAlbumEvent(true));
            assertEquals(1, albumEvents.size());
            assertTrue(albumEvents.get(0).isUpdateAll());
            assertTrue(splitEvents.isEmpty());

            RxBus.getDefault().post(new InitSplitEvent(true));
            assertEquals(1, splitEvents.size());
            assertEquals(1, albumEvents.size());
        } finally {
            albums.unsubscribe();
            splits.unsubscribe();
        }
    }
}
