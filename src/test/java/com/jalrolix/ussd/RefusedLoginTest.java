/*
 * Sends through USSD1 to its own LOCAL_PORT, where the sample's two credential pairs differ, so
 * the receiver answers the login false. send must throw, and the callback must receive nothing
 * within a second.
 */
package com.jalrolix.ussd;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.jalrolix.gateway.ussdgw.common.UssdMessage;
import com.jalrolix.ussd.connection.TcpConnectionPool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class RefusedLoginTest {
    @Test
    public void wrongCredentialsFailTheSendAndDeliverNothing() throws Exception {
        // the connector talks to itself, presenting LOCAL_* where its receiver expects the other pair
        LinkedBlockingQueue<UssdMessage> received = new LinkedBlockingQueue<UssdMessage>();
        TcpConnectionPool pool = TcpConnectionPool.getInstance(
                TestConfig.write("USSD1.LOCAL_PORT=19202", "USSD1.REMOTE_PORT=19202"), received::add);
        try {
            pool.getConnection(-1).send(TestConfig.message("*100#"));
            fail("login should be refused");
        } catch (Exception expected) {
        }
        assertNull(received.poll(1, TimeUnit.SECONDS));
    }
}
