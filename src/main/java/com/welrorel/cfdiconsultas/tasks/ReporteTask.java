/*
 * Writes a report of the given rows to the given file on a worker thread, picking the generator
 * class from the document type and passing tipoReporte to it.
 */
package com.welrorel.cfdiconsultas.tasks;

import com.welrorel.cfdiconsultas.reportes.Reporteador.Reporteador;
import com.welrorel.cfdiconsultas.reportes.Reporteador.ReporteadorFacturas;
import com.welrorel.cfdiconsultas.reportes.Reporteador.ReporteadorNominas;
import com.welrorel.cfdiconsultas.reportes.Reporteador.ReporteadorPagos;
import com.welrorel.cfdiconsultas.tablas.TablaGeneral;
import com.welrorel.cfdicore.ux.OpenCorasaDialogs;

import java.io.File;
import java.util.List;

import javafx.concurrent.Task;
import javafx.stage.Window;

import org.apache.log4j.Logger;

public class ReporteTask extends Task<File> {
	private final Logger logger = Logger.getLogger(PdfTask.class);

	private Window parent;
	private List<TablaGeneral> consulta;
	private Reporteador.TipoReporte tipoReporte;
	private String title;
	private String tipoDocumento;
	/**
	 * Target file; it is passed to the generator and returned by call unchanged.
	 */
	private File file;

	public ReporteTask(Window parent, String title, Reporteador.TipoReporte tipoReporte, List<TablaGeneral> consulta,
			String tipoDocumento, File file) {
		this.parent = parent;
		this.title = title;
		this.consulta = consulta;
		this.tipoReporte = tipoReporte;
		this.tipoDocumento = tipoDocumento;
		this.file = file;
	}

	@Override
	protected File call() {

		Reporteador reporteador = null;

		// Document type matching ignores case; any other type creates no generator, so nothing is
		// written and the file is still returned.
		if (tipoDocumento.equalsIgnoreCase("facturas")) {

			reporteador = new ReporteadorFacturas(consulta, title);

		} else if (tipoDocumento.equalsIgnoreCase("nominas")) {

			reporteador = new ReporteadorNominas(consulta, title);

		} else if (tipoDocumento.equalsIgnoreCase("pagos")) {

			reporteador = new ReporteadorPagos(consulta, title);

		}

		if (reporteador != null) {

			try {

				reporteador.generarReporteConsulta(tipoReporte, file);

			} catch (Exception e) {
				logger.error("Error al generar reporte", e);
				OpenCorasaDialogs.openStackTrace(parent, "Error al generar reporte", e);
			}

		}

		// The same file is returned whether generation succeeded or failed, because errors are
		// shown in a stack trace dialog owned by parent rather than thrown.
		return file;

	}

}
