/*
 * Loads the startup data for the query screen on a worker thread, then merges duplicate clients in
 * the database. call fetches all clients and pushes them to the client list on the FX thread. It
 * then registers listeners on the selected company that refill the client and branch lists, fills
 * the company list, clears disableDios and runs the merge for each company. The ctes field is
 * shared state: call sets it, and the client listener reads it again on every later selection
 * change.
 */
package com.welrorel.cfdiconsultas.tasks;

import com.welrorel.cfdiconsultas.ConsultasController;
import com.welrorel.cfdiconsultas.ConsultasProperties;
import com.welrorel.cfdiconsultas.bd.ConsultaDAO;
import com.welrorel.cfdiconsultas.utils.PopConsulta;
import com.welrorel.cfdicore.bd.ClientesDAO;
import com.welrorel.cfdicore.bd.tablas.Clientes;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionCFDi;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionEmpresaCFDi;
import com.welrorel.cfdicore.email.EmailEnvio;
import com.welrorel.cfdicore.objects.EmailObject;
import com.welrorel.cfdicore.ux.OpenCorasaDialogs;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.concurrent.Task;

import org.apache.log4j.Logger;

public class InicializarConsultasTask extends Task<Void> {

	private final Logger logger = Logger.getLogger(ConsultasController.class);

	private final ConfiguracionCFDi configuracion;
	private final ConsultasProperties properties;
	/**
	 * Every client loaded at startup; the client listener filters this list, so it must be
	 * assigned before llenarClientes registers that listener.
	 */
	private List<Clientes> ctes;

	public InicializarConsultasTask(ConfiguracionCFDi configuracion, ConsultasProperties properties) {
		this.configuracion = configuracion;
		this.properties = properties;
	}

	@Override
	protected Void call() {

		// Any exception skips the remaining steps and is logged, shown in a popup and shown in a
		// stack trace dialog. It is not rethrown, so the task still ends normally with null.
		try {
			ctes = ClientesDAO.getClientes();

			// Changes to lists bound to the UI are queued with Platform.runLater because call runs
			// off the FX thread.
			Platform.runLater(() -> properties.listClientesProperty().getValue().setAll(ctes));

			llenarClientes();

			llenarSucursales();

			llenarEmpresas();

			properties.disableDiosProperty().setValue(false);

			// The merge runs after the lists are queued, so a failure inside it cannot keep them
			// from being filled. Errors for each company are caught within the merge itself.
			corregirClientes();

		} catch (Exception e) {

			logger.error("Error al cargar parametros iniciales de base de datos.", e);

			PopConsulta.getInstance().message("Proceso terminado", "Ha ocurrido un error en el proceso de inicio.",
					PopConsulta.type.err);

			OpenCorasaDialogs.openStackTrace(null, "Error al cargar parametros iniciales de base de datos.", e);

		}

		return null;
	}

