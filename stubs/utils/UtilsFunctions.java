package utils;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

/** Stand-in for the gateway utilities: loads a key saved as one serialized Java object. */
public class UtilsFunctions {
    public static Object loadKeyFromJofFile(String path) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        }
    }
}
