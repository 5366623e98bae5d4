/*
 * Drives a JavaFX screen that searches stored CFDi documents and acts on the rows the user
 * selects. initialize first calls bindings, which builds a ConsultasProperties object and binds
 * each control's value and disabled state to it in both directions. After that, the handlers and
 * background tasks change the form only through that shared object. Searching runs BuscarTask,
 * rebuilds the table columns for the chosen document type and sums the amounts of active rows.
 * XML, PDF and report export run as tasks that disable their own button until they succeed, while
 * email, cancellation and printing run on the FX thread behind modal dialogs.
 */
package com.welrorel.cfdiconsultas;

import com.welrorel.cfdiconsultas.cancelacion.CancelacionController;
import com.welrorel.cfdiconsultas.email.EnvioEmailController;
import com.welrorel.cfdiconsultas.reportes.ReporteGlobal;
import com.welrorel.cfdiconsultas.reportes.Reporteador.Reporteador;
import com.welrorel.cfdiconsultas.tablas.TablaFacturacion;
import com.welrorel.cfdiconsultas.tablas.TablaGeneral;
import com.welrorel.cfdiconsultas.tablas.TablaNomina;
import com.welrorel.cfdiconsultas.tablas.TablaPago;
import com.welrorel.cfdiconsultas.tasks.BuscarTask;
import com.welrorel.cfdiconsultas.tasks.InicializarConsultasTask;
import com.welrorel.cfdiconsultas.tasks.PdfTask;
import com.welrorel.cfdiconsultas.tasks.ReporteTask;
import com.welrorel.cfdiconsultas.tasks.XmlTask;
import com.welrorel.cfdiconsultas.utils.CalcularTotales;
import com.welrorel.cfdiconsultas.utils.CancelacionHolder;
import com.welrorel.cfdiconsultas.utils.Comparators;
import com.welrorel.cfdiconsultas.utils.PopConsulta;
import com.welrorel.cfdicore.Util;
import com.welrorel.cfdicore.bd.DocumentosDAO;
import com.welrorel.cfdicore.bd.tablas.Clientes;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionCFDi;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionEmpresaCFDi;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionSucursalCFDi;
import com.welrorel.cfdicore.ux.FxDialogs;
import com.welrorel.cfdicore.ux.FxUtils;
import com.welrorel.cfdicore.ux.OpenCorasaDialogs;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.control.RadioButton;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.log4j.Logger;

public class ConsultasController implements Initializable {

    /**
     * Errors from the configuration lookup, the search, the email window, cancellation and PDF
     * generation are logged here, and each is also shown in a stack-trace dialog.
     */
    private final Logger logger = Logger.getLogger(ConsultasController.class);

    /**
     * Shared state object created in bindings; every bound control reads and writes it, and the
     * initialization and search tasks receive it. It stays null until bindings runs, which is why
     * bindings must stay the first call in initialize.
     */
    private ConsultasProperties properties;
    /**
     * Title of the last successful search, taken from its ReporteGlobal and passed to ReporteTask.
     * It is null until the first search succeeds.
     */
    private String title;
    /**
     * Pane whose disabled state follows properties.disableDiosProperty, so shared state can grey
     * out every control inside it in one step.
     */
    @FXML
    private AnchorPane dios;
    /**
     * A checkbox, not a combo: the listener in bindings selects the first company when it is
     * ticked and clears the company choice when it is unticked.
     */
    @FXML
    private CheckBox comboEmpresa;
    /**
     * Same tick-to-select-first, untick-to-clear behaviour as the company checkbox, applied to the
     * branch combo.
     */
    @FXML
    private CheckBox comboSucursal;
    /**
     * Same behaviour for the client combo; clearing the selection also rewrites
     * properties.selectedCliente through the listener in bindings.
     */
    @FXML
    private CheckBox comboCliente;
    /**
     * Its items come from properties.listEmpresasProperty, and its selected-item property is
     * handed to properties as selectedEmpresa.
     */
    @FXML
    private ComboBox<ConfiguracionEmpresaCFDi> empresa;
    @FXML
    private ComboBox<ConfiguracionSucursalCFDi> sucursal;
    @FXML
    private ComboBox<Clientes> cliente;
    /**
     * The selected toggle of this group, and of the three groups below, is passed to the
     * ConsultasProperties constructor, which is where those choices are read.
     */
    @FXML
    private ToggleGroup grupoFiltroCliente;
    @FXML
    private ToggleGroup grupoComprobante;
    @FXML
    private ToggleGroup archivo;
    @FXML
    private ToggleGroup estatus;
    @FXML
    private Button buscar;
    /**
     * Enables the date range; the checkbox state and both pickers' values and disable flags all
     * live in properties.
     */
    @FXML
    private CheckBox fecha;
    @FXML
    private DatePicker fechaInicial;
    @FXML
    private DatePicker fechaFinal;
    /**
     * Local serie/folio range filter; the checkbox and its three text fields are bound to
     * properties in bindings.
     */
    @FXML
    private CheckBox folioLocal;
    @FXML
    private TextField serieLocal;
    @FXML
    private TextField folioInicialLocal;
    @FXML
    private TextField folioFinalLocal;
    /**
     * PAC serie/folio range filter, bound the same way as the local one.
     */
    @FXML
    private CheckBox folioPAC;
    @FXML
    private TextField seriePAC;
    @FXML
    private TextField folioInicialPAC;
    @FXML
    private TextField folioFinalPAC;
    /**
     * Read directly by the print handler to choose original over copy, whereas the PDF handler
     * reads properties.stringOriginalCopiaProperty instead.
     */
    @FXML
    private RadioButton original;
    /**
     * The four totals fields are made read-only in bindings and filled by calcularTotales;
     * llenarTabla blanks them through properties before each refill.
     */
    @FXML
    private TextField subtotal;
    @FXML
    private TextField trasladados;
    @FXML
    private TextField retenidos;
    @FXML
    private TextField total;
    /**
     * Each action button's disabled state is bound to its own flag in properties, which the
     * handlers set while they work.
     */
    @FXML
    private Button xml;
    @FXML
    private Button pdf;
    @FXML
    private Button reporte;
    @FXML
    private Button mail;
    @FXML
    private Button cancelar;
    @FXML
    private Button imprimir;
    /**
     * Raw type: its items are properties.tablaProperty, which holds invoice, payroll or payment
     * rows depending on the last search. The raw type lets the handlers read one selection as a
     * TablaGeneral list or a TablaFacturacion list.
     */
    @FXML
    private TableView tabla;

