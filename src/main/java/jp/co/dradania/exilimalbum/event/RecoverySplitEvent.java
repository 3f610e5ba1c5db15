/*
 * Holds one boolean, set once by the constructor and read through isRecovery(), with no setter to
 * change it afterwards.
 */
package jp.co.dradania.exilimalbum.event;

public class RecoverySplitEvent {

    private boolean isRecovery;

    public RecoverySplitEvent(boolean isRecovery) {
        this.isRecovery = isRecovery;
    }

    public boolean isRecovery() {
        return isRecovery;
    }
}
