/*
 * Cancels one CFDI away from the JavaFX thread. It builds a PAC client from the company and branch
 * configuration, checks the configured PAC and service names, and sends a pipe-delimited
 * cancellation request. If the provider accepts, the acknowledgment is stored in the database and
 * as an XML file, and the row's email address may be sent a notice with attachments. Every step
 * reports progress through the shared CancelacionProperties log. Configuration and PAC-call
 * failures end the run early; unknown names and PAC-call errors also raise an error dialog.
 */
package com.welrorel.cfdiconsultas.cancelacion;

import com.welrorel.cfdiconsultas.GenerarDocumentos;
import com.welrorel.cfdiconsultas.tablas.TablaFacturacion;
import com.welrorel.cfdiconsultas.tablas.TablaGeneral;
import com.welrorel.cfdiconsultas.tablas.TablaNomina;
import com.welrorel.cfdiconsultas.utils.CancelacionHolder;
import com.welrorel.cfdicore.Util;
import com.welrorel.cfdicore.bd.AcusesDAO;
import com.welrorel.cfdicore.bd.tablas.Acuses;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionEmpresaCFDi;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionSucursalCFDi;
import com.welrorel.cfdicore.email.EmailEnvio;
import com.welrorel.cfdicore.objects.EmailObject;
import com.welrorel.cfdicore.objects.Respuesta;
import com.welrorel.cfdicore.pacs.Pacs;
import com.welrorel.cfdicore.ux.FxDialogs;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.concurrent.Task;
import javafx.scene.control.Alert;

import org.apache.log4j.Logger;

public class CancelacionTask extends Task<Void> {

    private final Logger logger = Logger.getLogger(CancelacionTask.class);
    private final CancelacionProperties properties;
    private final ConfiguracionEmpresaCFDi ce;
    private final ConfiguracionSucursalCFDi cs;
    private final TablaGeneral c;
    private final CancelacionHolder holder;

    CancelacionTask(CancelacionProperties properties, CancelacionHolder holder, ConfiguracionEmpresaCFDi ce, ConfiguracionSucursalCFDi cs, TablaGeneral c) {
        this.properties = properties;
        this.holder = holder;
        this.ce = ce;
        this.cs = cs;
        this.c = c;
    }

