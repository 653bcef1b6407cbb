/*
 * Builds per-test configuration files from the sample ../etc/connector.properties and makes
 * UssdMessages with a fixed MSISDN.
 */
package com.jalrolix.ussd;

import com.jalrolix.gateway.ussdgw.common.UssdMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class TestConfig {
    /** Writes the sample configuration with "KEY=VALUE" set, "KEY=$OTHER" copied, "KEY" removed. */
    public static String write(String... changes) throws IOException {
        Properties prop = new Properties();
        try (FileInputStream in = new FileInputStream("../etc/connector.properties")) {
            prop.load(in);
        }
        for (String change : changes) {
            // The limit of 2 lets values contain '=', and a change with no '=' removes the key.
            // "$OTHER" copies OTHER's value as it stands after the earlier changes, and an absent
            // OTHER gives null, which Properties rejects with NullPointerException.
            String[] kv = change.split("=", 2);
            if (kv.length == 1)
                prop.remove(kv[0]);
            else
                prop.setProperty(kv[0], kv[1].startsWith("$") ? prop.getProperty(kv[1].substring(1)) : kv[1]);
        }
        // The file is deleted when the JVM exits, and the returned path is passed to loadConfig or
        // getInstance.
        File file = File.createTempFile("connector", ".properties");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            prop.store(out, null);
        }
        return file.getPath();
    }

    public static UssdMessage message(String ussdString) {
        UssdMessage message = new UssdMessage();
        message.setMsisdn("84900000001");
        message.setUssdString(ussdString);
        return message;
    }
}
