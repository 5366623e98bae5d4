/*
 * Mutable pair of a cancellation reason and a UUID string, both set by the constructor and
 * replaceable through setters.
 */
package com.welrorel.cfdiconsultas.utils;

public class CancelacionHolder {

    private String motivoCancelacion;
    private String UUID;

    /**
     * Neither argument is checked, so either field can hold null.
     */
    public CancelacionHolder(String motivoCancelacion, String UUID) {
        this.motivoCancelacion = motivoCancelacion;
        this.UUID = UUID;
    }

    public String getMotivoCancelacion() {
        return motivoCancelacion;
    }

    public void setMotivoCancelacion(String motivoCancelacion) {
        this.motivoCancelacion = motivoCancelacion;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

}
