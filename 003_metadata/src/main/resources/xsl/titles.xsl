<?xml version="1.0" encoding="UTF-8"?>
<!-- View "titles": the names of the results only. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:template match="/">
    <ol class="titles">
      <xsl:for-each select="//result">
        <li value="{@i}"><xsl:value-of select="name"/></li>
      </xsl:for-each>
    </ol>
  </xsl:template>
</xsl:stylesheet>
