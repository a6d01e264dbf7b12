/*
 * Holds one configured reaction to an event: a console command template with $name placeholders,
 * an optional condition, a tick delay and flags about cancelled events. The constructor scans the
 * template once for placeholders. The dispatcher then calls checkCondition and run with the same
 * variable map, and run either substitutes and dispatches right away or schedules that for later
 * on the server's main thread. The cancel and ignoreCancelled flags are only stored here and read
 * by the dispatcher.
 */
package com.gmail.holubvojtech.eventcmds;

import static com.gmail.holubvojtech.eventcmds.EventCmds.plugin;
import static com.gmail.holubvojtech.eventcmds.EventCmds.verbose;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Command {

    private static final char VARIABLE_PREFIX = '$';
    /**
     * Matches a $ followed by letters with optional dotted segments, e.g. "$player.name"; a digit
     * or a trailing "." ends the match.
     */
    private static final Pattern VARIABLE_PATTERN = Pattern.compile("\\" + VARIABLE_PREFIX + "[a-zA-Z]+(?:\\.[a-zA-Z]+)*");

    private String id;
    private Events event;
    private String command;
    private List<String> variables;
    private Condition condition;
    private int delay;
    private boolean ignoreCancelled;
    private boolean cancel;

    public Command(String id, Events event, String command, Condition condition, int delay, boolean ignoreCancelled, boolean cancel) {
        this.id = id;
        this.event = event;
        this.command = command;
        this.delay = delay;
        this.ignoreCancelled = ignoreCancelled;
        this.cancel = cancel;
        this.condition = condition;

        // Names are stored without the $, in order of appearance; a name used twice is listed
        // twice, which does no harm because the first replaceAll already replaces every
        // occurrence.
        this.variables = new ArrayList<String>();
        Matcher m = VARIABLE_PATTERN.matcher(command);
        while (m.find()) {
            String var = m.group();
            if (var != null && !var.isEmpty())
                variables.add(var.substring(1));
        }
    }

    public boolean checkCondition(final Map<String, String> variables) {
        // No condition means the command always passes.
        return condition == null || condition.evaluate(variables);
    }

    public void run(final Map<String, String> variables) {
        // A delay of zero or below, including the config default of -1, runs immediately.
        // Otherwise the delay counts server ticks and the variable map is captured, so
        // substitution happens only when the task fires.
        if (hasDelay()) {
            verbose("Scheduling command (id: '" + id + "'), delay: " + delay + " ticks");
            Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                @Override
                public void run() {
                    Command.this.runNow(variables);
                }
            }, delay);
        } else {
            runNow(variables);
        }
    }

    private void runNow(Map<String, String> variables) {
        // Commands are always dispatched as the console sender, whichever event or player
        // triggered them.
        final CommandSender sender = Bukkit.getConsoleSender();
        String cmd = mapVariables(variables);
        verbose("Executing command '" + id + "': '" + cmd + "'");
        Bukkit.dispatchCommand(sender, cmd);
    }

    private String mapVariables(Map<String, String> map) {
        // With no map, the template is sent unchanged, placeholders included.
        if (map == null)
            return command;
        String cmd = command;
        for (String var : variables) {
            String value = map.get(var);
            // The \b and the lookahead keep "$player" from matching inside "$players" or
            // "$player.name", so with variables [player, player.name] each is replaced only at its
            // own spot. quoteReplacement keeps $ or \ in the value literal, and a missing value
            // becomes "{undefined_variable}".
            cmd = cmd.replaceAll("\\" + VARIABLE_PREFIX + var + "\\b(?!\\.[a-zA-Z])", value != null ? Matcher.quoteReplacement(value) : "{undefined_variable}");

            if (value == null) {
                verbose("Command (id: '" + id + "') contains undefined variable: '" + VARIABLE_PREFIX + var + "'", true);
            }
        }
        return cmd;
    }

    public String getId() {
        return id;
    }

    public Events getEvent() {
        return event;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getVariables() {
        return variables;
    }

    public Condition getCondition() {
        return condition;
    }

    public boolean hasDelay() {
        return delay > 0;
    }

    public int getDelay() {
        return delay;
    }

    public boolean isIgnoreCancelled() {
        return ignoreCancelled;
    }

    public boolean isCancel() {
        return cancel;
    }

    @Override
    public String toString() {
        return "Command{" +
                "id=" + (id != null ? ('\'' + id + '\'') : ('<' + id + '>')) +
                ", event=" + (event != null ? event : ("<" + event + '>')) +
                ", command=" + (command != null ? ('\'' + command + '\'') : ('<' + command + '>')) +
                ", variables=" + (variables != null ? variables : ("<" + variables + '>')) +
                ", condition=" + (condition != null ? condition : ("<" + condition + '>')) +
                ", delay=" + delay +
                ", ignoreCancelled=" + ignoreCancelled +
                ", cancel=" + cancel +
                '}';
    }
}
