/*
 * Stand-in for GWT-Ext's BorderLayout, which cannot be had here: children go to the regions named
 * by their BorderLayoutData, on GWT's DockPanel.
 */
package com.gwtext.client.widgets.layout;

import com.google.gwt.user.client.ui.DockPanel;
import com.google.gwt.user.client.ui.Panel;

public class BorderLayout extends ContainerLayout {

	@Override
	public Panel createBody() {
		DockPanel body = new DockPanel();
		body.setSize("100%", "100%");
		return body;
	}
}
