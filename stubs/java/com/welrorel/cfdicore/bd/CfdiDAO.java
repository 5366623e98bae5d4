/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 */
package com.welrorel.cfdicore.bd;

import com.welrorel.cfdicore.bd.tablas.CFDi;

import org.sql2o.Connection;

public class CfdiDAO {

    /**
     * The stamped XML of a document, or null when the database holds none.
     */
    public static CFDi getCFDi(int idDocumento) {
        try (Connection conn = CFDiBD.getInstance().getConnection()) {
            return conn.createQuery("SELECT id_Documento, CFDi FROM CFDi WHERE id_Documento=:id")
                    .addParameter("id", idDocumento)
                    .executeAndFetchFirst(CFDi.class);
        }
    }
}
