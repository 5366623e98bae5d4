/*
 * Replacement of com.welrorel.cfdicore (the maker's core library, which no registry serves).
 */
package com.welrorel.cfdicore;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class Conversion {

    private static final DateTimeFormatter LETRA = DateTimeFormatter.ofPattern("d 'de' MMMM 'de' yyyy", Locale.forLanguageTag("es-MX"));

    /**
     * The date with its month in Spanish words, for example "5 de marzo de 2024".
     */
    public static String LocalDateLetra(LocalDateTime fecha) {
        return fecha.format(LETRA);
    }
}
