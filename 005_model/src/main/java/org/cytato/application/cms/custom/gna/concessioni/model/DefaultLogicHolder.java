/*
 * Contract for types that fill in their own default values through setDefaults.
 */
package org.cytato.application.cms.custom.gna.concessioni.model;

public interface DefaultLogicHolder {

    public void setDefaults();

}
