/*
 * Reads, writes and deletes one app-private file with a fixed name through the Context file APIs.
 * writeToFile replaces the whole file and returns whether the write finished. readFromFile returns
 * null when the file cannot be opened, "" when reading fails, and otherwise the file's lines
 * joined without their line breaks.
 */
package com.brareren.core.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {
    private static final String FILENAME = "hd_user_setttings";

    public static boolean writeToFile(Context context, String data) {
        boolean written = false;
        // MODE_PRIVATE truncates any previous contents, so each call replaces the file rather than
        // appending.
        try (FileOutputStream fOut = context.openFileOutput(FILENAME, Context.MODE_PRIVATE)) {
            // Encoded with the platform default charset, which is the same charset the reader uses
            // below.
            fOut.write(data.getBytes());
            written = true;
        } catch (IOException e) {
        }
        return written;
    }

    public static String readFromFile(Context context) {
        FileInputStream is = null;
        try {
            is = context.openFileInput(FILENAME);
        } catch( FileNotFoundException e )
        {
            e.printStackTrace();
        }

        if ( is != null )
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line = "";
            try (reader)
            {
                while ((line = reader.readLine()) != null)
                {
                    // readLine strips line terminators, so contents "a\nb" read back as "ab".
                    sb.append(line);
                }
            } catch (IOException e)
            {
                return "";
            }
            return sb.toString();
        }
        return null;
    }

    public static void deleteFile(Context context) {
        context.deleteFile(FILENAME);
    }
}
