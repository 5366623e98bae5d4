/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 * openImpresion is a plain stand-in for the printer: it shows which files went to it.
 */
package com.welrorel.cfdicore.ux;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextArea;
import javafx.stage.Window;

import org.apache.log4j.Logger;

public class OpenCorasaDialogs {

    private static final Logger logger = Logger.getLogger(OpenCorasaDialogs.class);

    /**
     * An error message with the stack trace to unfold.
     */
    public static void openStackTrace(Window owner, String mensaje, Throwable error) {
        StringWriter traza = new StringWriter();
        error.printStackTrace(new PrintWriter(traza));
        FxDialogs.mostrar(() -> {
            Alert alert = new Alert(Alert.AlertType.ERROR);
            if (owner != null) {
                alert.initOwner(owner);
            }
            alert.setTitle("Error");
            alert.setHeaderText(mensaje);
            alert.setContentText(String.valueOf(error.getMessage()));
            TextArea texto = new TextArea(traza.toString());
            texto.setEditable(false);
            alert.getDialogPane().setExpandableContent(texto);
            return alert;
        });
    }

    public static void openStackTrace(String mensaje, Throwable error) {
        openStackTrace(null, mensaje, error);
    }

    public static boolean confirmationDialog(String title, String header, String content) {
        return FxDialogs.enFx(() -> {
            Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
            alert.setTitle(title);
            alert.setHeaderText(header);
            alert.setContentText(content);
            return alert.showAndWait().orElse(ButtonType.CANCEL) == ButtonType.OK;
        });
    }

    /**
     * Asks for a password; null when the user cancels.
     */
    public static String openPasswordDialog(String mensaje) {
        return FxDialogs.enFx(() -> {
            Dialog<String> dialog = new Dialog<>();
            dialog.setTitle("Contraseña");
            dialog.setHeaderText(mensaje);
            PasswordField campo = new PasswordField();
            dialog.getDialogPane().setContent(campo);
            dialog.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
            dialog.setResultConverter(boton -> boton == ButtonType.OK ? campo.getText() : null);
            return dialog.showAndWait().orElse(null);
        });
    }

    public static void openImpresion(List<File> archivos) {
        String lista = archivos.stream().map(File::getAbsolutePath).collect(Collectors.joining("\n"));
        logger.info("Enviado a impresión:\n" + lista);
        FxDialogs.mostrar(() -> {
            Alert alert = new Alert(Alert.AlertType.INFORMATION);
            alert.setTitle("Impresión");
            alert.setHeaderText(archivos.size() + " archivo(s) enviados a la impresora.");
            alert.setContentText(lista);
            return alert;
        });
    }
}
