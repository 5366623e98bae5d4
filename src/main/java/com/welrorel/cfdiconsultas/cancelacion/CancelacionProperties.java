package com.welrorel.cfdiconsultas.cancelacion;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

class CancelacionProperties {

    private StringProperty stringInfoLabel = new SimpleStringProperty();
    private StringBuilder stringBuilder = new StringBuilder();

    void addText(String s) {
        stringBuilder.append(s).append("\n");
        // Callers run on the worker thread, so the label update is posted to the JavaFX thread.
        // Each update shows the whole log gathered so far.
        Platform.runLater(() -> stringInfoLabel.setValue(stringBuilder.toString()));
    }

    StringProperty stringInfoLabelProperty() {
        return stringInfoLabel;
    }
    
}