	/**
	 * For each configured company, this counts that company's clients by clave. For each clave
	 * seen more than once, it keeps the client with the highest id_Cliente, repoints the other
	 * clients' documents to it, deletes them and updates the company's series. Example: clave X
	 * with clients 4, 9 and 12 keeps 12, moves the documents of 4 and 9 to 12, then deletes 4 and
	 * 9.
	 */
	private void corregirClientes() {

		configuracion.getEmpresas().forEach(ce -> {

			try {
				Map<String, Long> counters = ClientesDAO.getClientes(ce.getId_Empresa()).stream()
						.collect(Collectors.groupingBy(Clientes::getClave, Collectors.counting()));

				counters.forEach((clave, occur) -> {

					if (occur > 1) {

						List<Clientes> ctes = ConsultaDAO.getClientesClave(clave);

						// Only this company's clients with the clave are merged, so clients of
						// other companies are dropped.
						if (ctes != null) {
							ctes.removeIf(ct -> ct.getId_Empresa() != ce.getId_Empresa());
						}
						// Fewer than two clients left after the filter means there is nothing to
						// merge.
						if (ctes != null && ctes.size() > 1) {

							try {
								Clientes cteFinal = Collections.max(ctes, Comparator.comparing(Clientes::getId_Cliente));
								// The survivor is taken out of the list, so only the duplicates
								// are repointed and deleted.
								ctes.removeIf(ct -> ct.getId_Cliente() == cteFinal.getId_Cliente());

								// Documents are repointed before the duplicates they refer to are
								// deleted.
								ConsultaDAO.updateDocumentos(cteFinal, ctes, ce.getId_Empresa());
								ConsultaDAO.deleteClientes(ctes);

								ConsultaDAO.updateSeries(ce.getId_Empresa());
								ConsultaDAO.updateSeriesL(ce.getId_Empresa());
							} catch (Exception ex) {
								
								// A failure on one clave is logged and mailed, and the remaining
								// claves still run.
								logger.error("Error al corregir clientes.", ex);
								StringWriter sw = new StringWriter();
								PrintWriter pw = new PrintWriter(sw);
								ex.printStackTrace(pw);
								String exceptionText = sw.toString();

								String rfc;
								try {
									// The mail names the first configured company's text; if that
									// lookup throws, a fixed fallback text is used instead.
									rfc = ConfiguracionCFDi.getInstance().getEmpresas().get(0).toString();
								} catch (Exception e) {
									rfc = "error al obtener contribuyente";
								}

								EmailObject mail = new EmailObject();
								mail.setPara("soporte@empresa.example");
								mail.setAsunto("StackTrace de la muerte.");
								mail.setFecha(new Date());
								
								mail.setMensaje("Ocurrió un error al limpiar base de datos de: " + rfc + "\n\nEl error es:\n"
										+ exceptionText);

								// Send failures are logged, not thrown, so the error report cannot
								// stop the loop.
								try {
									EmailEnvio env = new EmailEnvio();
									env.sendEmail(mail);
								} catch (Exception e) {
									logger.error("Error al enviar el correo a soporte.", e);
								}

							}
						}

					}
				});

			} catch (Exception ex) {

				// A failure for a whole company, such as loading or grouping its clients, is
				// logged and mailed the same way, and the loop goes on to the next company.
				logger.error("Error al corregir clientes.", ex);

				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				ex.printStackTrace(pw);
				String exceptionText = sw.toString();

				String rfc;
				try {
					rfc = ConfiguracionCFDi.getInstance().getEmpresas().get(0).toString();
				} catch (Exception e) {
					rfc = "error al obtener contribuyente";
				}

				EmailObject mail = new EmailObject();
				mail.setPara("soporte@empresa.example");
				mail.setAsunto("StackTrace de la muerte.");
				mail.setFecha(new Date());
				
				mail.setMensaje("Ocurrió un error al limpiar base de datos de: " + rfc + "\n\nEl error es:\n"
						+ exceptionText);

				try {
					EmailEnvio env = new EmailEnvio();
					env.sendEmail(mail);
				} catch (Exception e) {
					logger.error("Error al enviar el correo a soporte.", e);
				}

			}

		});

	}

	private void llenarEmpresas() {

		// Clear and addAll are both queued on the FX thread, so they run in that order and the
		// list is emptied before it is refilled.
		Platform.runLater(() -> properties.listEmpresasProperty().getValue().clear());

		if (configuracion.getEmpresas() != null && !configuracion.getEmpresas().isEmpty()) {

			// Si hay configuracion de empresas se agregan a la lista
			Platform.runLater(() -> properties.listEmpresasProperty().getValue().addAll(configuracion.getEmpresas()));

		}
	}

	private void llenarSucursales() {

		// Rebuilds the branch list from the selected company, or from every company's branches
		// flattened into one list when nothing is selected.
		InvalidationListener llenar = ev -> {

			properties.listSucursalesProperty().getValue().clear();

			if (properties.selectedEmpresaProperty().getValue() == null) {

				properties.listSucursalesProperty().getValue().addAll(
						configuracion.getEmpresas().stream().map(ConfiguracionEmpresaCFDi::getSucursales).flatMap(Collection::stream).collect(Collectors.toList()));

			} else {

				properties.listSucursalesProperty().getValue().addAll(properties.selectedEmpresaProperty().getValue().getSucursales());

			}

		};
		properties.selectedEmpresaProperty().addListener(llenar);
		// No company is selected at start, so the branches of every company are listed first.
		Platform.runLater(() -> llenar.invalidated(null));

	}

	private void llenarClientes() {

		// Refills the client list from ctes on each selection change: all clients when none is
		// selected, otherwise only those whose id_Empresa equals the selected company's. No
		// initial run is queued here because call has already set the full list.
		properties.selectedEmpresaProperty().addListener(ev -> {

			properties.listClientesProperty().getValue().clear();

			if (properties.selectedEmpresaProperty().getValue() == null) {

				properties.listClientesProperty().getValue().addAll(ctes);

			} else {

				properties.listClientesProperty().getValue()
						.addAll(ctes.stream()
								.filter(cl -> cl.getId_Empresa() == properties.selectedEmpresaProperty().getValue().getId_Empresa())
								.collect(Collectors.toList()));

			}

		});

	}

}
