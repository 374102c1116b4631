<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<html>
<head><title>Metadata catalog</title></head>
<body>
<f:view>
  <h1><h:outputText value="Metadata catalog"/></h1>
</f:view>
</body>
</html>
