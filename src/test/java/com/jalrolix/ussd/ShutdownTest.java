/*
 * Shows that shutdown() closes a connector's listening port: a connection succeeds before it and
 * is refused with an IOException after it.
 */
package com.jalrolix.ussd;

import static org.junit.Assert.fail;

import com.jalrolix.ussd.connection.TcpConnectionPool;

import java.io.IOException;
import java.net.Socket;

import org.junit.Test;

public class ShutdownTest {
    @Test
    public void shutdownClosesTheLocalPorts() throws Exception {
        TcpConnectionPool pool = TcpConnectionPool.getInstance(TestConfig.write("USSD1.LOCAL_PORT=19402"), m -> { });
        new Socket("127.0.0.1", 19402).close();
        pool.shutdown();
        try {
            new Socket("127.0.0.1", 19402).close();
            fail("port still open");
        } catch (IOException expected) {
        }
    }
}
