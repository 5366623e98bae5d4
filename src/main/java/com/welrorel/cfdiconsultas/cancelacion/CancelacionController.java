/*
 * Shows a cancellation's progress in a label and runs the cancellation itself on a background
 * thread. The task writes its steps into the shared CancelacionProperties log, and the label is
 * bound to that log. initialize must run before cancelar, because cancelar passes the task the
 * properties object that initialize creates.
 */
package com.welrorel.cfdiconsultas.cancelacion;

import com.welrorel.cfdiconsultas.tablas.TablaGeneral;
import com.welrorel.cfdiconsultas.utils.CancelacionHolder;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionEmpresaCFDi;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionSucursalCFDi;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

public class CancelacionController implements Initializable {

    private CancelacionProperties properties;
    @FXML
    private Label infoLabel;
    
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        properties = new CancelacionProperties();
        infoLabel.textProperty().bindBidirectional(properties.stringInfoLabelProperty());
    }

    public void cancelar(CancelacionHolder holder, ConfiguracionEmpresaCFDi ce, ConfiguracionSucursalCFDi cs, TablaGeneral c) {
        CancelacionTask ct = new CancelacionTask(properties, holder, ce, cs, c);
        Thread t = new Thread(ct);
        // As a daemon, the worker thread does not keep the JVM running once the other threads end.
        t.setDaemon(true);
        t.start();
    }
    

}
