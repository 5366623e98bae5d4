/*
 * Holds the email dialog's state as JavaFX properties: a disabled flag and text for each control,
 * the sender list and the current selection, the chosen PDF kind, and the XML flag. The controller
 * binds its controls to these properties, and EnvioEmailTask reads them from its worker thread.
 * Each field has get, set and property accessors in the usual JavaFX style. The PDF kind is not
 * bound to any control; it follows the toggle group given to the constructor by storing the id of
 * the selected radio button.
 */
package com.welrorel.cfdiconsultas.email;

import com.welrorel.cfdicore.email.EmailEnvio;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Toggle;

public class EnvioEmailProperties {

    private BooleanProperty disableRemitente;
    private ObjectProperty<ObservableList<EmailEnvio>> listRemitente;
    /**
     * Public and assigned directly by the controller to the combo box's selection property; it
     * stays null until then, so its getters throw NullPointerException before bindings has run.
     */
    public ReadOnlyObjectProperty<EmailEnvio> selectedRemitente;
    private BooleanProperty disableReceptor;
    private StringProperty stringReceptor;
    private BooleanProperty disableAsunto;
    private StringProperty stringAsunto;
    private BooleanProperty disableMensaje;
    private StringProperty stringMensaje;
    private BooleanProperty disablePdfO;
    private BooleanProperty disablePdfC;
    /**
     * Holds the id of the selected radio button. The task treats "pdfO", ignoring case, as one PDF
     * kind and any other id as the other.
     */
    private StringProperty stringTipoPdf;
    private BooleanProperty disableXml;
    private BooleanProperty selectedXml;
    private BooleanProperty disableEnviar;
    private StringProperty stringEnviar;

    /**
     * Every disabled flag starts false, so all controls start enabled. The sender list starts
     * empty, XML starts selected, and the button caption starts as "Enviar".
     */
    public EnvioEmailProperties(ReadOnlyObjectProperty<Toggle> pdf) {
        this.disableRemitente = new SimpleBooleanProperty();
        // Wrapping the list in an ObjectProperty lets the combo box's itemsProperty bind to it in
        // both directions; the controller adds senders to the list it holds.
        this.listRemitente = new SimpleObjectProperty<>(FXCollections.observableArrayList());

        this.disableReceptor = new SimpleBooleanProperty();
        this.stringReceptor = new SimpleStringProperty();

        this.disableAsunto = new SimpleBooleanProperty();
        this.stringAsunto = new SimpleStringProperty();

        this.disableMensaje = new SimpleBooleanProperty();
        this.stringMensaje = new SimpleStringProperty();

        this.disablePdfO = new SimpleBooleanProperty();
        this.disablePdfC = new SimpleBooleanProperty();
        // Starts as "pdfO" and changes only when the selection changes, because the listener below
        // is not called for the current value.
        this.stringTipoPdf = new SimpleStringProperty("pdfO");
        
        // Casts the selected toggle to RadioButton and keeps its id, so the radio buttons' ids are
        // what the task compares. Reading the value inside the invalidation listener revalidates
        // the property, which lets the listener fire again on the next change.
        pdf.addListener((ev) -> {
            this.stringTipoPdf.setValue(((RadioButton)pdf.getValue()).getId());
        });

        this.disableXml = new SimpleBooleanProperty();

        this.selectedXml = new SimpleBooleanProperty(true);

        this.disableEnviar = new SimpleBooleanProperty();
        this.stringEnviar = new SimpleStringProperty("Enviar");
    }

    public boolean isDisableRemitente() {
        return disableRemitente.get();
    }

    public BooleanProperty disableRemitenteProperty() {
        return disableRemitente;
    }

    public void setDisableRemitente(boolean disableRemitente) {
        this.disableRemitente.set(disableRemitente);
    }

    public ObservableList<EmailEnvio> getListRemitente() {
        return listRemitente.get();
    }

    public ObjectProperty<ObservableList<EmailEnvio>> listRemitenteProperty() {
        return listRemitente;
    }

    public void setListRemitente(ObservableList<EmailEnvio> listRemitente) {
        this.listRemitente.set(listRemitente);
    }

    /**
     * Returns the combo box's current selection, or null if nothing is selected.
     */
    public EmailEnvio getSelectedRemitente() {
        return selectedRemitente.get();
    }

