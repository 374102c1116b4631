<?xml version="1.0" encoding="UTF-8"?>
<!-- The metadata server's replies (METADATA_DATASET per record) into the result elements the
     catalog reads; folders (datasets without an extent) are left out. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:param name="start" select="'1'"/>
  <xsl:param name="numresults" select="'10'"/>
  <xsl:template match="/">
    <result-set-collection>
      <result-set start="{$start}" numresults="{$numresults}">
        <xsl:for-each select="//METADATA_DATASET[@westbc]">
          <result>
            <id><xsl:value-of select="@docid"/></id>
            <name><xsl:value-of select="@name"/></name>
            <xsl:for-each select="@westbc | @eastbc | @southbc | @northbc | @server | @service | @servicetype | @thumbnail | @updated | @content | @onlink">
              <xsl:if test="string(.)">
                <xsl:element name="{local-name()}"><xsl:value-of select="."/></xsl:element>
              </xsl:if>
            </xsl:for-each>
            <xsl:for-each select=".//abstract[1]">
              <abstract><xsl:value-of select="."/></abstract>
            </xsl:for-each>
          </result>
        </xsl:for-each>
      </result-set>
    </result-set-collection>
  </xsl:template>
</xsl:stylesheet>
