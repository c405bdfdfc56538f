/*
 * Extracts a zip file on disk into a folder beside it that is named after the archive minus its
 * extension, reading entries through ZipFile and copying each one with 1024-byte buffers. Entries
 * resolving outside that folder are skipped, directory entries get no file written, and I/O errors
 * are printed to standard output rather than thrown. The archive is closed in finally whether or
 * not extraction succeeds.
 */
package com.valvora.Books.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class Unzipper {

    public Unzipper(String zipFilePath) {
        File archive = new File(zipFilePath);

        // -4 length for removing.zip extension
        String destination = zipFilePath.substring(0, zipFilePath.length() - 4);

        // destination drops the last four characters, so "/data/book.zip" gives "/data/book"; a
        // path shorter than four characters throws StringIndexOutOfBoundsException above, outside
        // the try.
        File zipDir = new File(destination);
        // mkdir makes only the last folder level, but the per-entry mkdirs calls below create any
        // missing parents.
        zipDir.mkdir();
        ZipFile zipfile = null;
        try
        {
            zipfile = new ZipFile(archive);
            for (Enumeration e = zipfile.entries(); e.hasMoreElements();)
            {
                ZipEntry entry = (ZipEntry) e.nextElement();
                File newFile = new File(destination, entry.getName());
                if (!isInside(zipDir, newFile))
                {
                    continue;
                }
                // make directories
                newFile.getParentFile().mkdirs();
                if (entry.isDirectory())
                {
                    continue;
                }
                // copy files
                BufferedInputStream is = new BufferedInputStream(zipfile.getInputStream(entry));
                int currentByte;
                // buffer for reading entry data
                byte data[] = new byte[1024];
                FileOutputStream fos = new FileOutputStream(newFile);
                // buffer for writing file
                BufferedOutputStream dest = new BufferedOutputStream(fos, 1024);
                while ((currentByte = is.read(data, 0, 1024)) != -1)
                {
                    dest.write(data, 0, currentByte);
                }
                dest.close();
                is.close();
            }
        }
        catch (IOException ioe)
        {
            System.out.println("Error opening zip file" + ioe);
        }
        finally
        {
            try {
                if (zipfile != null) {
                    zipfile.close();
                    zipfile = null;
                }
            }
            catch (IOException ioe) {
                System.out.println("Error while closing zip file" + ioe);
            }
        }
    }

    /**
     * Comparing canonical paths with a trailing separator keeps a sibling such as /data/book2 from
     * passing as inside /data/book.
     */
    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }
}