    /**
     * Order matters here: bindings must create properties before the initialization task or any
     * handler uses it. If the configuration lookup fails, the buttons are still wired, and the
     * email window then receives a null configuration.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        bindings();
        ConfiguracionCFDi configuracion;
        // A failure is reported but not rethrown, so the screen still opens; only the
        // initialization task is not run.
        try {
            configuracion = ConfiguracionCFDi.getInstance();
        } catch (Exception ex) {
            configuracion = null;
            logger.error("Error al inicializar consultas.", ex);
            OpenCorasaDialogs.openStackTrace(null, "Error al inicializar consultas.", ex);

        }
        if (configuracion != null) {
            // The task receives the shared properties and runs off the FX thread. Marking the
            // thread as a daemon keeps it from holding the JVM open on exit.
            InicializarConsultasTask ict = new InicializarConsultasTask(configuracion, properties);
            Thread t = new Thread(ict);
            t.setDaemon(true);
            t.start();

            // Task runs this handler on the FX application thread once the initialization
            // succeeds.
            ict.setOnSucceeded(ev -> {

                PopConsulta.getInstance().message("Proceso terminado", "El sistema está listo para usarse", PopConsulta.type.info);
            });
        }
        
        // The search button's own disable flag, set in llenarTabla, keeps a second search from
        // starting while one is running.
        buscar.setOnAction(ev -> llenarTabla());

        // Opens the XML of each selected row. With one row the files open without asking; with
        // several rows the user is asked first. The answer is stored in abrir before the task
        // starts, so no dialog appears when the task finishes.
        xml.setOnAction(ev -> {
            List<TablaGeneral> consultas = tabla.getSelectionModel().getSelectedItems();
            if (consultas != null && !consultas.isEmpty()) {
                boolean abrir;
                if (consultas.size() > 1) {
                    abrir = OpenCorasaDialogs.confirmationDialog(
                            "Confirmación",
                            "Confirmación para abrir archivos",
                            "Desea abrir los archivos generados?"
                    );
                } else {
                    abrir = true;
                }

                // Three-state choice: FALSE means the CFDi file, TRUE the cancellation receipt,
                // and null aborts. The question is asked only if at least one selected row has
                // isEstatus false, and the answer then applies to every selected row. For example,
                // two active rows plus one cancelled row all receive the same choice.
                Boolean acuse = Boolean.FALSE;
                if (consultas.stream().filter(c -> !c.isEstatus()).findAny().isPresent()) {
                    Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
                    alert.setTitle("Seleccione un tipo de comprobante");
                    alert.setHeaderText("El documento ha sido cancelado previamente");
                    alert.setContentText("Que archivo desea abrir del comprobante?");

                    ButtonType buttonTypeOne = new ButtonType("Acuse");
                    ButtonType buttonTypeTwo = new ButtonType("CFDi");
                    ButtonType buttonTypeCancel = new ButtonType("Cancelar", ButtonBar.ButtonData.CANCEL_CLOSE);

                    alert.getButtonTypes().setAll(buttonTypeOne, buttonTypeTwo, buttonTypeCancel);

                    Optional<ButtonType> result = alert.showAndWait();
                    if (result.get() == buttonTypeOne) {
                        acuse = true;
                    } else if (result.get() == buttonTypeTwo) {
                        acuse = false;
                    } else {
                        // Any other button, including Cancelar, leaves acuse null, so no task is
                        // started and no flag is changed.
                        acuse = null;
                    }
                }

                if (acuse != null) {
                    PopConsulta.getInstance().message("Proceso comenzado.", "Escaneo de XML iniciado.", PopConsulta.type.info);
                    // Disabling the button before the task starts keeps a second XML export from
                    // overlapping this one; the success handler re-enables it.
                    properties.disableXmlProperty().setValue(true);
                    XmlTask xt = new XmlTask(consultas, acuse);
                    Thread t = new Thread(xt);
                    t.setDaemon(true);
                    t.start();
                    xt.setOnSucceeded(evt -> {
                        if (abrir) {
                            // Null entries and paths missing on disk are skipped, so a row whose
                            // file was not produced opens nothing.
                            xt.getValue().stream()
                                    .filter(x -> x != null && x.exists())
                                    .forEach(Util::abrirArchivo);
                        }
                        properties.disableXmlProperty().setValue(false);
                        PopConsulta.getInstance().message("Proceso terminado.", "Escaneo de XML finalizado.", PopConsulta.type.info);
                    });

                }

            } else {
                // An empty selection only shows a warning; no flag is changed.
                FxDialogs.messageDialog(buscar.getScene().getWindow(),
                        "Advertencia!",
                        "Para abrir un XML debe seleccionar al menos un registro de la tabla.",
                        null,
                        Alert.AlertType.WARNING
                );
            }

        });

        // Follows the XML flow without the receipt choice. Here the button is disabled and the
        // notice is shown before the user is asked whether to open the files.
        pdf.setOnAction(ev -> {
            List<TablaGeneral> consultas = tabla.getSelectionModel().getSelectedItems();
            if (consultas != null && !consultas.isEmpty()) {
                PopConsulta.getInstance().message("Proceso comenzado.", "Escaneo de PDF iniciado.", PopConsulta.type.info);
                properties.disablePdfProperty().setValue(true);

                boolean abrir;
                if (consultas.size() > 1) {
                    abrir = OpenCorasaDialogs.confirmationDialog(
                            "Confirmación",
                            "Confirmación para abrir archivos",
                            "Desea abrir los archivos generados?"
                    );
                } else {
                    abrir = true;
                }

                // Only the exact string "original" yields true; any other value of the property
                // yields false.
                PdfTask pt = new PdfTask(consultas, properties.stringOriginalCopiaProperty().get().equals("original"));

                Thread t = new Thread(pt);
                t.setDaemon(true);
                t.start();
                pt.setOnSucceeded(evt -> {
                    if (abrir) {
                        pt.getValue().stream()
                                .filter(p -> p != null && p.exists())
                                .forEach(Util::abrirArchivo);
                    }
                    properties.disablePdfProperty().setValue(false);
                    PopConsulta.getInstance().message("Proceso terminado.", "Escaneo de PDF finalizado.", PopConsulta.type.info);
                });
            } else {
                FxDialogs.messageDialog(buscar.getScene().getWindow(),
                        "Advertencia",
                        null,
                        "Para abrir un PDF debe seleccionar al menos un registro de la tabla",
                        Alert.AlertType.WARNING
                );

            }
        });

        // Builds a report from every row currently loaded in the table, not from the selection.
        // The steps run in this order: ask for the format, ask for the target file, then check
        // that a search produced rows. Choosing Cancelar or getting a null file stops the process
        // with nothing disabled.
        reporte.setOnAction(ev -> {
            Window win = reporte.getScene().getWindow();

            Reporteador.TipoReporte tipo = getTipoReporte();

            if (tipo != Reporteador.TipoReporte.cancelar) {
                File file = Util.createFile(win, tipo.toString());

                if (file != null) {
                    properties.disableReporteProperty().setValue(true);
                    PopConsulta.getInstance().message("Proceso comenzado.", "Escaneo de reporte iniciado.", PopConsulta.type.info);
                    // Unchecked cast of the raw table list; the rows are whatever the last search
                    // loaded.
                    List<TablaGeneral> consulta = (List<TablaGeneral>) properties.tablaProperty().get();
                    if (consulta != null && !consulta.isEmpty()) {
                        // Receives the owner window, the title from the last search, the chosen
                        // format, the rows, the current document type string and the target file.
                        ReporteTask rt = new ReporteTask(reporte.getScene().getWindow(), title, tipo, consulta,
                                properties.stringTipoDocumentoProperty().getValue(), file);
                        Thread t = new Thread(rt);
                        t.setDaemon(true);
                        t.start();

                        rt.setOnSucceeded(evt -> {
                            FxDialogs.messageDialog(
                                    win,
                                    "Proceso Terminado",
                                    "El proceso ha terminado de manera exitosa.",
                                    "Reporte generado con éxito.",
                                    Alert.AlertType.INFORMATION
                            );

                            properties.disableReporteProperty().setValue(false);
                            PopConsulta.getInstance().message("Proceso terminado.", "Escaneo de reporte finalizado.", PopConsulta.type.info);
                            // Opening is offered only if the returned file exists on disk, and
                            // only when the user confirms.
                            File rep = rt.getValue();

                            if (rep.exists()) {
                                if (OpenCorasaDialogs.confirmationDialog(
                                        "Confirmación",
                                        null,
                                        "Desea abrir el reporte generado?")) {
                                    Util.abrirArchivo(rep);
                                }
                            }
                        });
                    } else {
                        // Re-enables the button disabled just above, because no task was started
                        // for an empty table.
                        properties.disableReporteProperty().setValue(false);
                        FxDialogs.messageDialog(win,
                                "Advertencia",
                                null,
                                "Para generar un reporte en PDF debe realizar una consulta válida.",
                                Alert.AlertType.WARNING
                        );
                    }

                }
            }
        });

        // An effectively final copy that the lambda can capture, since configuration itself is
        // reassigned in the catch block above.
        ConfiguracionCFDi finalConfiguracion = configuracion;
        mail.setOnAction(ev -> {
            // The email window receives the selected rows and the configuration, which is null if
            // the lookup failed. showAndWait blocks this handler until the modal window closes, so
            // the closing notice follows the window.
            List<TablaGeneral> consultas = tabla.getSelectionModel().getSelectedItems();
            if (consultas != null && !consultas.isEmpty()) {
                PopConsulta.getInstance().message("Proceso comenzado.", "Escaneo de email iniciado.", PopConsulta.type.info);
                try {
                    // Loading from the location lets the loader close the stream it opens.
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/EnvioEmail.fxml"));
                    Parent root = loader.load();
                    EnvioEmailController controller = loader.getController();
                    controller.setConfiguracion(consultas, finalConfiguracion);

                    Scene scene = new Scene(root);
                    Stage stage = new Stage();
                    stage.setTitle("Envío de email");
                    stage.getIcons().add(Util.getLogoCorasa());
                    stage.setScene(scene);
                    stage.initOwner(tabla.getScene().getWindow());
                    // Application-modal ownership by the table's window blocks input to the rest
                    // of the application while the email window is open.
                    stage.initModality(Modality.APPLICATION_MODAL);

                    stage.showAndWait();
                } catch (IOException e) {
                    logger.error("Ocurrió un error al ebrir el envío de Email.", e);
                    OpenCorasaDialogs.openStackTrace("Ocurrió un error al ebrir el envío de Email.", e);
                }
                PopConsulta.getInstance().message("Proceso terminado.","Escaneo de email finalizado.", PopConsulta.type.info);
            } else {
                FxDialogs.messageDialog(buscar.getScene().getWindow(),
                        "Advertencia",
                        null,
                        "Para enviar por correo debe seleccionar al menos un registro de la tabla.",
                        Alert.AlertType.WARNING
                );
            }
        });

        // Handles each selected row in turn on the FX thread. The admin password is asked once per
        // branch id, because validados records the branches already verified. For example, three
        // rows from one branch prompt once, while rows from two branches prompt twice.
        cancelar.setOnAction(ev -> {
            List<TablaGeneral> consultas = tabla.getSelectionModel().getSelectedItems();
            if (consultas != null && !consultas.isEmpty()) {
                properties.disableCancelarProperty().setValue(true);
                PopConsulta.getInstance().message("Proceso comenzado.", "Escaneo de cancelación iniciado.", PopConsulta.type.info);
                // Branch ids whose admin password has already been accepted during this click; the
                // list is rebuilt on every click.
                List<Integer> validados = new ArrayList<>();
                consultas.forEach(c -> {
                    ConfiguracionEmpresaCFDi ce;
                    ConfiguracionSucursalCFDi cs;
                    try {
                        ce = ConfiguracionCFDi.getInstance().getEmpresa(c.getEmpresa());
                        cs = ce.getSucursal(c.getSucursal());
                        // Cancelling requires a PAC contract, a PAC account and a non-blank CSD
                        // password for the row's PAC, all looked up in the branch configuration.
                        // Otherwise the row is reported and skipped.
                        if (cs.getContratoCSD(c.getPAC()) != null
                                && cs.getCuentaCSD(c.getPAC()) != null
                                && !cs.getContraseñaCSD(c.getPAC()).trim().equals("")) {
                            if (!validados.contains(cs.getId_Sucursal())) {
                                String pwd = OpenCorasaDialogs.openPasswordDialog(
                                        "Para cancelar es necesario que coloque su contraseña administrativa."
                                );
                                // return here leaves only this row's lambda, and forEach goes on
                                // with the next selected row. The branch is not recorded, so the
                                // next row from that branch asks for the password again.
                                if (pwd == null) {
                                    return;
                                }
                                // A wrong password also skips just this row. Later rows from the
                                // same branch are prompted again, because the branch was not added
                                // to validados.
                                if (!pwd.equals(cs.getAdminPassword())) {
                                    FxDialogs.messageDialog(
                                            buscar.getScene().getWindow(),
                                            "Error",
                                            "Error en la contraseña.",
                                            "Debido a la contraseña incorrecta, se detendrá el proceso de cancelación.",
                                            Alert.AlertType.ERROR);
                                    return;
                                }
                                // The branch is recorded only after a correct password, so later
                                // rows from it skip the prompt.
                                validados.add(cs.getId_Sucursal());
                            }
                            // The reason dialog opens once per row, after the password, so each
                            // document gets its own reason and, for reason 01, its own replacement
                            // folio.
                            CancelacionHolder cancelacionHolder = getCancelacionObject(ce);
                            if (cancelacionHolder == null) {
                                return;
                            }
                            // Checks the branch's PAC, case-insensitively, against the two
                            // accepted codes. The check runs after the reason is chosen, so an
                            // unknown provider is reported only at that point.
                            if (!cs.getPAC().equalsIgnoreCase("FEL")
                                    && !cs.getPAC().equalsIgnoreCase("PROD")) {
                                FxDialogs.messageDialog(
                                        buscar.getScene().getWindow(),
                                        "Error",
                                        "El proveedor es desconocido, contacte a soporte técnico.",
                                        null,
                                        Alert.AlertType.ERROR);
                                return;
                            }
                            Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
                            alert.setTitle("Confirmacion");
                            alert.setHeaderText("¿Está seguro que desea cancelar el documento "
                                    + c.getSerieFolioL().get() + "?");
                            alert.setContentText("Este es la última oportunidad para regresar.");

                            ButtonType sicancelar = new ButtonType("Cancelar Comprobante");
                            ButtonType nocancelar = new ButtonType("NO cancelar", ButtonBar.ButtonData.CANCEL_CLOSE);

                            alert.getButtonTypes().setAll(sicancelar, nocancelar);

                            Optional<ButtonType> result = alert.showAndWait();
                            // Any answer other than the confirm button, including NO cancelar,
                            // skips the row.
                            if (result.get() != sicancelar) {
                                return;
                            }
                            FXMLLoader loader = new FXMLLoader(CancelacionController.class.getResource("/fxml/Cancelacion.fxml"));
                            Parent root = loader.load();
                            CancelacionController controller = loader.getController();

                            Scene scene = new Scene(root);
                            Stage stage = new Stage();
                            stage.setTitle("Cancelación de comprobante");
                            stage.getIcons().add(Util.getLogoCorasa());
                            stage.setScene(scene);
                            stage.initOwner(tabla.getScene().getWindow());
                            stage.initModality(Modality.APPLICATION_MODAL);
                            // show does not block, so cancelar is called while the window is
                            // already open, and the loop moves on to the next row as soon as that
                            // call returns.
                            stage.show();

                            // Receives the reason holder, the company and branch configuration,
                            // and the row being cancelled.
                            controller.cancelar(cancelacionHolder, ce, cs, c);

                        } else {
                            FxDialogs.messageDialog(
                                    buscar.getScene().getWindow(),
                                    "Error",
                                    "Error en la cancelacion.",
                                    "Las credenciales de este PAC no estan capturadas."
                                    + "\nCapturelas en la configuración de su " + cs.getServicio() + ".",
                                    Alert.AlertType.ERROR);
                        }
                    } catch (Exception e) {
                        // Any exception for this row, including a failure to load the FXML, is
                        // logged and shown, and the loop continues with the next row.
                        logger.error("Ocurrió un error en la cancelación", e);
                        OpenCorasaDialogs.openStackTrace(null, "Ocurrió un error en la cancelación.", e);
                    }
                });
                // Reached after every selected row has been visited, whatever happened to each
                // one.
                properties.disableCancelarProperty().setValue(false);
                PopConsulta.getInstance().message("Proceso terminado.","Escaneo de cancelación finalizado.", PopConsulta.type.info);
                // refresh re-runs the cell value factories; the Estatus cells build a fresh string
                // from the boolean, so this is what lets them show Cancelada for rows whose status
                // changed.
                tabla.refresh();
            } else {
                FxDialogs.messageDialog(
                        buscar.getScene().getWindow(),
                        "Error",
                        "Para cancelar un comprobante debe seleccionar al menos un registro de la tabla.",
                        null,
                        Alert.AlertType.ERROR);
            }
        });

        // Gets a PDF through GenerarDocumentos for each selected row, synchronously on the FX
        // thread, using the original radio button. A row whose generation throws is logged, shown
        // and dropped by the null filter; the remaining files go to a single print dialog.
        imprimir.setOnAction(ev -> {
            List<TablaFacturacion> consultas = tabla.getSelectionModel().getSelectedItems();
            if (consultas != null && !consultas.isEmpty()) {
                properties.disableImprimirProperty().setValue(true);
                PopConsulta.getInstance().message("Proceso comenzado.", "Escaneo de impresión iniciado.", PopConsulta.type.info);
                List<File> listaImpresion = consultas.stream()
                        .map((consulta) -> {
                            File file = null;
                            try {
                                GenerarDocumentos documento = new GenerarDocumentos(consulta);
                                file = documento.existeGenerarPDF(original.isSelected());
                            } catch (Exception e) {
                                logger.error("Error al generar PDF", e);
                                OpenCorasaDialogs.openStackTrace("Error al generar PDF.", e);
                            }
                            return file;
                        })
                        .filter(Objects::nonNull)
                        .collect(Collectors.toList());
                // Also called when every row failed, in which case the list is empty.
                OpenCorasaDialogs.openImpresion(listaImpresion);
                properties.disableImprimirProperty().setValue(false);
                PopConsulta.getInstance().message("Proceso terminado.","Escaneo de impresión finalizado.", PopConsulta.type.info);
            } else {
                FxDialogs.messageDialog(
                        buscar.getScene().getWindow(),
                        "Advertencia",
                        null,
                        "Para imprimir un PDF debe seleccionar al menos un registro de la tabla.",
                        Alert.AlertType.WARNING
                );
            }
        });

    }

    /**
     * Creates properties and then binds each control to it. Because the bindings run both ways, a
     * task writing a property updates its control and a user edit updates the property, with no
     * copying code elsewhere.
     */
    private void bindings() {
        // The four groups are passed as their selectedToggle properties, so properties always sees
        // the current choice without any listener here.
        properties = new ConsultasProperties(
                grupoFiltroCliente.selectedToggleProperty(),
                grupoComprobante.selectedToggleProperty(),
                archivo.selectedToggleProperty(),
                estatus.selectedToggleProperty()
        );

        dios.disableProperty().bindBidirectional(properties.disableDiosProperty());
        comboEmpresa.selectedProperty().bindBidirectional(properties.selectedComboEmpresaProperty());
        // The bidirectional binding updates the checkbox first, so this listener also runs when
        // selectedComboEmpresa is changed from properties, selecting or clearing the combo to
        // match.
        comboEmpresa.selectedProperty().addListener(ev -> {
            if (comboEmpresa.selectedProperty().getValue()) {
                empresa.getSelectionModel().selectFirst();
            } else {
                empresa.getSelectionModel().clearSelection();
            }
        });

        empresa.itemsProperty().bindBidirectional(properties.listEmpresasProperty());
        empresa.disableProperty().bindBidirectional(properties.disableEmpresaProperty());
        // Assigned rather than bound: properties keeps the combo's own read-only selected-item
        // property, so it always reports the live selection.
        properties.selectedEmpresa = empresa.getSelectionModel().selectedItemProperty();

        comboSucursal.selectedProperty().bindBidirectional(properties.selectedComboSucursalProperty());
        comboSucursal.selectedProperty().addListener(ev -> {
            if (comboSucursal.selectedProperty().getValue()) {
                sucursal.getSelectionModel().selectFirst();
            } else {
                sucursal.getSelectionModel().clearSelection();
            }
        });

        sucursal.itemsProperty().bindBidirectional(properties.listSucursalesProperty());
        sucursal.disableProperty().bindBidirectional(properties.disableSucursalProperty());
        properties.selectedSucursal = sucursal.getSelectionModel().selectedItemProperty();

        comboCliente.selectedProperty().bindBidirectional(properties.selectedComboClienteProperty());
        comboCliente.selectedProperty().addListener(ev -> {
            if (comboCliente.selectedProperty().getValue()) {
                cliente.getSelectionModel().selectFirst();
            } else {
                cliente.getSelectionModel().clearSelection();
            }
        });

        cliente.itemsProperty().bindBidirectional(properties.listClientesProperty());
        cliente.disableProperty().bindBidirectional(properties.disableClienteProperty());
        // selectedCliente is written through this listener rather than being the combo's own
        // property.
        cliente.getSelectionModel().selectedItemProperty().addListener(ev -> {
            // Every selection change, including the clearSelection made by the checkbox listener,
            // rewrites selectedCliente.
            properties.selectedCliente.setValue(FxUtils.getComboBoxValue(cliente));
        });
        
        // Sharing the search button's disabled state lets llenarTabla lock it for the length of a
        // search.
        buscar.disableProperty().bindBidirectional(properties.disableBuscarProperty());

        fecha.selectedProperty().bindBidirectional(properties.selectedFechaProperty());
        fechaInicial.disableProperty().bindBidirectional(properties.disableFechaInicialProperty());
        // The picker values are bound both ways, so a date set by a task appears in the picker and
        // a date picked by the user reaches the search.
        fechaInicial.valueProperty().bindBidirectional(properties.dateFechaInicialProperty());
        fechaFinal.disableProperty().bindBidirectional(properties.disableFechaFinalProperty());
        fechaFinal.valueProperty().bindBidirectional(properties.dateFechaFinalProperty());

        folioLocal.selectedProperty().bindBidirectional(properties.selectedFolioLocalProperty());
        serieLocal.disableProperty().bindBidirectional(properties.disableSerieFolioLocalProperty());
        serieLocal.textProperty().bindBidirectional(properties.stringSerieFolioLocalProperty());

        folioInicialLocal.disableProperty().bindBidirectional(properties.disableFolioLocalInicialProperty());
        folioInicialLocal.textProperty().bindBidirectional(properties.stringFolioLocalInicialProperty());
        folioFinalLocal.disableProperty().bindBidirectional(properties.disableFolioLocalFinalProperty());
        folioFinalLocal.textProperty().bindBidirectional(properties.stringFolioLocalFinalProperty());

        folioPAC.selectedProperty().bindBidirectional(properties.selectedFolioPacProperty());
        seriePAC.disableProperty().bindBidirectional(properties.disableSerieFolioPacProperty());
        seriePAC.textProperty().bindBidirectional(properties.stringSerieFolioPacProperty());

        folioInicialPAC.disableProperty().bindBidirectional(properties.disableFolioPacInicialProperty());
        folioInicialPAC.textProperty().bindBidirectional(properties.stringFolioPacInicialProperty());
        folioFinalPAC.disableProperty().bindBidirectional(properties.disableFolioPacFinalProperty());
        folioFinalPAC.textProperty().bindBidirectional(properties.stringFolioPacFinalProperty());

        // totales de solo lectura
        subtotal.editableProperty().setValue(false);
        // Bound so llenarTabla can blank the field through properties, while calcularTotales
        // writes the text directly; the binding keeps both paths in sync.
        subtotal.textProperty().bindBidirectional(properties.stringSubtotalProperty());
        trasladados.editableProperty().setValue(false);
        trasladados.textProperty().bindBidirectional(properties.stringTrasladadosProperty());
        retenidos.editableProperty().setValue(false);
        retenidos.textProperty().bindBidirectional(properties.stringRetenidosProperty());
        total.editableProperty().setValue(false);
        total.textProperty().bindBidirectional(properties.stringTotalProperty());

        xml.disableProperty().bindBidirectional(properties.disableXmlProperty());
        pdf.disableProperty().bindBidirectional(properties.disablePdfProperty());
        reporte.disableProperty().bindBidirectional(properties.disableReporteProperty());
        mail.disableProperty().bindBidirectional(properties.disableEmailProperty());
        cancelar.disableProperty().bindBidirectional(properties.disableCancelarProperty());
        imprimir.disableProperty().bindBidirectional(properties.disableImprimirProperty());

        // The table shows whatever list properties.tablaProperty holds; llenarTabla clears and
        // refills that same list in place.
        tabla.itemsProperty().bindBidirectional(properties.tablaProperty());

        // autocompletado de clientes por RFC o razón social
        FxUtils.autoCompleteComboBoxPlus(cliente, (typedText, itemToCompare) -> {
            // Case-insensitive substring match on either the RFC or the business name; for
            // example, typing abc matches an RFC that contains ABC.
            return itemToCompare.getRfc().toLowerCase().contains(typedText.toLowerCase())
                    || itemToCompare.getRazonSocial().toLowerCase().contains(typedText.toLowerCase());
        });
    }
    
