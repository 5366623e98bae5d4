/*
 * Builds and sends the dialog's emails off the FX thread. call() checks the recipient text:
 * anything other than the placeholder sends one email to that text, carrying every record's folio
 * and files. The placeholder sends one email to each address in mails, carrying only the records
 * whose email matches it, ignoring case. For each record it builds a GenerarDocumentos, attaches
 * the XML when selected and the PDF of the chosen kind, and logs and shows any failure. The
 * finished list goes to the selected sender's sendEmailList, whose responses become the task's
 * value.
 */
package com.welrorel.cfdiconsultas.email;

import com.welrorel.cfdiconsultas.GenerarDocumentos;
import com.welrorel.cfdiconsultas.tablas.TablaGeneral;
import com.welrorel.cfdicore.objects.EmailObject;
import com.welrorel.cfdicore.objects.Respuesta;
import com.welrorel.cfdicore.ux.OpenCorasaDialogs;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.concurrent.Task;

import org.apache.log4j.Logger;

public class EnvioEmailTask extends Task<List<Respuesta>> {

    private final Logger logger = Logger.getLogger(EnvioEmailTask.class);
    /**
     * The same object the controller binds; it is read live from the worker thread while the
     * controller keeps the inputs disabled.
     */
    private EnvioEmailProperties properties;
    private List<TablaGeneral> consultas;
    /**
     * Distinct addresses from the controller; replaced by a one-element list when a single
     * recipient is used.
     */
    private List<String> mails;

    EnvioEmailTask(EnvioEmailProperties properties, List<TablaGeneral> consultas, List<String> mails) {
        this.properties = properties;
        this.consultas = consultas;
        this.mails = mails;
    }

    @Override
    protected List<Respuesta> call() {
        // Example: "a@x" gives true and one email; "A SUS RESPECTIVOS CORREOS." gives false, since
        // the comparison ignores case.
        boolean unico = !this.properties.stringReceptorProperty().getValue().
                equalsIgnoreCase("A sus respectivos correos.");

        if (unico) {
            // A one-element list makes the mapping below produce exactly one email.
            this.mails = Stream.of(this.properties.stringReceptorProperty().getValue()).
                    collect(Collectors.toList());
        }

        // Each address maps to one EmailObject; folios and adjuntos are fresh lists for each
        // email.
        List<EmailObject> mailObj = mails.stream().map(mail -> {
            List<String> folios = new ArrayList<>();
            List<File> adjuntos = new ArrayList<>();
            if (unico) {
                this.consultas.forEach((r) -> {
                    folios.add(r.getSerieL() + r.getFolioL());

                    GenerarDocumentos generator;
                    try {
                        generator = new GenerarDocumentos(r);
                    } catch (Exception ex) {
                        // A record whose generator cannot be built still has its folio listed, but
                        // adds no attachments; the error is logged and shown.
                        generator = null;
                        this.logger.error("Error al instanciar el generador.", ex);
                        OpenCorasaDialogs.openStackTrace(null, "Error al instanciar el generador.", ex);
                    }
                    if (generator != null) {
                        // The XML goes only while its check box is ticked.
                        File xml = this.properties.isSelectedXml() ? generator.existeGenerarXML() : null;
                        if (xml != null) {
                            adjuntos.add(xml);
                        }
                        try {
                            // Passes true when the chosen kind is "pdfO" and false for any other
                            // id. A PDF failure is caught, so an XML already added stays and the
                            // next record is still processed.
                            File pdf = generator.
                                    existeGenerarPDF(this.properties.
                                            stringTipoPdfProperty().
                                            get().
                                            equalsIgnoreCase("pdfO"));
                                    
                            if (pdf != null) {
                                adjuntos.add(pdf);
                            }
                        } catch (Exception e) {
                            this.logger.error("Error al adjuntar PDF al correo.", e);
                            OpenCorasaDialogs.openStackTrace(null, "Error al adjuntar PDF al correo.", e);
                        }
                    }
                });
            } else {
                // Only records with a non-blank email can match; this stream is rebuilt for each
                // address.
                Stream<TablaGeneral> filtrado = this.consultas.stream()
                        .filter(c -> c.getEmail() != null && !c.getEmail().trim().equals(""));
                filtrado.filter(c -> c.getEmail().equalsIgnoreCase(mail))
                        .forEach((r) -> {
                            // The same per-record steps as the single-recipient branch, applied
                            // only to records for this address.
                            folios.add(r.getSerieL() + r.getFolioL());

                            GenerarDocumentos generator;
                            try {
                                generator = new GenerarDocumentos(r);
                            } catch (Exception ex) {
                                generator = null;
                                this.logger.error("Error al instanciar el generador.", ex);
                                OpenCorasaDialogs.openStackTrace(null, "Error al instanciar el generador.", ex);
                            }
                            if (generator != null) {
                                File xml = this.properties.isSelectedXml() ? generator.existeGenerarXML() : null;
                                if (xml != null) {
                                    adjuntos.add(xml);
                                }
                                try {
                                    File pdf = generator.
                                            existeGenerarPDF(this.properties.
                                                    stringTipoPdfProperty().
                                                    get().
                                                    equalsIgnoreCase("pdfO"));
                                    if (pdf != null) {
                                        adjuntos.add(pdf);
                                    }
                                } catch (Exception e) {
                                    this.logger.error("Error al adjuntar PDF al correo.", e);
                                    OpenCorasaDialogs.openStackTrace(null, "Error al adjuntar PDF al correo.", e);
                                }
                            }
                        });
            }

            EmailObject emailObject = new EmailObject();
            emailObject.setFecha(new Date());
            if (unico) {
                // In single mode the address is the field's text exactly as it stands.
                emailObject.setPara(this.properties.stringReceptorProperty().getValue());
            } else {
                emailObject.setPara(mail);
            }
            emailObject.setFolios(folios);
            // This is the editor's HTML, copied in by the controller before the task started.
            emailObject.setMensaje(this.properties.stringMensajeProperty().getValue());
            emailObject.setAsunto(properties.stringAsuntoProperty().getValue());
            emailObject.setAdjuntos(adjuntos);

            return emailObject;
        }).collect(Collectors.toList());

        // The selected sender does the actual sending; the list it returns is what the
        // controller's success handler reads through getValue.
        return this.properties.
                selectedRemitente.
                get().
                sendEmailList(mailObj);
    }

}
