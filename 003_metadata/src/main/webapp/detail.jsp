<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:metadata-catalog" prefix="md" %>
<%@ taglib uri="urn:map-control" prefix="m" %>
<html>
<head><title>Record details</title></head>
<body>
<f:view>
  <h1><h:outputText value="Record details"/></h1>
  <h:form id="detail">
    <p>
      <h:outputLink value="map.jsf"><h:outputText value="Map search"/></h:outputLink>
      <h:outputText value=" | "/>
      <h:outputLink value="search.jsf"><h:outputText value="Search page"/></h:outputLink>
      <h:outputText value=" | Record "/><h:outputText id="selected" value="#{detail.selectedId}"/>
      <h:outputText value=" "/>
      <h:commandLink id="zoom" action="#{zoomRecord.zoomToRecord}" rendered="#{!empty detail.selectedId}">
        <h:outputText value="Zoom to"/><f:param name="zoomto" value="#{detail.selectedId}"/>
      </h:commandLink>
    </p>

    <%-- the selected record, fetched by its id through the full view --%>
    <md:page id="record" value="#{detailPage}" search="#{detail}" view="#{fullView}" mode="catalog"/>
    <h:outputText id="document" value="#{detailPage.results.viewBuffer}" escape="false"/>

    <h3><h:outputText value="Preview"/></h3>
    <h:panelGroup id="preview" rendered="#{detail.previewAvailable}">
      <m:map id="map" value="#{detail.previewMap.webContext}"/>
      <h:commandButton id="previewFull" value="Full extent" action="#{detail.zoomFullPreviewExtent}"/>
    </h:panelGroup>
    <h:outputText id="noPreview" value="No preview" rendered="#{!detail.previewAvailable}"/>

    <h3><h:outputText value="Related records"/></h3>
    <md:page id="relatedPage" value="#{relatedPage}" search="#{related}" view="#{listView}" mode="catalog"/>
    <h:dataTable id="related" value="#{relatedPage.results.records}" var="rec">
      <h:column><h:outputText value="#{rec.name}"/></h:column>
      <h:column>
        <h:commandLink id="details" action="#{detail.select}"><h:outputText value="Details"/><f:param name="id" value="#{rec.id}"/></h:commandLink>
      </h:column>
      <h:column>
        <h:commandLink id="zoom" action="#{zoomRecord.zoomToRecord}"><h:outputText value="Zoom to"/><f:param name="zoomto" value="#{rec.id}"/></h:commandLink>
      </h:column>
    </h:dataTable>
  </h:form>
</f:view>
</body>
</html>
