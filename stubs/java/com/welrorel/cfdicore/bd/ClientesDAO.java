/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 */
package com.welrorel.cfdicore.bd;

import com.welrorel.cfdicore.bd.tablas.Clientes;

import java.util.List;

import org.sql2o.Connection;

public class ClientesDAO {

    private static final String CAMPOS = "SELECT id_Cliente,Clave,id_Empresa,Contacto,Telefono,Email,Rfc,RazonSocial,Pais,Domicilio1,Domicilio2,Domicilio3 FROM Clientes ";

    public static List<Clientes> getClientes() {
        try (Connection conn = CFDiBD.getInstance().getConnection()) {
            return conn.createQuery(CAMPOS + "ORDER BY RazonSocial").executeAndFetch(Clientes.class);
        }
    }

    public static List<Clientes> getClientes(int idEmpresa) {
        try (Connection conn = CFDiBD.getInstance().getConnection()) {
            return conn.createQuery(CAMPOS + "WHERE id_Empresa=:idEmpresa ORDER BY RazonSocial")
                    .addParameter("idEmpresa", idEmpresa)
                    .executeAndFetch(Clientes.class);
        }
    }
}