    @Override
    protected Void call() {
        // Both start null. If getInstance throws, pacs stays null, both later blocks are skipped,
        // and the run ends after logging the error.
        Pacs pacs = null;
        Respuesta rc = null;
        try {
            pacs = Pacs.getInstance(ce, cs);
        } catch (Exception e) {
            logger.error("Ocurrió un error al cancelar comprobante: " + c.getUUID() + " por lo que el proceso se detendrá.", e);
            properties.addText("Ocurrió un error al cancelar comprobante: " + c.getUUID() + " por lo que el proceso se detendrá.");
        }
        if (pacs != null) {
            // The PAC name is trimmed, so " PROD " is accepted. Any name other than FEL or PROD
            // stops the run before the provider is contacted.
            switch (cs.getPAC().trim()) {
                case "FEL":
                    properties.addText("Proceso de Cancelación en Facturar En Línea.");
                    break;
                case "PROD":
                    properties.addText("Proceso de Cancelación en Prodigia.");
                    break;
                default:
                    properties.addText("Proceso cancelado debido a PAC desconocido. (" + cs.getPAC() + ")");
                    FxDialogs.messageDialog(null, "Error", "A ocurrido un error en la cancelación.",
                                "Proveedor "+cs.getPAC()+" desconocido, contacte a soporte técnico.", Alert.AlertType.ERROR);
                    return null;
            }

            // The service name is not trimmed, so "Timbrador " with a trailing space falls to the
            // default branch and stops the run. Both accepted services only add a log line and
            // then go through the same PAC call.
            switch (cs.getServicio()) {
                case "Facturador":
                    properties.addText("Cancelando comprobante en servicio completo.");
                    break;
                case "Timbrador":
                    properties.addText("Cancelando comprobante en servicio de timbrado.");
                    break;
                default:
                    properties.addText("Proceso cancelado debido a servicio desconocido. (" + cs.getServicio() + ")");
                    FxDialogs.messageDialog(null, "Error", "A ocurrido un error en la cancelación.",
                                "El servicio en el que se cancelará es desconocido, favor de contactar a soporte técnico.", Alert.AlertType.ERROR);
                    return null;
            }
            
            try {
                rc = cancelacionComprobante(holder, pacs, c);
            } catch (Exception ex) {
                logger.error("Proceso cancelado debido a error al llamar al PAC", ex);
                properties.addText("Proceso cancelado debido a error al llamar al PAC");
                FxDialogs.messageDialog(null, "Error", "A ocurrido un error en la cancelación.",
                                "Ha ocurrido un error al realizar llamado con el PAC.", Alert.AlertType.ERROR);
                return null;
            }
        }

        // rc is null here only when the PAC client could not be created.
        if (rc != null) {
            if (rc.isExito()) {
                // The provider's response, turned into a string, is the acknowledgment saved to
                // the database and to disk.
                procesarAcuse(ce, cs, rc.getRespuesta().toString(), c);
                // This runs even when procesarAcuse reports a save error, because that method
                // handles its own exceptions.
                c.setEstatus(false);

                // A null, empty or "*" address means no email is sent.
                if (c.getEmail() != null && !c.getEmail().equals("") && !c.getEmail().equals("*")) {
                    properties.addText("Enviando cancelación al correo: " + c.getEmail());
                    // The SMTP server, credentials, port and encryption all come from the branch
                    // configuration.
                    EmailEnvio e = new EmailEnvio(cs.getRemitente(), cs.getContraseña(), cs.getSmtp(), cs.getPuerto(), cs.getCifrado());
                    EmailObject emailObject = new EmailObject();
                    emailObject.setFecha(new Date());
                    emailObject.setPara(c.getEmail());
                    emailObject.setMensaje("Por este medio se le notifica que el emisor: " + ce.getRfc()
                            + " a cancelado la factura con UUID: " + c.getUUID() + " registrada a su correo.\n"
                            + "Le recordamos que no podrá acreditar ni deducir dicho comprobante.");
                    emailObject.setAsunto("Cancelación de Factura con Emisor: " + ce.getRfc());

                    //Generación de PDF
                    GenerarDocumentos documentos;
                    try {
                        documentos = new GenerarDocumentos(c);
                    } catch (Exception ex) {
                        // If the document generator cannot be built, no attachments are added and
                        // no email is sent; only the error is logged.
                        documentos = null;
                        logger.error("Ocurrió un error al crear objeto de documentos.", ex);
                        properties.addText("Ocurrió un error al crear objeto de documentos.");
                    }

                    if (documentos != null) {
                        // Unlike the PDF, this call is not wrapped in a try, so an exception from
                        // it leaves call and the email is not sent.
                        emailObject.addAdjuntos(documentos.existeGenerarAcuse());

                        try {
                            // If the PDF fails, the error is logged and the email still goes out
                            // without the PDF.
                            emailObject.addAdjuntos(documentos.existeGenerarPDF(true));
                        } catch (Exception ex) {
                            logger.error("Ocurrió un error al adjuntar el PDF.", ex);
                            properties.addText("Ocurrió un error al adjuntar el PDF.");
                        }

                        if (cs.isConfirmacionRecibido()) {
                            emailObject.setConfirmacionRecibido(true);
                        }

                        // From here on, rc holds the email result instead of the PAC result. On an
                        // exception, the existing response object is rewritten as a failure, so
                        // the check below reports the mail error.
                        try {
                            rc = e.sendEmail(emailObject);
                        } catch (Exception ex) {
                            rc.setExito(false);
                            rc.setErrorGeneral("Ocurrió un error al enviar el correo");
                            rc.setErroresDetallados(new ArrayList<>());
                            rc.addErrorDetallado(ex.getMessage());
                            logger.error("Ocurrió un error al enviar el correo.", ex);
                            properties.addText("Ocurrió un error al enviar el correo: " + ex.getMessage());
                        }

                        if (rc.isExito()) {
                            properties.addText("Cancelación enviada correctamente.");
                        } else {
                            properties.addText("Ocurrió un error al enviar el Email.");
                            properties.addText(rc.getErrorGeneral());
                            rc.getErroresDetallados().forEach(s -> properties.addText(s));
                        }
                    }
                } else {
                    properties.addText("No se envió correo ya que ese cliente no tiene correo registrado.");
                }
            } else {
                // Each detailed error from the provider becomes its own log line, after the
                // general error.
                properties.addText("El proveedor ha rechazado la cancelación.");
                properties.addText(rc.getErrorGeneral());
                rc.getErroresDetallados().forEach(s -> properties.addText(s));
            }
        } //end if resultado
        return null;
    }

