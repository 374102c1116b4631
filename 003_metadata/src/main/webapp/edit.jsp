<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:map-control" prefix="m" %>
<html>
<head><title>Edit features</title></head>
<body>
<f:view>
<h:form id="edit">
  <%-- the map first: its context starts EditBean before the bean is read below --%>
  <m:map id="map" value="#{editContext}">
    <m:tool id="select" shape="rectangle" method="#{editBean.select}"/>
    <m:tool id="addPoint" shape="point" method="#{editBean.addPoint}"/>
    <m:tool id="addPolyline" shape="line" method="#{editBean.addPolyline}"/>
    <m:tool id="addPolygon" shape="polygon" method="#{editBean.addPolygon}"/>
    <m:tool id="move" shape="line" method="#{editBean.move}"/>
    <m:tool id="copyPoint" shape="line" method="#{editBean.copyPoint}"/>
    <m:tool id="copyPolyline" shape="line" method="#{editBean.copyPolyline}"/>
    <m:tool id="copyPolygon" shape="line" method="#{editBean.copyPolygon}"/>
    <m:tool id="splitLine" shape="point" method="#{editBean.splitLine}"/>
    <m:tool id="splitPolygon" shape="line" method="#{editBean.splitPolygon}"/>
    <m:tool id="addVertex" shape="point" method="#{editBean.addVertex}"/>
    <m:tool id="moveVertex" shape="line" method="#{editBean.moveVertex}"/>
    <m:tool id="deleteVertex" shape="point" method="#{editBean.deleteVertex}"/>
  </m:map>
  <p>Status: <h:outputText id="status" value="#{editBean.statusMessage}"/></p>
  <h:messages/>

  <p><h:panelGroup rendered="#{editBean.windowName == 'version'}"><h:outputText value="#{editBean.selectVersionLabel}"/>
    <h:selectOneMenu id="version" value="#{editBean.version}">
      <f:selectItems value="#{editBean.versions}"/>
    </h:selectOneMenu>
    <h:commandButton id="startEditing" value="#{editBean.startEditingLabel}" action="#{editBean.startEditing}"/></h:panelGroup>
    Window: <h:outputText id="window" value="#{editBean.windowName}"/></p>

  <p>Layer
    <h:selectOneMenu id="layer" value="#{editBean.layerID}">
      <f:selectItems value="#{editBean.layers.entrySet()}" var="l" itemValue="#{l.key}" itemLabel="#{l.value}"/>
    </h:selectOneMenu>
    <h:commandButton id="refresh" value="Choose" actionListener="#{editBean.firstOID()}" action="#{editBean.refresh}"/>
    Shape: <h:outputText id="shapeType" value="#{editBean.shapeType}"/></p>

  <p><h:commandButton id="clearSelect" value="Clear selection" action="#{editBean.clearSelect}"/>
    <h:commandButton id="firstOID" value="First" action="#{editBean.firstOID}"/>
    <h:commandButton id="preOID" value="Previous" action="#{editBean.preOID}"/>
    <h:commandButton id="nextOID" value="Next" action="#{editBean.nextOID}"/>
    <h:commandButton id="lastOID" value="Last" action="#{editBean.lastOID}"/>
    <h:commandButton id="showVertices" value="Show vertices" action="#{editBean.showVertices}"/>
    <h:commandButton id="delete" value="Delete" action="#{editBean.delete}"/>
    <h:commandButton id="merge" value="Merge" action="#{editBean.mergePolyline}"/></p>
  <p><h:commandButton id="save" value="Save" action="#{editBean.save}"/>
    <h:commandButton id="discard" value="Discard" action="#{editBean.discard}"/>
    <h:commandButton id="undo" value="Undo" action="#{editBean.undo}" disabled="#{!editBean.undoable}"/>
    <h:commandButton id="redo" value="Redo" action="#{editBean.redo}" disabled="#{!editBean.redoable}"/>
    <h:commandButton id="close" value="Close" action="#{editBean.closeEditWindows}"/>
    Edits: <h:outputText id="edits" value="#{editBean.hasEdits()}"/>
    Vertices shown: <h:outputText id="reshapeable" value="#{editBean.reshapeable}"/></p>

  <h:panelGroup id="selection" rendered="#{editBean.selected}">
    <p><h:outputText value="#{editBean.attributesLabel}"/>
      Selected: <h:outputText id="size" value="#{editBean.seleciontSize}"/>,
      index <h:outputText id="index" value="#{editBean.currentOIDIndex}"/>,
      OID <h:outputText id="oid" value="#{editBean.currentOID}"/></p>
    <h:dataTable id="attributes" value="#{editBean.attributes}" var="a" border="1">
      <h:column><h:outputText value="#{a.index}"/></h:column>
      <h:column><h:outputText value="#{a.name}"/></h:column>
      <h:column><h:outputText value="#{a.value}"/></h:column>
      <h:column><h:outputText value="read only" rendered="#{a.readOnly}"/></h:column>
    </h:dataTable>
    <p>Field index <h:inputText id="attrIndex" size="3" converter="javax.faces.Integer"/> value <input type="text" name="attrValue"/>
      <h:commandButton id="updateAttribute" value="Update"
          action="#{editBean.updateAttribute(param['edit:attrIndex'], param.attrValue)}"/></p>
  </h:panelGroup>

  <p><h:outputText value="#{editBean.typeLabel}"/> <input type="text" name="geomType"/>
    for <select name="serverAction">
      <option>select</option><option>addPoint</option><option>addPolyline</option><option>addPolygon</option>
      <option>move</option><option>copyPoint</option><option>copyPolyline</option><option>copyPolygon</option>
      <option>splitLine</option><option>splitPolygon</option><option>addVertex</option>
      <option>moveVertex</option><option>deleteVertex</option>
    </select>
    <h:commandButton id="enterXY" value="Type coordinates" action="#{editBean.enterXY(param.geomType, param.serverAction)}"/>
    Kind: <h:outputText id="enterType" value="#{editBean.enterGeometyType}"/></p>
  <p>x <input type="text" name="x"/> y <input type="text" name="y"/>
    <h:commandButton id="continueEnterXY" value="#{editBean.continueLabel}" rendered="#{editBean.continueEnterXY}"
        action="#{editBean.continueEnterXY(param.x, param.y)}"/>
    <h:commandButton id="enterFinalXY" value="#{editBean.finalLabel}" rendered="#{editBean.enterFinalXY}"
        action="#{editBean.enterFinalXY(param.x, param.y)}"/>
    <h:outputText value="#{editBean.enteredLabel}"/> <h:outputText id="lastPoint" value="#{editBean.enteredLastPoint}"/></p>

  <p>Snapping: <h:outputText id="snapEnabled" value="#{editBean.snapEnabled}"/></p>
  <h:dataTable id="snapRules" value="#{editBean.snapRules}" var="r" border="1">
    <h:column><h:outputText value="#{r.id}"/></h:column>
    <h:column><h:outputText value="#{r.layer}"/></h:column>
    <h:column>vertex <h:outputText value="#{r.vertex}"/></h:column>
    <h:column>edge <h:outputText value="#{r.edge}"/></h:column>
    <h:column>end <h:outputText value="#{r.end}"/></h:column>
  </h:dataTable>
</h:form>
</f:view>
</body>
</html>
