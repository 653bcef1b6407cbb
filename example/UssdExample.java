/*
 * Reads "MSISDN USSD-STRING" lines from standard input and sends each one as a UssdMessage through
 * a TcpConnectionPool built from the configuration path in args[0]. The pool's callback prints
 * every message it receives, and the pool is shut down when input ends.
 */
import com.jalrolix.gateway.ussdgw.common.UssdMessage;
import com.jalrolix.ussd.connection.TcpConnectionPool;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.log4j.PropertyConfigurator;

/** Example caller: sends each line "MSISDN USSD-STRING" of standard input, prints each message received. */
public class UssdExample {
    public static void main(String[] args) throws Exception {
        PropertyConfigurator.configure("../etc/log4j.properties");
        TcpConnectionPool pool = TcpConnectionPool.getInstance(args[0], message -> System.out.println("received on connector "
                + message.getConnectorId() + ": " + message.getMsisdn() + " " + message.getUssdString()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;) {
            // The limit of 2 keeps any spaces inside the USSD string, and a line with no space
            // gives one part and is skipped.
            String[] parts = line.trim().split("\\s+", 2);
            if (parts.length < 2)
                continue;
            UssdMessage message = new UssdMessage();
            message.setMsisdn(parts[0]);
            message.setUssdString(parts[1]);
            try {
                pool.getConnection(-1).send(message);
            } catch (Exception e) {
                // A failed send is only printed, so one bad line doesn't end the loop.
                System.out.println("send failed: " + e.getMessage());
            }
        }
        pool.shutdown();
    }
}
