package com.welrorel.cfdiconsultas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.welrorel.cfdicore.bd.CFDiBD;

import java.util.List;

import javafx.scene.control.ComboBox;

import org.junit.jupiter.api.Test;
import org.sql2o.Connection;

/**
 * J1: the start reads the configuration, fills the combos, enables the filters and merges the
 * clients repeated by Clave into the newest.
 */
class InicioTest {

    private static List<Integer> enteros(String sql) {
        try (Connection conn = CFDiBD.getInstance().getConnection()) {
            return conn.createQuery(sql).executeScalarList(Integer.class);
        }
    }

    @Test
    void arrancaLlenaCombosYFusionaClientesRepetidos() throws Exception {
        Fx.pantalla();
        assertFalse(Fx.nodo("dios").isDisabled());
        ComboBox<?> empresa = Fx.nodo("empresa");
        ComboBox<?> sucursal = Fx.nodo("sucursal");
        ComboBox<?> cliente = Fx.nodo("cliente");
        Fx.esperar(() -> sucursal.getItems().size() == 3);
        assertEquals("[EKU9003173C9 - ESCUELA KEMPER URGATE, CNO1001015X2 - COMERCIALIZADORA DEL NORTE]", Fx.en(() -> empresa.getItems().toString()));
        assertEquals("[Matriz, Norte, Monterrey]", Fx.en(() -> sucursal.getItems().toString()));

        // Client 2 shares the Clave C002 with the newer client 3: its documents move to 3. Client 6
        // of the other company, with the same Clave, is left alone.
        Fx.esperar(() -> enteros("SELECT COUNT(*) FROM Clientes WHERE id_Cliente = 2").get(0) == 0);
        assertEquals(List.of(), enteros("SELECT id_Documento FROM Documentos WHERE id_Cliente = 2"));
        assertEquals(List.of(2, 5, 6, 7, 14), enteros("SELECT id_Documento FROM Documentos WHERE id_Cliente = 3 ORDER BY id_Documento"));
        assertEquals(List.of(16, 17, 21), enteros("SELECT id_Documento FROM Documentos WHERE id_Cliente = 6 ORDER BY id_Documento"));
        assertEquals(List.of(0), enteros("SELECT COUNT(*) FROM Documentos WHERE Serie IS NULL OR SerieL IS NULL"));
        assertEquals(7, Fx.en(() -> cliente.getItems().size()));
    }
}
