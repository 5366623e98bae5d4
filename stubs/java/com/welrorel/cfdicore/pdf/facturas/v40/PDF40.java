/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 */
package com.welrorel.cfdicore.pdf.facturas.v40;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionEmpresaCFDi;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionSucursalCFDi;
import com.welrorel.cfdicore.pdf.PDF;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

/**
 * Printed form of a CFDi 4.0: emisor, receptor, serie and folio, fecha, conceptos, amounts, taxes
 * and UUID, read from the XML.
 */
public class PDF40 extends PDF {

    private static final String CFDI = "http://www.sat.gob.mx/cfd/4";
    private static final String TFD = "http://www.sat.gob.mx/TimbreFiscalDigital";

    public PDF40(File pdf) {
        super(pdf);
    }

    private static org.w3c.dom.Element primero(org.w3c.dom.Element padre, String ns, String nombre) {
        NodeList nodos = padre.getElementsByTagNameNS(ns, nombre);
        return nodos.getLength() == 0 ? null : (org.w3c.dom.Element) nodos.item(0);
    }

    private static String valor(org.w3c.dom.Element nodo, String atributo) {
        return nodo == null ? "" : nodo.getAttribute(atributo);
    }

    @Override
    public void generar(File xml, File plantilla, ConfiguracionEmpresaCFDi ce, ConfiguracionSucursalCFDi cs) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        org.w3c.dom.Element comprobante = factory.newDocumentBuilder().parse(xml).getDocumentElement();
        org.w3c.dom.Element emisor = primero(comprobante, CFDI, "Emisor");
        org.w3c.dom.Element receptor = primero(comprobante, CFDI, "Receptor");
        org.w3c.dom.Element impuestos = null;
        NodeList listaImpuestos = comprobante.getElementsByTagNameNS(CFDI, "Impuestos");
        for (int i = 0; i < listaImpuestos.getLength(); i++) {
            if (listaImpuestos.item(i).getParentNode() == comprobante) {
                impuestos = (org.w3c.dom.Element) listaImpuestos.item(i);
            }
        }
        String encabezado = plantilla.isFile() ? Files.readString(plantilla.toPath(), StandardCharsets.UTF_8).trim() : "";

        Font titulo = new Font(Font.HELVETICA, 14, Font.BOLD);
        Font normal = new Font(Font.HELVETICA, 9);
        Document documento = new Document();
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            PdfWriter.getInstance(documento, out);
            documento.open();
            if (!encabezado.isEmpty()) {
                documento.add(new Paragraph(encabezado, titulo));
            }
            documento.add(new Paragraph("Emisor: " + valor(emisor, "Rfc") + " - " + valor(emisor, "Nombre"), normal));
            documento.add(new Paragraph("Sucursal: " + cs + "   Tipo de comprobante: " + valor(comprobante, "TipoDeComprobante"), normal));
            documento.add(new Paragraph("Receptor: " + valor(receptor, "Rfc") + " - " + valor(receptor, "Nombre"), normal));
            documento.add(new Paragraph("Serie y folio: " + valor(comprobante, "Serie") + valor(comprobante, "Folio")
                    + "   Fecha: " + valor(comprobante, "Fecha"), normal));
            documento.add(new Paragraph(" "));

            PdfPTable conceptos = new PdfPTable(new float[]{1, 5, 2, 2});
            conceptos.setWidthPercentage(100);
            for (String columna : new String[]{"Cantidad", "Descripción", "Valor unitario", "Importe"}) {
                conceptos.addCell(new Paragraph(columna, new Font(Font.HELVETICA, 9, Font.BOLD)));
            }
            NodeList lista = comprobante.getElementsByTagNameNS(CFDI, "Concepto");
            for (int i = 0; i < lista.getLength(); i++) {
                org.w3c.dom.Element concepto = (org.w3c.dom.Element) lista.item(i);
                for (String atributo : new String[]{"Cantidad", "Descripcion", "ValorUnitario", "Importe"}) {
                    conceptos.addCell(new Paragraph(valor(concepto, atributo), normal));
                }
            }
            documento.add(conceptos);

            String[][] importes = {
                {"Subtotal", valor(comprobante, "SubTotal")},
                {"Descuento", valor(comprobante, "Descuento")},
                {"Impuestos trasladados", valor(impuestos, "TotalImpuestosTrasladados")},
                {"Impuestos retenidos", valor(impuestos, "TotalImpuestosRetenidos")},
                {"Total", valor(comprobante, "Total") + " " + valor(comprobante, "Moneda")}};
            for (String[] importe : importes) {
                if (!importe[1].isBlank()) {
                    Paragraph linea = new Paragraph(importe[0] + ": " + importe[1], normal);
                    linea.setAlignment(Element.ALIGN_RIGHT);
                    documento.add(linea);
                }
            }
            documento.add(new Paragraph(" "));
            documento.add(new Paragraph("Folio fiscal (UUID): " + valor(primero(comprobante, TFD, "TimbreFiscalDigital"), "UUID"), normal));
            documento.close();
        }
    }
}
