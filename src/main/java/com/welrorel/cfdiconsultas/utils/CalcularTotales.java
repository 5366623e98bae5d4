package com.welrorel.cfdiconsultas.utils;

import com.welrorel.cfdiconsultas.tablas.TablaFacturacion;
import com.welrorel.cfdiconsultas.tablas.TablaGeneral;
import com.welrorel.cfdiconsultas.tablas.TablaNomina;
import com.welrorel.cfdiconsultas.tablas.TablaPago;

import java.math.BigDecimal;
import java.util.function.Function;

public class CalcularTotales {
//Aqui se definen las funciones para calcular los totales para los totalizadores
    
    public Function<TablaGeneral, BigDecimal> subtotal = (TablaGeneral datos) -> {
        // Only the first letter of the type matters, so "ingreso" and "I" behave the same; an
        // empty type makes substring throw, and a null type throws before that.
        String aux = datos.getTipo().toUpperCase().substring(0, 1);
        BigDecimal ret = BigDecimal.ZERO;
        switch (aux) {
            case "I":
            case "T":
                // The letter must match the row's real subclass, or this cast throws
                // ClassCastException.
                TablaFacturacion df = (TablaFacturacion) datos;
                if (df.getSubtotal() != null) {
                    ret = df.getSubtotal();
                    if (df.getDescuento() != null) {
                        // Discount is taken off only when a subtotal exists: subtotal 100 with
                        // discount 10 gives 90, and with no discount gives 100.
                        ret = ret.subtract(df.getDescuento());
                    }
                }   break;
            case "E":
                df = (TablaFacturacion) datos;
                if (df.getSubtotal() != null) {
                    ret = df.getSubtotal();
                    if (df.getDescuento() != null) {
                        ret = ret.subtract(df.getDescuento());
                    }
                    // For E the net is negated after the discount, so subtotal 100 with discount
                    // 10 yields -90.
                    ret = ret.negate();
                }   break;
            case "N":
                // Payroll rows fill the subtotal column with total perceptions.
                ret = ((TablaNomina) datos).getTotalPercepciones();
                break;
            case "P":
                // Payment rows add nothing to the subtotal.
                break;
        }
        // A null getter result, or a letter with no case, ends up as zero here.
        return ((ret == null) ? BigDecimal.ZERO : ret);
    };
    
    /**
     * Uses the same kinds as subtotal, but N rows contribute deductions here.
     */
    public Function<TablaGeneral, BigDecimal> trasladados = (TablaGeneral datos) -> {
        String aux = datos.getTipo().toUpperCase().substring(0, 1);
        BigDecimal ret = BigDecimal.ZERO;
        switch (aux) {
            case "I":
            case "T":
                ret = ((TablaFacturacion) datos).getTotalTrasladados();
                break;
            case "E":
                TablaFacturacion df = (TablaFacturacion) datos;
                if (df.getTotalTrasladados() != null) {
                    ret = df.getTotalTrasladados().negate();
                }   break;
            case "N":
                ret = ((TablaNomina) datos).getTotalDeducciones();
                break;
            case "P":
                break;
        }
        return ((ret == null) ? BigDecimal.ZERO : ret);
    };

    public Function<TablaGeneral, BigDecimal> retenidos = (TablaGeneral datos) -> {
        String aux = datos.getTipo().toUpperCase().substring(0, 1);
        BigDecimal ret = BigDecimal.ZERO;
        switch (aux) {
            case "I":
            case "T":
                ret = ((TablaFacturacion) datos).getTotalRetenidos();
                break;
            case "E":
                TablaFacturacion df = (TablaFacturacion) datos;
                if (df.getTotalRetenidos() != null) {
                    ret = df.getTotalRetenidos().negate();
                }   break;
            case "N":
                // Payroll rows put other payments in the withheld column.
                ret = ((TablaNomina) datos).getTotalOtrosPagos();
                break;
            case "P":
                break;
        }
        return ((ret == null) ? BigDecimal.ZERO : ret);
    };

    public Function<TablaGeneral, BigDecimal> total = (TablaGeneral datos) -> {
        String aux = datos.getTipo().toUpperCase().substring(0, 1);
        BigDecimal ret = BigDecimal.ZERO;
        switch (aux) {
            case "I":
            case "T":
                ret = ((TablaFacturacion) datos).getTotal();
                break;
            case "E":
                TablaFacturacion df = (TablaFacturacion) datos;
                if (df.getTotal() != null) {
                    ret = df.getTotal().negate();
                }   break;
            case "N":
                ret = ((TablaNomina) datos).getTotal();
                break;
            case "P":
                // Payment rows contribute only here, through their amount.
                ret = ((TablaPago) datos).getMonto();
                break;
        }
        return ((ret == null) ? BigDecimal.ZERO : ret);
    };
}
