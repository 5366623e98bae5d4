/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 */
package com.welrorel.cfdicore.bd;

import com.welrorel.cfdicore.bd.tablas.Acuses;

import org.sql2o.Connection;

public class AcusesDAO {

    /**
     * The newest cancellation acuse of a document, or null.
     */
    public static Acuses getAcuse(String uuid) {
        try (Connection conn = CFDiBD.getInstance().getConnection()) {
            return conn.createQuery("SELECT id_Documento, UUID, Acuse FROM Acuses WHERE UUID=:uuid ORDER BY id_Acuse DESC")
                    .addParameter("uuid", uuid)
                    .executeAndFetchFirst(Acuses.class);
        }
    }

    public static void guardaAcuseCancelacion(Acuses acuse) {
        try (Connection conn = CFDiBD.getInstance().getConnection()) {
            conn.createQuery("INSERT INTO Acuses (id_Documento, UUID, Acuse) VALUES (:id, :uuid, :acuse)")
                    .addParameter("id", acuse.getId_Documento())
                    .addParameter("uuid", acuse.getUUID())
                    .addParameter("acuse", acuse.getAcuse())
                    .executeUpdate();
            conn.commit();
        }
    }

    public static void setCanceladoDocumento(String uuid) {
        try (Connection conn = CFDiBD.getInstance().getConnection()) {
            conn.createQuery("UPDATE Documentos SET Estatus=0 WHERE UUID=:uuid")
                    .addParameter("uuid", uuid)
                    .executeUpdate();
            conn.commit();
        }
    }
}
