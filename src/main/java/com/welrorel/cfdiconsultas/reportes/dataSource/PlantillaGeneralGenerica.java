package com.welrorel.cfdiconsultas.reportes.dataSource;

import net.sf.jasperreports.engine.JRDataSource;

/**
 * One group of the general report: a header text plus the data source that the group's subreport
 * iterates.
 */
public class PlantillaGeneralGenerica {
	
	protected String encabezado; // Encabezado de la plantilla.
    protected JRDataSource detalles; // Fuente de datos de los comprobantes.
    
	//get y set

	public String getEncabezado() {
		return encabezado;
	}

	public void setEncabezado(String encabezado) {
		this.encabezado = encabezado;
	}

	public JRDataSource getComprobantes() {
		return detalles;
	}

	public void setComprobantes(JRDataSource comprobantes) {
		this.detalles = comprobantes;
	}
	
	
}
