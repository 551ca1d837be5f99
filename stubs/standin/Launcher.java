// Stand-in host: Forge's launcher. Applies the mod's mixins with the real Mixin library through a
// transforming class loader, then has net.minecraftforge.fml.ModLoader load the mod inside it.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Manifest;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;

public class Launcher {
    static IMixinTransformerFactory transformerFactory;
    private static ClassLoader gameLoader;

    /** Usage: [--gameDir DIR] [--dist CLIENT|DEDICATED_SERVER] [main class to run after loading] */
    public static void main(String[] args) throws Throwable {
        ClassLoader loader = start(args);
        if (args.length % 2 == 1) {
            Method main = Class.forName(args[args.length - 1], true, loader).getMethod("main", String[].class);
            main.invoke(null, (Object) new String[0]);
        }
    }

    /** Loads the mod once and returns the class loader that the game's classes load through. */
    public static synchronized ClassLoader start(String... args) throws Exception {
        if (gameLoader != null) return gameLoader;
        Path gameDir = Path.of("");
        String dist = "CLIENT";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
            if (args[i].equals("--dist")) dist = args[i + 1];
        }

        // The mod is the class path entry that holds META-INF/mods.toml; its manifest names the mixin configs.
        URL modsToml = Launcher.class.getClassLoader().getResource("META-INF/mods.toml");
        if (modsToml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
        Path modRoot = Path.of(modsToml.toURI()).getParent().getParent();
        String mixinConfigs;
        try (InputStream in = Files.newInputStream(modRoot.resolve("META-INF/MANIFEST.MF"))) {
            mixinConfigs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
        }

        MixinBootstrap.init();
        if (mixinConfigs != null) {
            for (String config : mixinConfigs.split(",")) {
                Mixins.addConfiguration(config.trim());
                System.out.println("Mixin config: " + config.trim());
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        ClassLoader loader = new TransformingClassLoader(transformerFactory.createTransformer(), Launcher.class.getClassLoader());
        Class.forName("net.minecraftforge.fml.ModLoader", true, loader)
                .getMethod("load", Path.class, Path.class, String.class)
                .invoke(null, modRoot, gameDir, dist);
        gameLoader = loader;
        return loader;
    }

    static byte[] classBytes(String name) throws ClassNotFoundException {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    /** Defines the game's and the mod's classes itself, each passed through the mixin transformer. */
    private static class TransformingClassLoader extends ClassLoader {
        private final IMixinTransformer transformer;

        TransformingClassLoader(IMixinTransformer transformer, ClassLoader parent) {
            super(parent);
            this.transformer = transformer;
        }

        private static boolean owns(String name) {
            // A mixin class is never defined: Mixin applies it to its target.
            return (name.startsWith("net.minecraft.") || name.startsWith("net.minecraftforge.")
                    || name.startsWith("ua.tordaro.nolith.")) && !name.startsWith("ua.tordaro.nolith.mixin.");
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!owns(name)) return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes = transformer.transformClassBytes(name, name, classBytes(name));
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                if (resolve) resolveClass(loaded);
                return loaded;
            }
        }
    }
}
