/*
 * Listens on localPort for the gateway and accepts connections only from remoteIp, giving each one
 * its own thread. That thread checks a user name and password, then reads UssdMessage objects
 * until the stream fails or idles out. Each message is stamped with connectorId, decrypted with
 * the shared decoder when isEncrypt is on and encrypted text is present, then logged and handed to
 * onReceiver on that connection's thread. stop() closes the listening socket and every open
 * connection, which ends the accept loop and each reading loop.
 */
package com.jalrolix.ussd.connector;

import com.jalrolix.gateway.ussdgw.common.UssdMessage;
import com.jalrolix.ussd.interfaces.IMessage;

import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import org.apache.log4j.Logger;

public class Receiver implements Runnable {
    private Logger logger;
    private int connectorId;
    private String remoteIp;
    private int localPort;
    private String userName;
    private String password;
    private int idleTime;
    private boolean isEncrypt;
    private IMessage msg;
    private Cipher decoder;
    private ServerSocket server;
    /**
     * Holds the open sockets so stop() can close them. It is a concurrent set because connection
     * threads remove themselves while stop() may be iterating.
     */
    private Set<Socket> connections = ConcurrentHashMap.newKeySet();

    public Receiver(Logger logger, int connectorId, String remoteIp, int localPort, String userName, String password,
            int idleTime, boolean isEncrypt, IMessage msg) {
        this.logger = logger;
        this.connectorId = connectorId;
        this.remoteIp = remoteIp;
        this.localPort = localPort;
        this.userName = userName;
        this.password = password;
        this.idleTime = idleTime;
        this.isEncrypt = isEncrypt;
        this.msg = msg;
    }

    public void setDecoder(Cipher decoder) {
        this.decoder = decoder;
    }

    public void start() throws IOException {
        // Binding here rather than in run() makes a busy port throw to the caller of start().
        server = new ServerSocket(localPort);
        new Thread(this, toString()).start();
    }

    public void run() {
        try {
            while (true) {
                Socket socket = server.accept();
                connections.add(socket);
                new Thread(() -> serve(socket), toString()).start();
            }
        } catch (IOException e) {
            logger.info(this + " stopped");
        }
    }

    private void serve(Socket socket) {
        try {
            // Checked before any stream is opened, so a refused address gets no login answer, only
            // the close in finally.
            if (!socket.getInetAddress().equals(InetAddress.getByName(remoteIp))) {
                logger.warn("connection from " + socket.getInetAddress() + " refused");
                return;
            }
            // Read timeout in milliseconds, where 0 means none. A connection silent that long
            // throws out of the loop and is closed.
            socket.setSoTimeout(idleTime);
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            // The non-short-circuit & makes sure both strings are always read from the stream
            // before the answer is written.
            boolean accepted = userName.equals(in.readUTF()) & password.equals(in.readUTF());
            // Created only after the login is read, because each side's ObjectInputStream
            // constructor waits for the other side's stream header. The Sender writes its header
            // and login first, then opens its input stream.
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            out.writeBoolean(accepted);
            out.flush();
            if (!accepted) {
                logger.warn("login from " + socket.getRemoteSocketAddress() + " refused");
                return;
            }
            while (true) {
                UssdMessage message = (UssdMessage) in.readObject();
                message.setConnectorId(connectorId);
                if (isEncrypt && message.getEncryptedUssdString() != null) {
                    // One Cipher serves all connection threads and Cipher isn't thread-safe, so
                    // decryption is serialised on it. doFinal leaves it ready for the next
                    // message.
                    synchronized (decoder) {
                        message.setUssdString(new String(decoder.doFinal(
                                Base64.getDecoder().decode(message.getEncryptedUssdString())), StandardCharsets.UTF_8));
                    }
                }
                LogUssdMessage.print(message);
                msg.onReceiver(message);
            }
        } catch (Exception e) {
            logger.info("connection " + socket.getRemoteSocketAddress() + " closed: " + e);
        } finally {
            close(socket);
        }
    }

    private void close(Closeable socket) {
        try {
            socket.close();
        } catch (IOException e) {
            logger.warn("close failed: " + e);
        }
        connections.remove(socket);
    }

    /**
     * Closing the server makes accept() throw, which ends run(). Closing each socket makes its
     * readObject() throw, which ends serve().
     */
    public void stop() {
        if (server != null)
            close(server);
        for (Socket socket : connections)
            close(socket);
    }

    public String toString() {
        return "Receiver on port " + localPort;
    }
}
