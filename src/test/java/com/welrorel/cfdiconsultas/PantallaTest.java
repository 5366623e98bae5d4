/*
 * Works the main screen through its nodes, as a user would: it ticks filter boxes, picks combo
 * values, selects rows and fires buttons on the FX thread through Fx. Each test then polls until
 * the work is done and reads the table or the total fields. All tests share the one screen that
 * Fx.pantalla keeps, so a test that ticks a filter box unticks it again before it ends. Fired
 * actions that open dialogs are answered and closed with Fx.dialogo.
 */
package com.welrorel.cfdiconsultas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welrorel.cfdiconsultas.tablas.TablaGeneral;
import com.welrorel.cfdicore.bd.tablas.Clientes;

import java.io.File;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.PasswordField;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/**
 * J2, J3, J4, J5, J11 and the stops of J10 on the main screen, as a user works it.
 */
class PantallaTest {

    /**
     * Selects the document-type radio and fires Buscar in a single FX call, then polls until
     * Buscar is enabled again, which the helper takes as the end of the search.
     */
    @SuppressWarnings("unchecked")
    private static List<TablaGeneral> buscar(String tipo) throws Exception {
        RadioButton radio = Fx.nodo(tipo);
        Button buscar = Fx.nodo("buscar");
        TableView<TablaGeneral> tabla = Fx.nodo("tabla");
        Fx.hacer(() -> {
            radio.setSelected(true);
            buscar.fire();
        });
        Fx.esperar(() -> !buscar.isDisabled());
        // List.copyOf takes a snapshot of the rows on the FX thread, so later changes to the table
        // do not alter what the test checks.
        return Fx.en(() -> List.copyOf(tabla.getItems()));
    }

    /**
     * Reads the text field's content on the FX thread.
     */
    private static String texto(String id) throws Exception {
        TextField campo = Fx.nodo(id);
        return Fx.en(campo::getText);
    }

    @Test
    void filtrosDeEmpresaSucursalYCliente() throws Exception {
        CheckBox comboEmpresa = Fx.nodo("comboEmpresa");
        CheckBox comboSucursal = Fx.nodo("comboSucursal");
        CheckBox comboCliente = Fx.nodo("comboCliente");
        ComboBox<Object> empresa = Fx.nodo("empresa");
        ComboBox<Object> sucursal = Fx.nodo("sucursal");
        ComboBox<Clientes> cliente = Fx.nodo("cliente");
        // The start loads all three sucursales before any box is ticked, so this wait also waits
        // for the start to finish.
        Fx.esperar(() -> sucursal.getItems().size() == 3);

        // Ticking the box selects the first company and narrows the sucursales to its two and the
        // clientes to id_Empresa 1.
        Fx.hacer(() -> comboEmpresa.setSelected(true));
        assertFalse(empresa.isDisabled());
        assertEquals("EKU9003173C9 - ESCUELA KEMPER URGATE", Fx.en(() -> String.valueOf(empresa.getValue())));
        assertEquals("[Matriz, Norte]", Fx.en(() -> sucursal.getItems().toString()));
        assertTrue(Fx.en(() -> cliente.getItems().stream().allMatch(c -> c.getId_Empresa() == 1)));

        // Index 1 is the second company, which narrows the lists to one sucursal and two clientes.
        Fx.hacer(() -> empresa.getSelectionModel().select(1));
        assertEquals("[Monterrey]", Fx.en(() -> sucursal.getItems().toString()));
        assertEquals("[DGO050505IJ5 - DISTRIBUIDORA DEL GOLFO, FPA060606KL6 - FERRETERIA LA PAZ]", Fx.en(() -> cliente.getItems().toString()));
        Fx.hacer(() -> comboSucursal.setSelected(true));
        assertFalse(sucursal.isDisabled());
        assertEquals("Monterrey", Fx.en(() -> String.valueOf(sucursal.getValue())));

        // Unticking both boxes clears the selections and restores all three sucursales, leaving
        // the shared screen unfiltered for the other tests.
        Fx.hacer(() -> {
            comboSucursal.setSelected(false);
            comboEmpresa.setSelected(false);
        });
        assertTrue(empresa.isDisabled());
        assertNull(Fx.en(empresa::getValue));
        assertEquals(3, Fx.en(() -> sucursal.getItems().size()));

        // Ticking Cliente selects the first client in the list, and unticking it sets the value
        // back to null.
        Fx.hacer(() -> comboCliente.setSelected(true));
        assertFalse(cliente.isDisabled());
        assertEquals(cliente.getItems().get(0), Fx.en(cliente::getValue));
        Fx.hacer(() -> comboCliente.setSelected(false));
        assertNull(Fx.en(cliente::getValue));
    }

