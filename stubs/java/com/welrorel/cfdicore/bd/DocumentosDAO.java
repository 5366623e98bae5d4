/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 */
package com.welrorel.cfdicore.bd;

import com.welrorel.cfdicore.bd.tablas.Documentos;

import org.sql2o.Connection;

public class DocumentosDAO {

    /**
     * The document of a company with that local serie and folio, or null.
     */
    public static Documentos getDocumento(String serie, String folio, int idEmpresa) {
        try (Connection conn = CFDiBD.getInstance().getConnection()) {
            return conn.createQuery("SELECT id_Documento, UUID FROM Documentos WHERE SerieL=:serie AND FolioL=:folio AND id_Empresa=:idEmpresa")
                    .addParameter("serie", serie)
                    .addParameter("folio", folio)
                    .addParameter("idEmpresa", idEmpresa)
                    .executeAndFetchFirst(Documentos.class);
        }
    }
}
