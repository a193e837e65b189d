// Stand-in for the JNI Windows registry library, which has no host here: a named string value of a key.
package com.ice.jni.registry;

public class RegStringValue {

    private final RegistryKey key;
    private final String name;
    private final String data;

    public RegStringValue(RegistryKey key, String name, String data) {
        this.key = key;
        this.name = name;
        this.data = data;
    }

    RegistryKey getKey() {
        return key;
    }

    String getName() {
        return name;
    }

    String getData() {
        return data;
    }
}
