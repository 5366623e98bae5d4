/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 */
package com.welrorel.cfdicore.configuracion.cfdi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A company of the Empresas table with its branches.
 */
public class ConfiguracionEmpresaCFDi {

    private int id_Empresa;
    private String rfc;
    private String razonSocial;
    private String puertoApp;
    private final List<ConfiguracionSucursalCFDi> sucursales = new ArrayList<>();

    public int getId_Empresa() {
        return id_Empresa;
    }

    public void setId_Empresa(int id_Empresa) {
        this.id_Empresa = id_Empresa;
    }

    public String getRfc() {
        return rfc;
    }

    public void setRfc(String rfc) {
        this.rfc = rfc;
    }

    public void setRazonSocial(String razonSocial) {
        this.razonSocial = razonSocial;
    }

    public void setPuertoApp(String puertoApp) {
        this.puertoApp = puertoApp;
    }

    public List<ConfiguracionSucursalCFDi> getSucursales() {
        return sucursales;
    }

    public ConfiguracionSucursalCFDi getSucursal(String nombre) {
        return sucursales.stream().filter(cs -> cs.toString().equalsIgnoreCase(nombre)).findFirst().orElse(null);
    }

    /**
     * Whether the company is enabled for the application that listens on that port.
     */
    public boolean isHabilitarEmpresa(String port) {
        return puertoApp != null && Arrays.asList(puertoApp.split(",")).contains(port);
    }

    @Override
    public String toString() {
        return rfc + " - " + razonSocial;
    }
}
