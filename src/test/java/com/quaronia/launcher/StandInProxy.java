package com.quaronia.launcher;

import com.sun.net.httpserver.HttpServer;
import org.junit.rules.ExternalResource;

/**
 * Starts the stand-in server (stubs/server) on a free loopback port and points the JVM's HTTP proxy at
 * it, so the servers the code names are answered on this machine; as a rule it puts the proxy back after.
 */
public final class StandInProxy extends ExternalResource {
  private static final String HOST = "http.proxyHost";
  private static final String PORT = "http.proxyPort";
  private HttpServer server;
  private String host;
  private String port;

  static HttpServer start() throws Exception {
    // Loaded by name, so StandInServer only has to be on the classpath at run time. Port 0 lets
    // the OS pick a free port, which is read back from getAddress.
    HttpServer server = (HttpServer) Class.forName("StandInServer").getMethod("start", int.class).invoke(null, 0);
    System.setProperty(HOST, "127.0.0.1");
    System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
    return server;
  }

  @Override
  protected void before() throws Exception {
    // The previous values are saved before start() overwrites them. A null means unset and is
    // cleared again on restore.
    host = System.getProperty(HOST);
    port = System.getProperty(PORT);
    server = start();
  }

  @Override
  protected void after() {
    // A delay of 0 stops at once without waiting for exchanges in progress.
    server.stop(0);
    restore(HOST, host);
    restore(PORT, port);
  }

  private static void restore(String key, String value) {
    if (value == null) {
      System.clearProperty(key);
    } else {
      System.setProperty(key, value);
    }
  }
}
