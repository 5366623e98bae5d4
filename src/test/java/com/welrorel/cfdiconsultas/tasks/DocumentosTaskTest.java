/*
 * Runs XmlTask and PdfTask synchronously on the test thread and checks the files each returns, one
 * entry per row in row order. XmlTask writes a row's XML from the database, or its acuse when the
 * flag is true, and leaves a file already on disk as it is; PdfTask gives the original or the copy
 * PDF and, for a cancelled document, a stamped copy beside it. PDFs are read back with the
 * com.lowagie text extractor, page 1 only.
 */
package com.welrorel.cfdiconsultas.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.welrorel.cfdiconsultas.Busqueda;
import com.welrorel.cfdiconsultas.Fx;
import com.welrorel.cfdiconsultas.tablas.TablaGeneral;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javafx.concurrent.Task;

import org.junit.jupiter.api.Test;

/**
 * J6 and J7: the XML, acuse and PDF files of the selected rows.
 */
class DocumentosTaskTest {

    /**
     * run() executes the task on the caller's thread; get() then returns its list, or throws
     * ExecutionException if the task failed.
     */
    private static List<File> correr(Task<List<File>> tarea) throws Exception {
        tarea.run();
        return tarea.get();
    }

    private static String textoPdf(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        String texto = new PdfTextExtractor(reader).getTextFromPage(1);
        reader.close();
        return texto;
    }

    @Test
    void xmlDeLaBaseAcuseYDocumentoSinXml() throws Exception {
        List<TablaGeneral> filas = Busqueda.facturas("A2", "A12");
        List<File> xml = correr(new XmlTask(filas, false));
        // A2's XML goes under the branch's matriz/I/XML folder, then RFC/2024/02, named with P
        // after the folio; A12 still has an entry at index 1 though nothing is written for it.
        assertTrue(xml.get(0).getPath().endsWith("matriz/I/XML/EKU9003173C9/2024/02/A2P.xml"), xml.get(0).getPath());
        assertTrue(Files.readString(xml.get(0).toPath()).contains("UUID=\"" + filas.get(0).getUUID() + "\""));
        // A12 has no XML in the database: nothing is written and the user is told.
        assertFalse(xml.get(1).exists());
        assertTrue(Fx.dialogo().contains("El xml no pudo ser localizado"));

        // With true the task gives the acuse instead: A3, a cancelled document, yields
        // A3Acuse.xml.
        File acuse = correr(new XmlTask(Busqueda.facturas("A3"), true)).get(0);
        assertTrue(acuse.getName().equals("A3Acuse.xml") && Files.readString(acuse.toPath()).contains("<Acuse"));
    }

    @Test
    void xmlQueYaEstaEnDiscoNoSeReescribe() throws Exception {
        List<TablaGeneral> b1 = Busqueda.facturas("B1");
        File xml = correr(new XmlTask(b1, false)).get(0);
        // Editing the file and running again shows the task returns the same path without
        // rewriting it.
        Files.writeString(xml.toPath(), "<editado/>");
        assertEquals(xml, correr(new XmlTask(b1, false)).get(0));
        assertEquals("<editado/>", Files.readString(xml.toPath()));
    }

    @Test
    void pdfOriginalCopiaYCancelado() throws Exception {
        List<TablaGeneral> a10 = Busqueda.facturas("A10");
        File original = correr(new PdfTask(a10, true)).get(0);
        File copia = correr(new PdfTask(a10, false)).get(0);
        // true gives the original A10.pdf marked ORIGINAL, false the copy A10c.pdf marked COPIA.
        assertEquals(List.of("A10.pdf", "A10c.pdf"), List.of(original.getName(), copia.getName()));
        String texto = textoPdf(original);
        assertTrue(texto.contains("ORIGINAL") && texto.contains(a10.get(0).getUUID()) && texto.contains("1590.00"), texto);
        assertTrue(textoPdf(copia).contains("COPIA"));
        // An existing PDF is given back as it is.
        long escrito = original.lastModified();
        // Waiting over one second lets a rewrite show up as a later lastModified even where
        // timestamps have one-second resolution.
        Thread.sleep(1100);
        assertEquals(escrito, correr(new PdfTask(a10, true)).get(0).lastModified());

        // A cancelled document gets the cancelado image on a copy beside its PDF, once.
        List<TablaGeneral> a3 = Busqueda.facturas("A3");
        File cancelado = correr(new PdfTask(a3, true)).get(0);
        assertEquals("A3Cancelado.pdf", cancelado.getName());
        long tamaño = cancelado.length();
        // An equal length on a second run shows the image is not stamped again; the plain A3.pdf
        // stays next to the cancelado copy.
        assertEquals(tamaño, correr(new PdfTask(a3, true)).get(0).length());
        assertTrue(new File(cancelado.getParentFile(), "A3.pdf").isFile());
    }
}
