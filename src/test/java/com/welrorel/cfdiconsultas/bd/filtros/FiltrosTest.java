/*
 * Checks each search filter against the database without the screen. Each test builds query
 * properties with Busqueda, sets one kind of filter, runs BuscarTask and compares the local
 * serie-folios that come back. The kinds are company and branch, client, status, dates, local
 * folios and PAC folios. The results are compared as sets, so row order does not matter, and the
 * expected sets follow from the documents stored in the database.
 */
package com.welrorel.cfdiconsultas.bd.filtros;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welrorel.cfdiconsultas.Busqueda;
import com.welrorel.cfdiconsultas.ConsultasProperties;
import com.welrorel.cfdiconsultas.bd.ConsultaDAO;
import com.welrorel.cfdiconsultas.tablas.TablaGeneral;
import com.welrorel.cfdicore.bd.ClientesDAO;
import com.welrorel.cfdicore.bd.tablas.Clientes;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionCFDi;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionEmpresaCFDi;

import java.time.LocalDate;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleObjectProperty;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each filter that Filtros builds keeps the rows it names and drops the rest, on MariaDB.
 */
@SuppressWarnings("unchecked")
class FiltrosTest {

    /**
     * Runs once before every test in the class, so the empty-PAC-serie case in serieYFoliosPac
     * finds B2 even when the screen's start has not run.
     */
    @BeforeAll
    static void seriesVacias() throws Exception {
        // The start turns NULL series into '' (document B2 has no PAC serie).
        ConsultaDAO.updateSeries(1);
    }

    /**
     * Turns rows into their joined local serie and folio, collected as a set, so order is ignored
     * and duplicates collapse.
     */
    private static Set<String> folios(List<TablaGeneral> filas) {
        return filas.stream().map(f -> f.getSerieFolioL().get()).collect(Collectors.toSet());
    }

    private static Set<String> folios(String tipo, Consumer<ConsultasProperties> filtros) throws Exception {
        return folios(Busqueda.filas(tipo, filtros));
    }

    /**
     * Looks a client up by RFC among all clients, taking the first match in list order, and
     * orElseThrow fails the test if none matches.
     */
    private static Clientes cliente(String rfc) {
        return ClientesDAO.getClientes().stream().filter(c -> c.getRfc().equals(rfc)).findFirst().orElseThrow();
    }

    /**
     * Ticks the client filter, sets whether the client is matched by rfc, clave or nombre, and
     * selects the client.
     */
    private static void porCliente(ConsultasProperties p, String tipoFiltro, String rfc) {
        p.setSelectedComboCliente(true);
        p.setStringTipoFiltroCliente(tipoFiltro);
        p.setSelectedCliente(cliente(rfc));
    }

    @Test
    void empresaYSucursal() throws Exception {
        ConfiguracionEmpresaCFDi empresa = ConfiguracionCFDi.getInstance().getEmpresa("EKU9003173C9");
        ConsultasProperties p = Busqueda.propiedades("facturas");
        p.setSelectedComboEmpresa(true);
        // Both selections are replaced with new properties that hold the chosen values, because
        // the ones from Busqueda.propiedades are empty.
        p.selectedEmpresa = new SimpleObjectProperty<>(empresa);
        p.setSelectedComboSucursal(true);
        p.selectedSucursal = new SimpleObjectProperty<>(empresa.getSucursal("Norte"));
        var resultado = Busqueda.buscar(p);
        assertEquals(Set.of("B1", "B2"), folios((List<TablaGeneral>) resultado.getList()));
        assertEquals("Reporte de facturación de la empresa EKU9003173C9 - ESCUELA KEMPER URGATE de la sucursal Norte ", resultado.getTitle());
        // A ticked box without a value filters nothing.
        assertEquals(12, folios("facturas", q -> q.setSelectedComboEmpresa(true)).size());
    }

    @Test
    void clientePorRfcClaveYNombre() throws Exception {
        // The same filter is tried by rfc, clave and nombre, each time starting from a client
        // found by RFC. For nóminas the client is the employee.
        assertEquals(Set.of("M1", "M2"), folios("facturas", p -> porCliente(p, "rfc", "DGO050505IJ5")));
        assertEquals(Set.of("M3"), folios("facturas", p -> porCliente(p, "clave", "FPA060606KL6")));
        assertEquals(Set.of("A1", "NC1", "A3", "B2", "A12"), folios("facturas", p -> porCliente(p, "nombre", "LOAA800101AB1")));
        assertEquals(Set.of("N1", "N3", "N4"), folios("nominas", p -> porCliente(p, "rfc", "GOMJ900202EF3")));
    }

