package com.dranoto;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game as the README's start command does (the stand-in launcher, fabric.mod.json,
 * mixins) in its own process, types console lines into it and returns what it printed.
 */
public final class GameRun {

    public static List<String> run(Path world, String... lines) throws IOException, InterruptedException {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "net.fabricmc.loader.impl.launch.Launcher", world.toString())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
            throw new IllegalStateException("game failed:\n" + out);
        }
        return out.lines().toList();
    }

    /** A run in a fresh world folder. */
    public static List<String> run(String... lines) throws IOException, InterruptedException {
        return run(Files.createTempDirectory("world"), lines);
    }

    private GameRun() {}
}
