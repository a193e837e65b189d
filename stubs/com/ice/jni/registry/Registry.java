// Stand-in for the JNI Windows registry library, which has no host here.
// The registry is a folder named by the system property "registry.root"; each root key is a
// folder of its own in it, and each subkey a folder below that.
package com.ice.jni.registry;

public class Registry {

    public static RegistryKey HKEY_LOCAL_MACHINE = new RegistryKey("HKEY_LOCAL_MACHINE");

    public Registry() {
    }
}
