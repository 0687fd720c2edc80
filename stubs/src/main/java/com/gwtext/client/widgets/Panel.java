/*
 * Stand-in for GWT-Ext's Panel, which cannot be had here: a box with an optional title bar over a
 * body, written on GWT's own widgets. The body is the GWT panel of the layout that was set (a plain
 * flow of children until then).
 */
package com.gwtext.client.widgets;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DockPanel;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.layout.BorderLayoutData;
import com.gwtext.client.widgets.layout.ContainerLayout;

public class Panel extends Composite {

	private final FlowPanel frame = new FlowPanel();
	private final HTML header = new HTML();
	private com.google.gwt.user.client.ui.Panel body = new FlowPanel();

	public Panel() {
		header.setVisible(false);
		header.getElement().getStyle().setProperty("fontWeight", "bold");
		header.getElement().getStyle().setProperty("padding", "4px");
		header.getElement().getStyle().setProperty("background", "#dfe8f6");
		frame.add(header);
		frame.add(body);
		frame.getElement().getStyle().setProperty("border", "1px solid #99bbe8");
		initWidget(frame);
	}

	public Panel(String title) {
		this();
		setTitle(title);
	}

	@Override
	public void setTitle(String title) {
		header.setText(title);
		header.setVisible(title != null && title.length() > 0);
	}

	public void setLayout(ContainerLayout layout) {
		com.google.gwt.user.client.ui.Panel newBody = layout.createBody();
		for (Widget child : toList(body)) {
			newBody.add(child);
		}
		frame.remove(body);
		body = newBody;
		frame.add(body);
	}

	private static java.util.List<Widget> toList(Iterable<Widget> widgets) {
		java.util.List<Widget> list = new java.util.ArrayList<Widget>();
		for (Widget widget : widgets) {
			list.add(widget);
		}
		return list;
	}

	public void add(Widget widget) {
		body.add(widget);
	}

	public void add(Widget widget, BorderLayoutData data) {
		if (body instanceof DockPanel) {
			((DockPanel) body).add(widget, data.getRegion().getDockConstant());
		} else {
			body.add(widget);
		}
	}

	public void setBorder(boolean border) {
		frame.getElement().getStyle().setProperty("border", border ? "1px solid #99bbe8" : "none");
	}

	public void setAutoScroll(boolean autoScroll) {
		frame.getElement().getStyle().setProperty("overflow", autoScroll ? "auto" : "hidden");
	}

	public void setBodyStyle(String style) {
		body.getElement().setAttribute("style", body.getElement().getAttribute("style") + ";" + style);
	}

	public void setHeight(int height) {
		setHeight(height + "px");
	}

	public void setWidth(int width) {
		setWidth(width + "px");
	}
}
