/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 */
package com.welrorel.cfdicore.ux;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.stage.Window;

public class FxDialogs {

    /**
     * Shows a message. On the FX thread it waits for the user; from a task it is handed to the FX
     * thread and the task goes on.
     */
    public static void messageDialog(Window owner, String title, String header, String content, Alert.AlertType type) {
        mostrar(() -> {
            Alert alert = new Alert(type);
            if (owner != null) {
                alert.initOwner(owner);
            }
            alert.setTitle(title);
            alert.setHeaderText(header);
            alert.setContentText(content);
            return alert;
        });
    }

    static void mostrar(Callable<Alert> alerta) {
        Runnable mostrar = () -> {
            try {
                alerta.call().showAndWait();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
        if (Platform.isFxApplicationThread()) {
            mostrar.run();
        } else {
            Platform.runLater(mostrar);
        }
    }

    /**
     * Runs a dialog on the FX thread and gives back its answer, from any thread.
     */
    static <T> T enFx(Callable<T> dialogo) {
        try {
            if (Platform.isFxApplicationThread()) {
                return dialogo.call();
            }
            FutureTask<T> tarea = new FutureTask<>(dialogo);
            Platform.runLater(tarea);
            return tarea.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
