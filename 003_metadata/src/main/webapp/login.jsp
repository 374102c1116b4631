<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<html>
<head><title>Log in</title></head>
<body>
<f:view>
  <h1><h:outputText value="Log in to the catalog"/></h1>
  <h:form id="login">
    <h:outputText id="failed" value="The user name or password was refused." rendered="#{param.failed == 'true'}"/>
    <p><h:outputText value="User "/><h:inputText id="username" value="#{catalogViewer.user.username}"/></p>
    <p><h:outputText value="Password "/><h:inputSecret id="password" value="#{catalogViewer.user.password}"/></p>
    <h:commandButton id="submit" value="Log in" action="#{catalogViewer.login}"/>
  </h:form>
</f:view>
</body>
</html>
