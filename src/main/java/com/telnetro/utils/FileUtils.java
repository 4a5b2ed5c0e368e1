/*
 * Reads a whole stream or file into memory and decodes it as one UTF-8 string.
 */
package com.telnetro.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Reads the stream to its end as UTF-8 and closes it.
     */
    public static String convertStreamToString(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;

        try {
            // read returns -1 at the end of the stream; only the bytes filled in each pass are
            // written, so a short read of 100 bytes writes 100, not 4096.
            while ((length = stream.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } finally {
            // Runs even when read throws, so the FileInputStream that getStringFromFile opens is
            // always closed.
            stream.close();
        }

        // Decoding only after the whole read keeps a multi-byte character intact when it is split
        // across two buffers.
        return out.toString("UTF-8");
    }

    public static String getStringFromFile(File file) throws IOException {
        return convertStreamToString(new FileInputStream(file));
    }
}
