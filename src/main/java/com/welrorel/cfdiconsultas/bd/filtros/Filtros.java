/*
 * Builds the report SELECT, its named parameters and a Spanish report title from the user's
 * choices held in ConsultasProperties. Factory picks a subclass from the document type. Each
 * subclass supplies the columns, join, voucher-type WHERE clause, date column and sort key that
 * createVars splices into a fixed skeleton. ConsultaDAO.getConsulta calls createVars and then
 * reads getQuery and getParams, binding each map entry by name. The getters return null until
 * createVars has run.
 */
package com.welrorel.cfdiconsultas.bd.filtros;

import com.welrorel.cfdiconsultas.ConsultasProperties;
import com.welrorel.cfdicore.Conversion;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public abstract class Filtros {

    /**
     * Read on every createVars call, so changes to the bound properties after construction appear
     * in the next query.
     */
    private ConsultasProperties properties;

    private HashMap<String, Object> params;

    /**
     * Human-readable report heading: it starts with the subclass's initName and grows by one
     * phrase per active filter.
     */
    private StringBuilder title;

    private StringBuilder query;

    Filtros(ConsultasProperties properties) {
        this.properties = properties;
    }

    /**
     * Chooses the report variant from the document-type string. Any unrecognized value falls back
     * to the billing report, so a non-null type never yields null.
     */
    public static Filtros Factory(ConsultasProperties properties) {
        switch (properties.stringTipoDocumentoProperty().getValue()) {
            case "facturas":
                return new FiltroFacturacion(properties);
            case "nominas":
                return new FiltroNomina(properties);
            case "pagos":
                return new FiltroPago(properties);
            default:
                return new FiltroFacturacion(properties);
        }
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public StringBuilder getTitle() {
        return title;
    }

    public StringBuilder getQuery() {
        return query;
    }

    /**
     * Rebuilds params, title and query from scratch, so calling it twice does not duplicate
     * conditions. The skeleton ends with whereTipoComprobante, which opens the WHERE clause. Each
     * later filter begins with AND and ends with a space, and ORDER BY comes last, so a new filter
     * must follow that spacing and go before it.
     */
    public void createVars() {
        this.params = new HashMap<>();
        this.title = new StringBuilder(initName());
        this.query = new StringBuilder("SELECT dc.id_Documento, emp.Rfc empresa, suc.nombre sucursal, dc.TipoComprobante tipo, dc.estatus, cl.Rfc, cl.RazonSocial, cl.Email, dc.UUID, dc.FechaEmision, dc.SerieL, dc.FolioL, dc.Serie, dc.Folio")
                .append(difVarsQuery())
                .append(", dc.PAC ")
                .append("FROM documentos dc ")
                .append("INNER JOIN Clientes cl ON cl.id_Cliente = dc.id_Cliente ")
                .append("INNER JOIN Empresas emp ON emp.id_Empresa = dc.id_Empresa ")
                .append("INNER JOIN Sucursales suc ON suc.id_Sucursal = dc.id_Sucursal ")
                .append(difJoinQuery())
                .append(whereTipoComprobante());
        // Each filter applies only when its checkbox property is true and a value is actually
        // selected. A ticked box with nothing selected adds nothing to the query, the params or
        // the title.
        if (properties.selectedComboEmpresaProperty().getValue()) {
            if (properties.getSelectedEmpresa() != null) {
                query.append("AND dc.id_Empresa = :id_Empresa ");
                params.put("id_Empresa", properties.getSelectedEmpresa().getId_Empresa());
                title.append("de la empresa ").append(properties.getSelectedEmpresa().toString()).append(" ");
            }
        }
        if (properties.selectedComboSucursalProperty().getValue()) {
            if (properties.getSelectedSucursal() != null) {
                query.append("AND dc.id_Sucursal = :id_Sucursal ");
                params.put("id_Sucursal", properties.getSelectedSucursal().getId_Sucursal());
                title.append("de la sucursal ").append(properties.getSelectedSucursal().toString()).append(" ");
            }
        }
        if (properties.selectedComboClienteProperty().getValue()) {
            if (properties.getStringTipoFiltroCliente() != null) {
                if (properties.getSelectedCliente() != null) {
                    // The filter-by choice decides which client column is compared; the values
                    // handled are rfc, clave and nombre.
                    switch (properties.getStringTipoFiltroCliente()) {
                        case "rfc":
                            query.append("AND cl.Rfc = :Rfc ");
                            params.put("Rfc", properties.getSelectedCliente().getRfc());
                            break;
                        case "clave":
                            query.append("AND cl.Clave = :Clave ");
                            params.put("Clave", properties.getSelectedCliente().getClave());
                            break;
                        case "nombre":
                            query.append("AND cl.RazonSocial = :RazonSocial ");
                            params.put("RazonSocial", properties.getSelectedCliente().getRazonSocial());
                            break;
                    }
                    title.append("del cliente ").append(properties.getSelectedCliente().toString()).append(" ");
                }
            }
        }
        // Status is compared as text: vigentes binds "1" and canceladas binds "0" to dc.Estatus,
        // while todas skips the condition entirely.
        if (!properties.getStringEstatusComprobantes().equalsIgnoreCase("todas")) {
            query.append("AND dc.Estatus = :estatus ");
            title.append("con estatus ");
            switch (properties.getStringEstatusComprobantes()) {
                case "vigentes":
                    params.put("estatus", "1");
                    title.append("vigentes ");
                    break;
                case "canceladas":
                    params.put("estatus", "0");
                    title.append("canceladas ");
                    break;
            }
        }
        if (properties.selectedFechaProperty().getValue()) {
            // When both dates are set the query gets a BETWEEN range, when only one is set it gets
            // an open-ended bound, and when neither is set it gets nothing. The column compared is
            // whatever dateFilterColumn returns, so billing filters on the issue date while
            // payroll and payments filter on the payment date.
            if (properties.dateFechaInicialProperty().getValue() != null && properties.dateFechaFinalProperty().getValue() != null) {
                LocalDateTime fi = properties.dateFechaInicialProperty().getValue().atStartOfDay();
                // Ending the final day at 23:59:59 keeps timestamps from that whole day in range.
                // A midnight bound would drop, for example, a document issued at noon on the final
                // day.
                LocalDateTime ff = properties.dateFechaFinalProperty().getValue().atTime(23, 59, 59);
                query.append("AND ").append(dateFilterColumn()).append(" BETWEEN :fechaInicial AND :fechaFinal ");
                params.put("fechaInicial", fi);
                params.put("fechaFinal", ff);
                // The title is given both dates at start of day, regardless of the 23:59:59 bound
                // used in the query.
                title.append("desde el ").append(Conversion.LocalDateLetra(properties.dateFechaInicialProperty().getValue().atStartOfDay())).append(" hasta el ").append(Conversion.LocalDateLetra(properties.dateFechaFinalProperty().getValue().atStartOfDay())).append(" ");
            } else if (properties.dateFechaInicialProperty().getValue() != null) {
                LocalDateTime fi = properties.dateFechaInicialProperty().getValue().atStartOfDay();
                query.append("AND ").append(dateFilterColumn()).append(" >= :fechaInicial ");
                params.put("fechaInicial", fi);
                title.append("desde el ").append(Conversion.LocalDateLetra(properties.dateFechaInicialProperty().getValue().atStartOfDay())).append(" ");
            } else if (properties.dateFechaFinalProperty().getValue() != null) {
                LocalDateTime ff = properties.dateFechaFinalProperty().getValue().atTime(23, 59, 59);
                query.append("AND ").append(dateFilterColumn()).append(" <= :fechaFinal ");
                params.put("fechaFinal", ff);
                title.append("hasta el ").append(Conversion.LocalDateLetra(properties.dateFechaFinalProperty().getValue().atStartOfDay())).append(" ");
            }
        }
        if (properties.selectedFolioLocalProperty().getValue()) {
            // The series filter applies even when the value is blank. SerieL is then compared with
            // an empty string, which in SQL does not match NULL; ConsultaDAO.updateSeriesL
            // converts NULL series to '' so that they do match.
            if (properties.stringSerieFolioLocalProperty().getValue() != null) {
                query.append("AND dc.SerieL = :serieLocal ");
                params.put("serieLocal", properties.stringSerieFolioLocalProperty().getValue());
                if (StringUtils.isBlank(properties.stringSerieFolioLocalProperty().getValue())) {
                    this.title.append("sin serie local ");
                } else {
                    this.title.append("con serie local ").append(properties.stringSerieFolioLocalProperty().getValue()).append(" ");
                }
            }
            // Folio bounds are bound as the strings held in the properties, following the same
            // both/initial-only/final-only pattern as the dates.
            if (properties.stringFolioLocalInicialProperty().getValue() != null && properties.stringFolioLocalFinalProperty().getValue() != null) {
                query.append("AND dc.FolioL BETWEEN :folioLInicial AND :folioLFinal ");
                params.put("folioLInicial", properties.stringFolioLocalInicialProperty().getValue());
                params.put("folioLFinal", properties.stringFolioLocalFinalProperty().getValue());
                this.title.append("desde el folio local ").append(properties.stringFolioLocalInicialProperty().getValue()).append(" hasta el folio local ").append(properties.stringFolioLocalFinalProperty().getValue()).append(" ");
            } else if (properties.stringFolioLocalInicialProperty().getValue() != null) {
                query.append("AND dc.FolioL >= :folioLInicial ");
                params.put("folioLInicial", properties.stringFolioLocalInicialProperty().getValue());
                this.title.append("desde el folio local ").append(properties.stringFolioLocalInicialProperty().getValue()).append(" ");
            } else if (properties.stringFolioLocalFinalProperty().getValue() != null) {
                query.append("AND dc.FolioL <= :folioLFinal ");
                params.put("folioLFinal", properties.stringFolioLocalFinalProperty().getValue());
                this.title.append("hasta el folio local ").append(properties.stringFolioLocalFinalProperty().getValue()).append(" ");
            }
        }
        // Mirrors the local folio block against the PAC columns dc.Serie and dc.Folio. A blank PAC
        // series matches rows that ConsultaDAO.updateSeries turned from NULL into ''.
        if (properties.selectedFolioPacProperty().getValue()) {
            if (properties.stringSerieFolioPacProperty().getValue() != null) {
                query.append("AND dc.Serie = :seriePac ");
                params.put("seriePac", properties.stringSerieFolioPacProperty().getValue());
                if (StringUtils.isBlank(properties.stringSerieFolioPacProperty().getValue())) {
                    this.title.append("sin serie pac ");
                } else {
                    this.title.append("con serie pac ").append(properties.stringSerieFolioPacProperty().getValue()).append(" ");
                }
            }
            if (properties.stringFolioPacInicialProperty().getValue() != null && properties.stringFolioPacFinalProperty().getValue() != null) {
                query.append("AND dc.Folio BETWEEN :folioPacInicial AND :folioPacFinal ");
                params.put("folioPacInicial", properties.stringFolioPacInicialProperty().getValue());
                params.put("folioPacFinal", properties.stringFolioPacFinalProperty().getValue());
                this.title.append("desde el folio pac ").append(properties.stringFolioPacInicialProperty().getValue()).append(" hasta el folio pac ").append(properties.stringFolioPacFinalProperty().getValue()).append(" ");
            } else if (properties.stringFolioPacInicialProperty().getValue() != null) {
                query.append("AND dc.Folio >= :folioPacInicial ");
                params.put("folioPacInicial", properties.stringFolioPacInicialProperty().getValue());
                this.title.append("desde el folio pac ").append(properties.stringFolioPacInicialProperty().getValue()).append(" ");
            } else if (properties.stringFolioPacFinalProperty().getValue() != null) {
                query.append("AND dc.Folio <= :folioPacFinal ");
                params.put("folioPacFinal", properties.stringFolioPacFinalProperty().getValue());
                this.title.append("hasta el folio pac ").append(properties.stringFolioPacFinalProperty().getValue()).append(" ");
            }
        }
        // Must stay last, because any condition appended after ORDER BY would make the statement
        // invalid.
        query.append("ORDER BY ").append(orderBy());
    }

    /**
     * Opening words of the title. Filter phrases are appended directly after it, so it should end
     * with a space.
     */
    protected abstract String initName();

    /**
     * Extra select columns. The value must start with a comma, since it sits between dc.Folio and
     * ", dc.PAC".
     */
    protected abstract String difVarsQuery();

    /**
     * Extra join clause, placed after the Sucursales join and before the WHERE; it may be empty.
     */
    protected abstract String difJoinQuery();

    /**
     * Must begin the WHERE clause and end with a space, because every filter appended next starts
     * with AND.
     */
    protected abstract String whereTipoComprobante();

    /**
     * Column compared against the date parameters; createVars surrounds it with spaces.
     */
    protected abstract String dateFilterColumn();

    /**
     * Sort expression written right after ORDER BY; it ends the statement.
     */
    protected abstract String orderBy();

}
