/*
 * Produces invoice reports from the same rows. For each serie and tipo group it computes the net
 * subtotal, transferred tax, withheld tax and total over the vigente documents, with E documents
 * subtracted. It then sums those group figures into the shared parameters map. The group templates
 * are kept in reporte, which both writers read. generarExcel lays out one row per document plus a
 * footer of grand totals, and generarPdf fills a compiled Jasper template with the parameters and
 * reporte.
 */
package com.welrorel.cfdiconsultas.reportes.Reporteador;

import com.welrorel.cfdiconsultas.reportes.dataSource.PlantillaGeneralGenerica;
import com.welrorel.cfdiconsultas.reportes.dataSource.facturacion.ComprobantesFacturacion;
import com.welrorel.cfdiconsultas.reportes.dataSource.facturacion.PlantillaGeneralFacturacion;
import com.welrorel.cfdiconsultas.reportes.dataSource.facturacion.ReporteGeneralFacturacion;
import com.welrorel.cfdiconsultas.tablas.TablaFacturacion;
import com.welrorel.cfdiconsultas.tablas.TablaGeneral;
import com.welrorel.cfdicore.Util;
import com.welrorel.cfdicore.bd.CatalogosDAO;
import com.welrorel.cfdicore.bd.catalogos.c_TipoDeComprobante;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;

public class ReporteadorFacturas extends Reporteador{
    
    /**
     * This field is set by setDetalles while the superclass constructor is still running. It has
     * no initializer, because an initializer would run afterwards and overwrite the value already
     * stored.
     */
    protected ReporteGeneralFacturacion reporte;
    
    public ReporteadorFacturas(List<TablaGeneral> consulta,String title){
        super(consulta, title);
    }