    @Test
    @SuppressWarnings("unchecked")
    void buscaFacturasConTotalesYFoliosEnOrdenNumerico() throws Exception {
        CheckBox comboEmpresa = Fx.nodo("comboEmpresa");
        // With Empresa ticked, the search keeps only the first company's nine type I, E and T
        // documents.
        Fx.hacer(() -> comboEmpresa.setSelected(true));
        try {
            List<TablaGeneral> filas = buscar("facturas");
            assertEquals(9, filas.size());
            assertTrue(filas.stream().allMatch(f -> f.getEmpresa().equals("EKU9003173C9") && "IET".contains(f.getTipo())));
            // The totals show as formatted currency text, and they satisfy 6,000 + 960 - 150 =
            // 6,810: subtotal plus trasladados less retenidos.
            assertEquals("$6,000.00", texto("subtotal"));
            assertEquals("$960.00", texto("trasladados"));
            assertEquals("$150.00", texto("retenidos"));
            assertEquals("$6,810.00", texto("total"));

            TableView<TablaGeneral> tabla = Fx.nodo("tabla");
            List<String> folios = Fx.en(() -> {
                TableColumn<TablaGeneral, ?> folioLocal = tabla.getColumns().stream()
                        .filter(c -> c.getText().equals("Folio Local")).findFirst().orElseThrow();
                // Sorting by Folio Local orders folios by number within each serie, so A10 comes
                // after A3 and not straight after A1.
                tabla.getSortOrder().setAll(folioLocal);
                return tabla.getItems().stream().map(f -> f.getSerieFolioL().get()).collect(Collectors.toList());
            });
            assertEquals(List.of("A1", "A2", "A3", "A10", "A11", "A12", "B1", "B2", "NC1"), folios);
            // A folio part that is not a number, as of a document without PAC folio: numbers first,
            // the same either way round.
            Comparator<String> porFolio = Fx.en(() -> (Comparator<String>) tabla.getColumns().stream()
                    .filter(c -> c.getText().equals("Folio Pac")).findFirst().orElseThrow().getComparator());
            assertEquals(List.of(-1, 1, 0), List.of(porFolio.compare("F7", "F"), porFolio.compare("F", "F7"), porFolio.compare("F", "F")));
        } finally {
            // Runs even when an assertion fails, so the shared screen never keeps the Empresa
            // filter.
            Fx.hacer(() -> comboEmpresa.setSelected(false));
        }
    }

    @Test
    void buscaNominasConSusTotales() throws Exception {
        // The payroll search reuses the same four fields, but here 33,000 - 4,700 + 750 = 29,050,
        // so the total is not worked out as subtotal plus trasladados less retenidos, as it is for
        // facturas.
        List<TablaGeneral> filas = buscar("nominas");
        assertEquals(5, filas.size());
        assertEquals("$33,000.00", texto("subtotal"));
        assertEquals("$4,700.00", texto("trasladados"));
        assertEquals("$750.00", texto("retenidos"));
        assertEquals("$29,050.00", texto("total"));
    }

