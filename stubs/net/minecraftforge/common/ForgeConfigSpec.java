// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec (host stand-in, not shipped in the mod jar).
package net.minecraftforge.common;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlParser;

import org.apache.logging.log4j.LogManager;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    // Host: a missing file restores every default; otherwise each value passing its checks is kept.
    public void load(Path toml) {
        // This only reads the file; Forge also writes corrected values and missing defaults back
        // to it.
        Config config = null;
        if (Files.exists(toml)) {
            try (Reader reader = Files.newBufferedReader(toml)) {
                config = new TomlParser().parse(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (ParsingException e) {
                LogManager.getLogger().warn("Config file {} is not valid TOML, using defaults", toml, e);
            }
        }
        for (ConfigValue<?> value : values) {
            value.accept(config == null ? null : lookup(config, value.path));
        }
    }

    private static Object lookup(Config config, String path) {
        Object node = config;
        for (String part : path.split("\\.")) {
            if (!(node instanceof Config table)) {
                return null;
            }
            node = table.get(Collections.singletonList(part));
        }
        return node;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * The comment is dropped in this stub; Forge stores it and writes it above the entry in
         * the file.
         */
        public Builder comment(String... comment) {
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(Arrays.asList(path.split("\\.")));
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalStateException("pop() without a matching push()");
            }
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<T> define(String path, T defaultValue) {
            Objects.requireNonNull(defaultValue, "defaultValue");
            Class<?> type = defaultValue.getClass();
            return add(new ConfigValue<>(fullPath(path), defaultValue, raw -> type.isInstance(raw) ? (T) raw : null));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), defaultValue, min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            return add(listValue(fullPath(path), defaultValue, elementValidator, false));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            return add(listValue(fullPath(path), defaultValue, elementValidator, true));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }

        @SuppressWarnings("unchecked")
        private static <T> ConfigValue<List<? extends T>> listValue(String path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator, boolean allowEmpty) {
            return new ConfigValue<>(path, defaultValue, raw -> {
                if (!(raw instanceof List<?> list) || (list.isEmpty() && !allowEmpty)) {
                    return null;
                }
                // as Forge corrects a list: only the elements failing the check are dropped
                List<Object> kept = new ArrayList<>(list);
                kept.removeIf(elementValidator.negate());
                if (kept.isEmpty() && !list.isEmpty()) {
                    return null;
                }
                return Collections.unmodifiableList((List<? extends T>) kept);
            });
        }

        private String fullPath(String path) {
            List<String> parts = new ArrayList<>(currentPath);
            parts.add(path);
            return String.join(".", parts);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final Function<Object, T> checker;
        private T value;

        // checker returns the value to keep, or null when the raw value is not acceptable
        ConfigValue(String path, T defaultValue, Function<Object, T> checker) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.checker = checker;
            this.value = defaultValue;
        }

        public T get() {
            // Before load this stub returns the default; Forge throws IllegalStateException while
            // the config is not loaded yet.
            return value;
        }

        // a value its checker refuses (see above) is not kept: the default is used
        public void set(T value) {
            // Forge's set stores the value without checking it; this stub runs the checker first.
            accept(value);
        }

        void accept(Object raw) {
            T checked = raw == null ? null : checker.apply(raw);
            this.value = checked != null ? checked : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue, raw -> {
                if (!(raw instanceof Number number)) {
                    return null;
                }
                double d = number.doubleValue();
                return d == Math.floor(d) && d >= min && d <= max ? (int) d : null;
            });
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue, raw -> {
                if (!(raw instanceof Number number)) {
                    return null;
                }
                double d = number.doubleValue();
                return !Double.isNaN(d) && d >= min && d <= max ? d : null;
            });
        }
    }
}
