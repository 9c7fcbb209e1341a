/*
 * Declares two ways to obtain a JSSE SSLContext, each taking a client-authentication flag and each
 * able to fail with KeyStoreNotAvailableException.
 */
package org.norberen.tools.ssl;

import javax.net.ssl.SSLContext;

public interface SslService {
    SSLContext getContext(final boolean needClientAuthentication, final boolean allowUnsafeServerHost)
            throws KeyStoreNotAvailableException;

    SSLContext getUnsafeTrustAllContext(boolean needClientAuthentication)
            throws KeyStoreNotAvailableException;

}
