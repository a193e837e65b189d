/*
 * Checks UpgradeRegistry against registry keys laid out as directories under a temporary root and
 * a properties file giving the installed and offered versions. setUp points the registry.root and
 * update.file system properties at these for calls made in this JVM, and runInOwnJvm passes the
 * same paths to a child JVM for code that ends in System.exit. Each test writes an offer, runs the
 * code, then reads the registry values back as files under the key.
 */
package com.norrovia.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpgradeRegistryTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File root;
    /**
     * setUp does not create this directory, so each test that needs the key calls mkdirs itself.
     */
    private File key;
    private File updateFile;

    @Before
    public void setUp() throws IOException {
        root = temp.newFolder("registry");
        key = new File(root, "HKEY_LOCAL_MACHINE/SOFTWARE/Norrovia/PhotoSharing");
        updateFile = new File(temp.getRoot(), "update.properties");
        // These properties stay set for the rest of the JVM's life, but each setUp overwrites them
        // with the new test's paths before the test runs.
        System.setProperty("registry.root", root.getPath());
        System.setProperty("update.file", updateFile.getPath());
    }

    /**
     * Rewrites the whole file on each call, so a second offer in one test replaces the first
     * instead of adding to it.
     */
    private void offer(String installed, String offered, String description) throws IOException {
        Properties properties = new Properties();
        properties.setProperty("installed.version", installed);
        properties.setProperty("update.version", offered);
        properties.setProperty("update.description", description);
        try (var out = Files.newOutputStream(updateFile.toPath())) {
            properties.store(out, null);
        }
    }

    private String value(String name) throws IOException {
        // Each registry value is read as the full UTF-8 contents of a file named after it inside
        // the key directory.
        return new String(Files.readAllBytes(new File(key, name).toPath()), StandardCharsets.UTF_8);
    }

    /** Runs a main class in a JVM of its own, since the code under test ends in System.exit. */
    private Result runInOwnJvm(Class<?> mainClass) throws Exception {
        File output = temp.newFile();
        // The two paths are passed again as -D options because properties set with
        // System.setProperty here do not reach the child process.
        Process process = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"),
                "-Dregistry.root=" + root.getPath(),
                "-Dupdate.file=" + updateFile.getPath(),
                mainClass.getName())
                .redirectErrorStream(true).redirectOutput(output).start();
        // Blocks until the child exits; stderr is merged into stdout above, so messages printed to
        // either stream land in the file the assertions search.
        int status = process.waitFor();
        return new Result(status, new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8));
    }

    private static final class Result {
        final int status;
        final String output;

        Result(int status, String output) {
            this.status = status;
            this.output = output;
        }
    }

    /** Runs actionCheckForUpdate; exit status 3 shows that it returned instead of exiting. */
    public static class ActionCheckForUpdateMain {
        public static void main(String[] args) {
            new UpgradeRegistry().actionCheckForUpdate();
            System.exit(3);
        }
    }

    @Test
    public void mainRecordsAnOfferedUpdateInTheRegistry() throws Exception {
        assertTrue(key.mkdirs());
        offer("1.0.0", "1.2.0", "New albums");

        Result result = runInOwnJvm(UpgradeRegistry.class);

        assertEquals(0, result.status);
        assertTrue(result.output, result.output.contains("Upgrade available:true"));
        assertEquals("1", value("UpgradeAvailable"));
        assertEquals("New albums", value("UpgradeReason"));
        assertEquals("1.2.0", value("UpgradeVersion"));
    }

    @Test
    public void mainWritesNothingWhenTheKeyIsMissing() throws Exception {
        // Only the parent path is created, so the lookup of the key itself fails.
        assertTrue(new File(root, "HKEY_LOCAL_MACHINE/SOFTWARE").mkdirs());
        offer("1.0.0", "1.2.0", "New albums");

        Result result = runInOwnJvm(UpgradeRegistry.class);

        assertEquals(0, result.status);
        assertTrue(result.output, result.output.contains("Couldn't find key."));
        // Walking the whole tree shows that no value file was written anywhere, not just under the
        // key.
        try (Stream<java.nio.file.Path> files = Files.walk(root.toPath())) {
            assertFalse(files.anyMatch(Files::isRegularFile));
        }
        assertFalse(key.exists());
    }

    @Test
    public void mainRecordsNoUpgradeWhenTheCheckFails() throws Exception {
        assertTrue(key.mkdirs());

        // No offer is written, so the update file is absent and the check fails; the assertions
        // expect 0 with an empty reason and version.
        Result result = runInOwnJvm(UpgradeRegistry.class);

        assertEquals(0, result.status);
        assertTrue(result.output, result.output.contains("Couldn't check for update:"));
        assertEquals("0", value("UpgradeAvailable"));
        assertEquals("", value("UpgradeReason"));
        assertEquals("", value("UpgradeVersion"));
    }

    @Test
    public void checkForUpdateIsTrueOnlyForANewerVersion() throws Exception {
        // 1.10.0 must count as newer than 1.9.0, which holds only if versions are compared number
        // by number; a plain string comparison would put 1.9.0 after 1.10.0 because '9' sorts
        // after '1'.
        offer("1.9.0", "1.10.0", "Ten");
        assertTrue(UpgradeRegistry.CheckForUpdate());

        offer("1.10.0", "1.10.0", "Ten");
        assertFalse(UpgradeRegistry.CheckForUpdate());
    }

    @Test
    public void checkForUpdateIsFalseWhenTheCheckThrows() {
        assertFalse(updateFile.exists());
        assertFalse(UpgradeRegistry.CheckForUpdate());
    }

    @Test
    public void upgradeSoftwareAppliesTheUpdate() throws Exception {
        offer("1.0.0", "2.0.0", "Two");
        assertTrue(UpgradeRegistry.CheckForUpdate());

        // Afterwards the same file no longer reports a newer version, which is how the test sees
        // that the update was applied.
        UpgradeRegistry.UpgradeSoftware();

        assertFalse(UpgradeRegistry.CheckForUpdate());
    }

    @Test
    public void actionCheckForUpdateReturnsAfterItsDialogWhenNoUpdateExists() throws Exception {
        offer("2.0.0", "2.0.0", "Two");
        List<String> dialogs = new ArrayList<>();
        // Overriding showDialog records each dialog instead of displaying it and answers 0 without
        // asking anyone.
        UpgradeRegistry registry = new UpgradeRegistry() {
            @Override
            public int showDialog(String title, String message, boolean askUser) {
                dialogs.add(title + ": " + message + " " + askUser);
                return 0;
            }
        };

        registry.actionCheckForUpdate();

        // The exact list shows one dialog only, with askUser false, and reaching this line at all
        // means the method returned rather than exiting.
        assertEquals(List.of("Check for Update: There is no update available. false"), dialogs);
    }

    @Test
    public void actionCheckForUpdateRunsAnUpdateAndExits() throws Exception {
        offer("1.0.0", "1.1.0", "One one");

        Result result = runInOwnJvm(ActionCheckForUpdateMain.class);

        // Status 0 rather than the 3 set by ActionCheckForUpdateMain shows that
        // actionCheckForUpdate exited by itself after updating.
        assertEquals(result.output, 0, result.status);
        assertFalse(UpgradeRegistry.CheckForUpdate());
    }
}
