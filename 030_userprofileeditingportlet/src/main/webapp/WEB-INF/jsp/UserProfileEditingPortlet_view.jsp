<%@ page contentType="text/html; charset=UTF-8" %>
<script src="<%= request.getContextPath() %>/userprofileeditingportletg/userprofileeditingportletg.nocache.js"></script>
<div id="UserProfileEditingPortletDiv"></div>
