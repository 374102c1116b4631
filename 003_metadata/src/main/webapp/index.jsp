<% response.sendRedirect(request.getContextPath() + "/search.jsf"); %>
