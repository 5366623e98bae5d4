/*
 * Feeds pago rows to JasperReports with its own cursor and list. These are declared privately with
 * the same names as the inherited fields, so they hide them. next and getFieldValue read only
 * these private fields, so rows must be given through setDatosConsultas; a list passed to the
 * inherited setDetalle is not iterated here. Paired cases let a layout with the invoice column
 * names show the payment date, operation number, accounts and amount.
 */
package com.welrorel.cfdiconsultas.reportes.dataSource.pago;

import com.welrorel.cfdiconsultas.reportes.dataSource.ComprobanteGenerico;
import com.welrorel.cfdiconsultas.tablas.TablaGeneral;
import com.welrorel.cfdiconsultas.tablas.TablaPago;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRField;

public class ComprobantesPago extends ComprobanteGenerico implements JRDataSource
{

    /**
     * Starts at -1 so the first next lands on index 0. It is never reset, so each instance gets
     * one pass.
     */
    private int indiceActual = -1; // Índice del comprobante actual en la lista.
    private List<TablaGeneral> datosConsultas; // Lista de datos del comprobante.

    public ComprobantesPago(){
        // The implicit super() call also builds the inherited list, which this class does not
        // read.
        this.datosConsultas = new ArrayList<>();
    }

    //get y set
    public List<TablaGeneral> getDatosConsultas() {
        return datosConsultas;
    }

    public void setDatosConsultas(List<TablaGeneral> datosConsultas) {
        this.datosConsultas = datosConsultas;
    }

    @Override
    public boolean next() {
        indiceActual++;
        // For three rows, next returns true at 0, 1 and 2 and false at 3. For an empty list it
        // returns false at once.
        return indiceActual < getDatosConsultas().size();
    }

    @Override
    public Object getFieldValue(JRField jrField) {

        // Every element must be a TablaPago; other TablaGeneral subtypes fail the cast.
        TablaPago dato = (TablaPago) datosConsultas.get(indiceActual);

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
            	valor = (dato.estatusProperty().get()?"Vigente":"Cancelada");
            	break;
            	
            case "UUID":
            	valor = dato.getUUID();
            	break;
            	
            case "Fecha":
            case "FechaPago":
            	// Both date names read the payment date through toString, which throws on a null
            	// date.
            	valor = dato.getFechaPago().toString();
            	break;
            	
            case "FolioL":
            	valor = dato.getSerieL()+dato.getFolioL();
            	break;
            	
            case "FolioP":
            	valor = dato.getSerie()+dato.getFolio();
            	break;
            	
            case "Subtotal":
            // Subtotal maps to the operation number, not to an amount. The next three pairs
            // likewise put the two accounts and the amount under the invoice names.
            case "NumOperacion":
            	valor = dato.getNumOperacion();
            	break;
            	
            case "Trasladado":
            case "CuentaEmisora":
            	valor = dato.getCuentaEmisora();
            	break;
            	
            case "Retenido":
            case "CuentaReceptora":
            	valor = dato.getCuentaReceptora();
            	break;
            	
            case "Total":
            case "Monto":
            	valor = dato.getMonto();
            	break;
            	
            // Unknown names, including invoice fields with no pago case, are printed and yield
            // null.
            default:
                System.out.println("No se tiene el atributo: " + jrField.getName() + " en comprobantes."); // Mensaje de error si el campo no se reconoce.
                break;
        }

        return valor;
    }
}
