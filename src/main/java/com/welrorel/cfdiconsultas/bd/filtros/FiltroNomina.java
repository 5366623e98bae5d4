/*
 * Supplies the payroll-report pieces for Filtros.createVars. An inner join to Nominas adds the
 * payroll columns, only type N vouchers are kept, and the payment date drives both date filtering
 * and ordering.
 */
package com.welrorel.cfdiconsultas.bd.filtros;

import com.welrorel.cfdiconsultas.ConsultasProperties;

public class FiltroNomina extends Filtros {

    FiltroNomina(ConsultasProperties properties) {
        super(properties);
    }

    @Override
    protected String initName() {
        return "Reporte de nóminas ";
    }

    @Override
    protected String difVarsQuery() {
        return ", nom.tipoNomina, nom.FechaInicial, nom.FechaFinal, nom.FechaPago, nom.TotalPercepciones, nom.TotalDeducciones, nom.TotalOtrosPagos";
    }

    /**
     * Because this is an inner join, documents with no matching Nominas row drop out of the
     * report.
     */
    @Override
    protected String difJoinQuery() {
        return " INNER JOIN Nominas nom ON nom.id_Documento = dc.id_Documento ";
    }

    @Override
    protected String whereTipoComprobante() {
        return " WHERE dc.TipoComprobante='N' ";
    }

    @Override
    protected String dateFilterColumn() {
        return "nom.FechaPago";
    }

    @Override
    protected String orderBy() {
        return "nom.FechaPago";
    }

}
