/*
 * Produces a PDF file for each selected row on a worker thread, with original passed to every
 * generation call, and returns the files in the same order as the selection.
 */
package com.welrorel.cfdiconsultas.tasks;

import com.welrorel.cfdiconsultas.GenerarDocumentos;
import com.welrorel.cfdiconsultas.tablas.TablaGeneral;
import com.welrorel.cfdicore.ux.OpenCorasaDialogs;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import javafx.concurrent.Task;

import org.apache.log4j.Logger;

public class PdfTask extends Task<List<File>> {
	private final Logger logger = Logger.getLogger(PdfTask.class);

	private boolean original;
	private List<TablaGeneral> selected;

	public PdfTask(List<TablaGeneral> selected, boolean original) {
		this.original = original;
		this.selected = selected;
	}

	@Override
	protected List<File> call() {

		// A row whose generator cannot be built, or whose PDF step throws, yields a null entry, so
		// the result has one entry per row. Only a failure in the PDF step also opens a stack
		// trace dialog.
		return selected.stream().map(consulta -> {
			File file = null;
			GenerarDocumentos documentos;

			try {
				documentos = new GenerarDocumentos(consulta);
			} catch (Exception ex) {
				documentos = null;
				logger.error("Error al instanciar el generador.", ex);
			}

			if (documentos != null) {

				try {
					file = documentos.existeGenerarPDF(original);
				} catch (Exception e) {
					logger.error("Ocurrió un error en el proceso de abrir PDF.", e);
					OpenCorasaDialogs.openStackTrace(null, "Ocurrió un error en el proceso de abrir PDF.", e);
				}
			}
			return file;
		}).collect(Collectors.toList());

	}
}
