package org.norberen.tools.ssl;

/**
 * A checked exception with no message, cause or fields of its own, so callers must declare or
 * catch it.
 */
public class KeyStoreNotAvailableException extends Exception {
}
