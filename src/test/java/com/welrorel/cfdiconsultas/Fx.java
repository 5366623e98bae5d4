package com.welrorel.cfdiconsultas;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.DialogPane;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Test helper: the FX toolkit, the main screen started as the program starts it, and the dialogs it
 * opens.
 */
public final class Fx {

    private static Scene pantalla;

    private Fx() {
    }

    public static synchronized void iniciar() {
        try {
            Platform.startup(() -> Platform.setImplicitExit(false));
        } catch (IllegalStateException yaIniciado) {
            // the toolkit runs already
        }
    }

    public static <T> T en(Callable<T> accion) throws Exception {
        iniciar();
        FutureTask<T> tarea = new FutureTask<>(accion);
        Platform.runLater(tarea);
        return tarea.get(60, TimeUnit.SECONDS);
    }

    public static void hacer(Runnable accion) throws Exception {
        en(() -> {
            accion.run();
            return null;
        });
    }

    /**
     * Waits until the condition, read on the FX thread, holds.
     */
    public static void esperar(BooleanSupplier condicion) throws Exception {
        long limite = System.currentTimeMillis() + 60_000;
        while (!en(condicion::getAsBoolean)) {
            if (System.currentTimeMillis() > limite) {
                throw new AssertionError("La condición no se cumplió a tiempo.");
            }
            Thread.sleep(100);
        }
    }

    /**
     * The main screen, started once through MainApp.
     */
    public static synchronized Scene pantalla() throws Exception {
        if (pantalla == null) {
            pantalla = en(() -> {
                Stage stage = new Stage();
                new MainApp().start(stage);
                return stage.getScene();
            });
            esperar(() -> !pantalla.lookup("#dios").isDisabled());
        }
        return pantalla;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Node> T nodo(String id) throws Exception {
        return (T) pantalla().lookup("#" + id);
    }

    /**
     * Waits for a dialog, closes it and gives back its header and content texts.
     */
    public static String dialogo() throws Exception {
        long limite = System.currentTimeMillis() + 60_000;
        List<String> textos;
        while ((textos = cerrarDialogos()).isEmpty()) {
            if (System.currentTimeMillis() > limite) {
                throw new AssertionError("No se abrió ningún diálogo.");
            }
            Thread.sleep(100);
        }
        return String.join("\n", textos);
    }

    /**
     * Closes the dialogs that are open and gives back their header and content texts.
     */
    public static List<String> cerrarDialogos() throws Exception {
        return en(() -> Window.getWindows().stream()
                .filter(w -> w.getScene() != null && w.getScene().getRoot() instanceof DialogPane)
                .collect(Collectors.toList()).stream()
                .map(w -> {
                    DialogPane panel = (DialogPane) w.getScene().getRoot();
                    ((Stage) w).close();
                    return panel.getHeaderText() + "\n" + panel.getContentText();
                })
                .collect(Collectors.toList()));
    }
}
