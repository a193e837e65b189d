// Stand-in for the JNI Windows registry library, which has no host here.
// A key is a folder below the root folder named by the system property "registry.root";
// a string value is a file in its key's folder, named after the value, holding its text.
package com.ice.jni.registry;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class RegistryKey {

    private final String path;

    RegistryKey(String path) {
        this.path = path;
    }

    File folder() {
        return new File(System.getProperty("registry.root", "registry"), path);
    }

    /** Follows the backslash-separated path below this key; creates no folder. */
    public RegistryKey openSubKey(String subKeyName, int access) throws NoSuchKeyException, RegistryException {
        String subPath = path;
        for (String part : subKeyName.split("\\\\")) {
            if (part.isEmpty()) {
                continue;
            }
            subPath = subPath + File.separator + part;
            if (!new RegistryKey(subPath).folder().isDirectory()) {
                throw new NoSuchKeyException("no key " + subPath);
            }
        }
        return new RegistryKey(subPath);
    }

    public void setValue(RegStringValue value) throws RegistryException {
        File file = new File(value.getKey().folder(), value.getName());
        try {
            Files.write(file.toPath(), value.getData().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RegistryException("cannot write " + file + ": " + e.getMessage());
        }
    }

    public void closeKey() throws RegistryException {
    }
}
