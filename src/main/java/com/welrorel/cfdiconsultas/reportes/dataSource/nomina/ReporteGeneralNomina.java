package com.welrorel.cfdiconsultas.reportes.dataSource.nomina;

import com.welrorel.cfdiconsultas.reportes.dataSource.ReporteGeneralGenerico;

import net.sf.jasperreports.engine.JRField;

public class ReporteGeneralNomina extends ReporteGeneralGenerico {
	@Override
    public Object getFieldValue(JRField jrField) {

        // Each plantilla must be a PlantillaGeneralNomina, or the cast throws.
        PlantillaGeneralNomina plantilla = (PlantillaGeneralNomina) plantillaGeneralGenericas.get(indiceActual);

        Object valor = null;

        //Aqui se dan los datos para el reporte general, dependiendo del campo
        switch (jrField.getName()) {
            case "encabezadoSerie": // Encabezado para la tabla.
                valor = plantilla.getEncabezado();
                break;
                
            // Each total answers to both its shared sum name and its payroll name. For example,
            // sumSubtotal and TotalPercepciones return the same value.
            case "sumSubtotal":
            case "TotalPercepciones":
            	valor = plantilla.getTotalPercepciones();
            	break;
            	
            case "sumTrasladado":
            case "TotalDeducciones":
            	valor = plantilla.getTotalDeducciones();
            	break;
            	
            case "sumRetenido":
            case "TotalOtrosPagos":
            	valor = plantilla.getTotalOtrosPagos();
            	break;
            	
            // sumTotal gives the net to pay.
            case "sumTotal":
            case "NetoAPagar":
            	valor = plantilla.getNetoPagar();
            	break;
            	
            case "comprobantes": // Devuelve la fuente de datos de los comprobantes.
            	valor = plantilla.getComprobantes();
                break;
                
            default:
                System.out.println("No se tiene el atributo: " + jrField.getName() + " en reporte general."); // Mensaje de error si el campo no se reconoce.
                break;
        }

        return valor;

    }
}
