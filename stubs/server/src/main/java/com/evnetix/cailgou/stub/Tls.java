// Stand-in for the HTTPS side of outside services: a CONNECT proxy port that tunnels to an HTTPS server whose certificate is made at start for the given hosts.
package com.evnetix.cailgou.stub;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

final class Tls {
    static final String PASSWORD = "stubpass";

    private final Set<String> hosts;
    private final ExecutorService pool;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    /** The certificate alone, for the client's javax.net.ssl.trustStore. */
    final File trustStore;

    Tls(Set<String> hosts, HttpHandler handler, ExecutorService pool) throws IOException {
        this.hosts = hosts;
        this.pool = pool;
        File dir = Files.createTempDirectory("stub-tls").toFile();
        File keys = new File(dir, "keys.p12");
        trustStore = new File(dir, "trust.p12");
        keys.deleteOnExit();
        trustStore.deleteOnExit();
        dir.deleteOnExit();
        String san = hosts.stream().map(h -> "dns:" + h).collect(Collectors.joining(","));
        try {
            int exit = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stub",
                    "-keyalg", "EC", "-dname", "CN=stub server", "-ext", "SAN=" + san, "-validity", "30",
                    "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
            if (exit != 0) throw new IOException("keytool failed: " + exit);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keys)) {
                ks.load(in, PASSWORD.toCharArray());
            }
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("stub", ks.getCertificate("stub"));
            try (OutputStream out = new FileOutputStream(trustStore)) {
                trust.store(out, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            // Sets the TLS classes up now: the JDK's can't once a client runtime puts another provider first
            // (Robolectric puts Conscrypt first; when that has happened already, Conscrypt serves here too).
            ssl.createSSLEngine();
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        } catch (InterruptedException | GeneralSecurityException e) {
            throw new IOException(e);
        }
        https.createContext("/", handler);
        https.setExecutor(pool);
        https.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "stub-tls-tunnel");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return tunnel.getLocalPort();
    }

    void stop() {
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    private void accept() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                pool.execute(() -> connect(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers one "CONNECT host:443" for a known host and then pipes the bytes both ways to the HTTPS server. */
    private void connect(Socket client) {
        try (Socket c = client) {
            String[] line = head(c.getInputStream()).split("\r\n", 2)[0].split(" ");
            // Unlike a real CONNECT proxy, which opens a tunnel to the host and port named in the
            // request, this one drops the port and checks only the host against the given set:
            // "CONNECT h:8443" is treated the same as "CONNECT h:443".
            String host = line.length > 1 && line[0].equals("CONNECT") ? line[1].replaceFirst(":\\d+$", "") : "";
            System.out.println("CONNECT " + host);
            if (!hosts.contains(host)) {
                c.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            // Every accepted tunnel leads to the one local HTTPS server, whichever host was asked
            // for, so the single handler answers for all the hosts rather than each real service
            // answering for itself.
            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
                pool.execute(() -> {
                    try {
                        c.getInputStream().transferTo(s.getOutputStream());
                        s.shutdownOutput();
                    } catch (IOException ignored) {
                        // the other direction closes both
                    }
                });
                s.getInputStream().transferTo(c.getOutputStream());
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /** The request head, up to the empty line, read byte by byte so that nothing after it is taken. */
    private static String head(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            b.write(c);
            String s = b.toString(StandardCharsets.US_ASCII);
            if (s.endsWith("\r\n\r\n")) return s;
        }
        return b.toString(StandardCharsets.US_ASCII);
    }
}
