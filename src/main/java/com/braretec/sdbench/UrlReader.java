package com.braretec.sdbench;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Downloads content from an external URL
 */
public class UrlReader {
    /**
     * Download a text file from an external url
     * Return String object on success, null on failure
     */
    public static String fetchText( String pathname) {
        c.a.a.a.j0.j client = new c.a.a.a.q0.h.k();
        c.a.a.a.j0.t.f_2 request = new c.a.a.a.j0.t.f_2(pathname);
        try {
            // Any exception, including network errors, yields null, as does a null response.
            c.a.a.a.k response = client.d(request).c();
            if (response == null) return null;
            InputStream instream = response.k();
            String content = readAll(instream);
            instream.close();
            return content;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Consume a text inputstream line by line and 'close()' it
     */
    private static String readAll(InputStream inputStream) {
        // Decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 8192);
        StringBuilder sb = new StringBuilder();
        String line;
        // A read error returns the text read so far instead of failing.
        try {
            while ((line = reader.readLine()) != null) {
                // Line endings become "\n", and a final line without one still gains it.
                sb.append(line).append("\n");
            }
        } catch (IOException e) {

        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {

            }
        }

        return sb.toString();
    }
}
