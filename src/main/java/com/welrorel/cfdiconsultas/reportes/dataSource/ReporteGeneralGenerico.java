package com.welrorel.cfdiconsultas.reportes.dataSource;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

/**
 * Outer report source with one row per plantilla. Subclasses read fields from the current
 * plantilla.
 */
public abstract class ReporteGeneralGenerico implements JRDataSource {
	protected int indiceActual = -1; // Índice de las plantillas actual en la lista.
    protected List<PlantillaGeneralGenerica> plantillaGeneralGenericas; // Lista de plantillas generales para los subreportes.
    
    public ReporteGeneralGenerico (){
        this.plantillaGeneralGenericas = new ArrayList<>();
    }

    @Override
    public boolean next() {
        // The first call selects index 0. An empty list yields no rows.
        indiceActual++;
        return indiceActual < getPlantilla().size();
    }

    //get y set
    public List<PlantillaGeneralGenerica> getPlantilla() {
        return plantillaGeneralGenericas;
    }

    public void setPlantilla(List<PlantillaGeneralGenerica> plantillas) {
        plantillaGeneralGenericas = plantillas;
    }
}
