/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 */
package com.welrorel.cfdicore.bd.tablas;

/**
 * Row of the CFDi table: the stamped XML of a document.
 */
public class CFDi {

    private int id_Documento;
    private String CFDi;

    public void setId_Documento(int id_Documento) {
        this.id_Documento = id_Documento;
    }

    public String getCFDi() {
        return CFDi;
    }

    public void setCFDi(String CFDi) {
        this.CFDi = CFDi;
    }
}
