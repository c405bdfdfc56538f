/*
 * Rewrites the HTML chapters of an extracted book in place so that each img, video and audio
 * element becomes a clickable placeholder image. Each placeholder is followed by a script that
 * reports the chapter path, book name, element number and src to a page object named
 * AndroidFunction. Each checking method walks a folder tree, descending into every entry before
 * examining it, and only handles files ending in .xhtml, .html or .htm. Tags are found with a
 * non-greedy regex and replaced through Matcher.appendReplacement, and the matching getHtml method
 * fills a shared PAGE_HTML field that is appended right after each replacement. A chapter is
 * written back only when it had at least one match and contains a closing html tag.
 */
package com.valvora.Books.extractor;

import android.content.Context;

import com.valvora.Books.audiovideo.GetEpubAudioPathDetails;
import com.valvora.Books.audiovideo.GetEpubImagePathDetails;
import com.valvora.Books.audiovideo.GetEpubVideoOPSPathDetails;
import com.valvora.Books.audiovideo.GetEpubVideoPathDetails;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.ReadFile;
import com.valvora.Books.util.WriteFile;

import java.io.File;
import java.io.FileInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckingAudioVideoImage {
    /**
     * pathFindingFlag is set once per instance by the video walk and never cleared, so only the
     * first chapter found fixes dummyVideoOPSPath. The other three flags record whether the
     * current chapter had any match, and they gate the write-back.
     */
    boolean pathFindingFlag = false, videoFlag = false, audioFlag = false,imgFlag = false;
    /**
     * Each counter is reset to 0 before a chapter is scanned and numbers that chapter's matches
     * from 1. After a walk it therefore holds the count of the last chapter scanned, not a book
     * total.
     */
    int audioCount, videoCount = 0, imageCount = 0;
    String bookId, tempImg = "";
    /**
     * Holds the poster src used for every video in the current chapter; the image walk uses a
     * local variable of the same name instead.
     */
    String posterImage = "";
    String posterImagValue = "";
    String bookName;
    Context mContext;
    /**
     * Scripts built by getHtml, getHtmlForAudio and getHtmlForImage respectively. Each is
     * overwritten for every match, so it must be rebuilt just before it is appended.
     */
    String PAGE_HTML,PAGE_HTML1,PAGE_HTML2;
    GetEpubVideoOPSPathDetails videoOPSPathDetails;
    GetEpubVideoPathDetails videoPathDetails;
    GetEpubAudioPathDetails audioPathDetails;
    GetEpubImagePathDetails imagePathDetails;
    /**
     * Static, so it is shared by all instances, and every instance whose video walk finds a
     * chapter overwrites it.
     */
    public static String dummyVideoOPSPath;

    public CheckingAudioVideoImage(Context context, String bookname, String bookid)
    {
        this.mContext = context;
        this.bookName = bookname;
        this.bookId = bookid;
    }

    /**
     * A plain file passed in does nothing. Each recursive call catches its own exceptions, so a
     * failing chapter only stops the loop over the remaining entries of its own folder.
     */
    public void checkingImageInDirectory(File file)
    {
        try {
            if (!file.isFile() && file.isDirectory()) {
                File[] data2 = file.listFiles();
                if (data2 != null) {
                    for (int i = 0; i < data2.length; i++) {
                        // Recursing first means files in a subfolder are rewritten before later
                        // entries of this folder. For a plain file the call returns at once.
                        checkingImageInDirectory(data2[i]);
                        if (file.listFiles()[i].getAbsolutePath().endsWith(".xhtml") || file.listFiles()[i].getAbsolutePath().endsWith(".html") || file.listFiles()[i].getAbsolutePath().endsWith(".htm")) {
                            imagePathDetails = new GetEpubImagePathDetails(mContext, file.listFiles()[i].toString(), file.getAbsolutePath().toString(), bookId, bookName, imageCount, file.listFiles()[i].getAbsolutePath().toString());
                            String content = new ReadFile().getFileContent(new FileInputStream(file.listFiles()[i].toString()));

                            // The first alternative takes an img with a closing tag, and the
                            // second takes a self-closed one that needs a space followed by
                            // non-slash characters before '/>'. For example, <img src="a.png" />
                            // matches but <img/> does not.
                            Pattern p = Pattern.compile("<img.*?</img>|<img.*? [^/]+/>");
                            Pattern p1 = Pattern.compile("</html>");
                            // line breaks are masked so that tags spanning several lines still match
                            String myContent = content.replaceAll(System.getProperty("line.separator"), "lineespacee");
                            Matcher m = p.matcher(myContent);
                            Matcher m1 = p1.matcher(myContent);
                            StringBuffer sb = new StringBuffer(4096);
                            // Both are reset per chapter, so numbering restarts at 1 and an
                            // earlier chapter's match cannot trigger a write of this file.
                            imgFlag = false;
                            imageCount = 0;
                            while (m.find()) {
                                imageCount++;
                                imgFlag = true;
                                // The src comes from the database row for this book, image number
                                // and chapter path, so the rewritten tag carries the stored path
                                // and not the original src attribute.
                                String posterImagValue = new ReaderDB().selectImgPath(mContext, bookId, imageCount, file.listFiles()[i].getAbsolutePath().toString());

                                // With two img tags in a chapter, they become aelimage1 and
                                // aelimage2 with handlers initImage1 and initImage2, each followed
                                // by its own script. appendReplacement reads $ and backslash in
                                // this string as group references and escapes, and bookName, the
                                // chapter path and the stored src are inserted into it as they
                                // are.
                                m.appendReplacement(sb, "<a href='javascript:return initImage" + imageCount + "();'> "+
                                        "<img bookname='"+bookName+"' id='aelimage" + imageCount + "' src='" + posterImagValue + "'" +
                                        " chapname='"+file.listFiles()[i].getAbsolutePath().toString()+"'  imagenum='"+imageCount+"' onclick='javascript:return initImage" + imageCount + "();'/></a>");
                                // This call only sets PAGE_HTML2, so it must run before the append
                                // below. The script then lands directly after the link it serves.
                                getHtmlForImage(imageCount);
                                sb.append(PAGE_HTML2);
                            }

                            // The write-back needs a literal lowercase </html> and at least one
                            // match; otherwise the chapter is left untouched.
                            if (m1.find() && imgFlag) {
                                m.appendTail(sb);
                                String videoReplaceTagContent = sb.toString();
                                WriteFile wf = new WriteFile();
                                // Unmasks the line breaks before the trimmed text replaces the
                                // chapter file.
                                videoReplaceTagContent = videoReplaceTagContent.replaceAll(
                                        "lineespacee", System.getProperty("line.separator"));
                                wf.WriteFileContent(file.listFiles()[i].toString(),
                                        videoReplaceTagContent.trim());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    /**
     * Besides replacing video tags, this walk fixes dummyVideoOPSPath from the first chapter it
     * meets and builds the OPS path details once per instance. Exceptions are handled as in the
     * image walk.
     */
    public void checkingVideoInDirectory(File file)
    {
        try {
            if (!file.isFile() && file.isDirectory()) {
                File[] data2 = file.listFiles();
                if (data2 != null) {
                    for (int i = 0; i < data2.length; i++) {
                        checkingVideoInDirectory(data2[i]);
                        if (!pathFindingFlag) {

                            if ((file.listFiles()[i].getAbsolutePath().endsWith(".xhtml")) || (file.listFiles()[i].getAbsolutePath().endsWith(".html")) || (file.listFiles()[i].getAbsolutePath().endsWith(".htm"))) {
                                // the folder of the first chapter found is taken as the OPS folder
                                pathFindingFlag = true;
                                // Keeps everything up to and including the last '/', so
                                // /x/book/OPS/ch1.xhtml gives /x/book/OPS/.
                                dummyVideoOPSPath = file.listFiles()[i].getAbsolutePath().toString().substring(0, file.listFiles()[i].getAbsolutePath().toString().lastIndexOf("/") + 1);
                                videoOPSPathDetails = new GetEpubVideoOPSPathDetails(mContext, bookId, bookName, dummyVideoOPSPath);
                            }
                        }

                        // Cleared for every entry, chapter or not, so only matches in the current
                        // file allow a write-back.
                        videoFlag = false;

                        if ((file.listFiles()[i].getAbsolutePath().endsWith(".xhtml")) ||(file.listFiles()[i].getAbsolutePath().endsWith(".html")) || (file.listFiles()[i].getAbsolutePath().endsWith(".htm"))) {
                            String content = new ReadFile().getFileContent(new FileInputStream(file.listFiles()[i].toString()));

                            Pattern p = Pattern.compile("<video.*?</video>|<video.*? [^/]+/>");
                            Pattern p1 = Pattern.compile("</html>");
                            // line breaks are masked so that tags spanning several lines still match
                            String myContent = content.replaceAll(System.getProperty("line.separator"), "lineespacee");
                            Matcher m = p.matcher(myContent);
                            Matcher m1 = p1.matcher(myContent);
                            StringBuffer sb = new StringBuffer();
                            videoPathDetails = new GetEpubVideoPathDetails(mContext, file.listFiles()[i].toString(), file.getAbsolutePath().toString(), bookId, bookName, videoCount+1, file.listFiles()[i].getAbsolutePath().toString());
                            // The poster is looked up by book name and chapter path, and an empty
                            // result falls back to the bundled asset image. The chosen src is
                            // shared by every video in this chapter.
                            String posterFlag = new ReaderDB().selectVideo(mContext, bookName,file.listFiles()[i].getAbsolutePath().toString());

                            if (posterFlag.length() != 0) {
                                posterImagValue = posterFlag;
                            } else {
                                posterImagValue = "file:///android_asset/video92.png";
                            }

                            videoCount = 0;
                            while (m.find()) {
                                videoCount++;
                                AELUtil.log("Video Replacing...");
                                videoFlag = true;
                                // Each video becomes a centred poster link aelvideoN that calls
                                // initN, followed by a green hint paragraph. The \n characters
                                // inserted here are real line breaks and stay in the written file.
                                m.appendReplacement(sb, "<div style='text-align:center'>\n<a href='javascript:return init" + videoCount + "();'>\n<img id='aelvideo" + videoCount + "'" + " src='" + posterImagValue + "' bookname='"+bookName+"' chapname='"+file.listFiles()[i].getAbsolutePath().toString()+"' videonum='"+videoCount+"' onclick='javascript:return init" + videoCount + "();'/></a>\n</div>\n"
                                        + "<div> <p style='color:green; align=center;' >Click on the image to play the video</p></div>");
                                // Fills PAGE_HTML for this number; for example, video 3 gets a
                                // function init3 that reads element aelvideo3.
                                getHtml(videoCount);
                                sb.append(PAGE_HTML);
                            }

                            // Same write-back rule as for images: a lowercase </html> and at least
                            // one video match.
                            if (m1.find() && videoFlag) {
                                m.appendTail(sb);

                                String videoReplaceTagContent = sb.toString();
                                WriteFile wf = new WriteFile();
                                videoReplaceTagContent = videoReplaceTagContent.replaceAll(
                                        "lineespacee", System.getProperty("line.separator"));
                                wf.WriteFileContent(file.listFiles()[i].toString(),
                                        videoReplaceTagContent.trim());
                            }
                        }


                    }


                }

            }

        } catch (Exception e) {
            System.out.println(e);
        }

    }

    /**
     * Same walk for audio tags. Every audio element gets the bundled audio icon as its src, so no
     * database lookup is made per match.
     */
    public void checkingAudioInDirectory(File file)
    {
        try {
            if (!file.isFile() && file.isDirectory()) {
                File[] data2 = file.listFiles();
                if (data2 != null) {
                    for (int i = 0; i < data2.length; i++) {
                        checkingAudioInDirectory(data2[i]);
                        if (file.listFiles()[i].getAbsolutePath().endsWith(".xhtml") || file.listFiles()[i].getAbsolutePath().endsWith(".html") || file.listFiles()[i].getAbsolutePath().endsWith(".htm")) {
                            audioPathDetails = new GetEpubAudioPathDetails(mContext, file.listFiles()[i].toString(), file.getAbsolutePath().toString(), bookId, bookName, audioCount, file.listFiles()[i].getAbsolutePath().toString());
                            String content = new ReadFile().getFileContent(new FileInputStream(file.listFiles()[i].toString()));

                            Pattern p = Pattern.compile("<audio.*?</audio>|<audio.*? [^/]+/>");
                            Pattern p1 = Pattern.compile("</html>");
                            // line breaks are masked so that tags spanning several lines still match
                            String myContent = content.replaceAll(System.getProperty("line.separator"), "lineespacee");
                            Matcher m = p.matcher(myContent);
                            Matcher m1 = p1.matcher(myContent);
                            StringBuffer sb = new StringBuffer(4096);
                            // Reset per chapter, so the ids aelaudio1, aelaudio2 and so on repeat
                            // across chapters but stay unique within one page.
                            audioFlag = false;

                            audioCount=0;


                            while (m.find()) {
                                audioCount++;
                                audioFlag = true;
                                // The number is stored in a videonum attribute, which the audio
                                // script reads back under that same name.
                                m.appendReplacement(sb, "<div> <a href='javascript:return initAudio" + audioCount + "();'> "+
                                        "<img bookname='"+bookName+"' id='aelaudio" + audioCount + "' src='file:///android_asset/audio92.png'" +
                                        " chapname='"+file.listFiles()[i].getAbsolutePath().toString()+"'  videonum='"+audioCount+"' onclick='javascript:return initAudio" + audioCount + "();'/></a></div>");
                                getHtmlForAudio(audioCount);
                                sb.append(PAGE_HTML1);
                            }

                            if (m1.find() && audioFlag) {
                                m.appendTail(sb);

                                String videoReplaceTagContent = sb.toString();
                                WriteFile wf = new WriteFile();
                                videoReplaceTagContent = videoReplaceTagContent.replaceAll(
                                        "lineespacee", System.getProperty("line.separator"));
                                wf.WriteFileContent(file.listFiles()[i].toString(),
                                        videoReplaceTagContent.trim());
                            }
                        }


                    }


                }

            }

        } catch (Exception e) {
            System.out.println(e);
        }

    }

    public void getHtml(int videoNum) {
        PAGE_HTML = "\n<script type='text/javascript'>\n" +
                " function init"+videoNum+"(){\n var imgPath=document.getElementById('aelvideo"+videoNum+"');\n"+
                " var chapName=imgPath.getAttribute('chapname');\n var bookName=imgPath.getAttribute('bookname');\n" +
                " var videoNum=imgPath.getAttribute('videonum');\n var imgVal=imgPath.getAttribute('src');\n" +
                " AndroidFunction.showToast(chapName+'/////'+bookName+'/////'+videoNum+'/////'+imgVal);\n}" +
                "\n</script>";
    }

    /**
     * initImageN reads imagenum from aelimageN and calls showToastImage. Because the four values
     * are joined with '/////', the string can only be split cleanly if none of them contains that
     * sequence.
     */
    public void getHtmlForImage(int imageNum) {
        PAGE_HTML2 = "\n<script type='text/javascript'> " +
                "\n function initImage"+imageNum+"(){ " +
                "\n var imgPath=document.getElementById('aelimage"+imageNum+"'); " +
                "var chapName=imgPath.getAttribute('chapname'); " +
                "var bookName=imgPath.getAttribute('bookname'); " +
                "var ImageNum=imgPath.getAttribute('imagenum'); " +
                "var imgVal=imgPath.getAttribute('src'); " +
                "AndroidFunction.showToastImage(chapName+'/////'+bookName+'/////'+ImageNum+'/////'+imgVal); " +
                "\n } \n" +
                "</script> \n";
    }

    /**
     * initAudioN reads the videonum attribute of aelaudioN and calls showToastAudio.
     */
    public void getHtmlForAudio(int audioNum) {
        PAGE_HTML1 = "\n<script type='text/javascript'> " +
                "\n function initAudio"+audioNum+"(){ " +
                "\n var imgPath=document.getElementById('aelaudio"+audioNum+"'); " +
                "var chapName=imgPath.getAttribute('chapname'); " +
                "var bookName=imgPath.getAttribute('bookname'); " +
                "var videoNum=imgPath.getAttribute('videonum'); " +
                "var imgVal=imgPath.getAttribute('src'); " +
                "AndroidFunction.showToastAudio(chapName+'/////'+bookName+'/////'+videoNum+'/////'+imgVal); " +
                "\n } \n" +
                "</script> \n";

    }
}
