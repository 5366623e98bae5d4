package com.welrorel.cfdiconsultas;

import com.welrorel.cfdiconsultas.tablas.TablaGeneral;
import com.welrorel.cfdicore.Util;
import com.welrorel.cfdicore.bd.AcusesDAO;
import com.welrorel.cfdicore.bd.CfdiDAO;
import com.welrorel.cfdicore.bd.tablas.Acuses;
import com.welrorel.cfdicore.bd.tablas.CFDi;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionCFDi;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionEmpresaCFDi;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionSucursalCFDi;
import com.welrorel.cfdicore.pdf.FactoryPDF;
import com.welrorel.cfdicore.pdf.PDF;
import com.welrorel.cfdicore.pdf.facturas.v40.PDF40;
import com.welrorel.cfdicore.ux.FxDialogs;
import com.welrorel.cfdicore.ux.OpenCorasaDialogs;

import java.io.File;

import javafx.scene.control.Alert;

import org.apache.log4j.Logger;

/**
 * Clase para generar archivos XML y PDF, asi como cargarlos desde un directorio.
 */
public class GenerarDocumentos {

    private final Logger logger = Logger.getLogger(GenerarDocumentos.class);

    private final String dist;

    private final ConfiguracionEmpresaCFDi ce;
    private final ConfiguracionSucursalCFDi cs;
    private final TablaGeneral datoFacturacion;

    /**
     * Constructor con dato de facturacion a generar xml/pdf.
     *
     * @param datoFacturacion
     * @throws Exception
     */
    public GenerarDocumentos(TablaGeneral datoFacturacion) throws Exception {
        this.datoFacturacion = datoFacturacion;

        ConfiguracionCFDi configuracion = ConfiguracionCFDi.getInstance();

        ce = configuracion.getEmpresa(datoFacturacion.getEmpresa());
        cs = ce.getSucursal(datoFacturacion.getSucursal());

        // dist depends on the company configuration and the issue date. getFile puts it into every
        // path, so the XML, PDF, copy and acuse of one document all share it.
        dist = Util.getDist(ce, datoFacturacion.getFechaEmision());
    }

    /**
     * Verifica si existe el PDF para mostrar, si no genera el XML y PDF para
     * mostrar el archivo al usuario.
     *
     * @param original Si es original o copia el pdf a mostrar
     * @return Archivo PDF a mostrar
     * @throws Exception
     */
    public File existeGenerarPDF(boolean original) throws Exception {

        File filePdf = original ? getFile(cs.getTxtPdfO(datoFacturacion.getTipo()), ".pdf") : getFile(cs.getTxtPdfO(datoFacturacion.getTipo()), "c.pdf");
        File filePlantilla = original ? new File(cs.getTxtPlantillaO(datoFacturacion.getTipo())) : new File(cs.getTxtPlantillaC(datoFacturacion.getTipo()));

        PDF pdf;
        // An existing PDF is reused as is. The XML is built or loaded only when the PDF has to be
        // generated.
        if (!filePdf.exists()) {
            File filexml = existeGenerarXML();

            pdf = FactoryPDF.createPdfClass(filexml, filePdf);
            // Creates the parent folders before generar writes the new PDF into them.
            filePdf.getParentFile().mkdirs();
            pdf.generar(filexml, filePlantilla, ce, cs);
        } else {
            pdf = new PDF40(filePdf);
        }
        if (!datoFacturacion.isEstatus()) {
            // Only documents whose estatus is false get the cancelado image stamped. This happens
            // on every call, including when the PDF already existed. The returned file is the path
            // agregarImagen gives back, which may differ from filePdf.
            filePdf = new File(pdf.agregarImagen(ConsultasController.class.getResource("/assets/SistemFiles/cancelado.png")));
        }

        return filePdf;
    }

    /**
     * Carga el xml a mostrar si existe el este, si no lo crea.
     *
     * @return Archivo xml requerido
     */
    public File existeGenerarXML() {

        File fileXml = getFile(cs.getTxtXmlPrint(datoFacturacion.getTipo()), "P.xml");
        // The XML is taken from the database only when it is not already on disk. A file already
        // written is never refreshed.
        if (!fileXml.exists()) {
            fileXml.getParentFile().mkdirs();
            try {
                CFDi cfdi = CfdiDAO.getCFDi(datoFacturacion.getId_Documento());
                if (cfdi != null) {
                    Util.writeFile(fileXml, cfdi.getCFDi());
                } else {
                    FxDialogs.messageDialog(null, "Error al consultar Xml.", "Ha ocurrido un error al consultar el Xml del comprobante.", "El xml no pudo ser localizado en la base de datos.", Alert.AlertType.ERROR);
                }
            } catch (Exception e) {
                logger.error("Error al generar xml.", e);
                OpenCorasaDialogs.openStackTrace(null, "Error al generar xml.", e);
            }
        }
        // The path is returned even when nothing was written, meaning the CFDi was not found or
        // the write failed. In that case fileXml.exists() is false, and the error was only shown
        // to the user.
        return fileXml;
    }

    /**
     * Carga el xml del acuse de cancelacion a mostrar si existe el este, si no
     * lo crea.
     *
     * @return Archivo xml requerido
     */
    public File existeGenerarAcuse() {
        File fileXml = getFile(cs.getTxtXmlPrint(datoFacturacion.getTipo()), "Acuse.xml");
        // Same flow as existeGenerarXML, but the acuse is looked up by UUID instead of
        // id_Documento. The returned file may not exist if the lookup failed.
        if (!fileXml.exists()) {
            fileXml.getParentFile().mkdirs();
            try {
                Acuses acuse = AcusesDAO.getAcuse(datoFacturacion.getUUID());
                if (acuse != null) {
                    Util.writeFile(fileXml, acuse.getAcuse());
                } else {
                    FxDialogs.messageDialog(null, "Error al consultar Acuse.", "Ha ocurrido un error al consultar el acuse de cancelación.", "El acuse no pudo ser localizado en la base de datos.", Alert.AlertType.ERROR);
                }
            } catch (Exception e) {
                logger.error("Error al generar el acuse de cancelación.", e);
                OpenCorasaDialogs.openStackTrace(null, "Error al generar el acuse de cancelación.", e);
            }
        }
        return fileXml;
    }

    /**
     * Regresa el archivo del comprobante dentro de la ruta indicada.
     *
     * @param ruta ruta general del archivo
     * @param formato formato (extencion) del archivo
     * @return Archivo con la ruta correspondiente, y del formato especificado
     */
    private File getFile(String ruta, String formato) {
        // The parts are joined with no separator added between them. For example, serieL "A",
        // folioL 15 and ".pdf" give <ruta><dist>A15.pdf. The same document gives A15c.pdf,
        // A15P.xml and A15Acuse.xml with the other formats.
        String rutaCompleta = ruta + dist + datoFacturacion.getSerieL() + datoFacturacion.getFolioL() + formato;
        return new File(rutaCompleta);
    }

}
