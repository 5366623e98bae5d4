/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 */
package com.welrorel.cfdicore.configuracion.cfdi;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A branch of the Sucursales table: its PAC, folders, mail account and credentials per PAC. The
 * folders of a comprobante type lie under Carpeta, in a folder named as the type.
 */
public class ConfiguracionSucursalCFDi {

    private int id_Sucursal;
    int id_Empresa;
    private String nombre;
    private String PAC;
    private String servicio;
    private String adminPassword;
    private String carpeta;
    private String plantillas;
    private String remitente;
    private String contrasena;
    private String smtp;
    private int puerto;
    private String cifrado;
    private boolean confirmacionRecibido;
    private String asunto;
    private String mensaje;
    private String puertoApp;
    /**
     * Rows of CredencialesPAC by PAC, with lower-case column names.
     */
    final Map<String, Map<String, Object>> credenciales = new HashMap<>();

    public int getId_Sucursal() {
        return id_Sucursal;
    }

    public void setId_Sucursal(int id_Sucursal) {
        this.id_Sucursal = id_Sucursal;
    }

    public void setId_Empresa(int id_Empresa) {
        this.id_Empresa = id_Empresa;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getPAC() {
        return PAC;
    }

    public void setPAC(String PAC) {
        this.PAC = PAC;
    }

    public String getServicio() {
        return servicio;
    }

    public void setServicio(String servicio) {
        this.servicio = servicio;
    }

    public String getAdminPassword() {
        return adminPassword;
    }

    public void setAdminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
    }

    public void setCarpeta(String carpeta) {
        this.carpeta = carpeta;
    }

    public void setPlantillas(String plantillas) {
        this.plantillas = plantillas;
    }

    private String credencial(String pac, String campo) {
        Map<String, Object> credencial = credenciales.get(pac);
        return credencial == null ? null : (String) credencial.get(campo);
    }

    public String getContratoCSD(String pac) {
        return credencial(pac, "contrato");
    }

    public String getCuentaCSD(String pac) {
        return credencial(pac, "cuenta");
    }

    public String getContraseñaCSD(String pac) {
        return credencial(pac, "contrasena");
    }

    private String carpeta(String tipo, String nombreCarpeta) {
        return carpeta + File.separator + tipo + File.separator + nombreCarpeta + File.separator;
    }

    public String getTxtXmlPrint(String tipo) {
        return carpeta(tipo, "XML");
    }

    public String getTxtPdfO(String tipo) {
        return carpeta(tipo, "PDF");
    }

    public String getTxtCfdi(String tipo) {
        return carpeta(tipo, "CFDi");
    }

    public String getTxtPlantillaO(String tipo) {
        return plantillas + File.separator + "original.txt";
    }

    public String getTxtPlantillaC(String tipo) {
        return plantillas + File.separator + "copia.txt";
    }

    public String getRemitente() {
        return remitente;
    }

    public void setRemitente(String remitente) {
        this.remitente = remitente;
    }

    public String getContraseña() {
        return contrasena;
    }

    public void setContrasena(String contrasena) {
        this.contrasena = contrasena;
    }

    public String getSmtp() {
        return smtp;
    }

    public void setSmtp(String smtp) {
        this.smtp = smtp;
    }

    public int getPuerto() {
        return puerto;
    }

    public void setPuerto(int puerto) {
        this.puerto = puerto;
    }

    public String getCifrado() {
        return cifrado;
    }

    public void setCifrado(String cifrado) {
        this.cifrado = cifrado;
    }

    public boolean isConfirmacionRecibido() {
        return confirmacionRecibido;
    }

    public void setConfirmacionRecibido(boolean confirmacionRecibido) {
        this.confirmacionRecibido = confirmacionRecibido;
    }

    public String getAsunto() {
        return asunto;
    }

    public void setAsunto(String asunto) {
        this.asunto = asunto;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public void setPuertoApp(String puertoApp) {
        this.puertoApp = puertoApp;
    }

    /**
     * Whether the branch is enabled for the application that listens on that port.
     */
    public boolean isHabilitarSucursal(String port) {
        return puertoApp != null && Arrays.asList(puertoApp.split(",")).contains(port);
    }

    @Override
    public String toString() {
        return nombre;
    }
}
