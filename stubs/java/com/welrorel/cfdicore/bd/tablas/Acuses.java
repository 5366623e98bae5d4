/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 */
package com.welrorel.cfdicore.bd.tablas;

/**
 * Row of the Acuses table: the PAC's cancellation acuse of a document.
 */
public class Acuses {

    private int id_Documento;
    private String UUID;
    private String acuse;

    public int getId_Documento() {
        return id_Documento;
    }

    public void setId_Documento(int id_Documento) {
        this.id_Documento = id_Documento;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getAcuse() {
        return acuse;
    }

    public void setAcuse(String acuse) {
        this.acuse = acuse;
    }
}
