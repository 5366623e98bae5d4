/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 */
package com.welrorel.cfdicore.ux;

import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.text.Text;
import javafx.util.StringConverter;

import org.controlsfx.control.textfield.AutoCompletionBinding;
import org.controlsfx.control.textfield.TextFields;

public class FxUtils {

    /**
     * Whether the typed text matches an item of the combo.
     */
    public interface AutoCompleteComparator<T> {

        boolean matches(String typedText, T objectToCompare);
    }

    /**
     * The item selected in the combo, or null; never the text typed in an editable one.
     */
    public static <T> T getComboBoxValue(ComboBox<T> comboBox) {
        int indice = comboBox.getSelectionModel().getSelectedIndex();
        return indice < 0 ? null : comboBox.getItems().get(indice);
    }

    /**
     * Sizes each column to its header and the text of its cells, once the rows are in.
     */
    public static void autoFitTable(TableView<?> tabla) {
        Platform.runLater(() -> tabla.getColumns().forEach(columna -> {
            double ancho = new Text(columna.getText()).getLayoutBounds().getWidth();
            for (int i = 0; i < tabla.getItems().size(); i++) {
                Object valor = ((TableColumn<?, ?>) columna).getCellData(i);
                if (valor != null) {
                    ancho = Math.max(ancho, new Text(valor.toString()).getLayoutBounds().getWidth());
                }
            }
            columna.setPrefWidth(ancho + 30);
        }));
    }

    /**
     * Offers, under the editor of the combo, the items that match what is typed; the one taken is
     * selected.
     */
    public static <T> void autoCompleteComboBoxPlus(ComboBox<T> comboBox, AutoCompleteComparator<T> comparator) {
        StringConverter<T> convertidor = new StringConverter<T>() {
            @Override
            public String toString(T item) {
                return item == null ? "" : item.toString();
            }

            @Override
            public T fromString(String texto) {
                return comboBox.getItems().stream()
                        .filter(item -> item != null && item.toString().equals(texto))
                        .findFirst().orElse(null);
            }
        };
        comboBox.setConverter(convertidor);
        AutoCompletionBinding<T> binding = TextFields.bindAutoCompletion(comboBox.getEditor(),
                pedido -> comboBox.getItems().stream()
                        .filter(item -> item != null && comparator.matches(pedido.getUserText(), item))
                        .collect(Collectors.toList()),
                convertidor);
        binding.setOnAutoCompleted(ev -> comboBox.getSelectionModel().select(ev.getCompletion()));
    }
}
