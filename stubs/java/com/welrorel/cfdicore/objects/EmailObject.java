/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 */
package com.welrorel.cfdicore.objects;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One email to send: recipient, subject, message, the folios it speaks of and its attachments.
 */
public class EmailObject {

    private Date fecha;
    private String para;
    private String asunto;
    private String mensaje;
    private List<String> folios = new ArrayList<>();
    private List<File> adjuntos = new ArrayList<>();
    private boolean confirmacionRecibido;

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public String getPara() {
        return para;
    }

    public void setPara(String para) {
        this.para = para;
    }

    public String getAsunto() {
        return asunto;
    }

    public void setAsunto(String asunto) {
        this.asunto = asunto;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public List<String> getFolios() {
        return folios;
    }

    public void setFolios(List<String> folios) {
        this.folios = folios;
    }

    public List<File> getAdjuntos() {
        return adjuntos;
    }

    public void setAdjuntos(List<File> adjuntos) {
        this.adjuntos = adjuntos;
    }

    public void addAdjuntos(File adjunto) {
        adjuntos.add(adjunto);
    }

    public boolean isConfirmacionRecibido() {
        return confirmacionRecibido;
    }

    public void setConfirmacionRecibido(boolean confirmacionRecibido) {
        this.confirmacionRecibido = confirmacionRecibido;
    }
}
