/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 * PDFs are written with OpenPDF.
 */
package com.welrorel.cfdicore.pdf;

import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionEmpresaCFDi;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionSucursalCFDi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The printed form of a CFDi, kept in the file pdf.
 */
public abstract class PDF {

    protected final File pdf;

    protected PDF(File pdf) {
        this.pdf = pdf;
    }

    /**
     * Writes the printed form of the XML into the file, under the heading of the plantilla.
     */
    public abstract void generar(File xml, File plantilla, ConfiguracionEmpresaCFDi ce, ConfiguracionSucursalCFDi cs) throws Exception;

    /**
     * Stamps the image on the middle of every page, into a copy beside the file named
     * ...Cancelado.pdf; the file itself stays as it was, so stamping again gives the same copy.
     *
     * @return path of the stamped copy
     */
    public String agregarImagen(URL imagen) throws Exception {
        File destino = new File(pdf.getParentFile(), pdf.getName().replaceFirst("(?i)\\.pdf$", "") + "Cancelado.pdf");
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        try (OutputStream out = new FileOutputStream(destino)) {
            PdfStamper stamper = new PdfStamper(reader, out);
            Image sello = Image.getInstance(imagen);
            for (int pagina = 1; pagina <= reader.getNumberOfPages(); pagina++) {
                Rectangle tamaño = reader.getPageSize(pagina);
                sello.scaleToFit(tamaño.getWidth() * 0.8f, tamaño.getHeight() * 0.8f);
                sello.setAbsolutePosition((tamaño.getWidth() - sello.getScaledWidth()) / 2,
                        (tamaño.getHeight() - sello.getScaledHeight()) / 2);
                PdfContentByte encima = stamper.getOverContent(pagina);
                encima.addImage(sello);
            }
            stamper.close();
        } finally {
            reader.close();
        }
        return destino.getAbsolutePath();
    }
}
