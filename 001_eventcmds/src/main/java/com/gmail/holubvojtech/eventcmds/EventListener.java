/*
 * Receives every hooked server event, looks up the Events types for its runtime class, reads
 * whether it is already cancelled and passes both to the dispatcher; events with no types are
 * ignored.
 */
package com.gmail.holubvojtech.eventcmds;

import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public class EventListener implements Listener {

    public void handleEvent(final Event event) {
        final List<Events> events = Events.getEvents(event.getClass());
        if (events == null)
            return;

        boolean cancelled = false;
        if (event instanceof Cancellable) {
            cancelled = ((Cancellable)event).isCancelled();
        }

        EventCmds.getEventDispatcher().dispatchEvents(events, event, cancelled);
    }
}
