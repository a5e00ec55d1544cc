// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent (host stand-in, not shipped in the mod jar).
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonParser;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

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

    /**
     * The formatting is ignored and no style is kept in this stub, unlike Minecraft, where
     * withStyle applies it to the component.
     */
    public MutableComponent m_130940_(ChatFormatting formatting) {
        return this;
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

    // Every assets/<ns>/lang/en_us.json on the classpath (folders and jars), read once.
    private static final class Lang {
        static final Map<String, String> TRANSLATIONS = load();

        private static Map<String, String> load() {
            Map<String, String> translations = new HashMap<>();
            try {
                Enumeration<URL> roots = MutableComponent.class.getClassLoader().getResources("assets");
                while (roots.hasMoreElements()) {
                    URI root = roots.nextElement().toURI();
                    if ("jar".equals(root.getScheme())) {
                        try {
                            FileSystems.newFileSystem(root, Map.of());
                        } catch (FileSystemAlreadyExistsException ignored) {
                            // opened for an earlier root of the same jar
                        }
                    }
                    try (Stream<Path> files = Files.walk(Path.of(root), 3)) {
                        for (Path file : files.filter(path -> path.toString().endsWith("lang/en_us.json")).toList()) {
                            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                                JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                        .forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
                            }
                        }
                    }
                }
            } catch (IOException | URISyntaxException exception) {
                throw new IllegalStateException("cannot read the lang files", exception);
            }
            return translations;
        }
    }
}
