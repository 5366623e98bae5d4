/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 * Sends over SMTP with angus-mail.
 */
package com.welrorel.cfdicore.email;

import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionCFDi;
import com.welrorel.cfdicore.objects.EmailObject;
import com.welrorel.cfdicore.objects.Respuesta;

import jakarta.mail.Authenticator;
import jakarta.mail.Message;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.File;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

/**
 * A sender account: its address, password, SMTP server, port and encryption (SSL, TLS or none).
 */
public class EmailEnvio {

    private final String remitente;
    private final String contraseña;
    private final String smtp;
    private final int puerto;
    private final String cifrado;

    public EmailEnvio(String remitente, String contraseña, String smtp, int puerto, String cifrado) {
        this.remitente = remitente;
        this.contraseña = contraseña;
        this.smtp = smtp;
        this.puerto = puerto;
        this.cifrado = cifrado;
    }

    /**
     * The support account of the settings file.
     */
    public EmailEnvio() {
        this(ConfiguracionCFDi.ajustes().getProperty("smtp.remitente"), null,
                ConfiguracionCFDi.ajustes().getProperty("smtp.host"),
                Integer.parseInt(ConfiguracionCFDi.ajustes().getProperty("smtp.puerto")), null);
    }

    private Session sesion() {
        Properties props = new Properties();
        props.put("mail.smtp.host", smtp);
        props.put("mail.smtp.port", String.valueOf(puerto));
        props.put("mail.smtp.connectiontimeout", "10000");
        props.put("mail.smtp.timeout", "10000");
        if ("SSL".equalsIgnoreCase(cifrado)) {
            props.put("mail.smtp.ssl.enable", "true");
        } else if ("TLS".equalsIgnoreCase(cifrado)) {
            props.put("mail.smtp.starttls.enable", "true");
        }
        if (StringUtils.isBlank(contraseña)) {
            return Session.getInstance(props);
        }
        props.put("mail.smtp.auth", "true");
        return Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(remitente, contraseña);
            }
        });
    }

    /**
     * Sends one email, as HTML when the message is HTML; the folios are listed under the message and
     * the files go attached. A file that does not exist is left out and named among the errors.
     */
    public Respuesta sendEmail(EmailObject mail) {
        Respuesta respuesta = new Respuesta();
        try {
            MimeMessage mensaje = new MimeMessage(sesion());
            mensaje.setFrom(new InternetAddress(remitente));
            mensaje.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mail.getPara()));
            mensaje.setSubject(mail.getAsunto(), "UTF-8");
            mensaje.setSentDate(mail.getFecha());
            if (mail.isConfirmacionRecibido()) {
                mensaje.setHeader("Disposition-Notification-To", remitente);
            }
            MimeMultipart partes = new MimeMultipart();
            MimeBodyPart texto = new MimeBodyPart();
            String cuerpo = StringUtils.defaultString(mail.getMensaje());
            // The email window gives its editor's HTML; other messages are plain text.
            boolean html = cuerpo.trim().toLowerCase().startsWith("<html");
            if (mail.getFolios() != null && !mail.getFolios().isEmpty()) {
                cuerpo += (html ? "<p>Folios: " : "\n\nFolios: ") + String.join(", ", mail.getFolios()) + (html ? "</p>" : "");
            }
            texto.setText(cuerpo, "UTF-8", html ? "html" : "plain");
            partes.addBodyPart(texto);
            for (File adjunto : mail.getAdjuntos()) {
                if (adjunto.isFile()) {
                    MimeBodyPart parte = new MimeBodyPart();
                    parte.attachFile(adjunto);
                    partes.addBodyPart(parte);
                } else {
                    respuesta.addErrorDetallado("No existe el archivo adjunto: " + adjunto);
                }
            }
            mensaje.setContent(partes);
            Transport.send(mensaje);
            respuesta.setExito(true);
            respuesta.setRespuesta("Correo enviado a " + mail.getPara());
        } catch (Exception e) {
            respuesta.setExito(false);
            respuesta.setErrorGeneral("No se pudo enviar el correo a " + mail.getPara());
            respuesta.addErrorDetallado(mail.getPara() + ": " + e.getMessage());
        }
        return respuesta;
    }

    public List<Respuesta> sendEmailList(List<EmailObject> mails) {
        return mails.stream().map(this::sendEmail).collect(Collectors.toList());
    }

    @Override
    public String toString() {
        return remitente;
    }
}
