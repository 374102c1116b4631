<?xml version="1.0"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:v="urn:m">
  <xsl:output method="text"/>
  <xsl:template match="/result-set">
    <xsl:value-of select="concat(@start, ' ', @n, ' ', @gaz, ':')"/>
    <xsl:for-each select="result"><xsl:value-of select="concat(' ', @i, '=', v:id)"/></xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
