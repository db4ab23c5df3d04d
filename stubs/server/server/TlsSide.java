/*
 * Stand-in server, its https side. A client that sends an https request through the JVM's proxy setting first
 * asks the proxy for a tunnel (CONNECT host:443). This side answers it, speaks TLS in the tunnel with a
 * certificate for that host signed by the stand-in's own authority, and hands the requests inside on to the
 * HTTP side, so https requests reach the same endpoints. The authority and the hosts' keys are made with the
 * JDK's keytool, once per JVM, in a temporary folder; the JVM's trust store setting names the authority.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Every accepted connection gets its own thread. That thread reads the CONNECT head, replies 200
 * and wraps the same socket in server-mode TLS, using a context for the host that is cached in
 * CONTEXTS. It also opens a plain socket to the HTTP side. Two relay calls then copy bytes each
 * way until one side closes, and that closes the other. All keytool calls work in one temporary
 * folder shared by every instance in the JVM, so trustAuthority() must create it before context()
 * makes any host store.
 */
final class TlsSide {

    private static final String PASS = "stand-in";
    private static Path folder;
    private static final Map<String, SSLContext> CONTEXTS = new HashMap<>();

    private final ServerSocket listener;
    private final InetAddress loopback;
    private final int httpPort;

    private TlsSide(InetAddress loopback, int httpPort) throws IOException {
        this.loopback = loopback;
        this.httpPort = httpPort;
        listener = new ServerSocket(0, 50, loopback);
        Thread acceptor = new Thread(this::accept, "stand-in tls side");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Trusts the stand-in's authority and opens the tunnel side in front of the HTTP side's port. */
    static TlsSide start(InetAddress loopback, int httpPort) throws IOException {
        trustAuthority();
        return new TlsSide(loopback, httpPort);
    }

    int port() {
        return listener.getLocalPort();
    }

    void stop() {
        try {
            listener.close();
        } catch (IOException ignored) {
        }
    }

    private static synchronized void trustAuthority() throws IOException {
        if (folder == null) {
            folder = Files.createTempDirectory("stand-in-tls");
            keytool("-genkeypair", "-alias", "ca", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=Stand-in authority", "-ext", "bc:c", "-keystore", "ca.p12");
            keytool("-exportcert", "-rfc", "-alias", "ca", "-keystore", "ca.p12", "-file", "ca.pem");
            keytool("-importcert", "-noprompt", "-alias", "ca", "-file", "ca.pem", "-keystore", "trust.p12");
        }
        System.setProperty("javax.net.ssl.trustStore", folder.resolve("trust.p12").toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** The TLS context that shows a certificate for the host, made on its first tunnel. */
    private static synchronized SSLContext context(String host) throws IOException, GeneralSecurityException {
        SSLContext context = CONTEXTS.get(host);
        if (context == null) {
            String store = "host-" + host + ".p12";
            keytool("-genkeypair", "-alias", "host", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + host, "-keystore", store);
            keytool("-certreq", "-alias", "host", "-keystore", store, "-file", host + ".csr");
            keytool("-gencert", "-rfc", "-alias", "ca", "-keystore", "ca.p12", "-ext", "SAN=dns:" + host,
                    "-infile", host + ".csr", "-outfile", host + ".pem");
            keytool("-importcert", "-noprompt", "-alias", "ca", "-file", "ca.pem", "-keystore", store);
            keytool("-importcert", "-alias", "host", "-file", host + ".pem", "-keystore", store);
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(folder.resolve(store))) {
                keys.load(in, PASS.toCharArray());
            }
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, PASS.toCharArray());
            context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            CONTEXTS.put(host, context);
        }
        return context;
    }

    private static void keytool(String... args) throws IOException {
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        command.addAll(Arrays.asList(args));
        command.addAll(Arrays.asList("-storepass", PASS, "-storetype", "PKCS12"));
        Process keytool = new ProcessBuilder(command).directory(folder.toFile()).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(keytool.getInputStream(), output);
        try {
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool " + args[0] + ": " + output.toString("UTF-8"));
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    private void accept() {
        while (!listener.isClosed()) {
            try {
                final Socket client = listener.accept();
                Thread tunnel = new Thread(() -> tunnel(client), "stand-in tls tunnel");
                tunnel.setDaemon(true);
                tunnel.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers the CONNECT, then relays the TLS tunnel's plain requests to the HTTP side and its answers back. */
    private void tunnel(Socket client) {
        try (Socket plain = client) {
            String target = readHead(plain.getInputStream()).split(" ")[1];
            String host = target.substring(0, target.lastIndexOf(':'));
            plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            plain.getOutputStream().flush();
            try (SSLSocket tls = (SSLSocket) context(host).getSocketFactory().createSocket(plain, host, plain.getPort(), true);
                 Socket http = new Socket(loopback, httpPort)) {
                tls.setUseClientMode(false);
                Thread requests = new Thread(() -> relay(tls, http), "stand-in tls requests");
                requests.setDaemon(true);
                requests.start();
                relay(http, tls);
            }
        } catch (IOException | GeneralSecurityException e) {
            // the client gave the tunnel up (it closed, or refused the handshake); an exception thrown on here
            // would reach the app's crash reporter, which ends the process
            System.err.println("stand-in tls tunnel: " + e);
        }
    }

    private static void relay(Socket from, Socket to) {
        try {
            copy(from.getInputStream(), to.getOutputStream());
        } catch (IOException ignored) {
            // the other side closed the tunnel
        } finally {
            try {
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
            out.flush();
        }
    }

    /** The proxy request's head (the CONNECT line and its headers), read up to the empty line. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            head.write(b);
            byte[] sofar = head.toByteArray();
            int n = sofar.length;
            if (n >= 4 && sofar[n - 4] == '\r' && sofar[n - 3] == '\n' && sofar[n - 2] == '\r' && sofar[n - 1] == '\n') {
                break;
            }
        }
        return head.toString("ISO-8859-1");
    }
}
