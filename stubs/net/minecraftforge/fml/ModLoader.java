// Stand-in host: what Forge does for a mod on start, run inside the stand-in launcher's class loader.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

public class ModLoader {
    private static String modId;
    // Class name to the annotations it carries, read from the class bytes so that no class is loaded.
    private static final Map<String, Set<String>> ANNOTATIONS = new TreeMap<>();

    public static void load(Path modRoot, Path gameDir, String dist) throws Exception {
        FMLPaths.loadAbsolutePaths(gameDir);
        try (Reader reader = Files.newBufferedReader(modRoot.resolve("META-INF/mods.toml"))) {
            List<Config> mods = new TomlParser().parse(reader).get("mods");
            // Only the first mods entry is read, whereas Forge loads each mod the file lists.
            modId = mods.get(0).get("modId");
        }
        try (Stream<Path> files = Files.walk(modRoot)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = modRoot.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                ANNOTATIONS.put(name.substring(0, name.length() - ".class".length()), annotations(file));
            }
        }
        System.out.println("Loading mod " + modId + " from " + modRoot + " into " + FMLPaths.GAMEDIR.get());

        for (Class<?> modClass : annotated(Mod.class)) {
            if (modClass.getAnnotation(Mod.class).value().equals(modId)) {
                System.out.println("Constructing " + modClass.getName());
                modClass.getConstructor().newInstance();
            }
        }
        registerSubscribers(MinecraftForge.EVENT_BUS, Dist.valueOf(dist));
        loadConfigs();
    }

    /** Registers the mod's event subscribers whose sides include the given one; returns them. */
    public static List<Class<?>> registerSubscribers(EventBus bus, Dist dist) throws ClassNotFoundException {
        List<Class<?>> registered = new ArrayList<>();
        for (Class<?> subscriber : annotated(Mod.EventBusSubscriber.class)) {
            Mod.EventBusSubscriber info = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
            // A subscriber with modid left unset keeps the empty default and is skipped here,
            // whereas Forge gives it the id of the mod that holds the class.
            if (info.modid().equals(modId) && Arrays.asList(info.value()).contains(dist)) {
                bus.register(subscriber);
                registered.add(subscriber);
                System.out.println("Registered event subscriber " + subscriber.getName() + " (" + dist + ")");
            }
        }
        return registered;
    }

    /** Loads every registered config from the config folder, writing the defaults where a file is missing. */
    public static void loadConfigs() {
        // Every config, server ones included, is read here from the config folder at start,
        // whereas Forge reads server configs per world, from its serverconfig folder.
        for (ModConfig config : ModLoadingContext.get().configs) {
            Path file = FMLPaths.CONFIGDIR.get().resolve(config.fileName());
            System.out.println((config.spec().load(file) ? "Wrote config " : "Read config ") + file);
        }
    }

    private static List<Class<?>> annotated(Class<?> annotation) throws ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        for (Map.Entry<String, Set<String>> entry : ANNOTATIONS.entrySet()) {
            if (entry.getValue().contains(Type.getDescriptor(annotation))) {
                classes.add(Class.forName(entry.getKey(), true, ModLoader.class.getClassLoader()));
            }
        }
        return classes;
    }

    private static Set<String> annotations(Path classFile) throws IOException {
        Set<String> found = new HashSet<>();
        new ClassReader(Files.readAllBytes(classFile)).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                found.add(descriptor);
                return null;
            }
        }, ClassReader.SKIP_CODE);
        return found;
    }
}
