/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 */
package com.welrorel.cfdicore.bd;

import java.util.List;

import org.sql2o.Connection;

public class CatalogosDAO {

    /**
     * Every row of the SAT catalogue stored in the table named as the class.
     */
    public static <T> List<T> getCatalogo(Class<T> catalogo) {
        try (Connection conn = CFDiBD.getInstance().getConnection()) {
            return conn.createQuery("SELECT * FROM " + catalogo.getSimpleName()).executeAndFetch(catalogo);
        }
    }
}
