/*
 * Carries the four amounts of one payroll group for the general payroll report. The class holds
 * values only and computes none: the caller fills each amount through its setter, and the report
 * reads it back through the matching getter. Any sum, such as the net, is worked out before it is
 * set here.
 */
package com.welrorel.cfdiconsultas.reportes.dataSource.nomina;

import com.welrorel.cfdiconsultas.reportes.dataSource.PlantillaGeneralGenerica;

import java.math.BigDecimal;

/**
 * One payroll group with its sums. The general report exposes them as TotalPercepciones,
 * TotalDeducciones, TotalOtrosPagos and NetoAPagar.
 */
public class PlantillaGeneralNomina extends PlantillaGeneralGenerica {

	/**
	 * Each amount stays null until its setter runs; unlike TablaNomina, nothing here treats a
	 * missing amount as zero.
	 */
	private BigDecimal totalPercepciones;
	private BigDecimal totalDeducciones;
	private BigDecimal totalOtrosPagos;
	private BigDecimal netoPagar;

	//get y set
	public BigDecimal getTotalPercepciones() {
		return totalPercepciones;
	}

	public void setTotalPercepciones(BigDecimal totalPercepciones) {
		this.totalPercepciones = totalPercepciones;
	}

	public BigDecimal getTotalDeducciones() {
		return totalDeducciones;
	}

	public void setTotalDeducciones(BigDecimal totalDeducciones) {
		this.totalDeducciones = totalDeducciones;
	}

	public BigDecimal getTotalOtrosPagos() {
		return totalOtrosPagos;
	}

	public void setTotalOtrosPagos(BigDecimal totalOtrosPagos) {
		this.totalOtrosPagos = totalOtrosPagos;
	}

	public BigDecimal getNetoPagar() {
		return netoPagar;
	}

	public void setNetoPagar(BigDecimal netoPagar) {
		this.netoPagar = netoPagar;
	}

}
