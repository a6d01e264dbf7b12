/*
 * Keeps the loaded commands grouped by Events type and runs them when a server event arrives.
 * EventListener passes every Events type matching the event, plus its cancelled state. For each
 * type that has commands, the event's variables are exported once and shared by every command's
 * condition check and run. Cancellation requested by any command is applied to the source event
 * only after all types are processed.
 */
package com.gmail.holubvojtech.eventcmds;

import static com.gmail.holubvojtech.eventcmds.EventCmds.verbose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EventDispatcher {

    /**
     * Lists keep the order in which Config parsed the commands, which is also the order they run
     * in.
     */
    private Map<Events, List<Command>> commands = new HashMap<Events, List<Command>>();

    public void dispatchEvents(List<Events> events, Event src, boolean cancelled) {
        boolean resultCancel = false;
        for (Events event : events) {
            // Skip this event if there is nothing to do
            if (!hasRegisteredCommands(event))
                continue;

            // Export variables from raw event
            ExportMap export = new ExportMap();
            // A false return skips only this Events type; other types for the same event still
            // run.
            boolean process = event.export(src, export);

            // If the export rejected the event, don't process any command
            if (!process)
                continue;

            // Process condition for all commands, process all commands passing condition
            List<Command> cmds = commands.get(event);
            if (cmds == null || cmds.isEmpty())
                return;

            for (Command cmd : cmds) {
                // Ignore cancelled event if needed
                if (cancelled && cmd.isIgnoreCancelled()) {
                    verbose("Not running command (id: '" + cmd.getId() + "') because source event was cancelled. " +
                            "(You can use 'ignoreCancelled: false' to ignore cancelled state)");
                    continue;
                }

                // Process condition
                if (!cmd.checkCondition(export.getMap()))
                    continue;

                // Dispatch command
                cmd.run(export.getMap());
                // Cancel is requested even for a delayed command, which at this point has only
                // been scheduled.
                if (cmd.isCancel())
                    resultCancel = true;
            }
        }

        // Cancel event if needed
        if (resultCancel && src instanceof Cancellable) {
            // Reached only for cancellable events; for other events the commands' cancel flag has
            // no effect.
            verbose("Cancelling event " + src.getEventName());
            ((Cancellable)src).setCancelled(true);
        }
    }

    public void registerCommand(Command command) {
        Events event = command.getEvent();
        List<Command> list = commands.get(event);
        if (list == null) {
            list = new ArrayList<Command>();
            commands.put(event, list);
        }
        list.add(command);
    }

    public void registerCommands(List<Command> commands) {
        for (Command cmd : commands)
            registerCommand(cmd);
        verbose("Registered " + commands.size() + " commands");
    }

    public void unregisterAll() {
        commands.clear();
    }

    public boolean hasRegisteredCommands(Events event) {
        List<Command> cmds = commands.get(event);
        return cmds != null && !cmds.isEmpty();
    }
}
