/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 */
package com.welrorel.cfdicore.bd.catalogos;

import java.time.LocalDate;

/**
 * Row of the SAT catalogue of comprobante types.
 */
public class c_TipoDeComprobante {

    private String c_TipoDeComprobante;
    private String descripcion;
    private LocalDate fechaInicioVigencia;
    private LocalDate fechaFinVigencia;

    public c_TipoDeComprobante() {
    }

    public c_TipoDeComprobante(String c_TipoDeComprobante, String descripcion, LocalDate fechaInicioVigencia, LocalDate fechaFinVigencia) {
        this.c_TipoDeComprobante = c_TipoDeComprobante;
        this.descripcion = descripcion;
        this.fechaInicioVigencia = fechaInicioVigencia;
        this.fechaFinVigencia = fechaFinVigencia;
    }

    public String getC_TipoDeComprobante() {
        return c_TipoDeComprobante;
    }

    public void setC_TipoDeComprobante(String c_TipoDeComprobante) {
        this.c_TipoDeComprobante = c_TipoDeComprobante;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setFechaInicioVigencia(LocalDate fechaInicioVigencia) {
        this.fechaInicioVigencia = fechaInicioVigencia;
    }

    public void setFechaFinVigencia(LocalDate fechaFinVigencia) {
        this.fechaFinVigencia = fechaFinVigencia;
    }
}