    /**
     * Disables search, runs BuscarTask in the background, and on success rebuilds the table on the
     * FX thread. It blanks the totals, empties the rows and columns, creates columns for the
     * current document type, loads the rows and then sums the totals.
     */
    private void llenarTabla() {

        PopConsulta.getInstance().message("Espere por favor...", "Realizando la consulta solicitada", PopConsulta.type.info);

        properties.disableBuscarProperty().setValue(true);

        BuscarTask ct = new BuscarTask(properties);
        Thread t = new Thread(ct);
        t.setDaemon(true);
        t.start();

        ct.setOnSucceeded(ev -> {
            properties.stringSubtotalProperty().setValue("");
            properties.stringTrasladadosProperty().setValue("");
            properties.stringRetenidosProperty().setValue("");
            properties.stringTotalProperty().setValue("");

            // The list is cleared rather than replaced, so the table's binding stays on the same
            // list instance.
            properties.tablaProperty().getValue().clear();
            tabla.getColumns().clear();

            Comparators comparators = new Comparators();

            // The columns follow the document type string. Any value other than the three cases
            // adds no columns, but the rows are still loaded.
            switch (properties.stringTipoDocumentoProperty().getValue()) {
                case "facturas":
                    crearTablaFacturacion(comparators);
                    break;
                case "nominas":
                    createTablaNominas(comparators);
                    break;
                case "pagos":
                    createTablaPagos(comparators);
                    break;
            }
            FxUtils.autoFitTable(tabla);
            // Multiple selection lets the export, email, cancel and print handlers act on several
            // rows at once.
            tabla.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

            // getValue is read inside the try, so a failing result is reported without leaving the
            // handler early. The search button is re-enabled and the final notice is shown in
            // either case.
            try {
                ReporteGlobal reporteGlobal = ct.getValue();
                title = reporteGlobal.getTitle();
                properties.tablaProperty().getValue().addAll(reporteGlobal.getList());
                // This policy accepts every resize request.
                tabla.setColumnResizePolicy(param -> true);
                calcularTotales();
            } catch (Exception e) {
                logger.error("Ocurrió un error al realizar consulta en base de datos.", e);
                OpenCorasaDialogs.openStackTrace(
                        buscar.getScene().getWindow(),
                        "Ocurrió un error al realizar consulta en base de datos.",
                        e
                );
            }
            properties.disableBuscarProperty().setValue(false);

            PopConsulta.getInstance().message("Consulta terminada", "La información ha sido desplegada en la tabla", PopConsulta.type.info);

        });

    }

