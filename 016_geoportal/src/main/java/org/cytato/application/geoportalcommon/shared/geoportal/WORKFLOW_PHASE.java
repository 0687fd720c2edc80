/*
 * Defines two workflow phases, each carrying a display label returned by getLabel, distinct from
 * the constant's own name.
 */
package org.cytato.application.geoportalcommon.shared.geoportal;

public enum WORKFLOW_PHASE {
    PUBLISHED("Published"),
    DRAFT("Draft");

    private String label;

    WORKFLOW_PHASE(String label){
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
