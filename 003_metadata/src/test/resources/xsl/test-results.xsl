<?xml version="1.0"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:m="urn:m">
  <xsl:param name="start"/>
  <xsl:param name="numresults"/>
  <xsl:param name="feature_gaz-document"/>
  <xsl:template match="/">
    <result-set start="{$start}" n="{$numresults}" gaz="{$feature_gaz-document}">
      <xsl:for-each select="//DOC"><result><m:id><xsl:value-of select="@id"/></m:id></result></xsl:for-each>
    </result-set>
  </xsl:template>
</xsl:stylesheet>
