/*
 * Parses the 'if' section of a command into per-variable statements and tests them against an
 * event's variable map. parseCondition walks every leaf key and lowercases it, then parseStatement
 * peels an operator prefix off the value and converts the rest through that operator's OpType. At
 * evaluate time each Statement converts the raw variable string through the same OpType and hands
 * both objects to the operator's Interpreter. Every statement must hold, and a variable absent
 * from the map fails the whole condition.
 */
package com.gmail.holubvojtech.eventcmds;

import static com.gmail.holubvojtech.eventcmds.EventCmds.verbose;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;

public class Condition {

    /**
     * Keyed by lowercased variable name, so two keys that differ only in case keep just the
     * statement parsed last.
     */
    private Map<String, Statement> statements;
    /**
     * Event and id are used only in log messages; Config sets them after parsing.
     */
    private Events event;
    private String id;

    private Condition() {
        this.statements = new HashMap<String, Statement>();
    }

    public static Condition parseCondition(ConfigurationSection section) {
        if (section == null) return null;
        Condition condition = new Condition();
        // Deep keys: a nested "player: {name: x}" yields both "player" and "player.name"; the
        // section key is skipped below, so only "player.name" becomes a statement.
        Set<String> keys = section.getKeys(true);
        // An empty section returns null, which Config treats as a parse failure.
        if (keys.isEmpty()) return null;

        // Parse all value paths of the section
        for (String key : keys) {
            if (section.isConfigurationSection(key))
                continue;

            String value = section.getString(key, null);
            // Leaves with an empty value are skipped; if every leaf is skipped, the condition has
            // no statements and evaluate returns true.
            if (value == null || value.isEmpty())
                continue;
            // evaluate later looks up the variable map with this lowercased name.
            key = key.toLowerCase();

            // Parse variable statement into object
            if (!condition.parseStatement(key, value)) {
                // One bad statement rejects the whole condition.
                return null;
            }
        }

        return condition;
    }

    public boolean evaluate(final Map<String, String> variables) {
        // Iteration follows HashMap order, so when several statements fail, which one gets logged
        // is not fixed.
        for (String var : statements.keySet()) {
            String value = variables.get(var);

            if (value == null) {
                verbose("Cannot evaluate condition, variable '" + var + "' is not defined in event '" + event + "' (id: '" + id + "')", true);
                return false;
            }

            Statement statement = statements.get(var);
            if (!statement.evaluate(value)) {
                // The verbose() check avoids building the message when logging is off.
                if (verbose())
                    verbose("Not dispatching '" + id + "' because condition evaluated to false: " + statement.toString(value));

                return false;
            }
        }
        return true;
    }

    public void setEvent(Events event) {
        this.event = event;
    }

    public void setId(String id) {
        this.id = id;
    }

    private boolean parseStatement(String var, String val) {
        // Parse operation from value
        Op op = Op.EQ;
        // Symbols are tried in declaration order and the first matching prefix wins, which is why
        // "<=" precedes "<", "!range:" precedes "range:" and "![" precedes "[". A value with no
        // known prefix keeps EQ and is compared whole.
        for (Op operation : Op.values()) {
            if (val.startsWith(operation.getSymbol())) {
                op = operation;
                val = val.substring(operation.getSymbol().length());
                break;
            }
        }

        // Value cannot be empty string
        if (val.isEmpty()) {
            // Reached when the value is only an operator, e.g. ">=" alone.
            verbose("Cannot parse statement '" + val + "': Invalid value", true);
            return false;
        }

        // Transform value to object
        OpType type = op.getType();
        // E.g. ">5" gives GREATER with 5.0, "range:1,5" gives a Range from 1.0 to 5.0, and "[a,
        // b]" gives a List of "a" and "b". Null means the text did not fit the type.
        Object value = type.transformVal(val);

        // Value must be transformable to the operation's type
        if (value == null) {
            verbose("Cannot parse statement '" + val + "': Value is not suitable for type " + type.name(), true);
            return false;
        }

        statements.put(var, new Statement(var, op, value));
        return true;
    }

    @Override
    public String toString() {
        return "Condition{" +
                "statements=" + statements.values() +
                '}';
    }

    /**
     * Provides information about how to interpret value of some statement
     */
    private enum Op {
        /**
         * GENERIC operators compare the raw strings exactly, so "5" and "5.0" are unequal here,
         * unlike with the numeric operators.
         */
        NOT     ("!=",  new Interpreter() { public boolean interpret(Object var, Object val) { return !var.equals(val); } }),
        EQ      ("=",   new Interpreter() { public boolean interpret(Object var, Object val) { return var.equals(val); } }),

        /**
         * These four convert both sides to Double; a variable that is not a number makes
         * Statement.evaluate return false before reaching them.
         */
        LESS_EQ     ("<=",      OpType.NUMERIC, new Interpreter() { public boolean interpret(Object var, Object val) { return (Double)var <= (Double)val; } }),
        LESS        ("<",       OpType.NUMERIC, new Interpreter() { public boolean interpret(Object var, Object val) { return (Double)var < (Double)val; } }),
        GREATER_EQ  (">=",      OpType.NUMERIC, new Interpreter() { public boolean interpret(Object var, Object val) { return (Double)var >= (Double)val; } }),
        GREATER     (">",       OpType.NUMERIC, new Interpreter() { public boolean interpret(Object var, Object val) { return (Double)var > (Double)val; } }),

