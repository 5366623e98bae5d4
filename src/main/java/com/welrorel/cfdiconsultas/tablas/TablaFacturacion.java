/*
 * Extends the shared search row with an invoice's subtotal, discount, transferred and withheld
 * taxes, and total. Only the total is an observable JavaFX property, which a table column can bind
 * to through totalProperty. The other four amounts are plain fields, so changing them does not
 * notify any bound cell.
 */
package com.welrorel.cfdiconsultas.tablas;

import java.math.BigDecimal;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

/**
 * Row of an invoice search (types I, E and T) with its amounts.
 */
public class TablaFacturacion extends TablaGeneral {

    private BigDecimal subtotal;
    private BigDecimal descuento;
    private BigDecimal totalTrasladados;
    private BigDecimal totalRetenidos;
    /**
     * getTotal and setTotal read and write this property, so a cell bound to it shows each new
     * value as it is set; the total stays null until setTotal runs.
     */
    private final ObjectProperty<BigDecimal> total = new SimpleObjectProperty<>();

    public BigDecimal getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(BigDecimal subtotal) {
        this.subtotal = subtotal;
    }

    public BigDecimal getDescuento() {
        return descuento;
    }

    public void setDescuento(BigDecimal descuento) {
        this.descuento = descuento;
    }

    public BigDecimal getTotalTrasladados() {
        return totalTrasladados;
    }

    public void setTotalTrasladados(BigDecimal totalTrasladados) {
        this.totalTrasladados = totalTrasladados;
    }

    public BigDecimal getTotalRetenidos() {
        return totalRetenidos;
    }

    public void setTotalRetenidos(BigDecimal totalRetenidos) {
        this.totalRetenidos = totalRetenidos;
    }

    public BigDecimal getTotal() {
        return total.get();
    }

    public void setTotal(BigDecimal total) {
        this.total.set(total);
    }

    public ObjectProperty<BigDecimal> totalProperty() {
        return total;
    }
}
