<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:metadata-catalog" prefix="md" %>
<%@ taglib uri="urn:map-control" prefix="m" %>
<html>
<head><title>Map search</title></head>
<body>
<f:view>
  <h1><h:outputText value="Map search"/></h1>
  <h:form id="mapform">
    <p><h:outputLink value="search.jsf"><h:outputText value="Search page"/></h:outputLink></p>
    <m:map id="map" value="#{mapContext}" rendered="#{catalogViewer.searchMapAvailable}">
      <m:tool id="zoomIn" label="Zoom in" shape="rectangle" actionClass="com.esri.adf.web.metadata.templates.ZoomInToolAction"/>
      <m:tool id="zoomOut" label="Zoom out" shape="rectangle" actionClass="com.esri.adf.web.metadata.templates.ZoomOutToolAction"/>
      <m:tool id="pan" label="Pan" shape="point" actionClass="com.esri.adf.web.metadata.templates.PanToolAction"/>
    </m:map>
    <p>
      <h:commandButton id="full" value="Full extent">
        <f:attribute name="contextId" value="mapContext"/>
        <f:actionListener type="com.esri.adf.web.metadata.templates.ZoomFullExtentListener"/>
      </h:commandButton>
      <h:selectBooleanCheckbox id="use" value="#{mapSearch.useEnvelope}"/>
      <h:outputText value="#{mapSearch.titleLabel} "/>
      <h:selectOneMenu id="op" value="#{mapSearch.operator}">
        <f:selectItem itemValue="overlaps" itemLabel="Overlaps"/>
        <f:selectItem itemValue="within" itemLabel="Within"/>
        <f:selectItem itemValue="overlaps2" itemLabel="Half inside"/>
        <f:selectItem itemValue="fuzzywithin" itemLabel="Nearly within"/>
        <f:selectItem itemValue="fuzzyequals" itemLabel="Nearly equal"/>
      </h:selectOneMenu>
      <h:outputText value=" #{phrase.titleLabel} "/>
      <h:inputText id="k" value="#{phrase.phrase}"/>
      <h:commandButton id="go" value="Search"/>
    </p>

    <md:page id="mdpage" value="#{page}" search="#{search}" view="#{listView}" mode="catalog"/>
    <p><h:outputText id="count" value="#{page.resultSize} results (#{page.beginIndex} to #{page.endIndex})"/></p>
    <h:outputText id="results" value="#{page.results.viewBuffer}" escape="false"/>
    <h:dataTable id="records" value="#{page.results.records}" var="rec">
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
