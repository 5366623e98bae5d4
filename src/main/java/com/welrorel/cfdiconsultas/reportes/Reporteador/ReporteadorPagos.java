/*
 * Turns a list of payment query rows into an .xls sheet or a JasperReports PDF. createPlantilla
 * builds one group per "serie - tipo" key, with the matching rows and the sum of their montos over
 * rows whose estatus is true. setParameters adds those sums into totMontos, and setDetalles stores
 * the groups in reporte. Both exports only read reporte and parameters, so those must be filled
 * first.
 */
package com.welrorel.cfdiconsultas.reportes.Reporteador;

import com.welrorel.cfdiconsultas.reportes.dataSource.PlantillaGeneralGenerica;
import com.welrorel.cfdiconsultas.reportes.dataSource.pago.ComprobantesPago;
import com.welrorel.cfdiconsultas.reportes.dataSource.pago.PlantillaGeneralPago;
import com.welrorel.cfdiconsultas.reportes.dataSource.pago.ReporteGeneralPago;
import com.welrorel.cfdiconsultas.tablas.TablaGeneral;
import com.welrorel.cfdiconsultas.tablas.TablaPago;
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

public class ReporteadorPagos extends Reporteador {

    /**
     * Data source that both exports read; it stays null until setDetalles first runs.
     */
    protected ReporteGeneralPago reporte;

    public ReporteadorPagos(List<TablaGeneral> consulta, String title) {
        super(consulta, title);
    }

    @Override
    protected PlantillaGeneralGenerica createPlantilla(String serie, List<TablaGeneral> consulta) {
        PlantillaGeneralPago plantilla = new PlantillaGeneralPago();
        plantilla.setEncabezado("Comprobantes con serie: " + serie.split(" - ")[0]);
        // Rows must match the series before " - " and the tipo after it, ignoring case; with key
        // "B - P", a row with serieL "b" and tipo "P" qualifies. A key without " - " throws
        // ArrayIndexOutOfBoundsException at index [1].
        List<TablaGeneral> comprobantes = consulta.stream().filter(c -> c.getSerieL().equalsIgnoreCase(serie.split(" - ")[0]) && c.getTipo().equalsIgnoreCase(serie.split(" - ")[1])).collect(Collectors.toList());
        ComprobantesPago comps = new ComprobantesPago();
        // The Excel export reads the inherited list, the PDF reads the one ComprobantesPago keeps.
        comps.setDetalle(comprobantes);
        comps.setDatosConsultas(comprobantes);
        plantilla.setComprobantes(comps);        
        // Every row is cast to TablaPago. Cancelled rows and null montos are left out and an empty
        // group gives zero, so montos of 200 and 75.25 plus a cancelled 40 sum to 275.25.
        plantilla.setTotalMonto(
            comprobantes.stream()
                .map(dato -> (TablaPago) dato)
                .filter(TablaPago::isEstatus)
                .filter(comp -> comp.getMonto() != null)
                .map(TablaPago::getMonto)
                .reduce(BigDecimal.ZERO, BigDecimal::add));
        return plantilla;
    }

    @Override
    protected void setParameters(List<PlantillaGeneralGenerica> plantillas) {
        // totMontos is the one parameter the Jasper template receives here and the value
        // generarExcel writes in its summary row. It sums the group totals, so cancelled rows stay
        // excluded.
        parameters.put("totMontos", plantillas.stream()
                .map(pl -> (PlantillaGeneralPago) pl)
                .filter(pl -> pl.getTotalMonto() != null)
                .map(PlantillaGeneralPago::getTotalMonto)
                .reduce(BigDecimal.ZERO, BigDecimal::add));
    }

    @Override
    protected void setDetalles(List<PlantillaGeneralGenerica> plantillas) {
        // The superclass constructor calls this before subclass initializers run, so the field
        // is created here and has no initializer.
        if(this.reporte == null) this.reporte = new ReporteGeneralPago();
        reporte.setPlantilla(plantillas);
    }
    
