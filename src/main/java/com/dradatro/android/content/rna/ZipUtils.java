/*
 * Extracts every entry of a zip stream into directory/folder, creating subfolders as needed, and
 * closes the stream both when done and on failure.
 */
package com.dradatro.android.content.rna;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips an archive into a folder of a directory.
 */
public class ZipUtils {

    public static void unzip(InputStream in, String directory, String folder) throws IOException {
        File target = new File(directory, folder);
        // Canonical paths resolve ".." and symbolic links, so the check below compares real
        // locations.
        String targetPath = target.getCanonicalPath();
        ZipInputStream zip = new ZipInputStream(in);
        try {
            ZipEntry entry;
            byte[] buffer = new byte[4096];
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                String path = file.getCanonicalPath();
                // An entry such as "../x" resolves outside the target and aborts the whole unzip
                // with an IOException; files written before it stay on disk.
                if (!path.equals(targetPath) && !path.startsWith(targetPath + File.separator)) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Archives may list a file without a separate entry for its folder, so the parent
                // folder is created first.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int count;
                    // zip.read returns only the current entry's data and gives -1 at its end.
                    while ((count = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zip.close();
        }
    }
}