        /**
         * Range bounds are inclusive on both ends.
         */
        NOT_IN_RANGE ("!range:",    OpType.RANGE, new Interpreter() { public boolean interpret(Object var, Object val) { return !((Range)val).inRange((Double)var); } }),
        IN_RANGE     ("range:",     OpType.RANGE, new Interpreter() { public boolean interpret(Object var, Object val) { return  ((Range)val).inRange((Double)var); } }),

        /**
         * Membership compares the variable's raw string with each trimmed element,
         * case-sensitively.
         */
        NOT_IN_LIST  ("![",   OpType.LIST, new Interpreter() { public boolean interpret(Object var, Object val) { return !((List)val).inList(var); } }),
        IN_LIST      ("[",    OpType.LIST, new Interpreter() { public boolean interpret(Object var, Object val) { return  ((List)val).inList(var); } });

        private final String symbol;
        private final OpType type;
        private final Interpreter interpreter;

        private Op(String symbol, Interpreter interpreter) {
            this(symbol, OpType.GENERIC, interpreter);
        }

        private Op(String symbol, OpType type, Interpreter interpreter) {
            this.symbol = symbol;
            this.type = type;
            this.interpreter = interpreter;
        }

        public String getSymbol() {
            return symbol;
        }

        public OpType getType() {
            return type;
        }

        public boolean interpret(Object var, Object val) {
            return interpreter.interpret(var, val);
        }
    }

    /**
     * Allows transform of value of some statement to some suitable type
     */
    private enum OpType {
        /**
         * Each OpType converts the variable side and the value side separately; the one-argument
         * constructor uses the same transformer for both.
         */
        GENERIC    (new Transformer() { public Object transform(String val) { return val; } }),
        NUMERIC    (new Transformer() { public Object transform(String val) {
                try { return Double.parseDouble(val); } catch (NumberFormatException e) {}
                return null;
            }
        }),
        /**
         * For lists the variable stays a string while the value is split. The leading "[" was
         * already removed along with the operator symbol, so only a trailing "]" is dropped here,
         * if present.
         */
        LIST(new Transformer() { public Object transform(String val) { return val; } }, new Transformer() {
            public Object transform(String val) {
                if (val.endsWith("]")) {
                    val = val.substring(0, val.length()-1);
                }
                // Elements are split on commas and trimmed, so "[a , b]" holds "a" and "b".
                String[] content = val.split(",");
                for (int i = 0; i < content.length; i++)
                    content[i] = content[i].trim();
                return new List(content);
            }
        }),
        /**
         * For ranges the variable is parsed as one number and the value as exactly two
         * comma-separated numbers: "1,5" gives 1.0..5.0, while "1" or "1,2,3" gives null. Bounds
         * are not reordered, so "5,1" matches nothing.
         */
        RANGE      (new Transformer() { public Object transform(String val) {
                try { return Double.parseDouble(val); } catch (NumberFormatException e) {}
                return null;
            }
        }, new Transformer() { public Object transform(String val) {
                String[] parts = val.split(",");
                if (parts.length != 2)
                    return null;

                double from, to;
                try {
                    from = Double.parseDouble(parts[0]);
                    to = Double.parseDouble(parts[1]);
                }
                catch (NumberFormatException e) {
                    return null;
                }

                return new Range(from, to);
            }
        });

        private final Transformer variableTransformer;
        private final Transformer valueTransformer;

        private OpType(Transformer transformer) {
            this(transformer, transformer);
        }

        private OpType(Transformer variableTransformer, Transformer valueTransformer) {
            this.variableTransformer = variableTransformer;
            this.valueTransformer = valueTransformer;
        }

        public Object transformVar(String var) {
            return variableTransformer.transform(var);
        }

        public Object transformVal(String val) {
            return valueTransformer.transform(val);
        }
    }

    /**
     * Represents single statement of condition
     */
    private static class Statement {
        private String variable;
        private Op op;
        private Object value;

        public Statement(String variable, Op op, Object value) {
            this.variable = variable;
            this.op = op;
            this.value = value;
        }

        public boolean evaluate(String raw) {
            // Transform variable to suitable type
            Object var = op.getType().transformVar(raw);
            // An unconvertible variable, such as "abc" tested with ">5", makes the statement false
            // instead of throwing.
            if (var == null) return false;

            // Evaluate condition
            return op.interpret(var, value);
        }

        public String toString(String raw) {
            // Used for the log line when a statement fails, showing the event's raw value beside
            // the operator and the parsed value.
            return variable + ": '" + raw + "' " + op.getSymbol() + " " + value.toString();
        }

        @Override
        public String toString() {
            return "Statement{" +
                    "variable=" + (variable != null ? ('\'' + variable + '\'') : ('<' + variable + '>')) +
                    ", op=" + (op != null ? op : ("<" + op + '>')) +
                    ", value=" + (value != null ? value : ("<" + value + '>')) +
                    '}';
        }
    }

    private static class List {
        String[] content;

        public List(String[] content) {
            this.content = content;
        }

        /**
         * The variable arrives as the String returned by transformVar, so equals compares strings.
         */
        public boolean inList(Object val) {
            for (String part : content)
                if (val.equals(part)) return true;
            return false;
        }

        @Override
        public String toString() {
            return Arrays.toString(content);
        }
    }

    private static class Range {
        double from, to;

        public Range(double from, double to) {
            this.from = from;
            this.to = to;
        }

        public boolean inRange(double val) {
            return from <= val && val <= to;
        }

        @Override
        public String toString() {
            return from + ".." + to;
        }
    }

    private interface Transformer {
        Object transform(String val);
    }

    private interface Interpreter {
        boolean interpret(Object var, Object val);
    }
}
