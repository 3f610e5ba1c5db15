/*
 * Carries one boolean, fixed at construction and read back through isDoInit().
 */
package jp.co.dradania.exilimalbum.event;

public class InitSplitEvent {

    private boolean doInit;
    public InitSplitEvent(boolean doInit) {
        this.doInit = doInit;
    }

    public boolean isDoInit() {
        return doInit;
    }
}
