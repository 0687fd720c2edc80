/*
 * Declares read-only accessors for a layer's name, title, and WMS and WFS service URLs.
 */
package org.cytato.application.geoportalcommon.shared.geoportal.config.layers;

public interface LayerIDV  {


	public String getName();
	public String getTitle();
	public String getWMS_URL();
	public String getWFS_URL();
}
