package com.welrorel.cfdiconsultas.reportes.dataSource.pago;

import com.welrorel.cfdiconsultas.reportes.dataSource.ReporteGeneralGenerico;

import net.sf.jasperreports.engine.JRField;

public class ReporteGeneralPago extends ReporteGeneralGenerico
{
    @Override
    public Object getFieldValue(JRField jrField) {

        // Each plantilla must be a PlantillaGeneralPago, or the cast throws.
        PlantillaGeneralPago plantilla = (PlantillaGeneralPago) plantillaGeneralGenericas.get(indiceActual);

        Object valor = null;

        //Aqui se dan los datos para el reporte general, dependiendo del campo
        switch (jrField.getName()) {
            case "encabezadoSerie": // Encabezado para la tabla.
                valor = plantilla.getEncabezado();
                break;
                
            // sumTotal is the only sum field here. sumSubtotal, sumTrasladado and sumRetenido fall
            // to the default and return null.
            case "sumTotal":
            case "totalMonto":
            	valor = plantilla.getTotalMonto();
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
