/*
 * Reads text from an input stream, a string or a file path and returns it line by line, joined
 * with the platform line separator. Each reader resets the shared content buffer before filling
 * it. getFileCloudContent and getFileSideContent also record a filename that fileExtension reads
 * afterwards.
 */
package com.valvora.Books.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadFile
{
    /**
     * Shared by all three readers. Each call replaces it, so results from an earlier call are not
     * kept.
     */
    StringBuffer content = new StringBuffer("");
    String filename;

    public String getFileContent(InputStream isFile)
    {
        try
        {
            InputStreamReader inputStreamReader = new InputStreamReader(isFile, "UTF-8");
            BufferedReader br = new BufferedReader(inputStreamReader);
            content = new StringBuffer("");
            String line;
            // readLine drops each line ending and the loop appends the platform separator instead,
            // so "a\r\nb" becomes "a", separator, "b", separator, with a trailing separator added.
            while ((line = br.readLine()) != null)
            {
                content.append(line);
                content.append(System.getProperty("line.separator"));
            }
            br.close();
        }
        catch (Exception e)
        {
            // On a read error the text read so far is still returned.
            System.out.println(e.toString());
        }
        return content.toString();
    }

    public String fileExtension()
    {
        // Needs filename set by one of the readers first. With no dot, lastIndexOf gives -1, so
        // the whole name is returned. For "notes.txt" it returns "txt".
        return filename.substring(filename.lastIndexOf(".")+1);
    }

    public String getFileCloudContent(String strFile)
    {
        try
        {
            filename = strFile;

            InputStream is = new ByteArrayInputStream(strFile.getBytes("UTF-8"));
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = null;
            content = new StringBuffer("");
            while ((line = reader.readLine()) != null) {
                content.append(line);
                content.append(System.getProperty("line.separator"));
            }
            reader.close();

        }
        catch(Exception e)
        { e.printStackTrace();
        }
        return content.toString();
    }

    public String getFileSideContent(String fileName)
    {
        try
        {
            // Encoded spaces are decoded, so "My%20Book.txt" opens "My Book.txt".
            String myFileName = fileName.replace("%20"," ");
            this.filename = myFileName;
            // The buffer is cleared before the file is opened, so a missing file returns an empty
            // string.
            content = new StringBuffer("");
            FileInputStream fis = new FileInputStream(myFileName);
            InputStreamReader inputStreamReader = new InputStreamReader(fis, "UTF-8");
            BufferedReader br = new BufferedReader(inputStreamReader);
            String line;
            while ((line = br.readLine())!= null)
            {
                content.append(line);
                content.append(System.getProperty("line.separator"));
            }
            br.close();
        }
        catch(Exception e)
        { e.printStackTrace();
        }
        return content.toString();
    }
}
