package com.braretec.sdbench;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads content from an external URL
 */
public class UrlReader {
    /**
     * Download a text file from an external url
     * Return String object on success, null on failure
     */
    public static String fetchText( String pathname) {
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(pathname);
        try {
            // Any exception, including network errors, yields null, as does a null response.
            HttpEntity response = client.execute(request).getEntity();
            if (response == null) return null;
            InputStream instream = response.getContent();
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
        // A read error returns null, so text cut off midway is not taken as the whole.
        try {
            while ((line = reader.readLine()) != null) {
                // Line endings become "\n", and a final line without one still gains it.
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {

            }
        }

        return sb.toString();
    }
}
