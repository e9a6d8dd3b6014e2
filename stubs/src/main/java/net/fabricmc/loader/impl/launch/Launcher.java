// Stand-in for Fabric Loader's launcher: reads the mods' fabric.mod.json, starts Mixin and runs the game through a transforming class loader.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

/** Starts the stand-in game: {@code java net.fabricmc.loader.impl.launch.Launcher [worldFolder]}. */
public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) {
        Path world = Path.of(args.length > 0 ? args[0] : "world");
        try {
            launch(world);
        } catch (Throwable t) {
            // Reflection wraps what the game threw; the cause is what tells what went wrong.
            (t instanceof InvocationTargetException e ? e.getCause() : t).printStackTrace();
            System.exit(1);
        }
    }

    private static void launch(Path world) throws Exception {
        List<String> main = new ArrayList<>();
        List<String> client = new ArrayList<>();
        List<String> mixinConfigs = new ArrayList<>();
        ClassLoader parent = Launcher.class.getClassLoader();
        for (URL url : Collections.list(parent.getResources("fabric.mod.json"))) {
            JsonObject mod;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(reader).getAsJsonObject();
            }
            if (!mod.has("schemaVersion") || mod.get("schemaVersion").getAsInt() != 1) {
                throw new IllegalStateException(url + ": only schemaVersion 1 is understood");
            }
            JsonObject entrypoints = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();
            addStrings(entrypoints, "main", main);
            addStrings(entrypoints, "client", client);
            addStrings(mod, "mixins", mixinConfigs);
        }

        // The loader must exist before Mixin starts: Mixin creates the service, which finds classes through it.
        TransformingClassLoader loader = new TransformingClassLoader(parent);
        LauncherMixinService.loader = loader;
        MixinBootstrap.init();
        // One process runs the server and the client, as a game client does, so client mixins apply too.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        mixinConfigs.forEach(Mixins::addConfiguration);
        LauncherMixinService service = (LauncherMixinService) MixinService.getService();
        service.gotoDefaultPhase();
        loader.transformer = service.createTransformer();

        // Code in the game that asks for the context loader must see the transformed classes too.
        Thread.currentThread().setContextClassLoader(loader);
        Runnable initMain = () -> initialize(loader, main, "net.fabricmc.api.ModInitializer", "onInitialize");
        Runnable initClient = () -> initialize(loader, client, "net.fabricmc.api.ClientModInitializer", "onInitializeClient");
        Method run = loader.loadClass("net.minecraft.server.Main").getMethod("run", Path.class, Runnable.class, Runnable.class);
        run.invoke(null, world, initMain, initClient);
    }

    private static void addStrings(JsonObject object, String key, List<String> into) {
        if (object.has(key)) {
            for (var element : object.get(key).getAsJsonArray()) {
                into.add(element.getAsString());
            }
        }
    }

    /**
     * Creates each entrypoint and calls its initializer. The interface is looked up in the
     * transforming loader, where the mod's classes see it, so it is not referenced here directly.
     */
    private static void initialize(ClassLoader loader, List<String> classNames, String interfaceName, String methodName) {
        for (String className : classNames) {
            try {
                Class<?> type = loader.loadClass(interfaceName);
                Object entrypoint = loader.loadClass(className).getConstructor().newInstance();
                if (!type.isInstance(entrypoint)) {
                    throw new IllegalStateException(className + " does not implement " + interfaceName);
                }
                type.getMethod(methodName).invoke(entrypoint);
            } catch (ReflectiveOperationException e) {
                Throwable cause = e instanceof InvocationTargetException i ? i.getCause() : e;
                throw new IllegalStateException("Entrypoint " + className + " failed", cause);
            }
        }
    }
}
