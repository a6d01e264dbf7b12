// Stand-in for the Bukkit API (see README): an event reaches the handlers registered for its own
// class, LOWEST first and MONITOR last; an ignoreCancelled handler skips a cancelled event.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private static class Handler {
        Class<? extends Event> event;
        Listener listener;
        EventPriority priority;
        EventExecutor executor;
        JavaPlugin plugin;
        boolean ignoreCancelled;
    }

    private final Server server;
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /** Registers each {@code @EventHandler} method of the listener that takes one event. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only methods declared on the listener's own class are read; Bukkit also takes public
        // handlers the listener inherits from a superclass.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0]))
                continue;
            method.setAccessible(true);
            registerEvent(method.getParameterTypes()[0].asSubclass(Event.class), listener, annotation.priority(), (l, event) -> {
                try {
                    method.invoke(l, event);
                } catch (InvocationTargetException e) {
                    throw new EventException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new EventException(e);
                }
            }, plugin, annotation.ignoreCancelled());
        }
    }

    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor,
                              JavaPlugin plugin, boolean ignoreCancelled) {
        Handler handler = new Handler();
        handler.event = event;
        handler.listener = listener;
        handler.priority = priority;
        handler.executor = executor;
        handler.plugin = plugin;
        handler.ignoreCancelled = ignoreCancelled;
        handlers.add(handler);
    }

    /** Drops the handlers of a plug-in that is disabled. */
    public void unregister(JavaPlugin plugin) {
        handlers.removeIf(handler -> handler.plugin == plugin);
    }

    public void callEvent(Event event) {
        List<Handler> called = new ArrayList<>();
        // The class must match exactly, so a handler for EntityDeathEvent never gets a
        // PlayerDeathEvent here, though on Bukkit it does because both share one handler list.
        for (Handler handler : handlers)
            if (handler.event == event.getClass()) called.add(handler);
        called.sort(Comparator.comparing(handler -> handler.priority));
        for (Handler handler : called) {
            if (handler.ignoreCancelled && event.isCancelled()) continue;
            try {
                handler.executor.execute(handler.listener, event);
            } catch (EventException | RuntimeException e) {
                Throwable cause = e instanceof EventException ? e.getCause() : e;
                cause.printStackTrace();
                server.print("server", "Could not pass " + event.getEventName() + " to " + handler.plugin.getDescription().getName() + ": " + cause);
            }
        }
        if (event instanceof Cancellable && event.isCancelled())
            server.print("server", event.getEventName() + " cancelled");
    }
}