    @Test
    void estatusVigentesYCanceladas() throws Exception {
        // Canceladas and vigentes split the five nóminas: N3 on one side and the other four on the
        // other.
        assertEquals(Set.of("N3"), folios("nominas", p -> p.setStringEstatusComprobantes("canceladas")));
        assertEquals(Set.of("N1", "N2", "N4", "NN1"), folios("nominas", p -> p.setStringEstatusComprobantes("vigentes")));
        assertEquals(Set.of("P1", "P2", "MP1"), folios("pagos", p -> p.setStringEstatusComprobantes("vigentes")));
    }

    @Test
    void rangoDeFechasYCadaLimiteSolo() throws Exception {
        // With both limits set, the range from 1 to 20 March keeps four facturas, and the report
        // title writes out both dates in Spanish.
        ConsultasProperties rango = Busqueda.propiedades("facturas");
        rango.setSelectedFecha(true);
        rango.setDateFechaInicial(LocalDate.of(2024, 3, 1));
        rango.setDateFechaFinal(LocalDate.of(2024, 3, 20));
        var resultado = Busqueda.buscar(rango);
        assertEquals(Set.of("A3", "A10", "M2", "M3"), folios((List<TablaGeneral>) resultado.getList()));
        assertTrue(resultado.getTitle().contains("desde el 1 de marzo de 2024 hasta el 20 de marzo de 2024"), resultado.getTitle());
        // With only the initial date set, the search keeps every factura from 1 April on.
        assertEquals(Set.of("A11", "B2", "A12"), folios("facturas", p -> {
            p.setSelectedFecha(true);
            p.setDateFechaInicial(LocalDate.of(2024, 4, 1));
        }));
        // With only the final date set, the search keeps the facturas up to 31 January, which is
        // A1 alone.
        assertEquals(Set.of("A1"), folios("facturas", p -> {
            p.setSelectedFecha(true);
            p.setDateFechaFinal(LocalDate.of(2024, 1, 31));
        }));
        // Nóminas and pagos are filtered by their payment date.
        assertEquals(Set.of("N3", "N4"), folios("nominas", p -> {
            p.setSelectedFecha(true);
            p.setDateFechaInicial(LocalDate.of(2024, 2, 1));
            p.setDateFechaFinal(LocalDate.of(2024, 2, 29));
        }));
        assertEquals(Set.of("P1"), folios("pagos", p -> {
            p.setSelectedFecha(true);
            p.setDateFechaFinal(LocalDate.of(2024, 1, 31));
        }));
    }

    @Test
    void serieYFoliosLocales() throws Exception {
        // Folios are compared as numbers within serie A: the range 2 to 10 keeps A10 and leaves
        // out A11 and A12.
        assertEquals(Set.of("A2", "A3", "A10"), folios("facturas", p -> {
            p.setSelectedFolioLocal(true);
            p.setStringSerieFolioLocal("A");
            p.setStringFolioLocalInicial("2");
            p.setStringFolioLocalFinal("10");
        }));
        // With only the initial folio set, the search takes serie A from 11 up, with no upper
        // limit.
        assertEquals(Set.of("A11", "A12"), folios("facturas", p -> {
            p.setSelectedFolioLocal(true);
            p.setStringSerieFolioLocal("A");
            p.setStringFolioLocalInicial("11");
        }));
        // With only the final folio set, the search takes serie M up to folio 2.
        assertEquals(Set.of("M1", "M2"), folios("facturas", p -> {
            p.setSelectedFolioLocal(true);
            p.setStringSerieFolioLocal("M");
            p.setStringFolioLocalFinal("2");
        }));
    }

    @Test
    void serieYFoliosPac() throws Exception {
        // PAC serie F with folios 101 to 103 matches the documents whose local folios are A1, A2
        // and A3.
        assertEquals(Set.of("A1", "A2", "A3"), folios("facturas", p -> {
            p.setSelectedFolioPac(true);
            p.setStringSerieFolioPac("F");
            p.setStringFolioPacInicial("101");
            p.setStringFolioPacFinal("103");
        }));
        // An empty PAC serie with no folio limits matches B2 alone, the document whose PAC serie
        // is empty.
        assertEquals(Set.of("B2"), folios("facturas", p -> {
            p.setSelectedFolioPac(true);
            p.setStringSerieFolioPac("");
        }));
        // With only the initial PAC folio 110 set, the search takes A10, A11 and A12.
        assertEquals(Set.of("A10", "A11", "A12"), folios("facturas", p -> {
            p.setSelectedFolioPac(true);
            p.setStringSerieFolioPac("F");
            p.setStringFolioPacInicial("110");
        }));
    }
}
