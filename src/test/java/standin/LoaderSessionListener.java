package standin;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Loads the mod once through the stand-in launcher, in a fresh game folder under target/; tests then load through its class loader. */
public class LoaderSessionListener implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            ClassLoader loader = Launcher.start("--gameDir", Files.createTempDirectory(Path.of("target"), "test-game").toString());
            Thread.currentThread().setContextClassLoader(loader);
        } catch (Exception e) {
            throw new IllegalStateException("The stand-in launcher failed to load the mod", e);
        }
    }
}