    /**
     * Builds eleven invoice columns in display order. Most cells show a property of the row
     * itself, so changes to that property appear without a refresh; Estatus is the exception.
     */
    private void crearTablaFacturacion(Comparators comparators) {
        TableColumn<TablaFacturacion, String> tablaEmpresa = new TableColumn<>("Empresa");
        tabla.getColumns().add(tablaEmpresa);

        TableColumn<TablaFacturacion, String> tablaSucursal = new TableColumn<>("Sucursal");
        tabla.getColumns().add(tablaSucursal);

        TableColumn<TablaFacturacion, String> tablaTipo = new TableColumn<>("Tipo");
        tabla.getColumns().add(tablaTipo);

        TableColumn<TablaFacturacion, String> tablaEstatus = new TableColumn<>("Estatus");
        tabla.getColumns().add(tablaEstatus);

        TableColumn<TablaFacturacion, String> tablaCliente = new TableColumn<>("Cliente");
        tabla.getColumns().add(tablaCliente);

        TableColumn<TablaFacturacion, String> tablaUUID = new TableColumn<>("UUID");
        tabla.getColumns().add(tablaUUID);

        TableColumn<TablaFacturacion, LocalDateTime> tablaFecha = new TableColumn<>("Fecha");
        tabla.getColumns().add(tablaFecha);

        TableColumn<TablaFacturacion, String> tablaFolioLocal = new TableColumn<>("Folio Local");
        tabla.getColumns().add(tablaFolioLocal);

        TableColumn<TablaFacturacion, String> tablaFolioPAC = new TableColumn<>("Folio Pac");
        tabla.getColumns().add(tablaFolioPAC);

        TableColumn<TablaFacturacion, BigDecimal> tablaTotal = new TableColumn<>("Total");
        // The cell factory only formats how the value is shown; the cell value stays a BigDecimal,
        // so sorting stays numeric.
        tablaTotal.setCellFactory(Util.getCurrencyTableCell());
        tabla.getColumns().add(tablaTotal);

        TableColumn<TablaFacturacion, String> tablaPAC = new TableColumn<>("PAC");
        tabla.getColumns().add(tablaPAC);

        tablaEmpresa.setCellValueFactory(cb -> cb.getValue().empresaProperty());
        tablaSucursal.setCellValueFactory(cb -> cb.getValue().sucursalProperty());
        tablaTipo.setCellValueFactory(cb -> cb.getValue().tipoProperty());
        // A new string property is built from the boolean every time the factory runs, so the cell
        // does not follow later status changes until the table refreshes. true shows Vigente and
        // false shows Cancelada.
        tablaEstatus.setCellValueFactory((cb -> {
            return cb.getValue().estatusProperty().get() ? new SimpleStringProperty("Vigente") : new SimpleStringProperty("Cancelada");
        }));
        tablaCliente.setCellValueFactory(cb -> cb.getValue().receptorProperty());
        tablaUUID.setCellValueFactory(cb -> cb.getValue().UUIDProperty());
        tablaFecha.setCellValueFactory(cb -> cb.getValue().fechaEmisionProperty());
        tablaFolioLocal.setCellValueFactory(cb -> cb.getValue().getSerieFolioL());
        // Both folio columns sort with the shared folio comparator instead of plain string order.
        tablaFolioLocal.setComparator((a, b) -> {
            return comparators.folioComparator(a, b);
        });
        tablaFolioPAC.setCellValueFactory(cb -> cb.getValue().getSerieFolio());
        tablaFolioPAC.setComparator((a, b) -> {
            return comparators.folioComparator(a, b);
        });
        tablaPAC.setCellValueFactory(cb -> cb.getValue().PACProperty());
        tablaTotal.setCellValueFactory(cb -> cb.getValue().totalProperty());
        // Sorts by BigDecimal value, so 100.00 comes after 99.50 instead of before it as text
        // would.
        tablaTotal.setComparator(Comparator.naturalOrder());
    }