    @Test
    void buscaPagosConLaSumaDeMontos() throws Exception {
        List<TablaGeneral> filas = buscar("pagos");
        assertEquals(4, filas.size());
        // A payment search has no subtotal, so that field shows $0.00 while the total holds the
        // sum of the four amounts.
        assertEquals("$0.00", texto("subtotal"));
        assertEquals("$9,164.00", texto("total"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void imprimeLosPdfDeLasFilasSeleccionadas() throws Exception {
        List<TablaGeneral> filas = buscar("facturas");
        TableView<TablaGeneral> tabla = Fx.nodo("tabla");
        // The selection is cleared first, so only A1 and A3 are printed.
        Fx.hacer(() -> {
            tabla.getSelectionModel().clearSelection();
            filas.stream().filter(f -> List.of("A1", "A3").contains(f.getSerieFolioL().get()))
                    .forEach(f -> tabla.getSelectionModel().select(f));
        });
        Button imprimir = Fx.nodo("imprimir");
        // runLater does not wait for the action, so the test thread goes straight on to
        // Fx.dialogo, which waits for the dialog the action opens and closes it.
        Platform.runLater(imprimir::fire);
        String impresion = Fx.dialogo();
        assertTrue(impresion.startsWith("2 archivo(s)"), impresion);
        // The dialog text's first entry holds the file count, and subList(1, 3) takes the two
        // entries after it, which are the file paths.
        List<String> archivos = List.of(impresion.split("\n")).subList(1, 3);
        assertTrue(archivos.stream().allMatch(a -> new File(a).isFile()), impresion);
        assertTrue(archivos.stream().anyMatch(a -> a.endsWith("A3Cancelado.pdf")), impresion);
        // Waits for Imprimir to be enabled again, so the print work has finished before the next
        // test uses the screen.
        Fx.esperar(() -> !imprimir.isDisabled());
    }

    @Test
    @SuppressWarnings("unchecked")
    void cancelarSeDetieneSinCredencialesOConContraseñaErronea() throws Exception {
        List<TablaGeneral> filas = buscar("facturas");
        TableView<TablaGeneral> tabla = Fx.nodo("tabla");
        Button cancelar = Fx.nodo("cancelar");
        // M3 goes first and stops at once with the missing-credentials dialog. A1 goes next, and
        // its cancel goes on to ask for a password.
        for (String folio : List.of("M3", "A1")) {
            Fx.hacer(() -> {
                tabla.getSelectionModel().clearSelection();
                tabla.getSelectionModel().select(filas.stream().filter(f -> f.getSerieFolioL().get().equals(folio)).findFirst().orElseThrow());
            });
            Platform.runLater(cancelar::fire);
            if (folio.equals("M3")) {
                // M3 was stamped by PROD, and its branch has no PROD credentials.
                assertTrue(Fx.dialogo().contains("Las credenciales de este PAC no estan capturadas."));
            }
        }
        // The password prompt is found as the window whose scene holds a password field, and the
        // test then types a wrong password and confirms it.
        Fx.esperar(() -> Window.getWindows().stream().anyMatch(w -> w.getScene().lookup(".password-field") != null));
        Fx.hacer(() -> Window.getWindows().stream().filter(w -> w.getScene().lookup(".password-field") != null).findFirst()
                .ifPresent(w -> {
                    ((PasswordField) w.getScene().lookup(".password-field")).setText("equivocada");
                    ((Button) ((DialogPane) w.getScene().getRoot()).lookupButton(ButtonType.OK)).fire();
                }));
        assertTrue(Fx.dialogo().contains("Error en la contraseña."));
        Fx.esperar(() -> !cancelar.isDisabled());
        // The check covers only M3 and A1: each must still have estatus true after both cancels
        // stopped.
        assertTrue(filas.stream().allMatch(f -> !List.of("M3", "A1").contains(f.getSerieFolioL().get()) || f.isEstatus()));
    }

    @Test
    void sinSeleccionCadaAccionAdvierte() throws Exception {
        // A factura search first fills the table, so the warning can come only from the empty
        // selection and not from an empty table.
        buscar("facturas");
        TableView<?> tabla = Fx.nodo("tabla");
        Fx.hacer(() -> tabla.getSelectionModel().clearSelection());
        // Each button is fired with no row selected and must open a warning, and Fx.dialogo closes
        // it before the next button is fired.
        for (String accion : List.of("xml", "pdf", "mail", "cancelar", "imprimir")) {
            Button boton = Fx.nodo(accion);
            Platform.runLater(boton::fire);
            assertTrue(Fx.dialogo().contains("seleccionar al menos un registro"), accion);
        }
    }
}
