/*
 * Feeds nómina rows to JasperReports through the cursor and list inherited from
 * ComprobanteGenerico. Several cases answer to two names. A layout using the invoice column names
 * Cliente, Subtotal, Trasladado and Retenido therefore gets the employee, perceptions, deductions
 * and other-payments values of the same row.
 */
package com.welrorel.cfdiconsultas.reportes.dataSource.nomina;

import com.welrorel.cfdiconsultas.reportes.dataSource.ComprobanteGenerico;
import com.welrorel.cfdiconsultas.tablas.TablaNomina;

import net.sf.jasperreports.engine.JRField;

public class ComprobantesNomina extends ComprobanteGenerico
{
	@Override
    public Object getFieldValue(JRField jrField) {

        // Each row in the list given to the inherited setDetalle must be a TablaNomina, or the
        // cast fails.
        TablaNomina dato = (TablaNomina) datosConsultas.get(indiceActual);

        Object valor = null;

        //Aqui se dan los datos para los comprobantes, dependiendo del campo
        switch (jrField.getName()) {
            case "Cliente":
            // Both names give the RFC and the name joined by " - ".
            case "Empleado":
                valor = dato.getRfc()+" - "+dato.getRazonSocial();
                break;
            	
            case "Estatus":
            	valor = (dato.estatusProperty().get()?"Vigente":"Cancelada");
            	break;
            	
            case "FolioL":
            	valor = dato.getSerieL()+dato.getFolioL();
            	break;
            	
            case "FolioP":
            	valor = dato.getSerie()+dato.getFolio();
            	break;
            	
            case "FechaInicial":
            	// The period and payment dates are converted with toString, so a missing date
            	// throws NullPointerException.
            	valor = dato.getFechaInicial().toString();
            	break;
            	
            case "FechaFinal":
            	valor = dato.getFechaFinal().toString();
            	break;
            	
            case "FechaPago":
            	valor = dato.getFechaPago().toString();
            	break;
            	
            case "Subtotal":
            case "TotalPercepcion":
            	valor = dato.getTotalPercepciones();
            	break;
            	
            case "Trasladado":
            case "TotalDeduccion":
            	valor = dato.getTotalDeducciones();
            	break;
            	
            case "Retenido":
            case "TotalOtroPago":
            	valor = dato.getTotalOtrosPagos();
            	break;
            	
            case "Total":
            	valor = dato.getTotal();
            	break;
            	
            // Tipo, UUID and Fecha have no case here, so they fall into this branch and return
            // null.
            default:
                System.out.println("No se tiene el atributo: " + jrField.getName() + " en comprobantes."); // Mensaje de error si el campo no se reconoce.
                break;
        }

        return valor;

    }
}
