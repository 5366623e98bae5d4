package com.welrorel.cfdiconsultas.reportes.dataSource.facturacion;

import com.welrorel.cfdiconsultas.reportes.dataSource.ReporteGeneralGenerico;

import net.sf.jasperreports.engine.JRField;

public class ReporteGeneralFacturacion extends ReporteGeneralGenerico
{
    @Override
    public Object getFieldValue(JRField jrField) {

        // Each plantilla must be a PlantillaGeneralFacturacion. Reading before next() returns true
        // uses index -1 and fails.
        PlantillaGeneralFacturacion plantilla = (PlantillaGeneralFacturacion) plantillaGeneralGenericas.get(indiceActual);

        Object valor = null;

        //Aqui se dan los datos para el reporte general, dependiendo del campo
        switch (jrField.getName()) {
            case "encabezadoSerie": // Encabezado para la tabla.
                valor = plantilla.getEncabezado();
                break;
                
            case "sumSubtotal":
            	valor = plantilla.getSubtotal();
            	break;
            	
            case "sumTrasladado":
            	valor = plantilla.getTrasladado();
            	break;
            	
            case "sumRetenido":
            	valor = plantilla.getRetenido();
            	break;
            	
            case "sumTotal":
            	valor = plantilla.getTotal();
            	break;
            	
            // Hands the group's own JRDataSource to the subreport. It is used up as it is read,
            // since next() never rewinds.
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
