package org.cytato.portlets.user.userprofileeditingportlet.portlet;

import java.io.IOException;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletContext;
import javax.portlet.PortletException;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.cytato.portal.custom.scopemanager.scopehelper.ScopeHelper;

/**
 * Portlet that only renders the view JSP. The form-processing method below is empty, so no
 * submitted form changes any state in this class.
 */
public class UserProfileEditingPortlet extends GenericPortlet{
    public static final String VIEW_JSP = "/WEB-INF/jsp/UserProfileEditingPortlet_view.jsp";
    

    //This method is called, each time this portlet is placed into the canvas (having done a re-render).
    @Override
    public void doView(RenderRequest request, RenderResponse response) throws PortletException, IOException {
        
        //Set the scope for the current request
        ScopeHelper.setContext(request);
        
        //JSP File
        PortletContext context = getPortletContext();
        // The scope is set before the JSP is included, so that whatever the JSP triggers during
        // this render runs in the scope of the current request.
        PortletRequestDispatcher dispatcher = context.getRequestDispatcher(VIEW_JSP);
        dispatcher.include(request, response);

    }
    
    
    /**This method is called each time a form is submited.
     * This should be an empty method and all the processing
     * of the user should be done to the servlet
     */
    @Override
    public void processAction(ActionRequest request, ActionResponse response)throws PortletException, IOException {
        
    }



}
