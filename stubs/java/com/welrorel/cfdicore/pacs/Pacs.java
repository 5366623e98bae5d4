/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 * Stand-in for the PAC's cancellation service, a remote service that can't be had here: it answers
 * from the request lines it is given, with an acuse made of their values and the date, or a
 * refusal that names each line it cannot take.
 */
package com.welrorel.cfdicore.pacs;

import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionEmpresaCFDi;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionSucursalCFDi;
import com.welrorel.cfdicore.objects.Respuesta;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class Pacs {

    private static final Pattern UUID = Pattern.compile("[0-9A-Fa-f]{8}(-[0-9A-Fa-f]{4}){3}-[0-9A-Fa-f]{12}");

    private final ConfiguracionEmpresaCFDi ce;
    private final ConfiguracionSucursalCFDi cs;

    private Pacs(ConfiguracionEmpresaCFDi ce, ConfiguracionSucursalCFDi cs) {
        this.ce = ce;
        this.cs = cs;
    }

    /**
     * The service of the branch's PAC.
     */
    public static Pacs getInstance(ConfiguracionEmpresaCFDi ce, ConfiguracionSucursalCFDi cs) {
        return new Pacs(ce, cs);
    }

    /**
     * Takes lines UUID|RFC receptor|RFC emisor|total|motivo[|UUID relacionado].
     */
    public Respuesta cancelarComprobante(List<String> solicitudes) {
        Respuesta respuesta = new Respuesta();
        String pac = cs.getPAC().trim();
        if (cs.getContratoCSD(pac) == null || cs.getCuentaCSD(pac) == null || StringUtils.isBlank(cs.getContraseñaCSD(pac))) {
            respuesta.setErrorGeneral("El PAC " + pac + " no reconoce las credenciales de la sucursal.");
            return respuesta;
        }
        StringBuilder acuse = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Acuse Fecha=\"")
                .append(LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS)).append("\" RfcEmisor=\"").append(ce.getRfc())
                .append("\" PAC=\"").append(pac).append("\" Cuenta=\"").append(cs.getCuentaCSD(pac)).append("\">\n");
        for (String solicitud : solicitudes) {
            String[] campos = solicitud.split("\\|");
            String error = null;
            if (campos.length < 5 || campos.length > 6) {
                error = "formato de solicitud inválido";
            } else if (!UUID.matcher(campos[0]).matches()) {
                error = "UUID inválido";
            } else if (!campos[2].equalsIgnoreCase(ce.getRfc())) {
                error = "el RFC emisor no corresponde a la cuenta";
            } else if (!campos[4].matches("0[1-4]")) {
                error = "motivo de cancelación inválido";
            } else if (campos[4].equals("01") && (campos.length < 6 || !UUID.matcher(campos[5]).matches())) {
                error = "el motivo 01 requiere el UUID que lo sustituye";
            }
            if (error != null) {
                respuesta.addErrorDetallado(solicitud + ": " + error);
                continue;
            }
            acuse.append("  <Folios UUID=\"").append(campos[0]).append("\" RfcReceptor=\"").append(campos[1])
                    .append("\" Total=\"").append(campos[3]).append("\" Motivo=\"").append(campos[4]);
            if (campos.length == 6) {
                acuse.append("\" FolioSustitucion=\"").append(campos[5]);
            }
            acuse.append("\" EstatusUUID=\"201\"/>\n");
        }
        if (!respuesta.getErroresDetallados().isEmpty()) {
            respuesta.setErrorGeneral("El PAC rechazó la solicitud de cancelación.");
            return respuesta;
        }
        respuesta.setExito(true);
        respuesta.setRespuesta(acuse.append("</Acuse>\n").toString());
        return respuesta;
    }
}
