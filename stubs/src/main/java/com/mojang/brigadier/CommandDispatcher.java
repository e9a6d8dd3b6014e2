// Stand-in for Brigadier's CommandDispatcher: holds the command tree and runs a typed command line through it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null);

    public void register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
    }

    /** Runs a command line (no leading slash) for the source and returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (true) {
            node = next(node, reader, source, arguments);
            if (!reader.canRead()) {
                break;
            }
            reader.skip(); // the space after the word just matched
        }
        if (node.getCommand() == null) {
            throw CommandSyntaxException.at(reader, "Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /**
     * Matches one word at the cursor against the children the source can use: a literal first, else
     * the first argument that parses up to a space or the end. Leaves the cursor after the match.
     */
    private CommandNode<S> next(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        String input = reader.getString();
        int start = reader.getCursor();
        int end = input.indexOf(' ', start);
        String word = input.substring(start, end < 0 ? input.length() : end);
        CommandSyntaxException failure = null;
        if (!word.isEmpty()) {
            for (CommandNode<S> child : node.getChildren()) {
                if (child.getType() == null && child.getName().equals(word) && child.canUse(source)) {
                    reader.setCursor(start + word.length());
                    return child;
                }
            }
            for (CommandNode<S> child : node.getChildren()) {
                if (child.getType() == null || !child.canUse(source)) {
                    continue;
                }
                try {
                    Object value = child.getType().parse(reader);
                    if (!reader.canRead() || reader.peek() == ' ') {
                        arguments.put(child.getName(), value);
                        return child;
                    }
                    if (failure == null) {
                        failure = CommandSyntaxException.at(reader,
                                "Expected a space to end the argument, found trailing data");
                    }
                } catch (CommandSyntaxException e) {
                    // An argument type's own error may lack a position; it lies where parsing stopped.
                    if (failure == null) {
                        failure = e.getInput() != null ? e
                                : new CommandSyntaxException(e.getRawMessage(), input, reader.getCursor());
                    }
                }
                reader.setCursor(start);
            }
        }
        if (failure != null) {
            throw failure;
        }
        throw CommandSyntaxException.at(reader,
                node == root ? "Unknown command" : "Incorrect argument for command");
    }
}