    public ReadOnlyObjectProperty<EmailEnvio> selectedRemitenteProperty() {
        return selectedRemitente;
    }

    public boolean isDisableReceptor() {
        return disableReceptor.get();
    }

    public BooleanProperty disableReceptorProperty() {
        return disableReceptor;
    }

    public void setDisableReceptor(boolean disableReceptor) {
        this.disableReceptor.set(disableReceptor);
    }

    public String getStringReceptor() {
        return stringReceptor.get();
    }

    /**
     * Bound to the recipient field; its text is either one address or the placeholder that tells
     * the task to send per address.
     */
    public StringProperty stringReceptorProperty() {
        return stringReceptor;
    }

    public void setStringReceptor(String stringReceptor) {
        this.stringReceptor.set(stringReceptor);
    }

    public boolean isDisableAsunto() {
        return disableAsunto.get();
    }

    public BooleanProperty disableAsuntoProperty() {
        return disableAsunto;
    }

    public void setDisableAsunto(boolean disableAsunto) {
        this.disableAsunto.set(disableAsunto);
    }

    public String getStringAsunto() {
        return stringAsunto.get();
    }

    public StringProperty stringAsuntoProperty() {
        return stringAsunto;
    }

    public void setStringAsunto(String stringAsunto) {
        this.stringAsunto.set(stringAsunto);
    }

    public boolean isDisableMensaje() {
        return disableMensaje.get();
    }

    public BooleanProperty disableMensajeProperty() {
        return disableMensaje;
    }

    public void setDisableMensaje(boolean disableMensaje) {
        this.disableMensaje.set(disableMensaje);
    }

    public String getStringMensaje() {
        return stringMensaje.get();
    }

    /**
     * Not bound to the editor; the controller's listener pushes each value into the HTMLEditor,
     * and the send handler copies the editor's HTML back here.
     */
    public StringProperty stringMensajeProperty() {
        return stringMensaje;
    }

    public void setStringMensaje(String stringMensaje) {
        this.stringMensaje.set(stringMensaje);
    }

    public boolean isDisablePdfO() {
        return disablePdfO.get();
    }

    public BooleanProperty disablePdfOProperty() {
        return disablePdfO;
    }

    public void setDisablePdfO(boolean disablePdfO) {
        this.disablePdfO.set(disablePdfO);
    }

    public boolean isDisablePdfC() {
        return disablePdfC.get();
    }

    public BooleanProperty disablePdfCProperty() {
        return disablePdfC;
    }

    public void setDisablePdfC(boolean disablePdfC) {
        this.disablePdfC.set(disablePdfC);
    }

    /**
     * Returns the id of the most recently selected radio button, or "pdfO" if the selection has
     * not changed.
     */
    public String getStringTipoPdf() {
        return stringTipoPdf.get();
    }

    public StringProperty stringTipoPdfProperty() {
        return stringTipoPdf;
    }

    /**
     * A value set here is overwritten the next time the toggle selection changes.
     */
    public void setStringTipoPdf(String stringTipoPdf) {
        this.stringTipoPdf.set(stringTipoPdf);
    }
    
    

    public boolean isDisableXml() {
        return disableXml.get();
    }

    public BooleanProperty disableXmlProperty() {
        return disableXml;
    }

    public void setDisableXml(boolean disableXml) {
        this.disableXml.set(disableXml);
    }

    /**
     * Read by the task on its worker thread to decide whether each record's XML is attached.
     */
    public boolean isSelectedXml() {
        return selectedXml.get();
    }

    public BooleanProperty selectedXmlProperty() {
        return selectedXml;
    }

    public void setSelectedXml(boolean selectedXml) {
        this.selectedXml.set(selectedXml);
    }

    public boolean isDisableEnviar() {
        return disableEnviar.get();
    }

    public BooleanProperty disableEnviarProperty() {
        return disableEnviar;
    }

    public void setDisableEnviar(boolean disableEnviar) {
        this.disableEnviar.set(disableEnviar);
    }

    public String getStringEnviar() {
        return stringEnviar.get();
    }

    /**
     * Bound both ways to the button's text; the controller writes "Enviando . . ." while sending
     * and "Enviar" afterwards.
     */
    public StringProperty stringEnviarProperty() {
        return stringEnviar;
    }

    public void setStringEnviar(String stringEnviar) {
        this.stringEnviar.set(stringEnviar);
    }

}
