/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 */
package com.welrorel.cfdicore.bd.tablas;

/**
 * Row of the Clientes table.
 */
public class Clientes {

    private int id_Cliente;
    private String clave;
    private int id_Empresa;
    private String contacto;
    private String telefono;
    private String email;
    private String rfc;
    private String razonSocial;
    private String pais;
    private String domicilio1;
    private String domicilio2;
    private String domicilio3;

    public int getId_Cliente() {
        return id_Cliente;
    }

    public void setId_Cliente(int id_Cliente) {
        this.id_Cliente = id_Cliente;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public int getId_Empresa() {
        return id_Empresa;
    }

    public void setId_Empresa(int id_Empresa) {
        this.id_Empresa = id_Empresa;
    }

    public void setContacto(String contacto) {
        this.contacto = contacto;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRfc() {
        return rfc;
    }

    public void setRfc(String rfc) {
        this.rfc = rfc;
    }

    public String getRazonSocial() {
        return razonSocial;
    }

    public void setRazonSocial(String razonSocial) {
        this.razonSocial = razonSocial;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public void setDomicilio1(String domicilio1) {
        this.domicilio1 = domicilio1;
    }

    public void setDomicilio2(String domicilio2) {
        this.domicilio2 = domicilio2;
    }

    public void setDomicilio3(String domicilio3) {
        this.domicilio3 = domicilio3;
    }

    @Override
    public String toString() {
        return rfc + " - " + razonSocial;
    }
}