    /**
     * Same layout as the invoice table, except that the receptor appears under Empleado and the
     * date column is the payment date as a LocalDate.
     */
    private void createTablaNominas(Comparators comparators) {
        TableColumn<TablaNomina, String> tablaEmpresa = new TableColumn<>("Empresa");
        tabla.getColumns().add(tablaEmpresa);

        TableColumn<TablaNomina, String> tablaSucursal = new TableColumn<>("Sucursal");
        tabla.getColumns().add(tablaSucursal);

        TableColumn<TablaNomina, String> tablaTipo = new TableColumn<>("Tipo");
        tabla.getColumns().add(tablaTipo);

        TableColumn<TablaNomina, String> tablaEstatus = new TableColumn<>("Estatus");
        tabla.getColumns().add(tablaEstatus);

        TableColumn<TablaNomina, String> tablaEmpleado = new TableColumn<>("Empleado");
        tabla.getColumns().add(tablaEmpleado);

        TableColumn<TablaNomina, String> tablaUUID = new TableColumn<>("UUID");
        tabla.getColumns().add(tablaUUID);

        TableColumn<TablaNomina, LocalDate> tablaFecha = new TableColumn<>("Fecha Pago");
        tabla.getColumns().add(tablaFecha);

        TableColumn<TablaNomina, String> tablaFolioLocal = new TableColumn<>("Folio Local");
        tabla.getColumns().add(tablaFolioLocal);

        TableColumn<TablaNomina, String> tablaFolioPAC = new TableColumn<>("Folio Pac");
        tabla.getColumns().add(tablaFolioPAC);

        TableColumn<TablaNomina, BigDecimal> tablaTotal = new TableColumn<>("Total");
        tablaTotal.setCellFactory(Util.getCurrencyTableCell());
        tabla.getColumns().add(tablaTotal);

        TableColumn<TablaNomina, String> tablaPAC = new TableColumn<>("PAC");
        tabla.getColumns().add(tablaPAC);

        tablaEmpresa.setCellValueFactory(cb -> cb.getValue().empresaProperty());
        tablaSucursal.setCellValueFactory(cb -> cb.getValue().sucursalProperty());
        tablaTipo.setCellValueFactory(cb -> cb.getValue().tipoProperty());
        tablaEstatus.setCellValueFactory((cb -> {
            return cb.getValue().estatusProperty().get() ? new SimpleStringProperty("Vigente") : new SimpleStringProperty("Cancelada");
        }));
        tablaEmpleado.setCellValueFactory(cb -> cb.getValue().receptorProperty());
        tablaUUID.setCellValueFactory(cb -> cb.getValue().UUIDProperty());
        tablaFecha.setCellValueFactory(cb -> cb.getValue().fechaPagoProperty());
        tablaFolioLocal.setCellValueFactory(cb -> cb.getValue().getSerieFolioL());
        tablaFolioLocal.setComparator((a, b) -> {
            return comparators.folioComparator(a, b);
        });
        tablaFolioPAC.setCellValueFactory(cb -> cb.getValue().getSerieFolio());
        tablaFolioPAC.setComparator((a, b) -> {
            return comparators.folioComparator(a, b);
        });
        tablaPAC.setCellValueFactory(cb -> cb.getValue().PACProperty());
        tablaTotal.setCellValueFactory(cb -> cb.getValue().totalProperty());
        tablaTotal.setComparator(Comparator.naturalOrder());
    }

