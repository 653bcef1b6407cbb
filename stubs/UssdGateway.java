import com.jalrolix.ussd.connector.Receiver;
import com.jalrolix.ussd.connector.Sender;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Plain stand-in for the USSD gateway, on the connector's own wire: prints each message of the connector
 * and passes it on, its text as it came, to the connector's receiver on this machine. It knows no key.
 * Arguments: PORT CONNECTOR_LOCAL_PORT CONNECTOR_USER CONNECTOR_PASSWORD GATEWAY_USER GATEWAY_PASSWORD
 */
public class UssdGateway {
    public static void main(String[] args) throws Exception {
        PropertyConfigurator.configure("../etc/log4j.properties");
        Sender toConnector = new Sender(Logger.getLogger("GATEWAY-Sender"), "127.0.0.1", Integer.parseInt(args[1]),
                args[4], args[5]);
        new Receiver(Logger.getLogger("GATEWAY-Receiver"), -1, "127.0.0.1", Integer.parseInt(args[0]), args[2], args[3],
                0, false, message -> {
                    String text = message.getEncryptedUssdString();
                    System.out.println("gateway got: " + message.getMsisdn() + " " + (text != null ? text : message.getUssdString()));
                    try {
                        toConnector.send(message);
                    } catch (Exception e) {
                        System.out.println("pass on failed: " + e.getMessage());
                    }
                }).start();
    }
}
