/*
 * Starts the JavaFX program: the toolkit calls start, which loads the query screen's layout from
 * the classpath, sets the window title and icon, and shows the window.
 */
package com.welrorel.cfdiconsultas;

import com.welrorel.cfdicore.Util;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * Start of the program: shows the CFDi query screen.
 */
public class MainApp extends Application {

    @Override
    public void start(Stage stage) throws Exception {
        Parent root = FXMLLoader.load(MainApp.class.getResource("/fxml/Consultas.fxml"));
        stage.setTitle("Consultas CFDi");
        stage.getIcons().add(Util.getLogoCorasa());
        stage.setScene(new Scene(root));
        stage.show();
    }

    public static void main(String[] args) {
        // launch creates a MainApp instance and calls start on the FX application thread.
        launch(args);
    }
}
