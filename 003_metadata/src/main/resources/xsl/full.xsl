<?xml version="1.0" encoding="UTF-8"?>
<!-- View "full": one record with all of its fields, as an HTML page. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:template match="/">
    <html>
      <body>
        <xsl:for-each select="//result">
          <h2><xsl:value-of select="name"/></h2>
          <table class="record">
            <xsl:for-each select="*">
              <tr><th><xsl:value-of select="local-name()"/></th><td><xsl:value-of select="."/></td></tr>
            </xsl:for-each>
          </table>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
