/*
 * Initialises the portlet with a mock portlet config and context and renders the view for a
 * request that has a remote user. It then checks that doView() includes the view JSP, reading the
 * URL that the mock response records as included.
 */
package org.cytato.portlets.user.userprofileeditingportlet.portlet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockPortletContext;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;

public class UserProfileEditingPortletTest {

	@Test
	public void doViewIncludesTheViewJsp() throws Exception {
		UserProfileEditingPortlet portlet = new UserProfileEditingPortlet();
		portlet.init(new MockPortletConfig(new MockPortletContext()));
		MockRenderRequest request = new MockRenderRequest();
		request.setRemoteUser("jdoe");
		MockRenderResponse response = new MockRenderResponse();
		portlet.doView(request, response);
		assertEquals("/WEB-INF/jsp/UserProfileEditingPortlet_view.jsp", response.getIncludedUrl());
	}
}
