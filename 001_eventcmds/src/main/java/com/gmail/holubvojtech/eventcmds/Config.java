/*
 * Loads config.yml and turns each top-level section into a Command. The constructor calls reload
 * at once, so isVerbose and parseCommands read the most recently loaded contents; edits on disk
 * are seen only after another reload. A section missing its cmd is dropped silently, while one
 * naming an unknown event or holding an unparsable condition is dropped with a log line.
 */
package com.gmail.holubvojtech.eventcmds;

import static com.gmail.holubvojtech.eventcmds.EventCmds.verbose;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {

    private File file;
    private FileConfiguration config;

    public Config(File file) {
        this.file = file;
        reload();
    }

    public void reload() {
        config = YamlConfiguration.loadConfiguration(file);
    }

    public boolean isVerbose() {
        return config.getBoolean("verbose", false);
    }

    public List<Command> parseCommands() {
        List<Command> cmds = new ArrayList<Command>();
        // Top-level keys are command ids; a plain value such as "verbose: true" has no section and
        // is skipped by parseCommand.
        for (String key : config.getKeys(false)) {
            Command cmd = parseCommand(key, config.getConfigurationSection(key));
            if (cmd != null)
                cmds.add(cmd);
        }

        return cmds;
    }

    private Command parseCommand(String id, ConfigurationSection section) {
        if (section == null) return null;
        String cmd = section.getString("cmd", null);
        if (cmd == null) return null;

        String evt = section.getString("event", null);
        Events event = Events.getByEventName(evt);
        if (event == null) {
            verbose("Cannot parse command '" + cmd + "' (id: '" + id + "'): Event '" + evt + "' does not exist", true);
            return null;
        }

        // Parse fields
        int delay = section.getInt("delay", -1);
        // Defaults: a delay of -1 runs immediately, cancelled events are skipped and the source
        // event is left uncancelled.
        boolean ignoreCancelled = section.getBoolean("ignoreCancelled", true);
        boolean cancel = section.getBoolean("cancel", false);

        // Parse condition
        Condition condition = null;
        // An "if" written as a plain value rather than a section is ignored, so the command runs
        // unconditionally.
        if (section.isConfigurationSection("if")) {
            condition = Condition.parseCondition(section.getConfigurationSection("if"));
            if (condition == null) {
                verbose("Cannot parse command '" + cmd + "' (id: '" + id + "'): Cannot parse condition", true);
                return null;
            }
            // Event and id only feed the condition's log messages.
            condition.setEvent(event);
            condition.setId(id);
        }

        Command command = new Command(id, event, cmd, condition, delay, ignoreCancelled, cancel);
        verbose("Command '" + id + "' was parsed successfully: " + command.toString());
        return command;
    }
}
