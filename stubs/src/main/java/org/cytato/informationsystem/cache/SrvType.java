/*
 * Stand-in for the information system's SrvType, which cannot be had here: the kind of a
 * registered service endpoint.
 */
package org.cytato.informationsystem.cache;

public enum SrvType {
	SIMPLE, FACTORY
}
