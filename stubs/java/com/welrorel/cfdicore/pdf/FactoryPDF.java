/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 */
package com.welrorel.cfdicore.pdf;

import com.welrorel.cfdicore.pdf.facturas.v40.PDF40;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

public class FactoryPDF {

    /**
     * The PDF class for the CFDi version of the XML.
     */
    public static PDF createPdfClass(File xml, File pdf) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        String version = factory.newDocumentBuilder().parse(xml).getDocumentElement().getAttribute("Version");
        if ("4.0".equals(version)) {
            return new PDF40(pdf);
        }
        throw new IllegalArgumentException("Versión de CFDi no soportada: " + version);
    }
}
