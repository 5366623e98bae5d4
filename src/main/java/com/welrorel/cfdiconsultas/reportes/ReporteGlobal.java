/*
 * Immutable holder that pairs a title with a list of report items, both fixed when the object is
 * constructed.
 */
package com.welrorel.cfdiconsultas.reportes;

import java.util.List;

public class ReporteGlobal {
    
    private final List list;
    private final String title;

    public ReporteGlobal(List list, String title) {
        this.list = list;
        this.title = title;
    }

    public List getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }
    
}
