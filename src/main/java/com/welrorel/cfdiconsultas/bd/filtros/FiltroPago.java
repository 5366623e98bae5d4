/*
 * Supplies the payment-report pieces for Filtros.createVars. An inner join to Pagos adds the
 * payment columns, only type P vouchers pass, and the payment date is used for both the date
 * filter and the sort.
 */
package com.welrorel.cfdiconsultas.bd.filtros;

import com.welrorel.cfdiconsultas.ConsultasProperties;

public class FiltroPago extends Filtros {

    FiltroPago(ConsultasProperties properties) {
        super(properties);
    }

    @Override
    protected String initName() {
        return "Reporte de pagos ";
    }

    @Override
    protected String difVarsQuery() {
        return ", pag.FechaPago, pag.Monto, pag.NumOperacion, pag.CuentaEmisora, pag.CuentaReceptora";
    }

    /**
     * No leading space is needed here, since the Sucursales join that createVars appends just
     * before this ends with one.
     */
    @Override
    protected String difJoinQuery() {
        return "INNER JOIN Pagos pag ON pag.id_Documento = dc.id_Documento ";
    }

    @Override
    protected String whereTipoComprobante() {
        return "WHERE dc.TipoComprobante='P' ";
    }

    @Override
    protected String dateFilterColumn() {
        return "pag.FechaPago";
    }

    @Override
    protected String orderBy() {
        return "pag.FechaPago";
    }

}