    /**
     * Same eleven columns; the date column is the payment date as a LocalDateTime, and Total shows
     * montoProperty instead of totalProperty.
     */
    private void createTablaPagos(Comparators comparators) {
        TableColumn<TablaPago, String> tablaEmpresa = new TableColumn<>("Empresa");
        tabla.getColumns().add(tablaEmpresa);

        TableColumn<TablaPago, String> tablaSucursal = new TableColumn<>("Sucursal");
        tabla.getColumns().add(tablaSucursal);

        TableColumn<TablaPago, String> tablaTipo = new TableColumn<>("Tipo");
        tabla.getColumns().add(tablaTipo);

        TableColumn<TablaPago, String> tablaEstatus = new TableColumn<>("Estatus");
        tabla.getColumns().add(tablaEstatus);

        TableColumn<TablaPago, String> tablaCliente = new TableColumn<>("Cliente");
        tabla.getColumns().add(tablaCliente);

        TableColumn<TablaPago, String> tablaUUID = new TableColumn<>("UUID");
        tabla.getColumns().add(tablaUUID);

        TableColumn<TablaPago, LocalDateTime> tablaFecha = new TableColumn<>("Fecha Pago");
        tabla.getColumns().add(tablaFecha);

        TableColumn<TablaPago, String> tablaFolioLocal = new TableColumn<>("Folio Local");
        tabla.getColumns().add(tablaFolioLocal);

        TableColumn<TablaPago, String> tablaFolioPAC = new TableColumn<>("Folio Pac");
        tabla.getColumns().add(tablaFolioPAC);

        TableColumn<TablaPago, BigDecimal> tablaTotal = new TableColumn<>("Total");
        tablaTotal.setCellFactory(Util.getCurrencyTableCell());
        tabla.getColumns().add(tablaTotal);

        TableColumn<TablaPago, String> tablaPAC = new TableColumn<>("PAC");
        tabla.getColumns().add(tablaPAC);

        tablaEmpresa.setCellValueFactory(cb -> cb.getValue().empresaProperty());
        tablaSucursal.setCellValueFactory(cb -> cb.getValue().sucursalProperty());
        tablaTipo.setCellValueFactory(cb -> cb.getValue().tipoProperty());
        tablaEstatus.setCellValueFactory((cb -> {
            return cb.getValue().estatusProperty().get() ? new SimpleStringProperty("Vigente") : new SimpleStringProperty("Cancelada");
        }));
        tablaCliente.setCellValueFactory(cb -> cb.getValue().receptorProperty());
        tablaUUID.setCellValueFactory(cb -> cb.getValue().UUIDProperty());
        tablaFecha.setCellValueFactory(cb -> cb.getValue().fechaPagoProperty());
        tablaFolioLocal.setCellValueFactory(cb -> cb.getValue().getSerieFolioL());
        tablaFolioLocal.setComparator((a, b) -> {
            return comparators.folioComparator(a, b);
        });
        tablaFolioPAC.setCellValueFactory(cb -> cb.getValue().getSerieFolio());
        tablaFolioPAC.setComparator((a, b) -> {
            return comparators.folioComparator(a, b);
        });
        tablaPAC.setCellValueFactory(cb -> cb.getValue().PACProperty());
        // Payment rows supply their amount through montoProperty, which keeps the column's numeric
        // sort.
        tablaTotal.setCellValueFactory(cb -> cb.getValue().montoProperty());
        tablaTotal.setComparator(Comparator.naturalOrder());
    }

