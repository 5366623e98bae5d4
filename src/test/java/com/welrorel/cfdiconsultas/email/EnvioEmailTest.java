/*
 * Opens the EnvioEmail window for rows from Busqueda, changes its controls on the JavaFX thread
 * through Fx, presses send and checks the dialog text and the messages caught by the local
 * GreenMail server. abrir must run first: it sets ventana, in which enviar and remitente look up
 * their controls, and each call replaces it with a new window. Messages are matched by recipient,
 * sender, attachment names (through adjuntos) and body text, covering sending per client, one
 * typed address, a cleared XML checkbox, the copy PDF option and a failed send.
 */
package com.welrorel.cfdiconsultas.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.welrorel.cfdiconsultas.Busqueda;
import com.welrorel.cfdiconsultas.Fx;
import com.welrorel.cfdiconsultas.tablas.TablaGeneral;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionCFDi;
import com.welrorel.cfdicore.email.EmailEnvio;

import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.web.HTMLEditor;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * J9: the email window sends each recipient its documents' XML and PDF over SMTP.
 */
class EnvioEmailTest {

    @RegisterExtension
    static final GreenMailExtension SMTP = new GreenMailExtension(new ServerSetup(3025, "127.0.0.1", "smtp"));

    /**
     * Scene of the window last opened by abrir; null until abrir runs.
     */
    private Scene ventana;

    private void abrir(String... folios) throws Exception {
        List<TablaGeneral> filas = Busqueda.facturas(folios);
        // The FXML load, controller setup and show all run on the FX thread inside Fx.en, whose
        // value here is the shown stage's scene; setConfiguracion gets the rows before the window
        // is shown.
        ventana = Fx.en(() -> {
            FXMLLoader loader = new FXMLLoader();
            Parent root = loader.load(getClass().getResource("/fxml/EnvioEmail.fxml").openStream());
            ((EnvioEmailController) loader.getController()).setConfiguracion(filas, ConfiguracionCFDi.getInstance());
            Stage stage = new Stage();
            stage.setScene(new Scene(root));
            stage.show();
            return stage.getScene();
        });
    }

    @SuppressWarnings("unchecked")
    private String enviar(EmailEnvio remitente) throws Exception {
        ComboBox<EmailEnvio> combo = (ComboBox<EmailEnvio>) ventana.lookup("#remitente");
        Fx.hacer(() -> {
            if (!combo.getItems().contains(remitente)) {
                combo.getItems().add(remitente);
            }
            combo.getSelectionModel().select(remitente);
        });
        // runLater only queues the click and returns at once, so the test thread can go on to
        // Fx.dialogo and return the text of the dialog the send shows.
        Platform.runLater(((Button) ventana.lookup("#enviar"))::fire);
        return Fx.dialogo();
    }

    private EmailEnvio remitente(String correo) throws Exception {
        ComboBox<?> combo = (ComboBox<?>) ventana.lookup("#remitente");
        // Finds the item whose toString is the address; orElseThrow makes a missing sender fail
        // the test instead of giving null.
        return (EmailEnvio) Fx.en(() -> combo.getItems().stream().filter(e -> e.toString().equals(correo)).findFirst().orElseThrow());
    }

    /**
     * Names of the parts whose disposition is attachment, in message order; a body part with
     * another or no disposition is skipped, since equalsIgnoreCase gives false for null. The cast
     * expects multipart content.
     */
    private static List<String> adjuntos(MimeMessage mensaje) throws Exception {
        MimeMultipart partes = (MimeMultipart) mensaje.getContent();
        List<String> nombres = new ArrayList<>();
        for (int i = 0; i < partes.getCount(); i++) {
            if (Part.ATTACHMENT.equalsIgnoreCase(partes.getBodyPart(i).getDisposition())) {
                nombres.add(partes.getBodyPart(i).getFileName());
            }
        }
        return nombres;
    }

