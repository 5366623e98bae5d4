/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 * abrirArchivo is a plain stand-in for the desktop's file opener.
 */
package com.welrorel.cfdicore;

import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionEmpresaCFDi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.NumberFormat;
import java.time.LocalDateTime;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.image.Image;
import javafx.scene.image.WritableImage;
import javafx.stage.FileChooser;
import javafx.stage.Window;
import javafx.util.Callback;

import org.apache.log4j.Logger;

public class Util {

    private static final Logger logger = Logger.getLogger(Util.class);

    private static NumberFormat moneda() {
        return NumberFormat.getCurrencyInstance(Locale.forLanguageTag("es-MX"));
    }

    /**
     * Opens the file with the desktop's program for it; where there is none, it says which file.
     */
    public static void abrirArchivo(File file) {
        try {
            new ProcessBuilder("xdg-open", file.getAbsolutePath()).start();
        } catch (IOException e) {
            logger.info("Archivo para abrir: " + file.getAbsolutePath());
        }
    }

    /**
     * Asks where to save a file of that extension; null when the user cancels.
     */
    public static File createFile(Window window, String ext) {
        FileChooser chooser = new FileChooser();
        chooser.setTitle("Guardar reporte");
        chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(ext.toUpperCase(), "*." + ext));
        File file = chooser.showSaveDialog(window);
        if (file != null && !file.getName().toLowerCase().endsWith("." + ext)) {
            file = new File(file.getPath() + "." + ext);
        }
        return file;
    }

    /**
     * Placeholder of the maker's logo: a blank image.
     */
    public static Image getLogoCorasa() {
        return new WritableImage(32, 32);
    }

    public static <S> Callback<TableColumn<S, BigDecimal>, TableCell<S, BigDecimal>> getCurrencyTableCell() {
        return column -> new TableCell<S, BigDecimal>() {
            @Override
            protected void updateItem(BigDecimal item, boolean empty) {
                super.updateItem(item, empty);
                setText(empty || item == null ? null : moneda().format(item));
            }
        };
    }

    /**
     * The amount as currency, or the text as it is when it is no number.
     */
    public static String tryCurrency(String cantidad) {
        try {
            return moneda().format(new BigDecimal(cantidad));
        } catch (RuntimeException e) {
            return cantidad;
        }
    }

    /**
     * The sub-folder of a document: company RFC, year and month of its date.
     */
    public static String getDist(ConfiguracionEmpresaCFDi ce, LocalDateTime fecha) {
        return ce.getRfc() + File.separator + fecha.getYear() + File.separator
                + String.format("%02d", fecha.getMonthValue()) + File.separator;
    }

    public static void writeFile(File file, String contenido) throws IOException {
        Files.writeString(file.toPath(), contenido, StandardCharsets.UTF_8);
    }

    /**
     * Splits "A15" into {"A", "15"}: the serie is all before the trailing digits.
     */
    public static String[] separarSerieFolio(String serieFolio) {
        String texto = serieFolio == null ? "" : serieFolio.trim();
        int i = texto.length();
        while (i > 0 && Character.isDigit(texto.charAt(i - 1))) {
            i--;
        }
        return new String[]{texto.substring(0, i), texto.substring(i)};
    }

    public static boolean isEntero(String texto) {
        try {
            Long.parseLong(texto);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * A filter that lets through the first element of each key.
     */
    public static <T> Predicate<T> distinctByKey(Function<? super T, ?> key) {
        Map<Object, Boolean> vistos = new ConcurrentHashMap<>();
        return t -> vistos.putIfAbsent(String.valueOf(key.apply(t)), Boolean.TRUE) == null;
    }

    public static void ExportResource(InputStream recurso, File destino) throws IOException {
        try (InputStream in = recurso) {
            Files.copy(in, destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
