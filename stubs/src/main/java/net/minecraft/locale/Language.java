// Stand-in for Minecraft's Language: the en_us lang files on the class path, and formatting of keys.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;

public final class Language {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%d])");
    private static final Pattern VANILLA = Pattern.compile("(item|block|entity|biome|effect|attribute|stat)\\.minecraft\\..+");
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        try {
            // Every assets/<namespace>/lang/en_us.json is found by listing namespaces through "assets".
            ClassLoader loader = Language.class.getClassLoader();
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                for (String ns : namespaces(root)) {
                    Enumeration<URL> files = loader.getResources("assets/" + ns + "/lang/en_us.json");
                    while (files.hasMoreElements()) load(files.nextElement());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Iterable<String> namespaces(URL root) throws IOException {
        if (root.getProtocol().equals("file")) {
            try (var list = java.nio.file.Files.list(java.nio.file.Path.of(java.net.URI.create(root.toString())))) {
                return list.map(p -> p.getFileName().toString()).toList();
            }
        }
        // A jar: read the namespaces from its entry names.
        var conn = (java.net.JarURLConnection) root.openConnection();
        try (var jar = conn.getJarFile().stream()) {
            return jar.map(e -> e.getName()).filter(n -> n.matches("assets/[^/]+/lang/en_us.json"))
                    .map(n -> n.split("/")[1]).distinct().toList();
        }
    }

    private void load(URL url) throws IOException {
        try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
            json.entrySet().forEach(e -> entries.putIfAbsent(e.getKey(), e.getValue().getAsString()));
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    /** The key's text with its arguments filled in; see console.md for keys no lang file has. */
    public String format(String key, Object[] args) {
        String pattern = entries.get(key);
        if (pattern == null) {
            // A missing vanilla-style key becomes words from its last segment, so
            // item.minecraft.iron_ingot gives "Iron Ingot", and any other missing key gets its
            // arguments appended in brackets; Minecraft shows the bare key for a missing
            // translation.
            if (VANILLA.matcher(key).matches()) return words(key.substring(key.lastIndexOf('.') + 1));
            if (args.length == 0) return key;
            StringBuilder sb = new StringBuilder(key).append('[');
            for (int i = 0; i < args.length; i++) sb.append(i > 0 ? ", " : "").append(text(args[i]));
            return sb.append(']').toString();
        }
        Matcher m = ARG.matcher(pattern);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement;
            if (m.group(2).equals("%")) {
                replacement = "%";
            } else {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                replacement = index < args.length ? text(args[index]) : "";
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static String text(Object arg) {
        return arg instanceof Component c ? c.getString() : String.valueOf(arg);
    }

    /** "iron_ingot" reads "Iron Ingot". */
    public static String words(String path) {
        StringBuilder sb = new StringBuilder();
        for (String w : path.split("_")) {
            if (w.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        return sb.toString();
    }
}
