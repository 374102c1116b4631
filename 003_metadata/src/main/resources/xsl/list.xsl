<?xml version="1.0" encoding="UTF-8"?>
<!-- View "list": the results as an HTML list, one item a record. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:template match="/">
    <ol class="results">
      <xsl:for-each select="//result">
        <li value="{@i}">
          <b class="name"><xsl:value-of select="name"/></b>
          <xsl:if test="abstract"><div class="abstract"><xsl:value-of select="abstract"/></div></xsl:if>
          <div class="record">
            <xsl:text>id </xsl:text><span class="id"><xsl:value-of select="id"/></span>
            <xsl:if test="content"><xsl:text> | </xsl:text><xsl:value-of select="content"/></xsl:if>
            <xsl:if test="updated"><xsl:text> | updated </xsl:text><xsl:value-of select="updated"/></xsl:if>
            <xsl:if test="westbc">
              <xsl:text> | extent </xsl:text>
              <xsl:value-of select="concat(westbc, ' ', southbc, ' ', eastbc, ' ', northbc)"/>
            </xsl:if>
          </div>
        </li>
      </xsl:for-each>
    </ol>
  </xsl:template>
</xsl:stylesheet>
