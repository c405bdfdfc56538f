/*
 * Replaces PdfRenderer and PdfRenderer.Page under Robolectric: the renderer's constructor reads
 * the whole descriptor, counts page objects with a regular expression and keeps the count for
 * getPageCount. openPage builds a Page through its constructor, which the nested Page class turns
 * into a no-op, so pages report a fixed size and render nothing. Both classes take effect only
 * when registered as shadows for a test.
 */
package com.valvora.Books.pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test-only stand-in for android.graphics.pdf.PdfRenderer, whose native path does not run under Robolectric:
 * it reads the file of the descriptor and counts its page objects; pages render as blank.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfFile {
    /**
     * The renderer being shadowed, passed to each Page it opens.
     */
    @RealObject
    private PdfRenderer real;
    /**
     * Number of page objects found; zero makes the constructor throw.
     */
    private int pages;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        InputStream in = new FileInputStream(input.getFileDescriptor());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies the whole file into memory, 4096 bytes at a time.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        // ISO-8859-1 maps every byte to one char, so binary streams cannot break the text; (?!s)
        // skips /Type /Pages tree nodes and \b skips longer names that begin with Page, so a file
        // with three page objects counts 3.
        Matcher page = Pattern.compile("/Type\\s*/Page\\b(?!s)").matcher(bytes.toString("ISO-8859-1"));
        while (page.find()) {
            pages++;
        }
        // A file with no page object is refused with IOException, as for a file that is not a PDF.
        if (pages == 0) {
            throw new IOException("not a PDF");
        }
    }

    @Implementation
    protected int getPageCount() {
        return pages;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Calls the Page constructor by reflection, which the nested Page shadow replaces with
        // nothing, so index is not kept.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
    }

    /**
     * Nothing to release, since no native document was opened.
     */
    @Implementation
    protected void close() {
    }

    /** A page of ShadowPdfFile: letter size, drawn as nothing. */
    @Implements(PdfRenderer.Page.class)
    public static class Page {
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            // 612 by 792 points is US Letter at 72 points per inch, that is 8.5 by 11 inches.
            return 612;
        }

        @Implementation
        protected int getHeight() {
            return 792;
        }

        /**
         * Leaves the bitmap as it was, so a rendered page shows whatever the bitmap already held.
         */
        @Implementation
        protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
