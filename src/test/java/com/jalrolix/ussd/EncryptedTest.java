/*
 * Plays the gateway to show that, with allMsgEcrypted=1, the USSD string leaves the Sender only in
 * encrypted form and that the Receiver turns it back into plain text with the same key.
 */
package com.jalrolix.ussd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalrolix.gateway.ussdgw.common.UssdMessage;
import com.jalrolix.ussd.connection.TcpConnectionPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.KeyGenerator;

import org.junit.Test;

public class EncryptedTest {
    @Test
    public void ussdStringTravelsEncryptedAndArrivesDecrypted() throws Exception {
        File keyFile = File.createTempFile("ussd", ".key");
        keyFile.deleteOnExit();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(keyFile))) {
            // The key is written to the file as one serialized object.
            out.writeObject(KeyGenerator.getInstance("AES").generateKey());
        }
        LinkedBlockingQueue<UssdMessage> received = new LinkedBlockingQueue<UssdMessage>();
        TcpConnectionPool pool = TcpConnectionPool.getInstance(TestConfig.write("allMsgEcrypted=1",
                "KEY_FILE=" + keyFile, "USSD1.REMOTE_PORT=19301", "USSD1.LOCAL_PORT=19302"), received::add);
        UssdMessage onWire;
        // the test plays the gateway: it takes the message off the wire and passes it back to the receiver
        try (ServerSocket gateway = new ServerSocket(19301)) {
            // Sent on another thread because the login waits for the answer that this thread
            // writes below.
            Future<?> sent = Executors.newSingleThreadExecutor().submit(() -> {
                pool.getConnection(-1).send(TestConfig.message("*100#"));
                return null;
            });
            Socket socket = gateway.accept();
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            // The user name and password are read but not checked.
            in.readUTF();
            in.readUTF();
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            out.writeBoolean(true);
            out.flush();
            onWire = (UssdMessage) in.readObject();
            // Waiting here makes an exception from send fail the test.
            sent.get(5, TimeUnit.SECONDS);
        }
        // The plain string was cleared before writing, so only the encrypted field carries the
        // text.
        assertNull(onWire.getUssdString());
        // The captured wire message is replayed to the connector's receiver with the gateway's
        // sample credentials, so the receiver must decrypt it itself.
        try (Socket socket = new Socket("127.0.0.1", 19302)) {
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            out.writeUTF("ussdgw");
            out.writeUTF("gwpass");
            out.writeObject(onWire);
            out.flush();
            assertEquals("*100#", received.poll(5, TimeUnit.SECONDS).getUssdString());
        }
    }
}
