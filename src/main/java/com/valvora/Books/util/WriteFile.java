/*
 * Writes a string to the given file path as UTF-8 text, replacing any existing contents.
 */
package com.valvora.Books.util;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class WriteFile {

    String filename;
    String result = "";
    public String WriteFileContent(String FileName, String FileContent) {
        try {

            filename = FileName;
            FileOutputStream fos = new FileOutputStream(FileName);

            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
            BufferedWriter fw = new BufferedWriter(osw);
            fw.write(FileContent);
            // Closing the writer flushes its buffer and closes the file stream beneath it.
            fw.close();


        }
        catch(Exception e){
            // Failures are printed rather than thrown, so the caller gets the same result either
            // way.
            System.out.println(e.toString());
        }
        return result;
    }
}
