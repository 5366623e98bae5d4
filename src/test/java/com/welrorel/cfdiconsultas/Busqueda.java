/*
 * Runs a search the way the screen does, but without the screen. propiedades builds query
 * properties with empty toggle groups and empty selections, and a test then adjusts them. buscar
 * runs BuscarTask on the calling thread and returns its report. filas chains these steps and
 * returns the report's rows, and facturas picks chosen rows out of an unfiltered factura search.
 */
package com.welrorel.cfdiconsultas;

import com.welrorel.cfdiconsultas.reportes.ReporteGlobal;
import com.welrorel.cfdiconsultas.tablas.TablaGeneral;
import com.welrorel.cfdiconsultas.tasks.BuscarTask;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.ToggleGroup;

/**
 * Test helper: a search run by BuscarTask over filter properties, as the screen runs it.
 */
public final class Busqueda {

    private Busqueda() {
    }

    public static ConsultasProperties propiedades(String tipoDocumento) {
        // Each ToggleGroup is new and empty, so every selected-toggle property starts with no
        // selection; the document type is then given as a string instead.
        ConsultasProperties propiedades = new ConsultasProperties(new ToggleGroup().selectedToggleProperty(),
                new ToggleGroup().selectedToggleProperty(), new ToggleGroup().selectedToggleProperty(),
                new ToggleGroup().selectedToggleProperty());
        propiedades.setStringTipoDocumento(tipoDocumento);
        // The empresa and sucursal selections start empty, and tests replace them with new
        // properties when they filter by company or branch.
        propiedades.selectedEmpresa = new SimpleObjectProperty<>();
        propiedades.selectedSucursal = new SimpleObjectProperty<>();
        return propiedades;
    }

    public static ReporteGlobal buscar(ConsultasProperties propiedades) throws Exception {
        // The FX toolkit is started before the task is built. run then executes the search on this
        // thread, so get reads a result that is already there.
        Fx.iniciar();
        BuscarTask tarea = new BuscarTask(propiedades);
        tarea.run();
        return tarea.get();
    }

    /**
     * The factura rows of a search without filters, by local serie and folio, in the order given.
     */
    public static List<TablaGeneral> facturas(String... folios) throws Exception {
        List<TablaGeneral> todas = filas("facturas", p -> {
        });
        // Each argument is matched against serieL plus folioL, and orElseThrow fails the call if a
        // folio is absent. The result keeps the argument order, so facturas("A3", "A1") returns
        // A3's row first.
        return Stream.of(folios)
                .map(f -> todas.stream().filter(t -> t.getSerieFolioL().get().equals(f)).findFirst().orElseThrow())
                .collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    public static List<TablaGeneral> filas(String tipoDocumento, Consumer<ConsultasProperties> filtros) throws Exception {
        ConsultasProperties propiedades = propiedades(tipoDocumento);
        filtros.accept(propiedades);
        return buscar(propiedades).getList();
    }
}
