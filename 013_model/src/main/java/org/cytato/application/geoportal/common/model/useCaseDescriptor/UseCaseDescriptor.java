package org.cytato.application.geoportal.common.model.useCaseDescriptor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Describes a use case of the geoportal, known by its id and name.
 */
@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class UseCaseDescriptor {

	/**
	 * JSON fields other than id and name are ignored by Jackson rather than rejected.
	 */
	private String id;
	private String name;
}
