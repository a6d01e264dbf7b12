// Stand-in for the Bukkit API (see README). The cancelled state is kept here for the events that
// implement Cancellable.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    public String getEventName() {
        return getClass().getSimpleName();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
