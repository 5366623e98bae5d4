/*
 * Turns a list of payroll query rows into an .xls sheet or a JasperReports PDF. createPlantilla
 * builds one group per "serie - tipo" key, holding the matching rows and the sums of their
 * percepciones, deducciones, otros pagos and net total over rows whose estatus is true.
 * setParameters adds those group sums into report-wide totals in parameters, and setDetalles
 * stores the groups in reporte. generarExcel and generarPdf only read reporte and parameters, so
 * both must be filled before either export runs.
 */
package com.welrorel.cfdiconsultas.reportes.Reporteador;

import com.welrorel.cfdiconsultas.reportes.dataSource.PlantillaGeneralGenerica;
import com.welrorel.cfdiconsultas.reportes.dataSource.nomina.ComprobantesNomina;
import com.welrorel.cfdiconsultas.reportes.dataSource.nomina.PlantillaGeneralNomina;
import com.welrorel.cfdiconsultas.reportes.dataSource.nomina.ReporteGeneralNomina;
import com.welrorel.cfdiconsultas.tablas.TablaGeneral;
import com.welrorel.cfdiconsultas.tablas.TablaNomina;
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

public class ReporteadorNominas extends Reporteador {

    /**
     * Data source that both exports read; it stays null until setDetalles first runs.
     */
    protected ReporteGeneralNomina reporte;

    public ReporteadorNominas(List<TablaGeneral> consulta, String title) {
        super(consulta, title);
    }

    @Override
    protected PlantillaGeneralGenerica createPlantilla(String serie, List<TablaGeneral> consulta) {
        PlantillaGeneralNomina plantilla = new PlantillaGeneralNomina();
        plantilla.setEncabezado("Comprobantes con serie: " + serie.split(" - ")[0]);
        // A row joins the group only when its serieL matches the part before " - " and its tipo
        // matches the part after, both ignoring case; for key "A - N", rows with serieL "a" and
        // tipo "n" qualify. A key without " - " makes index [1] throw
        // ArrayIndexOutOfBoundsException.
        List<TablaGeneral> comprobantes = consulta.stream().filter(c -> c.getSerieL().equalsIgnoreCase(serie.split(" - ")[0]) && c.getTipo().equalsIgnoreCase(serie.split(" - ")[1])).collect(Collectors.toList());
        ComprobantesNomina comps = new ComprobantesNomina();
        comps.setDetalle(comprobantes);
        plantilla.setComprobantes(comps);        
        // Each sum casts every row to TablaNomina, so any other row type throws
        // ClassCastException. Rows with estatus false and null amounts are skipped, and an empty
        // group sums to BigDecimal.ZERO. For two vigente rows of 100.00 and 50.50 plus one
        // cancelled row of 30, the total is 150.50.
        plantilla.setTotalPercepciones(comprobantes.stream()
                .map(dato -> (TablaNomina) dato)
                .filter(TablaNomina::isEstatus)
                .filter(comp -> comp.getTotalPercepciones() != null)
                .map(TablaNomina::getTotalPercepciones)
                .reduce(BigDecimal.ZERO, BigDecimal::add));
        plantilla.setTotalDeducciones(comprobantes.stream()
                .map(dato -> (TablaNomina) dato)
                .filter(TablaNomina::isEstatus)
                .filter(comp -> comp.getTotalDeducciones() != null)
                .map(TablaNomina::getTotalDeducciones)
                .reduce(BigDecimal.ZERO, BigDecimal::add));
        plantilla.setTotalOtrosPagos(comprobantes.stream()
                .map(dato -> (TablaNomina) dato)
                .filter(TablaNomina::isEstatus)
                .filter(comp -> comp.getTotalOtrosPagos() != null)
                .map(TablaNomina::getTotalOtrosPagos)
                .reduce(BigDecimal.ZERO, BigDecimal::add));
        plantilla.setNetoPagar(comprobantes.stream()
                .map(dato -> (TablaNomina) dato)
                .filter(TablaNomina::isEstatus)
                .filter(comp -> comp.getTotal() != null)
                .map(TablaNomina::getTotal)
                .reduce(BigDecimal.ZERO, BigDecimal::add));
        return plantilla;
    }

