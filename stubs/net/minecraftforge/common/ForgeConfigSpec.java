// Stand-in for Forge's ForgeConfigSpec: values defined by path, loaded from and written to TOML.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * Sets each value that the file holds and that passes its check; a missing or invalid one
     * takes its default. A missing file is written with the defaults. Returns true when it wrote.
     */
    public boolean load(Path file) {
        // An existing file is only read, even when its values fail their checks, whereas Forge
        // corrects such a file and saves it back.
        boolean create = !Files.exists(file);
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).preserveInsertionOrder().build()) {
            if (!create) config.load();
            for (ConfigValue<?> value : values) {
                value.accept(config.get(value.path));
                if (create) {
                    config.set(value.path, value.defaultValue);
                    config.setComment(value.path, value.comment);
                }
            }
            if (create) {
                Files.createDirectories(file.getParent());
                config.save();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return create;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        /**
         * The path is not split at dots, and a comment set just before is dropped, whereas Forge
         * splits the path and keeps that comment for the section.
         */
        public Builder push(String path) {
            currentPath.add(path);
            comment = null;
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(), path, defaultValue, o -> o instanceof Boolean);
        }

        /**
         * An out-of-range number takes the default here, whereas Forge clamps it to the nearer
         * bound.
         */
        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(), path, defaultValue, o -> o instanceof Integer i && i >= min && i <= max);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(), path, defaultValue,
                    o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                                                             Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(), path, defaultValue,
                    o -> o instanceof List<?> list && list.stream().allMatch(elementValidator));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }

        private <T, V extends ConfigValue<T>> V add(V value, String path, T defaultValue, Predicate<Object> validator) {
            List<String> fullPath = new ArrayList<>(currentPath);
            fullPath.add(path);
            value.path = List.copyOf(fullPath);
            value.comment = comment;
            value.defaultValue = defaultValue;
            value.validator = validator;
            value.value = defaultValue;
            values.add(value);
            comment = null;
            return value;
        }
    }

    public static class ConfigValue<T> {
        List<String> path;
        String comment;
        T defaultValue;
        Predicate<Object> validator;
        T value;

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        @SuppressWarnings("unchecked")
        T adapt(Object raw) {
            return (T) raw;
        }

        private void accept(Object raw) {
            value = validator.test(raw) ? adapt(raw) : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }

    public static class IntValue extends ConfigValue<Integer> {
    }

    public static class DoubleValue extends ConfigValue<Double> {
        @Override
        Double adapt(Object raw) {
            // TOML reads 1000 as an integer; a double value takes it as 1000.0.
            return ((Number) raw).doubleValue();
        }
    }
}