    @Override
    protected PlantillaGeneralGenerica createPlantilla(String serie, List<TablaGeneral> consulta){
    
         PlantillaGeneralFacturacion plantilla = new PlantillaGeneralFacturacion();
        // Reporteador builds the key as serie, then " - ", then tipo, so index 0 of the split is
        // the serie and index 1 is the tipo.
        plantilla.setEncabezado("Comprobantes con serie: "+serie.split(" - ")[0]);

        // Both parts are matched case-insensitively, so cancelled rows are also part of the
        // group's detail list, although the amounts below skip them.
        List<TablaGeneral> comprobantes = consulta.stream()
                .filter(c -> c.getSerieL().equalsIgnoreCase(serie.split(" - ")[0])
                && c.getTipo().equalsIgnoreCase(serie.split(" - ")[1]))
                .collect(Collectors.toList());

        ComprobantesFacturacion comps = new ComprobantesFacturacion();
        comps.setDetalle(comprobantes);
        plantilla.setComprobantes(comps);

        // Each amount is built in two passes. The first pass starts from zero and adds the values
        // of vigente documents whose tipo is not E. The second pass starts from that sum and
        // subtracts the values of vigente E documents. Null amounts are skipped in both passes.
        // The passes must stay in this order, because the second one reads the first one's result
        // back through the getter.
        plantilla.setSubtotal(comprobantes.stream()
                .map(dato -> (TablaFacturacion) dato)
                .filter(TablaGeneral::isEstatus)
                .filter(comp -> !comp.getTipo().equalsIgnoreCase("E"))
                .filter(comp -> comp.getSubtotal() != null)
                .map(TablaFacturacion::getSubtotal)
                .reduce(BigDecimal.ZERO, BigDecimal::add));
        plantilla.setSubtotal(comprobantes.stream()
                .map(dato -> (TablaFacturacion) dato)
                .filter(TablaGeneral::isEstatus)
                .filter(comp -> comp.getTipo().equalsIgnoreCase("E"))
                .filter(comp -> comp.getSubtotal() != null)
                .map(TablaFacturacion::getSubtotal)
                .reduce(plantilla.getSubtotal(), BigDecimal::subtract));
        plantilla.setSubtotal(comprobantes.stream()
                .map(dato -> (TablaFacturacion) dato)
                .filter(TablaGeneral::isEstatus)
                .filter(comp -> comp.getDescuento() != null)
                // An egreso's gross subtotal was subtracted above, so its discount is given back.
                .map(comp -> comp.getTipo().equalsIgnoreCase("E") ? comp.getDescuento().negate() : comp.getDescuento())
                .reduce(plantilla.getSubtotal(), BigDecimal::subtract));

        // Trasladado, retenido and total follow the same add-then-subtract pattern. Their tipo
        // test compares the whole tipo string with E.
        plantilla.setTrasladado(comprobantes.stream()
                .map(dato -> (TablaFacturacion) dato)
                .filter(TablaGeneral::isEstatus)
                .filter(comp -> !comp.getTipo().equalsIgnoreCase("E"))
                .filter(comp -> comp.getTotalTrasladados() != null)
                .map(TablaFacturacion::getTotalTrasladados)
                .reduce(BigDecimal.ZERO, BigDecimal::add));
        plantilla.setTrasladado(comprobantes.stream()
                .map(dato -> (TablaFacturacion) dato)
                .filter(TablaGeneral::isEstatus)
                .filter(comp -> comp.getTipo().equalsIgnoreCase("E"))
                .filter(comp -> comp.getTotalTrasladados() != null)
                .map(TablaFacturacion::getTotalTrasladados)
                .reduce(plantilla.getTrasladado(), BigDecimal::subtract));

        plantilla.setRetenido(comprobantes.stream()
                .map(dato -> (TablaFacturacion) dato)
                .filter(TablaGeneral::isEstatus)
                .filter(comp -> !comp.getTipo().equalsIgnoreCase("E"))
                .filter(comp -> comp.getTotalRetenidos() != null)
                .map(TablaFacturacion::getTotalRetenidos)
                .reduce(BigDecimal.ZERO, BigDecimal::add));
        plantilla.setRetenido(comprobantes.stream()
                .map(dato -> (TablaFacturacion) dato)
                .filter(TablaGeneral::isEstatus)
                .filter(comp -> comp.getTipo().equalsIgnoreCase("E"))
                .filter(comp -> comp.getTotalRetenidos() != null)
                .map(TablaFacturacion::getTotalRetenidos)
                .reduce(plantilla.getRetenido(), BigDecimal::subtract));

        plantilla.setTotal(comprobantes.stream()
                .map(dato -> (TablaFacturacion) dato)
                .filter(TablaGeneral::isEstatus)
                .filter(comp -> !comp.getTipo().equalsIgnoreCase("E"))
                .filter(comp -> comp.getTotal() != null)
                .map(TablaFacturacion::getTotal)
                .reduce(BigDecimal.ZERO, BigDecimal::add));
        plantilla.setTotal(comprobantes.stream()
                .map(dato -> (TablaFacturacion) dato)
                .filter(TablaGeneral::isEstatus)
                .filter(comp -> comp.getTipo().equalsIgnoreCase("E"))
                .filter(comp -> comp.getTotal() != null)
                .map(TablaFacturacion::getTotal)
                .reduce(plantilla.getTotal(), BigDecimal::subtract));
        
        return plantilla;
    }
    
    @Override
    protected void setParameters(List<PlantillaGeneralGenerica> plantillas){
        // The grand totals are the sums of the per-group figures, skipping null ones. They feed
        // the Excel footer and the Jasper fill. With no groups, each total is zero.
        this.parameters.put("subtotales",
                plantillas.stream().map(pl -> (PlantillaGeneralFacturacion) pl)
                        .filter(pl -> pl.getSubtotal() != null)
                        .map(PlantillaGeneralFacturacion::getSubtotal)
                        .reduce(BigDecimal.ZERO, BigDecimal::add)
        );
        this.parameters.put("trasladados",
                plantillas.stream().map(pl -> (PlantillaGeneralFacturacion) pl)
                        .filter(pl -> pl.getTrasladado() != null)
                        .map(PlantillaGeneralFacturacion::getTrasladado)
                        .reduce(BigDecimal.ZERO, BigDecimal::add)
        );
        this.parameters.put("retenidos",
                plantillas.stream().map(pl -> (PlantillaGeneralFacturacion) pl)
                        .filter(pl -> pl.getRetenido() != null)
                        .map(PlantillaGeneralFacturacion::getRetenido)
                        .reduce(BigDecimal.ZERO, BigDecimal::add)
        );
        this.parameters.put("totales",
                plantillas.stream().map(pl -> (PlantillaGeneralFacturacion) pl)
                        .filter(pl -> pl.getTotal() != null)
                        .map(PlantillaGeneralFacturacion::getTotal)
                        .reduce(BigDecimal.ZERO, BigDecimal::add)
        );
    }
    
