/*
 * Shows desktop toast notifications through one lazily created instance that holds a single
 * ControlsFX builder fixed to the bottom-right corner.
 */
package com.welrorel.cfdiconsultas.utils;

import javafx.geometry.Pos;

import org.controlsfx.control.Notifications;

public class PopConsulta {

    private static PopConsulta instance;
    private Notifications pop;

    private PopConsulta() {
        pop = Notifications.create();
        pop.position(Pos.BOTTOM_RIGHT);
    }

    public static PopConsulta getInstance() {
        if (instance == null) {
            instance = new PopConsulta();
        }
        return instance;
    }

    public void message(String title, String msg, type tipo) {
        // The one shared builder is rewritten on each call, so the last title and text win.
        pop.title(title);
        pop.text(msg);
        if (tipo == type.warn) {
            pop.showWarning();
        } else if (tipo == type.err) {
            pop.showError();
        } else if (tipo == type.confirm) {
            pop.showConfirm();
        } else {
            pop.showInformation();
        }
    }

    public enum type {
        info,
        warn,
        confirm,
        err
    }
}
