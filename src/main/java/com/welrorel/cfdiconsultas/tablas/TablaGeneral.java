/*
 * Holds the columns shared by every kind of search row. Values that the table shows live in JavaFX
 * properties, exposed through xxxProperty methods for binding, while rfc, email and the series and
 * folios are plain fields. setRazonSocial writes both razonSocial and the receptor property, so
 * the displayed client follows the stored name. getSerieFolioL and getSerieFolio build a new,
 * unbound property on each call from the current serie and folio fields.
 */
package com.welrorel.cfdiconsultas.tablas;

import java.time.LocalDateTime;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * One row of a search: the columns that Filtros selects for every document type. sql2o fills it
 * through the setters, and the table columns bind to the xxxProperty() members.
 */
public class TablaGeneral {

    /**
     * A plain int, so it reads 0 until setId_Documento runs; it has no property, so no cell is
     * bound to it.
     */
    private int id_Documento;
    private final StringProperty empresa = new SimpleStringProperty();
    private final StringProperty sucursal = new SimpleStringProperty();
    private final StringProperty tipo = new SimpleStringProperty();
    /**
     * Reads false until setEstatus runs.
     */
    private final BooleanProperty estatus = new SimpleBooleanProperty();
    /**
     * rfc, razonSocial and email are plain fields, so changing them notifies no bound cell; only
     * razonSocial also reaches the table, through receptor.
     */
    private String rfc;
    private String razonSocial;
    private String email;
    /**
     * The client shown in the Cliente/Empleado column: its razón social.
     */
    private final StringProperty receptor = new SimpleStringProperty();
    /**
     * The accessors keep this field's upper-case spelling, as getUUID, setUUID and UUIDProperty,
     * and PAC follows the same pattern.
     */
    private final StringProperty UUID = new SimpleStringProperty();
    private final ObjectProperty<LocalDateTime> fechaEmision = new SimpleObjectProperty<>();
    /**
     * serieL and folioL are the local serie and folio, while serie and folio are the PAC pair, as
     * the two joined getters below show.
     */
    private String serieL;
    private String folioL;
    private String serie;
    private String folio;
    private final StringProperty PAC = new SimpleStringProperty();

    public int getId_Documento() {
        return id_Documento;
    }

    public void setId_Documento(int id_Documento) {
        this.id_Documento = id_Documento;
    }

    public String getEmpresa() {
        return empresa.get();
    }

    public void setEmpresa(String empresa) {
        this.empresa.set(empresa);
    }

    public StringProperty empresaProperty() {
        return empresa;
    }

    public String getSucursal() {
        return sucursal.get();
    }

    public void setSucursal(String sucursal) {
        this.sucursal.set(sucursal);
    }

    public StringProperty sucursalProperty() {
        return sucursal;
    }

    public String getTipo() {
        return tipo.get();
    }

    public void setTipo(String tipo) {
        this.tipo.set(tipo);
    }

    public StringProperty tipoProperty() {
        return tipo;
    }

    public boolean isEstatus() {
        return estatus.get();
    }

    public void setEstatus(boolean estatus) {
        this.estatus.set(estatus);
    }

    public BooleanProperty estatusProperty() {
        return estatus;
    }

    public String getRfc() {
        return rfc;
    }

    public void setRfc(String rfc) {
        this.rfc = rfc;
    }

    public String getRazonSocial() {
        return razonSocial;
    }

    public void setRazonSocial(String razonSocial) {
        this.razonSocial = razonSocial;
        // The class has no setter for receptor, so this call gives it its value unless a caller
        // sets the property that receptorProperty returns.
        this.receptor.set(razonSocial);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public StringProperty receptorProperty() {
        return receptor;
    }

    public String getUUID() {
        return UUID.get();
    }

    public void setUUID(String UUID) {
        this.UUID.set(UUID);
    }

    public StringProperty UUIDProperty() {
        return UUID;
    }

    public LocalDateTime getFechaEmision() {
        return fechaEmision.get();
    }

    public void setFechaEmision(LocalDateTime fechaEmision) {
        this.fechaEmision.set(fechaEmision);
    }

    public ObjectProperty<LocalDateTime> fechaEmisionProperty() {
        return fechaEmision;
    }

    public String getSerieL() {
        return serieL;
    }

    public void setSerieL(String serieL) {
        this.serieL = serieL;
    }

    public String getFolioL() {
        return folioL;
    }

    public void setFolioL(String folioL) {
        this.folioL = folioL;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getFolio() {
        return folio;
    }

    public void setFolio(String folio) {
        this.folio = folio;
    }

    /**
     * Local serie and folio joined, as the Folio Local column shows them.
     */
    public StringProperty getSerieFolioL() {
        // A new property is built on each call, so a property already returned does not follow
        // later changes to serieL or folioL. For example, serieL "A" and folioL "10" give "A10".
        return new SimpleStringProperty(serieL + folioL);
    }

    /**
     * PAC serie and folio joined, as the Folio Pac column shows them.
     */
    public StringProperty getSerieFolio() {
        // Works like getSerieFolioL but for the PAC pair: serie "F" and folio "101" give "F101".
        return new SimpleStringProperty(serie + folio);
    }

    public String getPAC() {
        return PAC.get();
    }

    public void setPAC(String PAC) {
        this.PAC.set(PAC);
    }

    public StringProperty PACProperty() {
        return PAC;
    }
}
