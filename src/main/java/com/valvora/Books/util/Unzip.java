/*
 * Extracts every entry of a zip stream into the directory at path, copying each file through a
 * 2048-byte buffer and creating parent folders as needed. Entries whose resolved path falls
 * outside that directory are skipped. Any exception ends extraction with a printed stack trace,
 * and files already written stay in place.
 */
package com.valvora.Books.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Unzip {

	public Unzip(InputStream fileName,String path) {
		
		try{
            ZipInputStream in = new ZipInputStream(fileName);
            File baseDir = new File(path + File.separator);
            ZipEntry z;
            while( (z = in.getNextEntry()) != null )
            {

                final int BUFFER = 2048;

                String FilePath = path+ File.separator +z.getName();

                File f = new File(FilePath);
                // Canonical paths resolve ".." segments, so an entry such as "../x" resolves
                // outside path and is passed over.
                if (!isInside(baseDir, f)) {
                    continue;
                }
                f.getParentFile().mkdirs();
                if(!z.isDirectory())
                {

                    BufferedOutputStream out;

                    FileOutputStream fos = new FileOutputStream(FilePath);
                    out = new BufferedOutputStream(fos, BUFFER);
                    int count;
                    byte[] data = new byte[BUFFER];
                    while ((count = in.read(data, 0, BUFFER))
                          != -1) {
                         out.write(data, 0, count);
                    }

                         out.flush();
                         out.close();
                         in.closeEntry();
                }
            }
           in.close();
        }catch(Exception e){
           e.printStackTrace();
        }
	}

	/**
	 * The separator is added before the prefix test so that a sibling such as /data/books2 does
	 * not count as inside /data/books.
	 */
	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}
}
