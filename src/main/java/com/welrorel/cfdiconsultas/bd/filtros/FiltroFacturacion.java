/*
 * Supplies the billing-report pieces that Filtros.createVars splices into its query: amount
 * columns, no extra join, and the issue date as both the date-filter column and the sort key.
 */
package com.welrorel.cfdiconsultas.bd.filtros;

import com.welrorel.cfdiconsultas.ConsultasProperties;

public class FiltroFacturacion extends Filtros {

    FiltroFacturacion(ConsultasProperties properties) {
        super(properties);
    }

    @Override
    protected String initName() {
        return "Reporte de facturación ";
    }

    @Override
    protected String difVarsQuery() {
        return ", dc.subtotal, dc.descuento, dc.totalRetenidos, dc.totalTrasladados, dc.total";
    }

    @Override
    protected String difJoinQuery() {
        return "";
    }

    /**
     * The trailing space is needed because createVars appends the next fragment directly, whether
     * a filter starting with AND or the closing ORDER BY.
     */
    @Override
    protected String whereTipoComprobante() {
        return " WHERE (dc.TipoComprobante='I' OR dc.TipoComprobante='E' OR dc.TipoComprobante='T') ";
    }

    @Override
    protected String dateFilterColumn() {
        return " dc.FechaEmision ";
    }

    @Override
    protected String orderBy() {
        return " dc.FechaEmision ";
    }

}
