/*
 * Converts between text and a Base64 string of gzip-compressed UTF-8 bytes: gzipString compresses
 * then encodes, and unGZIPString decodes then decompresses, so feeding gzipString output to
 * unGZIPString returns the original text. Both are stateless static helpers that return null for
 * null input or on any exception instead of throwing.
 */
package org.jalnobex.mobile.android.httptask;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * zip和base64解压和压缩
 */
public class GZipUtil {
	public static String unGZIPString(String indata) {
        if (indata == null) {
            return null;
        }
        Log.d("unzip", indata.length() + indata);
        GZIPInputStream is = null;
        ByteArrayOutputStream out = null;
        try {
            // Malformed Base64 throws IllegalArgumentException, which the catch below turns into a
            // null result.
            byte[] bytes = Base64.decode(indata, Base64.DEFAULT);
            Log.d("unzip base64 decode", bytes.length + "");
            ByteArrayInputStream inStream = new ByteArrayInputStream(bytes);
            is = new MultiMemberGZIPInputStream(inStream);
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int ch;
            while ((ch = is.read(buffer)) != -1) {
                out.write(buffer, 0, ch);
                out.flush();
            }
            // The bytes are read as UTF-8, the same charset gzipString compresses.
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String gzipString(String indata) {
        if (indata != null) {
            BufferedOutputStream gzipos = null;
            try {
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                gzipos = new BufferedOutputStream(new GZIPOutputStream(bout));
                byte[] indataArray = indata.getBytes("UTF-8");
                gzipos.write(indataArray);
                gzipos.flush();
                // Closing finishes the GZIPOutputStream so its trailer reaches bout; reading bout
                // before this would give truncated gzip data. The later close in finally then has
                // no further effect.
                gzipos.close();
                // Base64.DEFAULT inserts line breaks into long output; unGZIPString decodes with
                // the same flag.
                return Base64.encodeToString(bout.toByteArray(), Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                if (gzipos != null) {
                    try {
                        gzipos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }
}
