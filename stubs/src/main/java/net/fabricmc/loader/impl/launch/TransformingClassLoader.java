// Stand-in for Fabric Loader's game class loader: loads the game and the mods from the class path itself, each class passed through Mixin.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class TransformingClassLoader extends ClassLoader {
    /**
     * Packages left to the parent: the JDK, and the libraries and launcher that must be one and the
     * same for Mixin and the game (Mixin's callback classes, the launcher's service).
     */
    private static final List<String> PARENT_PACKAGES = List.of("java.", "javax.", "jdk.", "sun.",
            "org.spongepowered.", "org.objectweb.asm.", "com.google.", "org.slf4j.", "org.jspecify.", "org.junit.",
            "net.fabricmc.loader.impl.");

    /** Set once Mixin is ready, before the first class is loaded here. */
    IMixinTransformer transformer;

    TransformingClassLoader(ClassLoader parent) {
        super("game", parent);
    }

    boolean isLoaded(String name) {
        synchronized (getClassLoadingLock(name)) {
            return findLoadedClass(name) != null;
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                URL url = PARENT_PACKAGES.stream().anyMatch(name::startsWith) ? null
                        : getParent().getResource(name.replace('.', '/') + ".class");
                // Classes of the JDK's other packages (jrt:) also stay with the parent.
                if (url == null || url.getProtocol().equals("jrt")) {
                    return super.loadClass(name, resolve);
                }
                loaded = define(name, url);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    private Class<?> define(String name, URL url) throws ClassNotFoundException {
        byte[] bytes;
        try (InputStream in = url.openStream()) {
            bytes = in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        // Every class goes through Mixin, whichever way it is first reached (superclass, reflection, ...).
        bytes = transformer.transformClassBytes(name, name, bytes);
        return defineClass(name, bytes, 0, bytes.length);
    }
}
