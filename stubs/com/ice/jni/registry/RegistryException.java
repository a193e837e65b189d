// Stand-in for the JNI Windows registry library, which has no host here: a failed registry operation.
package com.ice.jni.registry;

public class RegistryException extends Exception {

    public RegistryException(String message) {
        super(message);
    }
}
