/*
 * Produces a file for each selected row on a worker thread: the acuse file when acuse is set,
 * otherwise the XML. The files are returned in the selection's order.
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

public class XmlTask extends Task<List<File>> {
	
	private final Logger logger = Logger.getLogger(XmlTask.class);

	/**
	 * Chooses existeGenerarAcuse over existeGenerarXML for every row of this task.
	 */
	private boolean acuse;
	private List<TablaGeneral> selected;
	
	public XmlTask (List<TablaGeneral> selected, boolean acuse) {
		this.acuse = acuse;
		this.selected = selected;
	}

	@Override
	protected List<File> call() {

		// Rows are handled one at a time, so one row's failure does not stop the rows after it.
		return selected.stream()
				.map(consulta -> {
					File file = null;
					GenerarDocumentos documentos;
					
					try {
						documentos = new GenerarDocumentos(consulta);
					} catch (Exception ex) {
						// A generator that fails to build is logged and shown, and leaves a null
						// entry.
						documentos = null;
						logger.error("Error al instanciar el generador.", ex);
						OpenCorasaDialogs.openStackTrace(null, "Error al instanciar el generador.", ex);
					}

					if (documentos != null) {

						// A failure here is logged and shown, and file stays null, so the list
						// still has one entry per row.
						try {
							if (acuse) {
								file = documentos.existeGenerarAcuse();
							} else {
								file = documentos.existeGenerarXML();
							}
						} catch (Exception e) {
							logger.error("Ocurrió un error en el proceso de abrir XML.", e);
							OpenCorasaDialogs.openStackTrace(null, "Ocurrió un error en el proceso de abrir XML", e);
						}
					}
					return file;
				})
				.collect(Collectors.toList());

	}

}
