/*
 * Sends UssdMessage objects to the gateway over one lazily opened socket. send() encrypts the USSD
 * string when an encoder is set, reconnects and logs in if the link is gone, then writes the
 * message. Any failure closes the socket so the next send starts a fresh connection.
 */
package com.jalrolix.ussd.connector;

import com.jalrolix.gateway.ussdgw.common.UssdMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;

import org.apache.log4j.Logger;

public class Sender {
    private Logger logger;
    private String remoteIp;
    private int remotePort;
    private String userName;
    private String password;
    private Cipher encoder;
    private Socket socket;
    private ObjectOutputStream out;

    public Sender(Logger logger, String remoteIp, int remotePort, String userName, String password) {
        this.logger = logger;
        this.remoteIp = remoteIp;
        this.remotePort = remotePort;
        this.userName = userName;
        this.password = password;
    }

    public void setEncoder(Cipher encoder) {
        this.encoder = encoder;
    }

    /**
     * Synchronized so that concurrent sends don't interleave on the one object stream or the
     * encoder.
     */
    public synchronized void send(UssdMessage msg) throws Exception {
        String ussdString = msg.getUssdString();
        try {
            if (encoder != null && ussdString != null) {
                msg.setEncryptedUssdString(Base64.getEncoder().encodeToString(
                        encoder.doFinal(ussdString.getBytes(StandardCharsets.UTF_8))));
                // The plain text is cleared so only the Base64 ciphertext goes on the wire;
                // finally puts it back on the caller's object.
                msg.setUssdString(null);
            }
            if (!isConnected())
                connect();
            out.writeObject(msg);
            // Without reset, a later write of the same object would go out as a back-reference, so
            // a reused UssdMessage would arrive with its first contents.
            out.reset();
            out.flush();
            LogUssdMessage.print(msg);
        } catch (Exception e) {
            // Closing here makes the next send reconnect, and the exception still reaches the
            // caller.
            stop();
            throw e;
        } finally {
            msg.setUssdString(ussdString);
        }
    }

    // the gateway writes nothing after the login answer: end of stream means it closed the connection
    private boolean isConnected() {
        if (socket == null)
            return false;
        try {
            // A 1 ms read tells a live but idle link (timeout) from a closed one (-1).
            socket.setSoTimeout(1);
            if (socket.getInputStream().read() != -1)
                return true;
        } catch (SocketTimeoutException e) {
            return true;
        } catch (IOException e) {
            logger.warn("connection to " + remoteIp + ":" + remotePort + " failed: " + e);
        }
        stop();
        return false;
    }

    private void connect() throws Exception {
        logger.info("connect to " + remoteIp + ":" + remotePort);
        socket = new Socket(remoteIp, remotePort);
        out = new ObjectOutputStream(socket.getOutputStream());
        out.writeUTF(userName);
        out.writeUTF(password);
        out.flush();
        // A false login answer becomes an exception, which send() turns into a closed socket.
        if (!new ObjectInputStream(socket.getInputStream()).readBoolean())
            throw new Exception("Login to " + remoteIp + ":" + remotePort + " refused");
    }

    public synchronized void stop() {
        try {
            if (socket != null)
                socket.close();
        } catch (IOException e) {
            logger.warn("close connection failed: " + e);
        }
        socket = null;
    }

    public String toString() {
        return "Sender to " + remoteIp + ":" + remotePort;
    }
}
