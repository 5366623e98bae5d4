/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 * The companies and branches are read from the database; the rest from cfdi.properties.
 */
package com.welrorel.cfdicore.configuracion.cfdi;

import com.welrorel.cfdicore.bd.CFDiBD;

import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.sql2o.Connection;

public class ConfiguracionCFDi {

    private static ConfiguracionCFDi instance;
    private static Properties ajustes;

    private final List<ConfiguracionEmpresaCFDi> empresas;

    private ConfiguracionCFDi() {
        try (Connection conn = CFDiBD.getInstance().getConnection()) {
            empresas = conn.createQuery("SELECT id_Empresa, Rfc, RazonSocial, PuertoApp FROM Empresas ORDER BY id_Empresa")
                    .executeAndFetch(ConfiguracionEmpresaCFDi.class);
            List<ConfiguracionSucursalCFDi> sucursales = conn.createQuery("SELECT id_Sucursal, id_Empresa, nombre, PAC, Servicio, "
                    + "AdminPassword, Carpeta, Plantillas, Remitente, Contrasena, Smtp, Puerto, Cifrado, ConfirmacionRecibido, "
                    + "Asunto, Mensaje, PuertoApp FROM Sucursales ORDER BY id_Sucursal")
                    .executeAndFetch(ConfiguracionSucursalCFDi.class);
            List<Map<String, Object>> credenciales = conn.createQuery("SELECT id_Sucursal, PAC, Contrato, Cuenta, Contrasena FROM CredencialesPAC")
                    .executeAndFetchTable().asList();
            sucursales.forEach(cs -> {
                credenciales.stream()
                        .filter(cr -> ((Number) cr.get("id_sucursal")).intValue() == cs.getId_Sucursal())
                        .forEach(cr -> cs.credenciales.put((String) cr.get("pac"), cr));
                empresas.stream()
                        .filter(ce -> ce.getId_Empresa() == cs.id_Empresa)
                        .forEach(ce -> ce.getSucursales().add(cs));
            });
        }
    }

    public static synchronized ConfiguracionCFDi getInstance() throws Exception {
        if (instance == null) {
            instance = new ConfiguracionCFDi();
        }
        return instance;
    }

    /**
     * The settings file cfdi.properties on the classpath.
     */
    public static synchronized Properties ajustes() {
        if (ajustes == null) {
            ajustes = new Properties();
            try (InputStream in = ConfiguracionCFDi.class.getResourceAsStream("/cfdi.properties")) {
                ajustes.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return ajustes;
    }

    public List<ConfiguracionEmpresaCFDi> getEmpresas() {
        return empresas;
    }

    public ConfiguracionEmpresaCFDi getEmpresa(String rfc) {
        return empresas.stream().filter(ce -> ce.getRfc().equalsIgnoreCase(rfc)).findFirst().orElse(null);
    }

    public String getPuertoApp() {
        return ajustes().getProperty("app.puerto");
    }
}
