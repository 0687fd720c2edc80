/*
 * Declares string-in, string-out operations to create, fetch, list and extend records; each may
 * throw any exception.
 */
package org.cytato.application.geoportal.common.rest;

public interface ConcessioniI {

    String create(String json) throws Exception;

    String readById(String id) throws Exception;

    String getAll() throws Exception;

    String addSection(String id,String json) throws Exception;
}
