/*
 * Keeps a record of downloaded book codes as one serialized Vector of strings in info.dat in the
 * app's files directory. StoreInfo and deleteDownloadInfo each read the whole vector, change it
 * and write all of it back, checkBookDownloaded reads it for a membership test, and deleteAllInfo
 * removes the file. Every method catches its own exceptions, so callers get no error signal.
 */
package com.valvora.Books.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class StoreDownloadInfo {

    public void StoreInfo(Context context,String info) {

        try {// All this was to store the downloaded info's

            File info_file = new File( context.getFilesDir().toString() + "/info.dat");
            // A missing file starts the list empty, so the first StoreInfo call creates info.dat
            // holding one entry.
            Vector<String> download = new Vector<String>();
            if (info_file.exists()) {
                FileInputStream fi = new FileInputStream(info_file);

                ObjectInputStream oi = new ObjectInputStream(fi);

                download = (Vector<String>) oi.readObject();

            }
            // Vector.add keeps duplicates, so storing a code twice gives two entries, and one
            // deleteDownloadInfo call then removes only the first.
            download.add(info);
            FileOutputStream fs = new FileOutputStream( context.getFilesDir().toString() + "/info.dat");
            ObjectOutputStream os = new ObjectOutputStream(fs);
            os.writeObject(download);
            os.flush();
            os.close();
            fs.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteDownloadInfo( String book, Context context) {
        try {
            File info_file = new File( context.getFilesDir().toString() + "/info.dat");
            Vector<String> download = new Vector<String>();
            if (info_file.exists()) {
                FileInputStream fi = new FileInputStream(info_file);
                ObjectInputStream oi = new ObjectInputStream(fi);
                download = (Vector<String>) oi.readObject();
            }
            // Removing a code that is absent leaves the vector as it was but still rewrites the
            // file.
            download.remove(book);
            FileOutputStream fs = new FileOutputStream( context.getFilesDir().toString() + "/info.dat");
            ObjectOutputStream os = new ObjectOutputStream(fs);
            os.writeObject(download);
            os.flush();
            os.close();
            fs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void deleteAllInfo( Context context) {
        try {
            File info_file = new File( context.getFilesDir().toString() + "/info.dat");
            info_file.delete();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkBookDownloaded(Context context, String book_code) {
        boolean downloaded = false;
        try {

            File info_file = new File(context.getFilesDir() + "/info.dat");
            if (info_file.exists()) {
                FileInputStream fi = new FileInputStream(context.getFilesDir() + "/info.dat");
                ObjectInputStream oi = new ObjectInputStream(fi);
                Vector<String> download = new Vector<String>();
                download = (Vector<String>) oi.readObject();
                // A missing or unreadable file gives false through the empty catch; e.g. a stored
                // vector ["b1","b2"] answers true for "b2" and false for "b3".
                downloaded = download.contains(book_code);
                oi.close();
                fi.close();
            }
        } catch (Exception e) {
        }
        return downloaded;
    }
}
