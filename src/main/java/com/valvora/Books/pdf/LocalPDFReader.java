package com.valvora.Books.pdf;

/**
 * The PDF reader opened for a side-loaded file (a PDF handed to the app, SplashActivity, or a side-loaded book of
 * the library): the file comes as the Intent's data, with the extras bookid, bookname and, from SplashActivity,
 * localBook and localPath. It reads the file as PDFReaderActivity does.
 */
public class LocalPDFReader extends PDFReaderActivity {
}
