/*
 * Supplies comprobante rows to JasperReports as a data source: the engine calls next to move a
 * cursor over a list of TablaGeneral rows, then calls getFieldValue to read named fields of the
 * current row. The cursor index and the list are protected. ComprobantesFacturacion and
 * ComprobantesNomina read them directly in their own getFieldValue overrides.
 */
package com.welrorel.cfdiconsultas.reportes.dataSource;

import com.welrorel.cfdiconsultas.tablas.TablaFacturacion;
import com.welrorel.cfdiconsultas.tablas.TablaGeneral;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRField;

public abstract class ComprobanteGenerico implements JRDataSource {
	/**
	 * Starts at -1 so the first call to next lands on index 0. Nothing in this class resets it, so
	 * an instance is walked only once.
	 */
	protected int indiceActual = -1; // Índice del dato actual en la lista.
    protected List<TablaGeneral> datosConsultas; // Lista de datos de los comprobantes.
    
    public ComprobanteGenerico (){
    	this.datosConsultas = new ArrayList();
    }

    @Override
    public boolean next() {
        indiceActual++;
        // For a list of two rows, successive calls give 0 true, 1 true, 2 false; an empty list
        // returns false on the first call.
        return indiceActual < getDetalle().size();
    }

    //get y set
    public List<TablaGeneral> getDetalle() {
        return datosConsultas;
    }

    public void setDetalle(List<TablaGeneral> plantillas) {
    	// Stores the given list itself, not a copy, so it has to be set before the engine starts
    	// calling next.
    	datosConsultas = plantillas;
    }

    @Override
    public Object getFieldValue(JRField jrField) {

        // Reads the row chosen by the last next call, which must have returned true. Any element
        // that is not a TablaFacturacion makes this cast throw ClassCastException.
        TablaFacturacion dato = (TablaFacturacion) datosConsultas.get(indiceActual);

        Object valor = null;

        //Aqui se dan los datos para los comprobantes, dependiendo del campo
        switch (jrField.getName()) {
            case "Cliente":
                valor = dato.getRfc()+" - "+dato.getRazonSocial();
                break;
                
            case "Tipo":
            	valor = dato.getTipo();
            	break;
            	
            case "Estatus":
            	// Turns the boolean status into a label: true gives Vigente and false gives
            	// Cancelada.
            	valor = (dato.estatusProperty().get()?"Vigente":"Cancelada");
            	break;
            	
            case "UUID":
            	valor = dato.getUUID();
            	break;
            	
            case "Fecha":
            	valor = dato.getFechaEmision().toString();
            	break;
            	
            case "FolioL":
            	valor = dato.getSerieL()+dato.getFolioL();
            	break;
            	
            case "FolioP":
            	valor = dato.getSerie()+dato.getFolio();
            	break;
            	
            case "Subtotal":
            	valor = dato.getSubtotal();
            	break;
            	
            case "Trasladado":
            	valor = dato.getTotalTrasladados();
            	break;
            	
            case "Retenido":
            	valor = dato.getTotalRetenidos();
            	break;
            	
            case "Total":
            	valor = dato.getTotal();
            	break;
            	
            // An unrecognized field name is only printed to standard output, and the method
            // returns null for it.
            default:
                System.out.println("No se tiene el atributo: " + jrField.getName() + " en comprobantes."); // Mensaje de error si el campo no se reconoce.
                break;
        }

        return valor;
    }

}
