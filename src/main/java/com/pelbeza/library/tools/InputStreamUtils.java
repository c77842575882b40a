/*
 * Reads a stream to its end in 4096-byte chunks, then decodes all collected bytes as UTF-8 at
 * once; the stream stays open for the caller to close.
 */
package com.pelbeza.library.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputStreamUtils {

    /**
     * 读出流中的全部文本(UTF-8)
     */
    public static String inputStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString("UTF-8");
    }
}
