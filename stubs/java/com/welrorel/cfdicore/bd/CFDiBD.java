/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 * Opens sql2o connections to the database named in cfdi.properties.
 */
package com.welrorel.cfdicore.bd;

import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionCFDi;

import java.util.Properties;

import org.sql2o.Connection;
import org.sql2o.Sql2o;

public class CFDiBD {

    private static CFDiBD instance;
    private final Sql2o sql2o;

    private CFDiBD() {
        Properties ajustes = ConfiguracionCFDi.ajustes();
        sql2o = new Sql2o(ajustes.getProperty("bd.url"), ajustes.getProperty("bd.usuario"), ajustes.getProperty("bd.contrasena"));
    }

    public static synchronized CFDiBD getInstance() {
        if (instance == null) {
            instance = new CFDiBD();
        }
        return instance;
    }

    /**
     * A connection inside a transaction: writers call commit(), and closing without it rolls back.
     */
    public Connection getConnection() {
        return sql2o.beginTransaction();
    }
}
