package com.solvefen.adpps.unity;

/**
 * One house-ad row as Gson writes it, so that a changed server list is told apart.
 */
final class PredesEntry {
    /**
     * The field names become the JSON keys, so renaming one changes every serialized row.
     */
    final String html_url;
    final String app_id;
    final boolean activo;
    final int priority;

    PredesEntry(String html_url, String app_id, boolean activo, int priority) {
        this.html_url = html_url;
        this.app_id = app_id;
        this.activo = activo;
        this.priority = priority;
    }
}
