/*
 * Stand-in for GWT-Ext's FitLayout, which cannot be had here: the child fills the whole panel.
 */
package com.gwtext.client.widgets.layout;

import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.SimplePanel;

public class FitLayout extends ContainerLayout {

	@Override
	public Panel createBody() {
		SimplePanel body = new SimplePanel();
		body.setSize("100%", "100%");
		return body;
	}
}
