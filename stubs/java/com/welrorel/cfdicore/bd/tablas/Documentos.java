/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 */
package com.welrorel.cfdicore.bd.tablas;

/**
 * The part of a Documentos row that the callers read.
 */
public class Documentos {

    private int id_Documento;
    private String UUID;

    public void setId_Documento(int id_Documento) {
        this.id_Documento = id_Documento;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }
}
