/*
 * Reports whether a file or directory exists at the given path.
 */
package com.jalrolix.ussd.connector;

import java.io.File;

public class FileUtils {
    public static boolean FileExists(String path){
        File file = new File(path);
        return file.exists();
    }
}