    @Override
    protected  void generarExcel(File file) throws Exception
    {
        // HSSF writes the .xls format with its 65,536-row sheet limit, and try-with-resources
        // closes the workbook.
        try(HSSFWorkbook workbook = new HSSFWorkbook()) {
            HSSFSheet sheet = workbook.createSheet("Consulta");
            // AtomicInteger lets the lambdas below advance the counters; getAndAdd(1) places the
            // header in row 0, columns 0 to 11.
            AtomicInteger rowNum = new AtomicInteger(0);
            AtomicInteger colNum = new AtomicInteger(0);
            Row row = sheet.createRow(rowNum.getAndAdd(1));
            row.createCell(colNum.getAndAdd(1)).setCellValue("Folio Local");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Folio PAC");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Tipo");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Estatus");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Fecha de Emision");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Fecha de Pago");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Cliente");
            row.createCell(colNum.getAndAdd(1)).setCellValue("No. de Operación");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Cuenta Emisora");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Cuenta Receptora");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Monto Pagado");
            row.createCell(colNum.getAndAdd(1)).setCellValue("UUID");
            List<c_TipoDeComprobante> catComprobantes;
            // A failed catalogue read is swallowed and leaves null, so every Tipo cell then shows
            // the raw tipo.
            try {
                catComprobantes = CatalogosDAO.getCatalogo(c_TipoDeComprobante.class);
            } catch (Exception ignored) {
                catComprobantes = null;
            }
            List<c_TipoDeComprobante> cat = catComprobantes;
            // Writes one sheet row per payment row, in group order, cancelled rows included; each
            // row restarts at column 0.
            reporte.getPlantilla().forEach(rep -> ((ComprobantesPago) rep.getComprobantes()).getDetalle().stream().map(doc -> (TablaPago) doc).forEach(doc -> {
                colNum.set(0);
                Row r = sheet.createRow(rowNum.getAndAdd(1));
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.getSerieL()+doc.getFolioL());
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.getSerie() + doc.getFolio());
                c_TipoDeComprobante aux;
                if (cat == null || cat.isEmpty()) {
                    aux = new c_TipoDeComprobante(doc.getTipo(), doc.getTipo(), null, null);
                } else {
                    // Only the first letter of tipo is matched against the catalogue code,
                    // ignoring case. No match writes the raw tipo, and an empty tipo makes
                    // substring throw.
                    aux = cat.stream().filter(c -> c.getC_TipoDeComprobante().equalsIgnoreCase(doc.getTipo().substring(0, 1))).findAny().orElse(new c_TipoDeComprobante(doc.getTipo(), doc.getTipo(), null, null));
                }
                r.createCell(colNum.getAndAdd(1)).setCellValue(aux.getDescripcion());
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.isEstatus() ? "Vigente" : "Cancelado");
                // Dates are written as toString text, and a null date throws NullPointerException.
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.getFechaEmision().toString());
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.getFechaPago().toString());
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.receptorProperty().get());
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.numOperacionProperty().get());
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.cuentaEmisoraProperty().get());
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.cuentaReceptoraProperty().get());
                // A monto on a row whose tipo starts with "E" is negated, and a null monto writes
                // 0: tipo "E" with monto 75.25 gives -75.25, passed as a double.
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.getMonto() != null ? doc.getTipo().substring(0, 1).equalsIgnoreCase("E") ? doc.getMonto().doubleValue() * -1d : doc.getMonto().doubleValue() : 0d);
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.getUUID());
            }));
            // The summary row holds the total of montos at column 10, under Monto Pagado. The key
            // read below must hold a BigDecimal in parameters.
            row = sheet.createRow(rowNum.getAndAdd(1));
            colNum.set(10);
            // totMontos counts only vigente rows and carries no "E" sign flip, so it need not
            // match the sum of the Monto Pagado column.
            row.createCell(colNum.getAndAdd(1)).setCellValue(((BigDecimal)parameters.get("totMontos")).doubleValue());
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                workbook.write(outputStream);
            }
        }
    }
    
    @Override
    protected void generarPdf(File file) throws Exception
    {
        // The compiled template is copied from the classpath into a temporary file with suffix
        // "pagos" for JRLoader to read. deleteOnExit removes it only at normal JVM exit.
        File plantilla = File.createTempFile("plantilla", "pagos");
        plantilla.deleteOnExit();
        Util.ExportResource(Reporteador.class.getResourceAsStream("/assets/SistemFiles/reporte/ReportePagos.jasper"), plantilla);
        JasperReport jasper = (JasperReport) JRLoader.loadObject(plantilla);
        // Fills the template with totMontos, using the groups in reporte as the data source, then
        // writes the PDF to the path of file.
        JasperPrint jasperPrint = JasperFillManager.fillReport(jasper, parameters, reporte);
        JasperExportManager.exportReportToPdfFile(jasperPrint, String.valueOf(file));
    }
}
