/*
 * Wires two connectors at each other: each one's REMOTE_PORT is the other's LOCAL_PORT, and
 * USSD2's credentials are USSD1's swapped through "$", so each login matches the other's receiver.
 * Whichever connector getConnection(-1) picks, both messages must arrive through the pool's
 * callback.
 */
package com.jalrolix.ussd;

import static org.junit.Assert.assertEquals;

import com.jalrolix.gateway.ussdgw.common.UssdMessage;
import com.jalrolix.ussd.connection.TcpConnectionPool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class PoolTest {
    @Test
    public void messageSentThroughOneConnectorReachesTheOther() throws Exception {
        LinkedBlockingQueue<UssdMessage> received = new LinkedBlockingQueue<UssdMessage>();
        TcpConnectionPool pool = TcpConnectionPool.getInstance(TestConfig.write("NUM_GROUP=2",
                "USSD1.LOCAL_PORT=19101", "USSD1.REMOTE_PORT=19102", "USSD2.LOCAL_PORT=19102",
                "USSD2.REMOTE_PORT=19101", "USSD2.REMOTE_IP=127.0.0.1", "USSD2.idleTime=5000",
                "USSD2.USSD_GW_REGISTER_ID=2", "USSD2.BACKUP_CON_ID=0", "USSD2.LOCAL_USER=$USSD1.REMOTE_USER",
                "USSD2.LOCAL_PASS=$USSD1.REMOTE_PASS", "USSD2.REMOTE_USER=$USSD1.LOCAL_USER",
                "USSD2.REMOTE_PASS=$USSD1.LOCAL_PASS"), received::add);
        pool.getConnection(-1).send(TestConfig.message("*100#"));
        pool.getConnection(-1).send(TestConfig.message("*101#"));
        UssdMessage first = received.poll(5, TimeUnit.SECONDS);
        // connectorId is set by the receiving Receiver, not carried over from the sender.
        assertEquals(1, first.getConnectorId());
        assertEquals("84900000001", first.getMsisdn());
        assertEquals("*100#", first.getUssdString());
        assertEquals("*101#", received.poll(5, TimeUnit.SECONDS).getUssdString());
    }
}
