package com.welrorel.cfdiconsultas.cancelacion;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

class CancelacionProperties {

    private StringProperty stringInfoLabel = new SimpleStringProperty();
    private StringBuilder stringBuilder = new StringBuilder();

    void addText(String s) {
        // The log is read here, on the caller's worker thread, so the JavaFX thread never reads
        // the builder while it is appended to. Each update shows the whole log gathered so far.
        String texto = stringBuilder.append(s).append("\n").toString();
        Platform.runLater(() -> stringInfoLabel.setValue(texto));
    }

    StringProperty stringInfoLabelProperty() {
        return stringInfoLabel;
    }
    
}
