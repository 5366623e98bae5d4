/*
 * Feeds facturación rows to JasperReports with the same field names and values as
 * ComprobanteGenerico.getFieldValue, reading the cursor index and list inherited from that class.
 */
package com.welrorel.cfdiconsultas.reportes.dataSource.facturacion;

import com.welrorel.cfdiconsultas.reportes.dataSource.ComprobanteGenerico;
import com.welrorel.cfdiconsultas.tablas.TablaFacturacion;

import net.sf.jasperreports.engine.JRField;

public class ComprobantesFacturacion extends ComprobanteGenerico
{

	@Override
    public Object getFieldValue(JRField jrField) {

        // Uses the inherited index, so next must have returned true before this is called. A row
        // that is not a TablaFacturacion fails the cast.
        TablaFacturacion dato = (TablaFacturacion) datosConsultas.get(indiceActual);

        Object valor = null;

        //Aqui se dan los datos para los comprobantes, dependiendo del campo
        switch (jrField.getName()) {
            case "Cliente":
                // The " - " literal makes this a string concatenation, so an RFC R and a name S
                // give "R - S".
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
            	// Calls toString on the emission date, so a row with no date throws
            	// NullPointerException.
            	valor = dato.getFechaEmision().toString();
            	break;
            	
            case "FolioL":
            	valor = dato.getSerieL()+dato.getFolioL();
            	break;
            	
            case "FolioP":
            	valor = dato.getSerie()+dato.getFolio();
            	break;
            	
            case "Subtotal":
            	// Amounts are returned with the getter's own type, unlike the dates, which are
            	// converted to text.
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
            	
            // Unknown names are printed and yield null.
            default:
                System.out.println("No se tiene el atributo: " + jrField.getName() + " en comprobantes."); // Mensaje de error si el campo no se reconoce.
                break;
        }

        return valor;
    }
	
}
