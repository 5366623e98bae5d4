/*
 * Builds a report from table rows by grouping them into one template per distinct serie and tipo
 * pair, then writes the result as an Excel or PDF file. The constructor sorts the rows by tipo and
 * then serie, and turns each distinct pair into a key of the form serie - tipo. It calls
 * createPlantilla once per key in that order, then calls setParameters and setDetalles once with
 * the full list. The parameters map is shared with subclasses and holds the title under Titulo.
 */
package com.welrorel.cfdiconsultas.reportes.Reporteador;

import com.welrorel.cfdiconsultas.reportes.dataSource.PlantillaGeneralGenerica;
import com.welrorel.cfdiconsultas.tablas.TablaGeneral;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public abstract class Reporteador {

    protected HashMap<String, Object> parameters;

    public enum TipoReporte {
        pdf, xls, cancelar
    }

    /**
     * The subclass hooks run inside this constructor, before any subclass field initializers, so
     * they cannot rely on values those initializers set.
     */
    Reporteador(List<TablaGeneral> consulta, String title) {
        Comparator<TablaGeneral> porTipo = Comparator.comparing(TablaGeneral::getTipo);
        Comparator<TablaGeneral> porSerie = Comparator.comparing(TablaGeneral::getSerieL);

        List<String> series = consulta
                .stream()
                .sorted(porTipo.thenComparing(porSerie))
                .map(c -> c.getSerieL() + " - " + c.getTipo())
                .distinct()
                .collect(Collectors.toList());

        this.parameters = new HashMap<>();
        this.parameters.put("Titulo", title);

        List<PlantillaGeneralGenerica> plantillas = new ArrayList<>();

        series.forEach(serie -> {
            PlantillaGeneralGenerica plantilla = createPlantilla(serie, consulta);
            plantillas.add(plantilla);
        });

        setParameters(plantillas);
        setDetalles(plantillas);
    }

    protected abstract PlantillaGeneralGenerica createPlantilla(String serie, List<TablaGeneral> consulta);

    protected abstract void setParameters(List<PlantillaGeneralGenerica> plantillas);

    protected abstract void setDetalles(List<PlantillaGeneralGenerica> plantillas);

    /**
     * A null file does nothing, and every type other than xls, cancelar included, produces a PDF.
     */
    public void generarReporteConsulta(Reporteador.TipoReporte tipo, File file) throws Exception {

        if (file != null) {

            if (tipo == Reporteador.TipoReporte.xls) {
                generarExcel(file);
            } else {
                generarPdf(file);

            }
        }

    }
    
    protected abstract void generarExcel(File file) throws Exception;
    protected abstract void generarPdf(File file) throws Exception;
}
