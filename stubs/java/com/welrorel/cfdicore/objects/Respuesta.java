/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 */
package com.welrorel.cfdicore.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a call: whether it succeeded, what it answered, and its errors.
 */
public class Respuesta {

    private boolean exito;
    private Object respuesta;
    private String errorGeneral;
    private List<String> erroresDetallados = new ArrayList<>();

    public boolean isExito() {
        return exito;
    }

    public void setExito(boolean exito) {
        this.exito = exito;
    }

    public Object getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Object respuesta) {
        this.respuesta = respuesta;
    }

    public String getErrorGeneral() {
        return errorGeneral;
    }

    public void setErrorGeneral(String errorGeneral) {
        this.errorGeneral = errorGeneral;
    }

    public List<String> getErroresDetallados() {
        return erroresDetallados;
    }

    public void setErroresDetallados(List<String> erroresDetallados) {
        this.erroresDetallados = erroresDetallados;
    }

    public void addErrorDetallado(String error) {
        erroresDetallados.add(error);
    }
}
