/*
 * Runs the search on a worker thread: it builds a Filtros from the shared ConsultasProperties,
 * queries the table class that matches the chosen document type, and wraps the rows and the
 * filter's title in a ReporteGlobal.
 */
package com.welrorel.cfdiconsultas.tasks;

import com.welrorel.cfdiconsultas.ConsultasProperties;
import com.welrorel.cfdiconsultas.bd.ConsultaDAO;
import com.welrorel.cfdiconsultas.bd.filtros.Filtros;
import com.welrorel.cfdiconsultas.reportes.ReporteGlobal;
import com.welrorel.cfdiconsultas.tablas.TablaFacturacion;
import com.welrorel.cfdiconsultas.tablas.TablaNomina;
import com.welrorel.cfdiconsultas.tablas.TablaPago;

import java.util.List;

import javafx.concurrent.Task;

public class BuscarTask extends Task<ReporteGlobal> {

	private ConsultasProperties properties;

	public BuscarTask(ConsultasProperties properties) {
		this.properties = properties;
	}

	@Override
	protected ReporteGlobal call() throws Exception {

		List lista = null;
		Filtros filtro = Filtros.Factory(properties);

		// Matching is exact and case-sensitive; any value other than the three cases leaves lista
		// null, and that null is passed into the report.
		switch (properties.stringTipoDocumentoProperty().getValue()) {
		  case "facturas": 
			    lista = ConsultaDAO.getConsulta(filtro,TablaFacturacion.class);
				break;
		  case "nominas": 
			    lista = ConsultaDAO.getConsulta(filtro,TablaNomina.class);
				break;
		  case "pagos": 
			    lista = ConsultaDAO.getConsulta(filtro,TablaPago.class);
				break;
		}

		return new ReporteGlobal(lista, filtro.getTitle().toString());

	}

}