    @Test
    void cadaClienteRecibeSusDocumentosYElMensajeEditado() throws Exception {
        // With rows of two different clients, the address field reads "A sus respectivos correos."
        // and each client gets its own message.
        abrir("NC1", "M2");
        assertEquals("A sus respectivos correos.", Fx.en(((TextField) ventana.lookup("#correo"))::getText));
        assertEquals("[matriz@kemper.example, norte@kemper.example, facturas@norte.example]",
                Fx.en(() -> ((ComboBox<?>) ventana.lookup("#remitente")).getItems().toString()));
        // The editor shows the last branch's message; the user rewrites it and leaves the XML out.
        HTMLEditor editor = (HTMLEditor) ventana.lookup("#mensaje");
        assertTrue(Fx.en(editor::getHtmlText).contains("Gracias por su compra."));
        Fx.hacer(() -> {
            editor.setHtmlText("<html><body><p>Mensaje editado</p></body></html>");
            ((CheckBox) ventana.lookup("#xml")).setSelected(false);
        });
        assertTrue(enviar(remitente("matriz@kemper.example")).contains("Envío de correo exitoso"));
        // Two messages, one per client: ana gets NC1 and compras gets M2, each sent from matriz
        // with only folio.pdf, as the XML box was cleared, and with the edited text.
        assertTrue(SMTP.waitForIncomingEmail(10_000, 2));
        for (MimeMessage mensaje : SMTP.getReceivedMessages()) {
            String para = GreenMailUtil.getAddressList(mensaje.getAllRecipients());
            assertTrue(List.of("ana@cliente.example", "compras@golfo.example").contains(para), para);
            String folio = para.equals("ana@cliente.example") ? "NC1" : "M2";
            assertEquals("matriz@kemper.example", GreenMailUtil.getAddressList(mensaje.getFrom()));
            assertEquals(List.of(folio + ".pdf"), adjuntos(mensaje));
            assertTrue(GreenMailUtil.getBody(mensaje).contains("Mensaje editado"));
        }
    }

    @Test
    void unaDireccionRecibeTodoSinXmlSiSeQuitaYUnEnvioFallidoSeAvisa() throws Exception {
        abrir("NC1", "M2");
        // A typed address plus the pdfC option sends one message with every row: for each, its XML
        // (folio plus P.xml) and its copy PDF (folio plus c.pdf), in row order.
        Fx.hacer(() -> {
            ((TextField) ventana.lookup("#correo")).setText("contabilidad@cliente.example");
            ((RadioButton) ventana.lookup("#pdfC")).setSelected(true);
        });
        assertTrue(enviar(remitente("norte@kemper.example")).contains("Envío de correo exitoso"));
        assertTrue(SMTP.waitForIncomingEmail(10_000, 1));
        MimeMessage mensaje = SMTP.getReceivedMessages()[0];
        assertEquals("contabilidad@cliente.example", GreenMailUtil.getAddressList(mensaje.getAllRecipients()));
        assertEquals(List.of("NC1P.xml", "NC1c.pdf", "M2P.xml", "M2c.pdf"), adjuntos(mensaje));
        assertTrue(GreenMailUtil.getBody(mensaje).contains("Folios: NC1, M2"));

        // Reopened with M2 only and the XML cleared; waitForIncomingEmail counts every message so
        // far, so 2 means this one arrived and it sits at index 1.
        abrir("M2");
        Fx.hacer(() -> ((CheckBox) ventana.lookup("#xml")).setSelected(false));
        assertTrue(enviar(remitente("norte@kemper.example")).contains("Envío de correo exitoso"));
        assertTrue(SMTP.waitForIncomingEmail(10_000, 2));
        assertEquals(List.of("M2.pdf"), adjuntos(SMTP.getReceivedMessages()[1]));

        abrir("M2");
        assertTrue(enviar(new EmailEnvio("x@kemper.example", "", "127.0.0.1", 1, "NINGUNO"))
                .contains("Al menos un correo no fue enviado"));
    }
}