    @Override
    protected void setParameters(List<PlantillaGeneralGenerica> plantillas) {
        // generarExcel reads these four keys back for its summary row, and generarPdf passes them
        // to the Jasper template. Each is the sum of the group totals, so cancelled rows stay
        // excluded, and an empty group list gives zero.
        parameters.put("percepciones", plantillas.stream()
                .map(pl -> (PlantillaGeneralNomina) pl)
                .filter(pl -> pl.getTotalPercepciones() != null)
                .map(PlantillaGeneralNomina::getTotalPercepciones)
                .reduce(BigDecimal.ZERO, BigDecimal::add));
        parameters.put("deducciones", plantillas.stream()
                .map(pl -> (PlantillaGeneralNomina) pl)
                .filter(pl -> pl.getTotalDeducciones() != null)
                .map(PlantillaGeneralNomina::getTotalDeducciones)
                .reduce(BigDecimal.ZERO, BigDecimal::add));
        parameters.put("otrospagos", plantillas.stream()
                .map(pl -> (PlantillaGeneralNomina) pl)
                .filter(pl -> pl.getTotalOtrosPagos() != null)
                .map(PlantillaGeneralNomina::getTotalOtrosPagos)
                .reduce(BigDecimal.ZERO, BigDecimal::add));
        parameters.put("totales", plantillas.stream()
                .map(pl -> (PlantillaGeneralNomina) pl)
                .filter(pl -> pl.getNetoPagar() != null)
                .map(PlantillaGeneralNomina::getNetoPagar)
                .reduce(BigDecimal.ZERO, BigDecimal::add));
    }

    @Override
    protected void setDetalles(List<PlantillaGeneralGenerica> plantillas) {
        // The superclass constructor calls this before subclass initializers run, so the field
        // is created here and has no initializer.
        if(this.reporte == null) this.reporte = new ReporteGeneralNomina();
        reporte.setPlantilla(plantillas);
    }
    