    @Override
    protected void setDetalles(List<PlantillaGeneralGenerica> plantillas){
        // If reporte already exists it is reused, and only its template list is replaced.
        if(this.reporte == null) this.reporte = new ReporteGeneralFacturacion();
        this.reporte.setPlantilla(plantillas);
    }

    @Override
    protected void generarExcel(File file) throws Exception {
        // HSSFWorkbook produces the binary .xls format, and try-with-resources closes it once
        // writing is done.
        try (HSSFWorkbook workbook = new HSSFWorkbook()) {

            HSSFSheet sheet = workbook.createSheet("Consulta");

            // AtomicInteger lets the lambdas below advance these counters. getAndAdd(1) returns
            // the current index and then increments it.
            AtomicInteger rowNum = new AtomicInteger(0);
            AtomicInteger colNum = new AtomicInteger(0);

            //ENCABEZADO
            Row row = sheet.createRow(rowNum.getAndAdd(1));
            // The header row gets eleven columns, indexes 0 to 10, and the data cells below are
            // written in the same order.
            row.createCell(colNum.getAndAdd(1)).setCellValue("Folio Local");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Folio PAC");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Tipo");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Estatus");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Fecha");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Cliente");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Subtotal");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Trasladados");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Retenidos");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Total");
            row.createCell(colNum.getAndAdd(1)).setCellValue("UUID");

            List<c_TipoDeComprobante> catComprobantes;
            // If the tipo catalog cannot be loaded, the exception is discarded and every row takes
            // the fallback below.
            try {
                catComprobantes = CatalogosDAO.getCatalogo(c_TipoDeComprobante.class);
            } catch (Exception ignored) {
                catComprobantes = null;
            }
            // The catalog is copied into an effectively final variable so the lambda can capture
            // it.
            List<c_TipoDeComprobante> cat = catComprobantes;

            //LLENADO DE CONTENIDO
            reporte.getPlantilla().forEach(rep -> ((ComprobantesFacturacion) rep.getComprobantes()).getDetalle()
                    .stream()
                    .map(doc -> (TablaFacturacion) doc)
                    .forEach(doc -> {

                        // Each document row restarts at column 0 and takes the next row index.
                        // Rows therefore follow group order, and within a group they follow the
                        // filtered list.
                        colNum.set(0);
                        Row r = sheet.createRow(rowNum.getAndAdd(1));
                        r.createCell(colNum.getAndAdd(1)).setCellValue(doc.getSerieL() + doc.getFolioL());
                        r.createCell(colNum.getAndAdd(1)).setCellValue(doc.getSerie() + doc.getFolio());
                        c_TipoDeComprobante aux;
                        // The catalog entry is matched on the first character of tipo. If nothing
                        // matches, or the catalog is null or empty, an entry is built from the
                        // tipo string itself and its description is written.
                        if (cat != null && !cat.isEmpty()) {
                            aux = cat.stream()
                                    .filter(c -> c.getC_TipoDeComprobante().equalsIgnoreCase(doc.getTipo().substring(0, 1)))
                                    .findAny()
                                    .orElse(new c_TipoDeComprobante(doc.getTipo(), doc.getTipo(), null, null));
                        } else {
                            aux = new c_TipoDeComprobante(doc.getTipo(), doc.getTipo(), null,
                                    null);
                        }
                        r.createCell(colNum.getAndAdd(1)).setCellValue(aux.getDescripcion());
                        // Cancelled documents still get a row with their full amounts, even though
                        // the group totals exclude them, so a column sum can differ from the
                        // footer.
                        r.createCell(colNum.getAndAdd(1)).setCellValue(doc.isEstatus() ? "Vigente" : "Cancelado");
                        r.createCell(colNum.getAndAdd(1)).setCellValue(doc.getFechaEmision().toString());
                        r.createCell(colNum.getAndAdd(1)).setCellValue(doc.receptorProperty().get());
                        // Amounts of E documents are negated and missing amounts are written as 0,
                        // so a column sum nets egresos against the other documents. Here the E
                        // test uses only the first character of tipo.
                        r.createCell(colNum.getAndAdd(1))
                                .setCellValue(doc.getSubtotal() != null ? doc.getTipo().substring(0, 1).equalsIgnoreCase("E") ? doc.getSubtotal().doubleValue() * -1 : doc.getSubtotal().doubleValue() : 0);
                        r.createCell(colNum.getAndAdd(1)).setCellValue(doc.getTotalTrasladados() != null
                                ? doc.getTipo().substring(0, 1).equalsIgnoreCase("E")
                                        ? doc.getTotalTrasladados().doubleValue() * -1 : doc.getTotalTrasladados().doubleValue()
                                : 0);
                        r.createCell(colNum.getAndAdd(1)).setCellValue(doc.getTotalRetenidos() != null
                                ? doc.getTipo().substring(0, 1).equalsIgnoreCase("E")
                                        ? doc.getTotalRetenidos().doubleValue() * -1 : doc.getTotalRetenidos().doubleValue()
                                : 0);
                        r.createCell(colNum.getAndAdd(1))
                                .setCellValue(doc.getTotal() != null ? doc.getTipo().substring(0, 1).equalsIgnoreCase("E") ? doc.getTotal().doubleValue() * -1 : doc.getTotal().doubleValue() : 0);
                        r.createCell(colNum.getAndAdd(1)).setCellValue(doc.getUUID());
                    }));

            // The footer starts at column 6, the Subtotal column, and holds the four grand totals
            // in header order.
            row = sheet.createRow(rowNum.getAndAdd(1));
            colNum.set(6);
            row.createCell(colNum.getAndAdd(1)).setCellValue(((BigDecimal) parameters.get("subtotales")).doubleValue());
            row.createCell(colNum.getAndAdd(1)).setCellValue(((BigDecimal) parameters.get("trasladados")).doubleValue());
            row.createCell(colNum.getAndAdd(1)).setCellValue(((BigDecimal) parameters.get("retenidos")).doubleValue());
            row.createCell(colNum.getAndAdd(1)).setCellValue(((BigDecimal) parameters.get("totales")).doubleValue());

            // The target file is opened and overwritten only after the whole sheet has been built.
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                workbook.write(outputStream);
            }
        }
    }

    @Override
    protected void generarPdf(File file) throws Exception {
        // The compiled template is copied out of the classpath into a temp file so JRLoader can
        // load it from disk. The temp file is deleted when the JVM exits.
        File plantilla = File.createTempFile("plantilla", "facturas");
        plantilla.deleteOnExit();
        Util.ExportResource(Reporteador.class.getResourceAsStream("/assets/SistemFiles/reporte/ReporteFacturas.jasper"), plantilla);

        JasperReport jasper = (JasperReport) JRLoader.loadObject(plantilla);
        // The fill uses the shared parameters, including Titulo and the four grand totals,
        // together with reporte, which holds the group templates.
        JasperPrint jasperPrint = JasperFillManager.fillReport(jasper, this.parameters, this.reporte);
        // file + "" gives the file's path string, which the exporter uses as the PDF destination.
        JasperExportManager.exportReportToPdfFile(jasperPrint, file + "");
    }
}
