<?xml version="1.0" encoding="UTF-8"?>
<!-- View "rss": the results as an RSS 2.0 feed; __HOME__ stands for the web application's address. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" encoding="UTF-8"/>
  <xsl:template match="/">
    <rss version="2.0">
      <channel>
        <title>Metadata catalog</title>
        <link>__HOME__/</link>
        <description>Metadata catalog search results</description>
        <xsl:for-each select="//result">
          <item>
            <title><xsl:value-of select="name"/></title>
            <link>__HOME__/document?id=<xsl:value-of select="id"/>&amp;view=full</link>
            <guid isPermaLink="false"><xsl:value-of select="id"/></guid>
            <description><xsl:value-of select="abstract"/></description>
          </item>
        </xsl:for-each>
      </channel>
    </rss>
  </xsl:template>
</xsl:stylesheet>
