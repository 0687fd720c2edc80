/*
 * Request payload pairing a destination path with a list of temporary files; Lombok generates the
 * accessors, equals, hashCode and both constructors.
 */
package org.cytato.application.geoportal.common.model.rest;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import org.cytato.application.geoportal.common.rest.TempFile;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * JAXB can bind this root element because Lombok supplies a no-argument constructor.
 */
@XmlRootElement
@Data
@AllArgsConstructor
@NoArgsConstructor
public class AddSectionToConcessioneRequest {

    private String destinationPath;
    private List<TempFile> streams;

}
