<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:metadata-catalog" prefix="md" %>
<html>
<head><title>Metadata catalog</title></head>
<body>
<f:view>
  <h1><h:outputText value="Metadata catalog"/></h1>
  <h:form id="search">
    <p>
      <h:outputText value="#{phrase.titleLabel} "/>
      <h:inputText id="k" value="#{phrase.phrase}"/>
      <h:commandButton id="go" value="Search" action="#{page.searchButton}"/>
      <h:commandButton id="gaz" value="Place names" action="#{viewHelper.selectGazetteer}"/>
      <h:commandButton id="cat" value="Catalog" action="#{viewHelper.selectCatalog}"/>
      <h:outputLink value="map.jsf" rendered="#{catalogViewer.searchMapAvailable}"><h:outputText value=" Map search"/></h:outputLink>
      <h:outputText value=" | "/>
      <h:outputLink value="login.jsf" rendered="#{!catalogViewer.user.loggedOn}"><h:outputText value="Log in"/></h:outputLink>
      <h:outputText value="#{catalogViewer.user.username} " rendered="#{catalogViewer.user.loggedOn}"/>
      <h:commandLink id="logout" action="#{catalogViewer.logout}" rendered="#{catalogViewer.user.loggedOn}"><h:outputText value="Log out"/></h:commandLink>
    </p>

    <h3><h:outputText value="#{topics.titleLabel}"/></h3>
    <h:commandLink id="leadTopic" action="#{topics.leadCategoryLink}" rendered="#{topics.hasLeadCategory}">
      <h:outputText value="#{topics.leadLabel} (up)"/>
    </h:commandLink>
    <h:dataTable id="topics" value="#{topics.activeChildren}" var="cat">
      <h:column>
        <h:commandLink id="topic" action="#{topics.categoryLink}">
          <h:outputText value="#{cat.label}"/>
          <f:param name="selected" value="#{cat.id}"/>
        </h:commandLink>
      </h:column>
    </h:dataTable>
    <h:commandLink id="showAllTopics" action="#{topics.showAllLink}" rendered="#{topics.canShowAll}"><h:outputText value="Show all"/></h:commandLink>

    <h3><h:outputText value="#{folders.titleLabel}"/></h3>
    <h:commandLink id="leadFolder" action="#{folders.leadCategoryLink}" rendered="#{folders.hasLeadCategory}">
      <h:outputText value="#{folders.leadLabel} (up)"/>
    </h:commandLink>
    <h:dataTable id="folders" value="#{folders.activeChildren}" var="cat">
      <h:column>
        <h:commandLink id="folder" action="#{folders.categoryLink}">
          <h:outputText value="#{cat.label}"/>
          <f:param name="selected" value="#{cat.id}"/>
        </h:commandLink>
      </h:column>
    </h:dataTable>
    <h:commandLink id="showAllFolders" action="#{folders.showAllLink}" rendered="#{folders.canShowAll}"><h:outputText value="Show all"/></h:commandLink>

    <md:page id="mdpage" value="#{page}" search="#{search}" view="#{catalogViewer.view}" mode="#{viewHelper.resultsMode}"/>

    <h3><h:outputText value="Search path"/></h3>
    <h:dataTable id="path" value="#{page.visibleSearchCriteria}" var="sc">
      <h:column>
        <h:commandLink id="trim" action="#{page.trimSearchPath}">
          <h:outputText value="#{sc.titleLabel}: #{sc.label}"/>
          <f:param name="selected" value="#{sc.id}"/>
        </h:commandLink>
      </h:column>
    </h:dataTable>
    <h:commandLink id="reset" action="#{page.resetSearchPath}" rendered="#{!page.emptySearchPath}"><h:outputText value="Reset"/></h:commandLink>

    <h3><h:outputText value="Results"/></h3>
    <p>
      <h:outputText id="count" value="#{page.resultSize} results (#{page.beginIndex} to #{page.endIndex}) in #{page.resultTimeString} s"/>
    </p>
    <p>
      <h:outputText value="Sort "/>
      <h:selectOneMenu id="sort" value="#{page.sort1}">
        <f:selectItem itemValue="relevance" itemLabel="Relevance"/>
        <f:selectItem itemValue="name" itemLabel="Name"/>
        <f:selectItem itemValue="date" itemLabel="Date"/>
        <f:selectItem itemValue="date_desc" itemLabel="Newest"/>
        <f:selectItem itemValue="contenttype" itemLabel="Content type"/>
      </h:selectOneMenu>
      <h:outputText value=" View "/>
      <h:selectOneMenu id="view" value="#{catalogViewer.currentViewId}">
        <f:selectItems value="#{viewHelper.viewItems}"/>
      </h:selectOneMenu>
      <h:outputText value=" Per page "/>
      <h:selectOneMenu id="batch" value="#{page.strNumresults}">
        <f:selectItems value="#{viewHelper.batchBreaks}"/>
      </h:selectOneMenu>
      <h:commandButton id="apply" value="Apply" action="#{page.submitSearch}"/>
    </p>
    <h:outputText id="results" value="#{page.results.viewBuffer}" escape="false"/>
    <p><h:outputLink id="query" value="rest/list?#{explorerUrl.query}"><h:outputText value="This search as a REST list"/></h:outputLink></p>
    <p>
      <h:commandLink id="first" action="#{page.gotoFirstPage}" rendered="#{page.firstPage}"><h:outputText value="First"/></h:commandLink>
      <h:outputText value=" "/>
      <h:commandLink id="prev" action="#{page.gotoPrevPage}" rendered="#{page.prevPage}"><h:outputText value="Previous"/></h:commandLink>
      <h:outputText value=" "/>
      <h:commandLink id="next" action="#{page.gotoNextPage}" rendered="#{page.nextPage}"><h:outputText value="Next"/></h:commandLink>
      <h:outputText value=" "/>
      <h:commandLink id="less" action="#{pageOptions.lessResults}" rendered="#{pageOptions.canDoLessResults}"><h:outputText value="Less results"/></h:commandLink>
      <h:outputText value=" "/>
      <h:commandLink id="more" action="#{pageOptions.moreResults}" rendered="#{pageOptions.canDoMoreResults}"><h:outputText value="More results"/></h:commandLink>
    </p>
  </h:form>
</f:view>
</body>
</html>
