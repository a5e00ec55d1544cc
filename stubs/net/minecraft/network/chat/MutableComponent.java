// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent (host stand-in, not shipped in the mod jar).
package net.minecraft.network.chat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting style;

    // Either literal text, or a translation key with its arguments.
    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting formatting) {
        this.style = formatting;
        return this;
    }

    public ChatFormatting getStyle() {
        return style;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(key == null ? text : translate());
        for (Component sibling : siblings) {
            builder.append(sibling.getString());
        }
        return builder.toString();
    }

    private String translate() {
        String translation = Lang.TRANSLATIONS.get(key);
        if (translation == null) {
            return key;
        }
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof Component component ? component.getString() : args[i];
        }
        try {
            return String.format(Locale.ROOT, translation, values);
        } catch (IllegalFormatException exception) {
            return translation;
        }
    }

    // Every assets/<ns>/lang/en_us.json on the classpath, read once.
    private static final class Lang {
        static final Map<String, String> TRANSLATIONS = load();

        private static Map<String, String> load() {
            Set<Path> roots = new LinkedHashSet<>();
            try {
                for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
                    if (!entry.isEmpty()) {
                        roots.add(Paths.get(entry).toAbsolutePath().normalize());
                    }
                }
                Enumeration<URL> urls = MutableComponent.class.getClassLoader().getResources("assets");
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    String spec = url.toString();
                    if (spec.startsWith("file:")) {
                        roots.add(Paths.get(url.toURI()).getParent().toAbsolutePath().normalize());
                    } else if (spec.startsWith("jar:file:") && spec.contains("!/")) {
                        roots.add(Paths.get(URI.create(spec.substring(4, spec.indexOf("!/")))).toAbsolutePath().normalize());
                    }
                }
            } catch (Exception ignored) {
                // Whatever roots were found so far are still read.
            }
            Map<String, String> translations = new HashMap<>();
            for (Path root : roots) {
                try {
                    if (Files.isDirectory(root.resolve("assets"))) {
                        try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(root.resolve("assets"))) {
                            for (Path namespace : namespaces) {
                                Path file = namespace.resolve("lang").resolve("en_us.json");
                                if (Files.isRegularFile(file)) {
                                    try (InputStream in = Files.newInputStream(file)) {
                                        read(in, translations);
                                    }
                                }
                            }
                        }
                    } else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
                        try (ZipFile zip = new ZipFile(root.toFile())) {
                            for (ZipEntry entry : zip.stream().toList()) {
                                if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                                    try (InputStream in = zip.getInputStream(entry)) {
                                        read(in, translations);
                                    }
                                }
                            }
                        }
                    }
                } catch (IOException | RuntimeException ignored) {
                    // An unreadable entry or file is skipped.
                }
            }
            return translations;
        }

        private static void read(InputStream in, Map<String, String> translations) {
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    translations.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        }
    }
}