    /**
     * Sums four amounts over the loaded rows, counting only rows whose isEstatus is true. Each sum
     * starts at BigDecimal.ZERO, so an empty table or one with only cancelled rows gives 0. For
     * example, totals of 100 and 50, where the 50 is cancelled, give 100. Each sum's string is
     * passed through Util.tryCurrency before it reaches its field.
     */
    private void calcularTotales() {
        // CalcularTotales supplies one mapping function per amount, used in the four streams
        // below.
        CalcularTotales calcs = new CalcularTotales();
        List<TablaGeneral> datos = (List<TablaGeneral>) properties.tablaProperty().get();
        subtotal.setText(Util.tryCurrency(
                datos.stream()
                        .filter(TablaGeneral::isEstatus)
                        .map(calcs.subtotal)
                        .reduce(BigDecimal.ZERO, (a, b) -> a.add(b))
                        .toString()
        ));
        trasladados.setText(Util.tryCurrency(
                datos.stream()
                        .filter(TablaGeneral::isEstatus)
                        .map(calcs.trasladados)
                        .reduce(BigDecimal.ZERO, (a, b) -> a.add(b))
                        .toString()
        ));
        retenidos.setText(Util.tryCurrency(
                datos.stream()
                        .filter(TablaGeneral::isEstatus)
                        .map(calcs.retenidos)
                        .reduce(BigDecimal.ZERO, (a, b) -> a.add(b))
                        .toString()
        ));
        total.setText(Util.tryCurrency(
                datos.stream()
                        .filter(TablaGeneral::isEstatus)
                        .map(calcs.total)
                        .reduce(BigDecimal.ZERO, (a, b) -> a.add(b))
                        .toString()
        ));
    }

