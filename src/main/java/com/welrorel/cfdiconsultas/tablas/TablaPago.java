/*
 * Extends the search row with one payment: its date and time, its amount, its operation number,
 * and the issuing and receiving accounts. Each added value is a JavaFX property with get, set and
 * xxxProperty accessors. A table column bound to one of these properties therefore shows each new
 * value as soon as its setter runs, and all of them start null.
 */
package com.welrorel.cfdiconsultas.tablas;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * Row of a payment search: one payment of a type P document.
 */
public class TablaPago extends TablaGeneral {

    /**
     * Unlike the LocalDate pay date of TablaNomina, this one is a LocalDateTime, so it also keeps
     * the time of day.
     */
    private final ObjectProperty<LocalDateTime> fechaPago = new SimpleObjectProperty<>();
    /**
     * monto stays null until setMonto runs, because no default of zero is applied here.
     */
    private final ObjectProperty<BigDecimal> monto = new SimpleObjectProperty<>();
    private final StringProperty numOperacion = new SimpleStringProperty();
    private final StringProperty cuentaEmisora = new SimpleStringProperty();
    private final StringProperty cuentaReceptora = new SimpleStringProperty();

    public LocalDateTime getFechaPago() {
        return fechaPago.get();
    }

    public void setFechaPago(LocalDateTime fechaPago) {
        this.fechaPago.set(fechaPago);
    }

    public ObjectProperty<LocalDateTime> fechaPagoProperty() {
        return fechaPago;
    }

    public BigDecimal getMonto() {
        return monto.get();
    }

    public void setMonto(BigDecimal monto) {
        this.monto.set(monto);
    }

    public ObjectProperty<BigDecimal> montoProperty() {
        return monto;
    }

    public String getNumOperacion() {
        return numOperacion.get();
    }

    public void setNumOperacion(String numOperacion) {
        this.numOperacion.set(numOperacion);
    }

    public StringProperty numOperacionProperty() {
        return numOperacion;
    }

    public String getCuentaEmisora() {
        return cuentaEmisora.get();
    }

    public void setCuentaEmisora(String cuentaEmisora) {
        this.cuentaEmisora.set(cuentaEmisora);
    }

    public StringProperty cuentaEmisoraProperty() {
        return cuentaEmisora;
    }

    public String getCuentaReceptora() {
        return cuentaReceptora.get();
    }

    public void setCuentaReceptora(String cuentaReceptora) {
        this.cuentaReceptora.set(cuentaReceptora);
    }

    public StringProperty cuentaReceptoraProperty() {
        return cuentaReceptora;
    }
}
