/*
 * Checks that loadConfig reads the sample connector.properties into a timeout and per-group
 * AgentInfo entries with plain credentials. It must answer false, not throw, for a missing file, a
 * non-numeric TIME_OUT, a removed GROUP_ALIAS, and allMsgEcrypted=1 set on the sample.
 */
package com.jalrolix.ussd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrolix.ussd.connector.AgentInfo;
import com.jalrolix.ussd.connector.Configuration;

import org.junit.Test;

public class ConfigurationTest {
    @Test
    public void readsSettingsAndDecryptsCredentials() throws Exception {
        Configuration config = new Configuration();
        // The path is relative, so the tests must run from a directory beside etc.
        assertTrue(config.loadConfig("../etc/connector.properties"));
        assertEquals(30000, config.getTimeout());
        AgentInfo agent = config.getArrAgentInfo().get("USSD1");
        assertEquals(9002, agent.getLocalPort());
        assertEquals("ussdapp", agent.getLocalUserName());
        assertEquals("apppass", agent.getLocalPassword());
        assertEquals("ussdgw", agent.getRemoteUserName());
        assertEquals("gwpass", agent.getRemotePassword());
    }

    @Test
    public void answersFalseOnBadConfiguration() throws Exception {
        assertFalse(new Configuration().loadConfig("no-such-file.properties"));
        assertFalse(new Configuration().loadConfig(TestConfig.write("TIME_OUT=soon")));
        assertFalse(new Configuration().loadConfig(TestConfig.write("GROUP_ALIAS")));
        assertFalse(new Configuration().loadConfig(TestConfig.write("allMsgEcrypted=1")));
    }
}
