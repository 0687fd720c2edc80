/*
 * Stand-in for the portal's sign-in, which cannot be had here (the portal is a host program): every
 * request comes from the user named by the filter's init-param "username", whose name is put into
 * the HTTP session as "username", as the portal does for a signed-in user. It is wired only by the
 * Jetty run's override descriptor, never by a webapp's own web.xml.
 */
package org.cytato.portal.custom.signin;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class PortalSignInFilter implements Filter {

	private String username;

	@Override
	public void init(FilterConfig config) {
		username = config.getInitParameter("username");
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		((HttpServletRequest) request).getSession().setAttribute("username", username);
		chain.doFilter(request, response);
	}

	@Override
	public void destroy() {
	}
}