    /**
     * Modal three-button choice mapped to a report type: PDF gives pdf, Excel gives xls, and
     * anything else gives cancelar, which the report handler treats as a signal to stop.
     */
    public Reporteador.TipoReporte getTipoReporte() {
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
        alert.setTitle("Reporte");
        alert.setHeaderText("Elija el formato para el reporte");
        alert.setContentText("Opciones");
        alert.initOwner(reporte.getScene().getWindow());
        alert.initModality(Modality.APPLICATION_MODAL);

        ButtonType buttonTypeOne = new ButtonType("PDF");
        ButtonType buttonTypeTwo = new ButtonType("Excel");
        ButtonType buttonTypeCancel = new ButtonType("Cancelar", ButtonBar.ButtonData.CANCEL_CLOSE);

        alert.getButtonTypes().setAll(buttonTypeOne, buttonTypeTwo, buttonTypeCancel);

        Optional<ButtonType> result = alert.showAndWait();
        Reporteador.TipoReporte tipo;
        if (result.get() == buttonTypeOne) {
            tipo = Reporteador.TipoReporte.pdf;
        } else if (result.get() == buttonTypeTwo) {
            tipo = Reporteador.TipoReporte.xls;
        } else {
            tipo = Reporteador.TipoReporte.cancelar;
        }
        return tipo;
    }

    /**
     * Asks for the cancellation reason and, for reason 01, the serie/folio of the replacement
     * document. It returns null when the user cancels or validation fails, and the caller then
     * skips the row.
     */
    public CancelacionHolder getCancelacionObject(ConfiguracionEmpresaCFDi ce) {
        // Create the custom dialog.
        Dialog<CancelacionHolder> dialog = new Dialog<>();
        dialog.setTitle("Datos de cancelación");
        dialog.setHeaderText("Detalles de cancelación");

        // Set the button types.
        DialogPane dialogPane = dialog.getDialogPane();
        dialogPane.getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

        //entradas
        TextField textField = new TextField();

        // The code sent on is the first two characters of the chosen entry, so any new entry must
        // start with its two-digit code.
        ObservableList<String> options
                = FXCollections.observableArrayList(
                        "01 - Comprobante emitido con errores con relación",
                        "02 - Comprobante emitido con errores sin relación",
                        "03 - No se llevó a cabo la operación",
                        "04 - Operacion nominativa relacionada en una factura global"
                );
        ComboBox<String> comboBox = new ComboBox<>(options);

        dialogPane.setContent(new VBox(8, comboBox, textField));

        // Request focus on the reason combo by default.
        Platform.runLater(comboBox::requestFocus);

        // Validate the input and build the holder when OK is pressed.
        dialog.setResultConverter(button -> {
            // A validation failure returns null from the converter, which closes the dialog with
            // an empty result rather than keeping it open. The row is then skipped, and the user
            // must start the cancellation again.
            if (button == ButtonType.OK) {
                if (comboBox.getSelectionModel().getSelectedItem() == null) {
                    FxDialogs.messageDialog(
                            buscar.getScene().getWindow(),
                            "Error",
                            "Error en cancelación.",
                            "Debe indicar el motivo de la cancelación.",
                            Alert.AlertType.ERROR);
                    return null;
                }
                // Only reason 01 requires the text field; for any other reason, text typed in the
                // field is ignored.
                if (comboBox.getSelectionModel().getSelectedItem().startsWith("01") && textField.getText().isEmpty()) {
                    FxDialogs.messageDialog(
                            buscar.getScene().getWindow(),
                            "Error",
                            "Error en cancelación.",
                            "Si el motivo es 01, debe indicar el/los folios en los que se está refacturando.",
                            Alert.AlertType.ERROR);
                    return null;
                }
                String motivo = comboBox.getSelectionModel().getSelectedItem().substring(0, 2);
                if (motivo.equalsIgnoreCase("01")) {
                    // Splits the text into serie and folio, then looks the document up within this
                    // company to get the replacement document's UUID. Any exception from the
                    // lookup, including one caused by a missing document, shows the not-found
                    // message.
                    String[] aux = Util.separarSerieFolio(textField.getText());
                    String serie = aux[0];
                    String folio = aux[1];
                    String uuid;
                    try {
                        uuid = DocumentosDAO.getDocumento(serie, folio, ce.getId_Empresa()).getUUID();
                    } catch (Exception e) {
                        FxDialogs.messageDialog(
                                buscar.getScene().getWindow(),
                                "Error",
                                "Error en cancelación.",
                                "El documento no se localizó en la base de datos.",
                                Alert.AlertType.ERROR);
                        return null;
                    }
                    return new CancelacionHolder(motivo, uuid);
                } else {
                    // For reasons other than 01, the holder carries only the two-digit reason
                    // code, with no replacement UUID.
                    return new CancelacionHolder(motivo, null);
                }
            }
            return null;
        });
        // An empty result, from Cancel or from a null conversion, becomes null for the caller.
        return dialog.showAndWait().orElse(null);
    }

}
