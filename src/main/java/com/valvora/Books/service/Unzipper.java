/*
 * Extracts a zip file into a directory with the same path minus its extension, doing all the work
 * inside the constructor. Each entry's path is resolved canonically and skipped unless it falls
 * under the target directory. Parent folders are then created, directory entries go no further,
 * and file entries are copied in 1024-byte chunks. An IOException stops extraction and is printed,
 * and the zip is closed in the finally block.
 */
package com.valvora.Books.service;

import com.valvora.Books.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class Unzipper
{
    public Unzipper(String _zipFile) {
        ZipFile zipFile = null;

        File inputFilePath = new File(_zipFile);

        // Drops the last four characters, which assumes a ".zip" suffix: "/sd/mathjax/mathjax.zip"
        // gives "/sd/mathjax/mathjax".
        int extnPos = _zipFile.length() -4;

        String  _targetLocation = _zipFile.substring(0, extnPos);

        File extracts = new File(_targetLocation);
        extracts.mkdir();
        try {

            Enumeration files;

            zipFile = new ZipFile(inputFilePath);

            for (files = zipFile.entries(); files.hasMoreElements();) {

                ZipEntry entry = (ZipEntry) files.nextElement();

                File outputFilePath = new File(_targetLocation, entry.getName());
                // getCanonicalPath resolves ".." segments, so an entry named "../x" resolves
                // outside the target and fails the prefix check below.
                String canPath = outputFilePath.getCanonicalPath();
                Log.e("NO EXCEPTION ", " Canonical exception"+canPath+" -- "+_targetLocation);

                // Skip entries that resolve outside the target directory
                if(!(canPath.startsWith(_targetLocation)))
                {
                    Log.e("EXCEPTION "," Canonical exception"+canPath+" -- "+_targetLocation);

                    continue;
                }

                // A zip may list a file before the entry for its folder, so the parents are
                // created for every kept entry, directories included.
                outputFilePath.getParentFile().mkdirs();

                if (!entry.isDirectory()) {

                    BufferedInputStream filesIn = new BufferedInputStream(zipFile.getInputStream(entry));

                    byte[] input = new byte[1024];

                    int data;

                    FileOutputStream fileOut = new FileOutputStream(outputFilePath);

                    BufferedOutputStream bufOut = new BufferedOutputStream(fileOut, 1024);

                    // read returns how many bytes it filled, at most 1024, so only that many are
                    // written each time.
                    while ((data = filesIn.read(input, 0, 1024)) != -1) {
                        bufOut.write(input, 0,

                                data);
                    }

                    bufOut.close();

                    filesIn.close();
                }
            }
        } catch (IOException ioExp) {
            System.out.println("Error opening zip file" + ioExp);
        } finally {
            try {
                if (null != zipFile) {
                    zipFile.close();

                    // Cleared after closing so the reference cannot be closed a second time.
                    zipFile = null;
                }
            } catch (IOException ioExp) {

                System.out.println("Error while closing zip file" + ioExp);
            }
        }

    }

}
