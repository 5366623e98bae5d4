/*
 * Adds four BigDecimal sums for one group to the header and the nested comprobantes data source.
 * ReporteGeneralFacturacion returns them for the sumSubtotal, sumTrasladado, sumRetenido and
 * sumTotal fields. Nothing here computes them, and a sum that is never set stays null.
 */
package com.welrorel.cfdiconsultas.reportes.dataSource.facturacion;

import com.welrorel.cfdiconsultas.reportes.dataSource.PlantillaGeneralGenerica;

import java.math.BigDecimal;

public class PlantillaGeneralFacturacion extends PlantillaGeneralGenerica {
	
	private BigDecimal subtotal;
	private BigDecimal trasladado;
	private BigDecimal retenido;
	private BigDecimal total;

	//get y set
	public BigDecimal getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(BigDecimal subtotal) {
		this.subtotal = subtotal;
	}

	public BigDecimal getTrasladado() {
		return trasladado;
	}

	public void setTrasladado(BigDecimal trasladado) {
		this.trasladado = trasladado;
	}

	public BigDecimal getRetenido() {
		return retenido;
	}

	public void setRetenido(BigDecimal retenido) {
		this.retenido = retenido;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}
	
}
