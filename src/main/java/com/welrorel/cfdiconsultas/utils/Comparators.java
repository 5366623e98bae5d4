package com.welrorel.cfdiconsultas.utils;

import com.welrorel.cfdicore.Util;

public class Comparators {
    
    /**
     * Within one series (case ignored), folios order numerically as long. A numeric folio goes
     * before a non-numeric one, and two non-numeric folios order by text.
     */
    public int folioComparator(String folioA, String folioB) {
        String[] auxA = Util.separarSerieFolio(folioA);
        String[] auxB = Util.separarSerieFolio(folioB);
        if(auxA[0].equalsIgnoreCase(auxB[0])){
            if(!Util.isEntero(auxA[1]) || !Util.isEntero(auxB[1])){
                return Util.isEntero(auxA[1]) ? -1 : Util.isEntero(auxB[1]) ? 1 : auxA[1].compareTo(auxB[1]);
            }
            long folioNumA = Long.parseLong(Util.separarSerieFolio(folioA)[1]);
            long folioNumB = Long.parseLong(Util.separarSerieFolio(folioB)[1]);
            return Long.compare(folioNumA, folioNumB);
        } else {
            // Different series order by case-sensitive text.
            return auxA[0].compareTo(auxB[0]);
        }
    }
}
