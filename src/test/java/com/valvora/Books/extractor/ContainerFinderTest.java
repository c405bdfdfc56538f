/*
 * Tests ContainerFinder.getFileName, which takes a container.xml path and returns its rootfile's
 * full-path attribute. The cases cover a namespaced container, one whose DOCTYPE names a DTD, and
 * a missing file, which gives an empty string.
 */
package com.valvora.Books.extractor;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ContainerFinderTest {
    /**
     * A new temporary folder is made for each test and deleted after it, so each
     * newFile("container.xml") starts from nothing.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsTheOpfPathOutOfContainerXml() throws Exception {
        File container = tmp.newFile("container.xml");
        Files.write(container.toPath(), ("<?xml version=\"1.0\"?>"
                + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>"
                + "</rootfiles></container>").getBytes("UTF-8"));
        assertEquals("OEBPS/content.opf", new ContainerFinder().getFileName(container.getPath()));
    }

    @Test
    public void aContainerNamingADtdIsReadWithoutFetchingIt() throws Exception {
        // container.dtd is never created in the folder, so this test passes only if the parser
        // reads the file without loading that DTD.
        File container = tmp.newFile("container.xml");
        Files.write(container.toPath(), ("<?xml version=\"1.0\"?>"
                + "<!DOCTYPE container SYSTEM \"container.dtd\">"
                + "<container version=\"1.0\"><rootfiles><rootfile full-path=\"OPS/book.opf\"/></rootfiles></container>")
                .getBytes("UTF-8"));
        assertEquals("OPS/book.opf", new ContainerFinder().getFileName(container.getPath()));
    }

    @Test
    public void aMissingContainerGivesAnEmptyPath() {
        assertEquals("", new ContainerFinder().getFileName(new File(tmp.getRoot(), "none.xml").getPath()));
    }
}
