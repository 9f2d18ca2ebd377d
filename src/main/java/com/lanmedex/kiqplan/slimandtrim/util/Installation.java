/*
 * Gives each installation one stable id. The first call writes a random UUID as UTF-8 text to a
 * file in the app's private files folder, reads it back and caches it in a static field, so later
 * calls in the process skip the file. id is synchronized, so concurrent first calls cannot both
 * create the file.
 */
package com.lanmedex.kiqplan.slimandtrim.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * An id for this installation: a random UUID written once to the private files folder.
 */
public class Installation {

    private static final String INSTALLATION = "INSTALLATION";

    /**
     * Null until an id call succeeds; after that, the file is not touched again in this process.
     */
    private static String sID = null;

    public static synchronized String id(Context context) {
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                // The id is read back even right after writing, so it is always what the file
                // holds.
                sID = readInstallationFile(installation);
            } catch (IOException e) {
                // On an I/O failure sID stays null, so the next call tries again.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(installation, "r")) {
            // A UUID string is 36 bytes, so the whole file fits in the array.
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    private static void writeInstallationFile(File installation) throws IOException {
        try (FileOutputStream out = new FileOutputStream(installation)) {
            out.write(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
