package com.welrorel.cfdiconsultas.bd;

import com.welrorel.cfdiconsultas.bd.filtros.Filtros;
import com.welrorel.cfdicore.bd.CFDiBD;
import com.welrorel.cfdicore.bd.tablas.Clientes;

import java.util.List;

import org.sql2o.Connection;
import org.sql2o.Query;

/**
 * Clase DAO implementada para ejecutar consultar predefinidas para esta plicacion,
 * como las actualizaciones en la tabla de cliente o documentos.
 */
public class ConsultaDAO {

    /**
     * Obtiene una lista de la consulta especificada.
     * @param <T> Tipo de objeto a devolver
     * @param filtros Filtro a aplicar a la consulta
     * @param clazz Tipo de objeto a devolver
     * @return lista del tipo de objeto especificado
     * @throws Exception 
     */
    public static <T> List<T> getConsulta(Filtros filtros, Class<T> clazz) throws Exception {
        List<T> consulta = null;
        // Returns null, not an empty list, when filtros is null. createVars rebuilds the query and
        // params before they are read here.
        if (filtros != null) {
            filtros.createVars();
            try (Connection conn = CFDiBD.getInstance().getConnection()) {
                Query q = conn.createQuery(filtros.getQuery().toString());
                // Each name in params matches a :name placeholder that createVars appended to the
                // query.
                filtros.getParams().forEach((n, v) -> q.addParameter(n, v));
                consulta = q.executeAndFetch(clazz);
            }
        }
        return consulta;
    }

    /**
     * Busca un cliente especificado por su clave.
     * @param clave Clave del cleinte a consultar
     * @return Lista de clientes obtenida de la consulson
     */
    public static List<Clientes> getClientesClave(String clave) {
        // Highest id_Cliente first, so index 0 is the most recently inserted cliente with this
        // clave.
        String query = "SELECT id_Cliente,Clave,id_Empresa,Contacto,Telefono,Email,Rfc,RazonSocial,Pais,Domicilio1,Domicilio2,Domicilio3 FROM Clientes WHERE Clave=:Clave ORDER BY id_Cliente DESC";

        List<Clientes> cli;

        // Any error, including a failed connection, is swallowed and gives null. An empty list
        // means only that no cliente has that clave.
        try (Connection conn = CFDiBD.getInstance().getConnection()) {
            cli = conn.createQuery(query)
                    .addParameter("Clave", clave)
                    .executeAndFetch(Clientes.class);
        } catch (Exception e) {
            cli = null;
        }
        return cli;
    }

    /**
     * Actualiza la esta de documentos y asigna un nuevo 'id_Cliente'.
     * @param cteFinal cliente final al que resive el update
     * @param ctes Lista de clientes a actualizar
     * @param idEmpresa Identificador de la empresa a actulizar
     * @throws Exception 
     */
    public static void updateDocumentos(Clientes cteFinal, List<Clientes> ctes, int idEmpresa) throws Exception {
        // Run this before deleteClientes. Filtros joins Documentos to Clientes with INNER JOIN, so
        // documents still pointing to a deleted id_Cliente drop out of every report.
        String query = "UPDATE Documentos SET id_Cliente=:newId WHERE id_Cliente=:oldId AND id_Empresa=:idEmpresa";

        try (Connection conn = CFDiBD.getInstance().getConnection()) {
            Query q = conn.createQuery(query, false);
            // One batch row for each cliente in ctes, each moving that cliente's documents to
            // cteFinal within idEmpresa. An empty list gives an empty batch.
            ctes.forEach(cte -> {
                q.addParameter("idEmpresa", idEmpresa);
                q.addParameter("newId", cteFinal.getId_Cliente());
                q.addParameter("oldId", cte.getId_Cliente());
                q.addToBatch();
            });
            q.executeBatch();
            // Commits only after the whole batch has run. If a statement throws, this commit is
            // not reached.
            conn.commit();

        }
    }

    /**
     * Cambia los null a valores vasios
     * @param idEmpresa Identificador de la empresa a actualizar
     * @throws Exception
     */
    public static void updateSeries(int idEmpresa) throws Exception {
        // A NULL serie does not match the serie = '' filter in Filtros. Turning NULL into '' makes
        // those documents findable as "sin serie pac".
        String query = "UPDATE Documentos SET serie='' WHERE serie IS NULL AND id_Empresa=:idEmp";

        try (Connection conn = CFDiBD.getInstance().getConnection()) {
            conn.createQuery(query, false)
                    .addParameter("idEmp", idEmpresa)
                    .executeUpdate();
            conn.commit();
        }
    }

    public static void updateSeriesL(int idEmpresa) throws Exception {
        // Same as updateSeries for serieL, so the "sin serie local" filter also finds documents
        // stored with NULL.
        String query = "UPDATE Documentos SET serieL='' WHERE serieL IS NULL AND id_Empresa=:idEmp";
        try (Connection conn = CFDiBD.getInstance().getConnection()) {
            conn.createQuery(query, false)
                    .addParameter("idEmp", idEmpresa)
                    .executeUpdate();
            conn.commit();
        }
    }

    /**
     * Deletes every cliente in ctes in one batch and commits once at the end.
     */
    public static void deleteClientes(List<Clientes> ctes) throws Exception {
        String query = "DELETE FROM Clientes WHERE id_Cliente=:idCliente";

        try (Connection conn = CFDiBD.getInstance().getConnection()) {
            Query q = conn.createQuery(query, false);
            ctes.forEach(cte -> {
                q.addParameter("idCliente", cte.getId_Cliente());
                q.addToBatch();
            });
            q.executeBatch();
            conn.commit();

        }
    }

}
