/*
 * Adds a single BigDecimal sum of payment amounts to the group header and data source.
 * ReporteGeneralPago returns it for sumTotal or totalMonto.
 */
package com.welrorel.cfdiconsultas.reportes.dataSource.pago;

import com.welrorel.cfdiconsultas.reportes.dataSource.PlantillaGeneralGenerica;

import java.math.BigDecimal;

public class PlantillaGeneralPago extends PlantillaGeneralGenerica {

    protected BigDecimal totalMonto;

    //get y set
    public BigDecimal getTotalMonto() {
        return totalMonto;
    }

    public void setTotalMonto(BigDecimal totalMonto) {
        this.totalMonto = totalMonto;
    }
}
