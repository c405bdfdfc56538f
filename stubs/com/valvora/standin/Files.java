/*
 * Part of the backend stand-in: the book files it serves for download, made at start from the
 * book's row in seed.json: an EPUB (zip with container, package, NCX and one XHTML page a chapter)
 * or a PDF (one page a chapter, plain text).
 */
package com.valvora.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Files {

    private Files() {
    }

    /** The file of a book row: its EPUB or PDF bytes. */
    static byte[] of(JSONObject book) throws IOException {
        return "pdf".equalsIgnoreCase(book.optString("book_type")) ? pdf(book) : epub(book);
    }

    static byte[] epub(JSONObject book) throws IOException {
        String title = Soap.escape(book.optString("title")), author = Soap.escape(book.optString("author"));
        JSONArray chapters = book.optJSONArray("chapters");
        StringBuilder manifest = new StringBuilder(), spine = new StringBuilder(), nav = new StringBuilder();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(buf)) {
            stored(zip, "mimetype", "application/epub+zip");
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
            for (int i = 0; chapters != null && i < chapters.length(); i++) {
                String id = "chapter" + (i + 1), text = Soap.escape(chapters.optString(i));
                put(zip, "OEBPS/" + id + ".xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>"
                        + title + "</title></head><body><h1>Chapter " + (i + 1) + "</h1><p>" + text + "</p></body></html>");
                manifest.append("<item id=\"").append(id).append("\" href=\"").append(id).append(".xhtml\" media-type=\"application/xhtml+xml\"/>");
                spine.append("<itemref idref=\"").append(id).append("\"/>");
                nav.append("<navPoint id=\"").append(id).append("\" playOrder=\"").append(i + 1).append("\"><navLabel><text>Chapter ")
                        .append(i + 1).append("</text></navLabel><content src=\"").append(id).append(".xhtml\"/></navPoint>");
            }
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"bookid\">"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + title + "</dc:title><dc:creator>" + author
                    + "</dc:creator><dc:identifier id=\"bookid\">" + book.optString("id") + "</dc:identifier><dc:language>en</dc:language></metadata>"
                    + "<manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>" + manifest
                    + "</manifest><spine toc=\"ncx\">" + spine + "</spine></package>");
            put(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\">"
                    + "<head><meta name=\"dtb:uid\" content=\"" + book.optString("id") + "\"/></head><docTitle><text>" + title
                    + "</text></docTitle><navMap>" + nav + "</navMap></ncx>");
        }
        return buf.toByteArray();
    }

    /** A zip of text files (name, text, name, text ...), e.g. a test package. */
    static byte[] zip(String... nameText) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(buf)) {
            for (int i = 0; i + 1 < nameText.length; i += 2) put(zip, nameText[i], nameText[i + 1]);
        }
        return buf.toByteArray();
    }

    /** The package of a test row (assessment, aptitude test or e-test), as the exam screens read it. */
    static byte[] testPackage(String kind, JSONObject t) throws IOException {
        JSONArray qs = t.optJSONArray("questions");
        if (kind.equals("assessment"))
            return zip("assessment/assessment.json", J.out(J.o("Assessment", qs)).toString(), "assessment/general.json", // general.json: what the review reads
                    J.out(J.o("Aptitude", qs)).toString(), "assessment/settings.json", J.out(J.o("status", "Success",
                    "AssessmentSettings", J.o("numOfQuestion", String.valueOf(qs.length()), "duration", t.optString("duration"), "totalMarks", t.optString("totalmark")))).toString());
        JSONObject settings = J.o("numOfQuestion", String.valueOf(qs.length()), "duration", t.optString("duration"), "totalMarks", t.optString("marks", t.optString("mark")));
        String dir = kind.equals("aptitude") ? "aptitude/" : ""; // the aptitude list unzips it and renames the folder aptitude to aptitudeID
        return zip(dir + "general.json", J.out(J.o(kind.equals("aptitude") ? "Aptitude" : "Assessment", qs)).toString(),
                dir + "settings.json", J.out(J.o("AptitudeSettings", settings)).toString());
    }

    private static void stored(ZipOutputStream zip, String name, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.US_ASCII);
        ZipEntry e = new ZipEntry(name);
        CRC32 crc = new CRC32();
        crc.update(b);
        e.setMethod(ZipEntry.STORED);
        e.setSize(b.length);
        e.setCrc(crc.getValue());
        zip.putNextEntry(e);
        zip.write(b);
        zip.closeEntry();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    /** A PDF 1.4 with one page a chapter, each showing the chapter's text in Helvetica. */
    static byte[] pdf(JSONObject book) {
        JSONArray chapters = book.optJSONArray("chapters");
        int pages = chapters == null ? 0 : chapters.length();
        List<String> objs = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(4 + 2 * i).append(" 0 R ");
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            String text = chapters.optString(i).replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
            String stream = "BT /F1 14 Tf 72 720 Td (" + text + ") Tj ET";
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objs.add("<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
