/*
 * Declares a class shaped like a portlet, with view, edit, help and action handlers that take
 * javax.portlet request and response types, but every member only throws java.lang.Error with a
 * fixed text message. Because the constructor throws the same kind of Error, no instance can be
 * created, so none of the handlers can run through an object of this class. The class holds no
 * state, and no call order matters.
 */
package gr.calmeria.ics.isl.xsearch.portlet;

import java.io.IOException;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/**
 * Extends only Object and has no fields, so the portlet-style method names below are plain public
 * methods rather than overrides.
 */
public class XSearch_Portlet 
{
	/**
	 * Throws an Error rather than an Exception, so callers that catch Exception or
	 * PortletException will not intercept it, and no object is ever returned to the caller.
	 */
	public XSearch_Portlet() {
		throw new Error("Unresolved compilation problems: \n"
				+ "	The type javax.portlet.RenderRequest cannot be resolved. It is indirectly referenced from required .class files\n"
				+ "	The import javax.portlet cannot be resolved\n"
				+ "	The import javax.portlet cannot be resolved\n"
				+ "	The import javax.portlet cannot be resolved\n"
				+ "	The import javax.portlet cannot be resolved\n"
				+ "	The import javax.portlet cannot be resolved\n"
				+ "	The import javax.portlet cannot be resolved\n"
				+ "	The import javax.portlet cannot be resolved\n"
				+ "	GenericPortlet cannot be resolved to a type\n"
				+ "	RenderRequest cannot be resolved to a type\n"
				+ "	RenderResponse cannot be resolved to a type\n"
				+ "	PortletException cannot be resolved to a type\n"
				+ "	PortletRequestDispatcher cannot be resolved to a type\n"
				+ "	The method getPortletContext() is undefined for the type XSearch_Portlet\n"
				+ "	RenderRequest cannot be resolved to a type\n"
				+ "	RenderResponse cannot be resolved to a type\n"
				+ "	PortletException cannot be resolved to a type\n"
				+ "	PortletRequestDispatcher cannot be resolved to a type\n"
				+ "	The method getPortletContext() is undefined for the type XSearch_Portlet\n"
				+ "	RenderRequest cannot be resolved to a type\n"
				+ "	RenderResponse cannot be resolved to a type\n"
				+ "	PortletException cannot be resolved to a type\n"
				+ "	PortletRequestDispatcher cannot be resolved to a type\n"
				+ "	The method getPortletContext() is undefined for the type XSearch_Portlet\n"
				+ "	ActionRequest cannot be resolved to a type\n"
				+ "	ActionResponse cannot be resolved to a type\n"
				+ "	PortletException cannot be resolved to a type\n");
	}

	/**
	 * The throws clause declares PortletException and IOException, yet the body only throws Error,
	 * which needs no declaration, and nothing is written to the response.
	 */
	public void doView(RenderRequest request, RenderResponse response)
			throws PortletException, IOException {
		throw new Error("Unresolved compilation problems: \n"
				+ "	RenderRequest cannot be resolved to a type\n"
				+ "	RenderResponse cannot be resolved to a type\n"
				+ "	PortletException cannot be resolved to a type\n"
				+ "	PortletRequestDispatcher cannot be resolved to a type\n"
				+ "	The method getPortletContext() is undefined for the type XSearch_Portlet\n");
	}
	
	/**
	 * Behaves like doView: the Error is thrown before either argument is read, so the result is
	 * the same even when they are null.
	 */
	public void doEdit(RenderRequest request, RenderResponse response)
			throws PortletException, IOException {
		throw new Error("Unresolved compilation problems: \n"
				+ "	RenderRequest cannot be resolved to a type\n"
				+ "	RenderResponse cannot be resolved to a type\n"
				+ "	PortletException cannot be resolved to a type\n"
				+ "	PortletRequestDispatcher cannot be resolved to a type\n"
				+ "	The method getPortletContext() is undefined for the type XSearch_Portlet\n");
	}
	
	/**
	 * Also throws before touching its arguments, so help rendering produces no output for any
	 * input.
	 */
	public void doHelp(RenderRequest request, RenderResponse response)
			throws PortletException, IOException {
		throw new Error("Unresolved compilation problems: \n"
				+ "	RenderRequest cannot be resolved to a type\n"
				+ "	RenderResponse cannot be resolved to a type\n"
				+ "	PortletException cannot be resolved to a type\n"
				+ "	PortletRequestDispatcher cannot be resolved to a type\n"
				+ "	The method getPortletContext() is undefined for the type XSearch_Portlet\n");
	}
	
	
	/**
	 * The action handler likewise throws Error on every call, so no request parameter is read and
	 * no response state is set.
	 */
	public void processAction(ActionRequest request, ActionResponse response)
			throws PortletException, IOException {
		throw new Error("Unresolved compilation problems: \n"
				+ "	ActionRequest cannot be resolved to a type\n"
				+ "	ActionResponse cannot be resolved to a type\n"
				+ "	PortletException cannot be resolved to a type\n");
	}
}
