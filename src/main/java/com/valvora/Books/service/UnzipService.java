/*
 * Background service that, for each intent, copies the bundled mathjax.zip asset into a mathjax
 * folder on external storage and extracts it there with Unzipper. The copy and the extraction run
 * only when that folder does not yet exist, so later runs skip the work. IO failures are printed
 * and swallowed.
 */
package com.valvora.Books.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UnzipService extends IntentService{

    @Override
    protected void onHandleIntent(Intent intent) {
        UnzipService.copyMathMLFromAssets(this);
    }

    public UnzipService () { super("UnzipService"); }
    public static void copyMathMLFromAssets(Context act) {
        try {
            File assets ;

            assets=new File(Environment.getExternalStorageDirectory()+"/mathjax");

            // Only the folder's existence decides whether to copy; once the folder exists, this
            // block is skipped on every later call.
            if (!assets.exists())
            {
                assets.mkdir();

            InputStream inStream = act.getAssets().open("mathjax.zip");
            OutputStream outStream = new FileOutputStream(Environment.getExternalStorageDirectory().toString()+"/mathjax/mathjax.zip");
            copyFile(inStream, outStream);
                new Unzipper(Environment.getExternalStorageDirectory().toString()+"/mathjax/mathjax.zip");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in chunks of up to 1024 bytes and writes only the len bytes each read returns,
     * stopping when read returns -1 at end of stream.
     */
    private static void copyFile(InputStream inStream, OutputStream outStream) throws IOException {

        // Transfer bytes from in to out
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
    }
}
