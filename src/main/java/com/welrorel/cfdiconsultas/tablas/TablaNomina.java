/*
 * Extends the search row with payroll data: the payroll type, the period dates, the pay date and
 * three amounts. The net is not stored. total is an ObjectBinding over the three amount
 * properties, so it recalculates whenever one of their setters runs. It has no setter of its own.
 */
package com.welrorel.cfdiconsultas.tablas;

import java.math.BigDecimal;
import java.time.LocalDate;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

/**
 * Row of a payroll search. The SELECT has no total: the net is percepciones plus otros pagos less
 * deducciones.
 */
public class TablaNomina extends TablaGeneral {

    private String tipoNomina;
    private LocalDate fechaInicial;
    private LocalDate fechaFinal;
    private final ObjectProperty<LocalDate> fechaPago = new SimpleObjectProperty<>();
    private final ObjectProperty<BigDecimal> totalPercepciones = new SimpleObjectProperty<>();
    private final ObjectProperty<BigDecimal> totalDeducciones = new SimpleObjectProperty<>();
    private final ObjectProperty<BigDecimal> totalOtrosPagos = new SimpleObjectProperty<>();
    /**
     * A missing amount counts as zero. Percepciones of 10,000, otros pagos of 500 and deducciones
     * of 1,500 give 10,000 + 500 - 1,500 = 9,000, and with deducciones null the result is 10,500.
     * Listing the three properties as dependencies is what invalidates the cached net when any of
     * them changes.
     */
    private final ObjectBinding<BigDecimal> total = Bindings.createObjectBinding(
            () -> cero(getTotalPercepciones()).add(cero(getTotalOtrosPagos())).subtract(cero(getTotalDeducciones())),
            totalPercepciones, totalDeducciones, totalOtrosPagos);

    /**
     * Maps null to BigDecimal.ZERO so that add and subtract in the binding never receive null.
     */
    private static BigDecimal cero(BigDecimal valor) {
        return valor == null ? BigDecimal.ZERO : valor;
    }

    public String getTipoNomina() {
        return tipoNomina;
    }

    public void setTipoNomina(String tipoNomina) {
        this.tipoNomina = tipoNomina;
    }

    public LocalDate getFechaInicial() {
        return fechaInicial;
    }

    public void setFechaInicial(LocalDate fechaInicial) {
        this.fechaInicial = fechaInicial;
    }

    public LocalDate getFechaFinal() {
        return fechaFinal;
    }

    public void setFechaFinal(LocalDate fechaFinal) {
        this.fechaFinal = fechaFinal;
    }

    public LocalDate getFechaPago() {
        return fechaPago.get();
    }

    public void setFechaPago(LocalDate fechaPago) {
        this.fechaPago.set(fechaPago);
    }

    public ObjectProperty<LocalDate> fechaPagoProperty() {
        return fechaPago;
    }

    public BigDecimal getTotalPercepciones() {
        return totalPercepciones.get();
    }

    public void setTotalPercepciones(BigDecimal totalPercepciones) {
        this.totalPercepciones.set(totalPercepciones);
    }

    public BigDecimal getTotalDeducciones() {
        return totalDeducciones.get();
    }

    public void setTotalDeducciones(BigDecimal totalDeducciones) {
        this.totalDeducciones.set(totalDeducciones);
    }

    public BigDecimal getTotalOtrosPagos() {
        return totalOtrosPagos.get();
    }

    public void setTotalOtrosPagos(BigDecimal totalOtrosPagos) {
        this.totalOtrosPagos.set(totalOtrosPagos);
    }

    public BigDecimal getTotal() {
        return total.get();
    }

    /**
     * Returns the binding typed as ObjectBinding, so a column can observe the net but has no set
     * method to change it.
     */
    public ObjectBinding<BigDecimal> totalProperty() {
        return total;
    }
}
