package org.cytato.application.geoportal.common.model.useCaseDescriptor;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Describes a use case of the geoportal, known by its id and name.
 */
@Data
@NoArgsConstructor
public class UseCaseDescriptor {

	private String id;
	private String name;
}
