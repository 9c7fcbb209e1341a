/*
 * Holds a shared string constant identifying the SSL service.
 */
package org.norberen.tools.ssl;

public class SslConstants {
    public static final String SSL_SERVICE_PID = "org.norberen.tools.SslService";
}