    @Override
    protected  void generarExcel(File file) throws Exception
    {
        // HSSF writes the binary .xls format, which allows 65,536 rows per sheet, and
        // try-with-resources closes the workbook even when writing fails.
        try(HSSFWorkbook workbook = new HSSFWorkbook()) {
            HSSFSheet sheet = workbook.createSheet("Consulta");
            // The counters are AtomicInteger because the lambdas below cannot change local ints;
            // getAndAdd(1) returns the current index and then moves on, so the header fills row 0,
            // columns 0 to 13.
            AtomicInteger rowNum = new AtomicInteger(0);
            AtomicInteger colNum = new AtomicInteger(0);
            Row row = sheet.createRow(rowNum.getAndAdd(1));
            row.createCell(colNum.getAndAdd(1)).setCellValue("Folio Local");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Folio PAC");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Tipo");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Estatus");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Fecha de Emision");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Fecha Inicial");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Fech Final");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Fecha de Pago");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Cliente");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Total Percepciones");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Total Deducciones");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Total Otros Pagos");
            row.createCell(colNum.getAndAdd(1)).setCellValue("Neto Pagado");
            row.createCell(colNum.getAndAdd(1)).setCellValue("UUID");
            List<c_TipoDeComprobante> catComprobantes;
            // Any failure reading the catalogue is swallowed and leaves it null, so every row then
            // shows its raw tipo instead of a description.
            try {
                catComprobantes = CatalogosDAO.getCatalogo(c_TipoDeComprobante.class);
            } catch (Exception ignored) {
                catComprobantes = null;
            }
            List<c_TipoDeComprobante> cat = catComprobantes;
            // Rows follow group order and then detail order within each group, one sheet row per
            // payroll row, cancelled ones included.
            reporte.getPlantilla().forEach(rep -> ((ComprobantesNomina) rep.getComprobantes()).getDetalle().stream().map(doc -> (TablaNomina) doc).forEach(doc -> {
                // Each detail row restarts at column 0 while rowNum keeps counting on from the
                // header.
                colNum.set(0);
                Row r = sheet.createRow(rowNum.getAndAdd(1));
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.getSerieL()+doc.getFolioL());
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.getSerie() + doc.getFolio());
                c_TipoDeComprobante aux;
                if (cat == null || cat.isEmpty()) {
                    aux = new c_TipoDeComprobante(doc.getTipo(), doc.getTipo(), null, null);
                } else {
                    // Only the first character of tipo is compared with the catalogue code,
                    // ignoring case: tipo "N" finds the entry with code "N" and shows its
                    // description. No match falls back to the raw tipo, and an empty tipo makes
                    // substring throw.
                    aux = cat.stream().filter(c -> c.getC_TipoDeComprobante().equalsIgnoreCase(doc.getTipo().substring(0, 1))).findAny().orElse(new c_TipoDeComprobante(doc.getTipo(), doc.getTipo(), null, null));
                }
                r.createCell(colNum.getAndAdd(1)).setCellValue(aux.getDescripcion());
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.isEstatus() ? "Vigente" : "Cancelado");
                // Dates go in as their toString text, not as Excel date cells, and a null date
                // throws NullPointerException.
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.getFechaEmision().toString());
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.getFechaInicial().toString());
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.getFechaFinal().toString());
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.getFechaPago().toString());
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.receptorProperty().get());
                // Amounts on rows whose tipo starts with "E" are negated, others are kept, and a
                // null amount writes 0; with tipo "E" and percepciones 100.50 the cell holds
                // -100.5. The value passes through double, so it keeps only double precision.
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.getTotalPercepciones() != null ? doc.getTipo().substring(0, 1).equalsIgnoreCase("E") ? doc.getTotalPercepciones().doubleValue() * -1d : doc.getTotalPercepciones().doubleValue() : 0d);
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.getTotalDeducciones() != null ? doc.getTipo().substring(0, 1).equalsIgnoreCase("E") ? doc.getTotalDeducciones().doubleValue() * -1d : doc.getTotalDeducciones().doubleValue() : 0d);
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.getTotalOtrosPagos() != null ? doc.getTipo().substring(0, 1).equalsIgnoreCase("E") ? doc.getTotalOtrosPagos().doubleValue() * -1d : doc.getTotalOtrosPagos().doubleValue() : 0d);
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.getTotal() != null ? doc.getTipo().substring(0, 1).equalsIgnoreCase("E") ? doc.getTotal().doubleValue() * -1d : doc.getTotal().doubleValue() : 0d);
                r.createCell(colNum.getAndAdd(1)).setCellValue(doc.getUUID());
            }));
            // This summary row goes after the last detail row and starts at column 9, under Total
            // Percepciones. Each key read below must hold a BigDecimal in parameters.
            row = sheet.createRow(rowNum.getAndAdd(1));
            colNum.set(9);
            // These sums come from parameters, which count vigente rows only and skip the "E" sign
            // flip used in the detail cells, so they need not equal the column sums above them.
            row.createCell(colNum.getAndAdd(1)).setCellValue(((BigDecimal)parameters.get("percepciones")).doubleValue());
            row.createCell(colNum.getAndAdd(1)).setCellValue(((BigDecimal)parameters.get("deducciones")).doubleValue());
            row.createCell(colNum.getAndAdd(1)).setCellValue(((BigDecimal)parameters.get("otrospagos")).doubleValue());
            row.createCell(colNum.getAndAdd(1)).setCellValue(((BigDecimal)parameters.get("totales")).doubleValue());
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                workbook.write(outputStream);
            }
        }
    }
    
    @Override
    protected void generarPdf(File file) throws Exception
    {
        // The compiled template is copied from the classpath into a temporary file, which JRLoader
        // then reads. The suffix "nominas" has no dot, and deleteOnExit removes the file only at
        // normal JVM exit.
        File plantilla = File.createTempFile("plantilla", "nominas");
        plantilla.deleteOnExit();
        Util.ExportResource(Reporteador.class.getResourceAsStream("/assets/SistemFiles/reporte/ReporteNominas.jasper"), plantilla);
        JasperReport jasper = (JasperReport) JRLoader.loadObject(plantilla);
        // Fills the template with the report-wide totals in parameters, using the groups in
        // reporte as its data source, then writes the PDF to the path of file.
        JasperPrint jasperPrint = JasperFillManager.fillReport(jasper, parameters, reporte);
        JasperExportManager.exportReportToPdfFile(jasperPrint, String.valueOf(file));
    }
}