    /**
     * Builds a one-element list holding a single record: UUID, row RFC, company RFC, total and
     * motive, joined by "|". For example, UUID A, RFC R1, company RFC R2, total 116.00, motive 01
     * and replacement UUID B give "A|R1|R2|116.00|01|B". Exceptions from the PAC pass up to call.
     */
    private Respuesta cancelacionComprobante(CancelacionHolder holder, Pacs pacs, TablaGeneral c) throws Exception {
        properties.addText("Preparando UUID: " + c.getUUID() + " para cancelacion.");
        BigDecimal total = BigDecimal.ZERO;
        // Only billing and payroll rows carry a total. Any other row type sends BigDecimal.ZERO,
        // which prints as "0".
        if (c instanceof TablaFacturacion) {
            total = ((TablaFacturacion) c).getTotal();
        } else if (c instanceof TablaNomina) {
            total = ((TablaNomina) c).getTotal();
        }

        List<String> l;
        // The replacement UUID is added only when the holder's UUID is non-null and non-empty.
        // Otherwise the record ends at the motive, with no trailing "|".
        if (holder.getUUID() == null || holder.getUUID().isEmpty()) {
            l = Stream.of(
                    c.getUUID() + "|"
                    + c.getRfc() + "|"
                    + ce.getRfc() + "|"
                    + total + "|"
                    + holder.getMotivoCancelacion()
            ).collect(Collectors.toList());
        } else {
            l = Stream.of(
                    c.getUUID() + "|"
                    + c.getRfc() + "|"
                    + ce.getRfc() + "|"
                    + total + "|"
                    + holder.getMotivoCancelacion() + "|"
                    + holder.getUUID()
            ).collect(Collectors.toList());
        }

        properties.addText("Enviando solicitud de cancelacion.");
        Respuesta resp = pacs.cancelarComprobante(l);
        properties.addText("Respuesta Recibida.");
        return resp;
    }

    /**
     * Saves the acknowledgment in the database, marks the document as cancelled, and then writes
     * the acknowledgment as an XML file. Errors in the database part and in the file part are each
     * logged and shown in the log on their own; neither stops the caller.
     */
    private void procesarAcuse(ConfiguracionEmpresaCFDi ce, ConfiguracionSucursalCFDi cs, String acuse, TablaGeneral c) {
        properties.addText("Cancelación exitosa, almacenando información en base de datos.");
        Acuses ac = null;
        try {
            properties.addText("Guardando acuse de cancelación.");
            ac = new Acuses();
            ac.setId_Documento(c.getId_Documento());
            ac.setUUID(c.getUUID());
            ac.setAcuse(acuse);
            AcusesDAO.guardaAcuseCancelacion(ac);
            // The document is flagged as cancelled only after the acknowledgment row is saved. If
            // guardaAcuseCancelacion throws, the flag is not set.
            AcusesDAO.setCanceladoDocumento(c.getUUID());
            properties.addText("Acuse guardado correctamente en base de datos.");
        } catch (Exception e) {
            logger.error("Ocurrió un error al guardar el acuse de cancelacion.", e);
            properties.addText("Ocurrió un error al guardar el acuse de cancelación, consulte con soporte técnico: " + e.getMessage());
        }

        // ac is assigned before any database call, so the file is still written after a database
        // error. It is skipped only if creating Acuses itself fails.
        if (ac != null) {
            try {
                // The path is the branch's CFDI folder for the document type, then Util.getDist
                // for the company and issue date, then "Acuse", the series and folio, and ".xml".
                File acuseFile = new File(cs.getTxtCfdi(c.getTipo()) + Util.getDist(ce, c.getFechaEmision()) + "Acuse" + c.getSerieFolioL().get() + ".xml");
                // mkdirs creates any missing folders so that writeFile has a parent directory to
                // write into.
                acuseFile.getParentFile().mkdirs();
                Util.writeFile(acuseFile, acuse);
                properties.addText("Acuse guardado correctamente en carpeta CFDi.");
            } catch (Exception e) {
                logger.error("Ocurrió un error al guardar el acuse de cancelacion.", e);
                properties.addText("Ocurrió un error al guardar el acuse de cancelación, consulte con soporte técnico: " + e.getMessage());
            }
        }
    }

}
