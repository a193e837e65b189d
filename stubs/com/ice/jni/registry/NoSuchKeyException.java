// Stand-in for the JNI Windows registry library, which has no host here: a key that does not exist.
package com.ice.jni.registry;

public class NoSuchKeyException extends RegistryException {

    public NoSuchKeyException(String message) {
        super(message);
    }
}
