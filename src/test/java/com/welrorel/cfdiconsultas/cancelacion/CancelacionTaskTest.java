/*
 * Drives CancelacionTask against rows found with Busqueda and checks its effects in three places:
 * the row object and the Documentos table (through vigente), the Acuses table and the acuse file,
 * and the mail caught by the local GreenMail server. Each test goes through cancelar, which runs
 * the task on the test thread and then waits for a given text in the CancelacionProperties log, so
 * the checks after it see the finished outcome. The two refusal tests both use M3 and end by
 * asserting it is still vigente, so neither leaves it cancelled for the other.
 */
package com.welrorel.cfdiconsultas.cancelacion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.welrorel.cfdiconsultas.Busqueda;
import com.welrorel.cfdiconsultas.Fx;
import com.welrorel.cfdiconsultas.tablas.TablaGeneral;
import com.welrorel.cfdiconsultas.utils.CancelacionHolder;
import com.welrorel.cfdicore.bd.AcusesDAO;
import com.welrorel.cfdicore.bd.CFDiBD;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionCFDi;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionEmpresaCFDi;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionSucursalCFDi;

import jakarta.mail.internet.MimeMessage;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.sql2o.Connection;

/**
 * J10: a document cancelled at the PAC, its acuse stored and mailed; the refusals on the way.
 */
class CancelacionTaskTest {

    @RegisterExtension
    static final GreenMailExtension SMTP = new GreenMailExtension(new ServerSetup(3025, "127.0.0.1", "smtp"));

    /**
     * Receives the task's progress text that cancelar and the refusal test read; JUnit makes a new
     * test instance for each test by default, so text from one test does not reach another.
     */
    private final CancelacionProperties log = new CancelacionProperties();

    /**
     * True while the document's Estatus column in the database is true; the transaction from
     * getConnection is only read and closed, never committed.
     */
    private static boolean vigente(TablaGeneral fila) {
        try (Connection conn = CFDiBD.getInstance().getConnection()) {
            return conn.createQuery("SELECT Estatus FROM Documentos WHERE id_Documento = :id")
                    .addParameter("id", fila.getId_Documento()).executeScalar(Boolean.class);
        }
    }

    /**
     * Looks up the row's company configuration, runs the task synchronously with run(), then
     * blocks in Fx.esperar until the log holds ultimaLinea; String.valueOf turns a null label into
     * the text "null" instead of throwing.
     */
    private void cancelar(String motivo, TablaGeneral fila, ConfiguracionSucursalCFDi cs, String ultimaLinea) throws Exception {
        ConfiguracionEmpresaCFDi ce = ConfiguracionCFDi.getInstance().getEmpresa(fila.getEmpresa());
        new CancelacionTask(log, new CancelacionHolder(motivo, null), ce, cs, fila).run();
        Fx.esperar(() -> String.valueOf(log.stringInfoLabelProperty().get()).contains(ultimaLinea));
    }

    private static ConfiguracionSucursalCFDi monterrey() throws Exception {
        return ConfiguracionCFDi.getInstance().getEmpresa("CNO1001015X2").getSucursal("Monterrey");
    }

    @Test
    void cancelaGuardaElAcuseYLoEnviaAlCliente() throws Exception {
        TablaGeneral m1 = Busqueda.facturas("M1").get(0);
        cancelar("02", m1, monterrey(), "Cancelación enviada correctamente.");
        assertFalse(m1.isEstatus());
        assertFalse(vigente(m1));
        String acuse = AcusesDAO.getAcuse(m1.getUUID()).getAcuse();
        assertTrue(acuse.contains("UUID=\"" + m1.getUUID() + "\"") && acuse.contains("Motivo=\"02\""), acuse);
        assertTrue(new File(monterrey().getTxtCfdi("I") + "CNO1001015X2/2024/02/AcuseM1.xml").isFile());

        // One message goes to the client's address, and its body names the attachments M1Acuse.xml
        // and M1Cancelado.pdf, not the AcuseM1.xml name used on disk.
        assertTrue(SMTP.waitForIncomingEmail(10_000, 1));
        MimeMessage mensaje = SMTP.getReceivedMessages()[0];
        assertEquals("compras@golfo.example", GreenMailUtil.getAddressList(mensaje.getAllRecipients()));
        String cuerpo = GreenMailUtil.getWholeMessage(mensaje);
        assertTrue(cuerpo.contains("M1Acuse.xml") && cuerpo.contains("M1Cancelado.pdf"));
    }

    @Test
    void elPacRechazaUnaSolicitudQueNoPuedeTomar() throws Exception {
        TablaGeneral m3 = Busqueda.facturas("M3").get(0);
        // Reason 01 without the UUID of the replacing document.
        cancelar("01", m3, monterrey(), "el motivo 01 requiere el UUID que lo sustituye");
        // Besides the PAC's own reason, the log also carries the general refusal text; M3 must
        // still be vigente afterwards.
        assertTrue(log.stringInfoLabelProperty().get().contains("El proveedor ha rechazado la cancelación."));
        assertTrue(vigente(m3));
    }

    @Test
    void pacOServicioDesconocidosDetienenElProceso() throws Exception {
        TablaGeneral m3 = Busqueda.facturas("M3").get(0);
        ConfiguracionSucursalCFDi cs = monterrey();
        // The configuration changes sit inside try so the finally puts back FEL and Facturador
        // even when an assertion fails, leaving the branch as the other tests expect it.
        try {
            cs.setPAC("OTRO");
            cancelar("02", m3, cs, "Proceso cancelado debido a PAC desconocido. (OTRO)");
            assertTrue(Fx.dialogo().contains("Proveedor OTRO desconocido"));
            // The PAC goes back to FEL before the service changes, so the second run stops on the
            // unknown service rather than on the PAC.
            cs.setPAC("FEL");
            cs.setServicio("Nube");
            cancelar("02", m3, cs, "Proceso cancelado debido a servicio desconocido. (Nube)");
            assertTrue(Fx.dialogo().contains("servicio en el que se cancelará es desconocido"));
        } finally {
            cs.setPAC("FEL");
            cs.setServicio("Facturador");
        }
        // Neither stopped run changed M3 in the database.
        assertTrue(vigente(m3));
    }
}
