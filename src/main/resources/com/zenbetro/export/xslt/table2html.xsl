<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns the XML of export.model.TableXMLReader into an HTML page. Parameters: see export.CommonParameters and TableToHTML. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="yes"/>

  <xsl:param name="COMPANY_NAME"/>
  <xsl:param name="LOGO_URL"/>
  <xsl:param name="TITLE"/>
  <xsl:param name="SUB_TITLE"/>
  <xsl:param name="AUTHOR_LABEL"/>
  <xsl:param name="AUTHOR"/>
  <xsl:param name="DATE_LABEL"/>
  <xsl:param name="DATE"/>
  <xsl:param name="TITLE_WEIGHT" select="0.8"/>
  <xsl:param name="DATE_WEIGHT" select="0.4"/>
  <xsl:param name="LOGO_HEIGHT"/>
  <xsl:param name="HEADER_FONT_SIZE"/>
  <xsl:param name="HEADER_FONT_FAMILY"/>
  <xsl:param name="BODY_FONT_SIZE"/>
  <xsl:param name="BODY_FONT_FAMILY"/>
  <xsl:param name="FONT_SIZE_UNITS" select="'pt'"/>
  <xsl:param name="UNITS" select="'px'"/>
  <xsl:param name="DOCUMENT_WIDTH"/>
  <xsl:param name="RESOURCES_BASE_URL"/>
  <xsl:param name="STYLE_SHEET_URL"/>
  <xsl:param name="BODY_CONTENT_ONLY"/>

  <xsl:variable name="base">
    <xsl:if test="string($RESOURCES_BASE_URL) != ''"><xsl:value-of select="concat($RESOURCES_BASE_URL, '/')"/></xsl:if>
  </xsl:variable>

  <xsl:template match="/">
    <xsl:choose>
      <xsl:when test="string($BODY_CONTENT_ONLY) = 'true'">
        <xsl:call-template name="body"/>
      </xsl:when>
      <xsl:otherwise>
        <html>
          <head>
            <title><xsl:value-of select="$TITLE"/></title>
            <xsl:if test="string($STYLE_SHEET_URL) != ''">
              <link rel="stylesheet" type="text/css" href="{concat($base, $STYLE_SHEET_URL)}"/>
            </xsl:if>
          </head>
          <body>
            <xsl:call-template name="body"/>
          </body>
        </html>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template name="body">
    <div class="document">
      <xsl:attribute name="style">
        <xsl:if test="string($DOCUMENT_WIDTH) != ''">width:<xsl:value-of select="concat($DOCUMENT_WIDTH, $UNITS)"/>;</xsl:if>
        <xsl:if test="string($BODY_FONT_FAMILY) != ''">font-family:<xsl:value-of select="$BODY_FONT_FAMILY"/>;</xsl:if>
        <xsl:if test="string($BODY_FONT_SIZE) != ''">font-size:<xsl:value-of select="concat($BODY_FONT_SIZE, $FONT_SIZE_UNITS)"/>;</xsl:if>
      </xsl:attribute>
      <table class="header" width="100%">
        <xsl:if test="string($HEADER_FONT_FAMILY) != '' or string($HEADER_FONT_SIZE) != ''">
          <xsl:attribute name="style">
            <xsl:if test="string($HEADER_FONT_FAMILY) != ''">font-family:<xsl:value-of select="$HEADER_FONT_FAMILY"/>;</xsl:if>
            <xsl:if test="string($HEADER_FONT_SIZE) != ''">font-size:<xsl:value-of select="concat($HEADER_FONT_SIZE, $FONT_SIZE_UNITS)"/>;</xsl:if>
          </xsl:attribute>
        </xsl:if>
        <tr>
          <td class="title" width="{round(100 * $TITLE_WEIGHT div ($TITLE_WEIGHT + $DATE_WEIGHT))}%">
            <div class="company">
              <xsl:if test="string($LOGO_URL) != ''">
                <img src="{concat($base, $LOGO_URL)}" alt="">
                  <xsl:if test="string($LOGO_HEIGHT) != ''"><xsl:attribute name="height"><xsl:value-of select="$LOGO_HEIGHT"/></xsl:attribute></xsl:if>
                </img>
              </xsl:if>
              <xsl:value-of select="$COMPANY_NAME"/>
            </div>
            <h1><xsl:value-of select="$TITLE"/></h1>
            <h2><xsl:value-of select="$SUB_TITLE"/></h2>
          </td>
          <td class="date">
            <div><xsl:value-of select="concat($AUTHOR_LABEL, $AUTHOR)"/></div>
            <div><xsl:value-of select="concat($DATE_LABEL, $DATE)"/></div>
          </td>
        </tr>
      </table>
      <xsl:apply-templates select="table"/>
    </div>
  </xsl:template>

  <xsl:template match="table">
    <table class="data" width="100%" cellspacing="0">
      <tr>
        <xsl:for-each select="header/column">
          <th><xsl:value-of select="name"/></th>
        </xsl:for-each>
      </tr>
      <xsl:for-each select="row">
        <tr>
          <xsl:for-each select="cell">
            <td><xsl:value-of select="."/></td>
          </xsl:for-each>
        </tr>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
