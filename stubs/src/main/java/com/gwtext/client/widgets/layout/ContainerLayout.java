/*
 * Stand-in for GWT-Ext's ContainerLayout, which cannot be had here: the layout a Panel gives its
 * children, as the GWT panel that holds them.
 */
package com.gwtext.client.widgets.layout;

import com.google.gwt.user.client.ui.Panel;

public abstract class ContainerLayout {

	/** A new, empty GWT panel laid out as this layout says. */
	public abstract Panel createBody();
}
