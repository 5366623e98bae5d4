/*
 * Runs an email-sending dialog for a list of query records. initialize must run first: bindings
 * creates the shared EnvioEmailProperties that setConfiguracion and the send handler both write
 * into. setConfiguracion fills the sender list from the configuration and works out the recipient
 * text from the records' emails. Pressing enviar locks every control, copies the editor's HTML
 * into the message property and runs an EnvioEmailTask on a daemon thread. When the task succeeds,
 * the errors are logged, the result is shown, the window is hidden only if every response
 * succeeded, and the controls are unlocked.
 */
package com.welrorel.cfdiconsultas.email;

import com.welrorel.cfdiconsultas.tablas.TablaGeneral;
import com.welrorel.cfdiconsultas.utils.PopConsulta;
import com.welrorel.cfdicore.Util;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionCFDi;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionEmpresaCFDi;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionSucursalCFDi;
import com.welrorel.cfdicore.email.EmailEnvio;
import com.welrorel.cfdicore.objects.Respuesta;
import com.welrorel.cfdicore.ux.FxDialogs;

import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.concurrent.WorkerStateEvent;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.web.HTMLEditor;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class EnvioEmailController implements Initializable {

    /**
     * Shared dialog state, created in bindings and handed to each EnvioEmailTask, which reads the
     * recipient, subject, message, PDF kind, XML flag and selected sender from it.
     */
    private EnvioEmailProperties properties;

    @FXML
    private ComboBox<EmailEnvio> remitente;
    @FXML
    private TextField asunto;
    @FXML
    private TextField correo;
    @FXML
    private HTMLEditor mensaje;
    @FXML
    private RadioButton pdfO;
    @FXML
    private RadioButton pdfC;
    @FXML
    private ToggleGroup pdfs;
    @FXML
    private CheckBox xml;
    @FXML
    private Button enviar;

    /**
     * Records passed to setConfiguracion; null until that call.
     */
    private List<TablaGeneral> consultas;
    /**
     * Distinct non-blank emails of consultas, in first-seen order.
     */
    private List<String> mails = null;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Must come before anything that touches properties, since properties is null until
        // bindings creates it.
        this.bindings();

        enviar.setOnAction((ActionEvent event) -> {
            PopConsulta.getInstance().
                    message("Enviando Email", "Preparando para enviar correo.", PopConsulta.type.info);
            // Disables each control through its bound property, so the values the task reads
            // cannot change while it runs.
            this.properties.disableRemitenteProperty().setValue(true);
            this.properties.disableReceptorProperty().setValue(true);
            this.properties.disableAsuntoProperty().setValue(true);
            this.properties.disableMensajeProperty().setValue(true);
            this.properties.disablePdfOProperty().setValue(true);
            this.properties.disablePdfCProperty().setValue(true);
            this.properties.disableXmlProperty().setValue(true);
            this.properties.disableEnviarProperty().setValue(true);
            this.properties.stringEnviarProperty().setValue("Enviando . . .");
            // Must happen before t.start(), because call() reads the message property on the
            // worker thread.
            this.properties.stringMensajeProperty().setValue(this.mensaje.getHtmlText());

            // The task gets this same properties object, so it sees the values just set; it may
            // replace its own copy of mails.
            EnvioEmailTask eet = new EnvioEmailTask(this.properties, this.consultas, this.mails);
            Thread t = new Thread(eet);
            // A daemon thread does not keep the JVM running once the application exits.
            t.setDaemon(true);
            t.start();
            // Registering the handler after start() still works: the success event is delivered on
            // the FX application thread, which is busy in this handler until it returns.
            eet.setOnSucceeded((WorkerStateEvent evt) -> {
                List<Respuesta> resps = eet.getValue();
                // One entry per response that has detailed errors, holding them joined by
                // newlines. The log entry is written only when there is one.
                List<String> errores = resps.stream()
                        .filter(Objects::nonNull)
                        .filter(r -> r.getErroresDetallados() != null && !r.getErroresDetallados().isEmpty())
                        .map(r -> String.join("\n", r.getErroresDetallados()))
                        .collect(Collectors.toList());

                if (!errores.isEmpty()) {
                    Logger.getLogger(EnvioEmailController.class).error("Ocurrieron los siguientes errores: \n" + String.join("\n", errores));
                }
                // For example, three responses with one isExito false give the warning and keep
                // the window open so the user can try again; all true give the information dialog
                // and hide the window.
                if (resps.stream().anyMatch(r -> !r.isExito())) {
                    FxDialogs.messageDialog(this.remitente.getScene().getWindow(), "Errores!",
                            "Al menos un correo no fue enviado exitosamente.", "Ocurrieron ciertos errores al enviar el email, puede verificar el log para más detalles.",
                            Alert.AlertType.WARNING);
                    PopConsulta.getInstance().
                            message("Errores", "Al menos un correo no fue enviado exitosamente", PopConsulta.type.err);
                } else {
                    FxDialogs.messageDialog(this.remitente.getScene().getWindow(), "Correcto!",
                            "Envío de correo exitoso.", "El correo fue enviado exitosamente a los correos correspondientes.",
                            Alert.AlertType.INFORMATION);
                    PopConsulta.getInstance().
                            message("Envío correcto", "El/Los correo fue enviado exitosamente", PopConsulta.type.info);
                    this.remitente.getScene().getWindow().hide();
                }
                // Runs in both branches, so the controls and the "Enviar" caption are restored
                // even after the window has been hidden.
                this.properties.disableRemitenteProperty().setValue(false);
                this.properties.disableReceptorProperty().setValue(false);
                this.properties.disableAsuntoProperty().setValue(false);
                this.properties.disableMensajeProperty().setValue(false);
                this.properties.disablePdfOProperty().setValue(false);
                this.properties.disablePdfCProperty().setValue(false);
                this.properties.disableXmlProperty().setValue(false);
                this.properties.disableEnviarProperty().setValue(false);
                this.properties.stringEnviarProperty().setValue("Enviar");
            });

        });

    }

    /**
     * Loads the senders and recipients. Precondition: initialize has already run, since this
     * writes into properties. The sender entries are appended to the list that properties already
     * holds.
     */
    public void setConfiguracion(List<TablaGeneral> consultas, ConfiguracionCFDi configuracion) {
        String port = configuracion.getPuertoApp();
        
        // Keeps the branches enabled for this app's port that belong to companies also enabled for
        // it, then filters them through Util.distinctByKey keyed on the sender address.
        configuracion.getEmpresas().stream()
                .filter(ce -> ce.isHabilitarEmpresa(port))
                .map(ConfiguracionEmpresaCFDi::getSucursales)
                .flatMap(Collection::stream)
                .filter(cs -> cs.isHabilitarSucursal(port))
                .filter(Util.distinctByKey(ConfiguracionSucursalCFDi::getRemitente))
                .forEach((cs) -> {
                    EmailEnvio e = new EmailEnvio(cs.getRemitente(), cs.getContraseña(),
                            cs.getSmtp(), cs.getPuerto(), cs.getCifrado());
                    // Subject and message are overwritten for each branch that reaches this point,
                    // so the last such branch sets the values shown.
                    this.properties.stringAsuntoProperty().setValue(cs.getAsunto());
                    this.properties.stringMensajeProperty().setValue(cs.getMensaje());
                    this.properties.listRemitenteProperty().getValue().add(e);
                });
        // A single sender is preselected; with several, the user must choose one, because the task
        // sends through whichever is selected.
        if (this.properties.listRemitenteProperty().getValue().size() == 1) {
            this.remitente.getSelectionModel().selectFirst();
        }
        this.consultas = consultas;
        // Example: emails "a@x", "", "a@x" and "b@x" give ["a@x", "b@x"]; isBlank drops null,
        // empty and whitespace-only values.
        this.mails = consultas.stream()
                .filter(c -> !StringUtils.isBlank(c.getEmail()))
                .map(TablaGeneral::getEmail)
                .distinct()//distinct para correos repetidos
                .collect(Collectors.toList());
        // One address fills the field with it. Several put in the placeholder text, which
        // EnvioEmailTask compares against, ignoring case, to send one email per address. None
        // leaves the field empty.
        if (this.mails != null && !this.mails.isEmpty()) {
            if (this.mails.size() == 1) {
                this.properties.stringReceptorProperty().setValue(this.mails.get(0));
            } else {
                this.properties.stringReceptorProperty().setValue("A sus respectivos correos.");
            }
        } else {
            this.properties.stringReceptorProperty().setValue("");
        }
    }

    /**
     * Creates properties from the PDF toggle group and ties each control's state to its property
     * in both directions.
     */
    private void bindings() {

        this.properties = new EnvioEmailProperties(this.pdfs.selectedToggleProperty());
        this.remitente.disableProperty().bindBidirectional(this.properties.disableRemitenteProperty());
        this.remitente.itemsProperty().bindBidirectional(this.properties.listRemitenteProperty());
        // A plain reference to the combo box's selection property rather than a binding, so the
        // task reads whatever is selected at the moment it sends.
        this.properties.selectedRemitente = this.remitente.getSelectionModel().selectedItemProperty();

        this.correo.disableProperty().bindBidirectional(this.properties.disableReceptorProperty());
        this.correo.textProperty().bindBidirectional(this.properties.stringReceptorProperty());

        this.asunto.disableProperty().bindBidirectional(this.properties.disableAsuntoProperty());
        this.asunto.textProperty().bindBidirectional(this.properties.stringAsuntoProperty());

        this.mensaje.disableProperty().bindBidirectional(this.properties.disableMensajeProperty());
        // The editor has no text property: it shows each message set here, and enviar reads its
        // HTML back into the message before the task starts.
        this.properties.stringMensajeProperty().addListener((obs, anterior, nuevo) -> this.mensaje.setHtmlText(nuevo));

        this.pdfO.disableProperty().bindBidirectional(this.properties.disablePdfOProperty());
        this.pdfC.disableProperty().bindBidirectional(this.properties.disablePdfCProperty());
        this.xml.disableProperty().bindBidirectional(this.properties.disableXmlProperty());
        // With a bidirectional bind the check box takes the property's initial true, so the XML
        // starts ticked.
        this.xml.selectedProperty().bindBidirectional(this.properties.selectedXmlProperty());
        this.enviar.disableProperty().bindBidirectional(this.properties.disableEnviarProperty());
        // The caption starts as the property's "Enviar"; the send handler swaps it while the task
        // runs.
        this.enviar.textProperty().bindBidirectional(this.properties.stringEnviarProperty());
    }

}
