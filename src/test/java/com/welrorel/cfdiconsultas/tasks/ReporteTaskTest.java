/*
 * Builds reports with ReporteTask, run synchronously, for facturas, nominas and pagos rows and
 * reads them back: the PDF text of every page, and the last row of the first Excel sheet, where
 * the grand totals are expected. Rows come from Busqueda.filas, either every row of a type or only
 * the facturas of company EKU9003173C9. Each report goes to target/reportes under the type plus
 * the format name, deleted first so the isFile check proves this run wrote it.
 */
package com.welrorel.cfdiconsultas.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.welrorel.cfdiconsultas.Busqueda;
import com.welrorel.cfdiconsultas.reportes.Reporteador.Reporteador;
import com.welrorel.cfdiconsultas.tablas.TablaFacturacion;
import com.welrorel.cfdiconsultas.tablas.TablaGeneral;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionCFDi;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionEmpresaCFDi;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.List;

import javafx.beans.property.SimpleObjectProperty;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;

/**
 * J8: PDF and Excel reports of every row of a search, one group per serie and tipo with its sums,
 * and grand totals.
 */
class ReporteTaskTest {

    private static final File CARPETA = new File("target/reportes");

    private static File generar(String tipoDocumento, Reporteador.TipoReporte tipo, List<TablaGeneral> filas) throws Exception {
        CARPETA.mkdirs();
        // The name joins type and enum constant, such as facturas.pdf or nominas.xls; deleting
        // first keeps a file from an earlier run from passing the check.
        File file = new File(CARPETA, tipoDocumento + "." + tipo);
        file.delete();
        // The first argument is null and the title is "Reporte de " plus the type.
        ReporteTask tarea = new ReporteTask(null, "Reporte de " + tipoDocumento, tipo, filas, tipoDocumento, file);
        tarea.run();
        assertTrue(tarea.get().isFile(), "no se escribió " + file);
        return file;
    }

    private static String texto(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        StringBuilder texto = new StringBuilder();
        // Pages are numbered from 1; each page's text ends with a newline so sums on different
        // pages stay apart.
        for (int pagina = 1; pagina <= reader.getNumberOfPages(); pagina++) {
            texto.append(new PdfTextExtractor(reader).getTextFromPage(pagina)).append('\n');
        }
        reader.close();
        return texto.toString();
    }

    /**
     * Last row of sheet 0; getLastRowNum is zero-based, so it points at that row itself.
     */
    private static Row ultimaFila(File xls) throws Exception {
        try (HSSFWorkbook libro = new HSSFWorkbook(new FileInputStream(xls))) {
            Sheet hoja = libro.getSheetAt(0);
            return hoja.getRow(hoja.getLastRowNum());
        }
    }

    /**
     * An empty setup lambda leaves the search parameters as they are, giving every row of the
     * type.
     */
    private static List<TablaGeneral> todas(String tipoDocumento) throws Exception {
        return Busqueda.filas(tipoDocumento, p -> {
        });
    }

    /**
     * Facturas of company 1, which no other test cancels.
     */
    private static List<TablaGeneral> facturasEmpresa1() throws Exception {
        ConfiguracionEmpresaCFDi empresa = ConfiguracionCFDi.getInstance().getEmpresa("EKU9003173C9");
        // The setup turns on the company filter and sets the selected company to EKU9003173C9.
        return Busqueda.filas("facturas", p -> {
            p.setSelectedComboEmpresa(true);
            p.selectedEmpresa = new SimpleObjectProperty<>(empresa);
        });
    }

    @Test
    void reportesPdfDeLosTresTipos() throws Exception {
        // Group headers for series NC and B and the sums 6,000.00 and 6,810.00 in the facturas
        // PDF.
        String facturas = texto(generar("facturas", Reporteador.TipoReporte.pdf, facturasEmpresa1()));
        assertTrue(facturas.contains("Comprobantes con serie: NC") && facturas.contains("Comprobantes con serie: B"), facturas);
        assertTrue(facturas.contains("6,000.00") && facturas.contains("6,810.00"), facturas);
        String nominas = texto(generar("nominas", Reporteador.TipoReporte.pdf, todas("nominas")));
        assertTrue(nominas.contains("Comprobantes con serie: NN") && nominas.contains("2024-01-16"), nominas);
        assertTrue(nominas.contains("29,050.00"), nominas);
        String pagos = texto(generar("pagos", Reporteador.TipoReporte.pdf, todas("pagos")));
        assertTrue(pagos.contains("Comprobantes con serie: MP") && pagos.contains("OP-002"), pagos);
        assertTrue(pagos.contains("9,164.00"), pagos);
    }

    @Test
    void cierreDeExcelBajoSusColumnas() throws Exception {
        // NC1, an egreso of 500.00, given a discount of 50.00: its net 450.00 is subtracted.
        List<TablaGeneral> filas = facturasEmpresa1();
        // The discount is set on the fetched NC1 row before the report is built, so this report
        // sees it.
        filas.stream().filter(f -> f.getSerieFolioL().get().equals("NC1"))
                .forEach(f -> ((TablaFacturacion) f).setDescuento(new BigDecimal("50.00")));
        Row facturas = ultimaFila(generar("facturas", Reporteador.TipoReporte.xls, filas));
        // getCell is zero-based, so 6 is the seventh column; subtracting 450.00 rather than 500.00
        // makes the total 50.00 higher than without the discount.
        assertEquals(6050.0, facturas.getCell(6).getNumericCellValue(), 0.001);
        Row nominas = ultimaFila(generar("nominas", Reporteador.TipoReporte.xls, todas("nominas")));
        // Nominas totals in the tenth and thirteenth columns; the second, 29050.0, is the
        // 29,050.00 the PDF shows.
        assertEquals(33000.0, nominas.getCell(9).getNumericCellValue(), 0.001);
        assertEquals(29050.0, nominas.getCell(12).getNumericCellValue(), 0.001);
        Row pagos = ultimaFila(generar("pagos", Reporteador.TipoReporte.xls, todas("pagos")));
        // Pagos total in the eleventh column, the same 9,164.00 the PDF shows.
        assertEquals(9164.0, pagos.getCell(10).getNumericCellValue(), 0.001);
    }
}
