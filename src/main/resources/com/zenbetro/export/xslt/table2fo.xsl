<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns the XML of export.model.TableXMLReader into XSL-FO for FOP. Parameters: see export.CommonParameters. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">

  <xsl:param name="PAGE_WIDTH" select="21"/>
  <xsl:param name="PAGE_HEIGHT" select="29.7"/>
  <xsl:param name="PRINTABLE_AREA_X" select="2"/>
  <xsl:param name="PRINTABLE_AREA_Y" select="1.5"/>
  <xsl:param name="PRINTABLE_AREA_WIDTH" select="17"/>
  <xsl:param name="PRINTABLE_AREA_HEIGHT" select="26.7"/>
  <xsl:param name="UNITS" select="'cm'"/>
  <xsl:param name="COMPANY_NAME"/>
  <xsl:param name="LOGO_URL"/>
  <xsl:param name="PAGE_LABEL"/>
  <xsl:param name="TITLE"/>
  <xsl:param name="SUB_TITLE"/>
  <xsl:param name="AUTHOR_LABEL"/>
  <xsl:param name="AUTHOR"/>
  <xsl:param name="DATE_LABEL"/>
  <xsl:param name="DATE"/>
  <xsl:param name="PAGE_NUMBER_WEIGHT" select="0.2"/>
  <xsl:param name="TITLE_WEIGHT" select="0.8"/>
  <xsl:param name="DATE_WEIGHT" select="0.4"/>
  <xsl:param name="HEADER_HEIGHT_WEIGHT" select="0.1"/>
  <xsl:param name="LOGO_HEIGHT" select="24"/>
  <xsl:param name="HEADER_FONT_SIZE" select="8"/>
  <xsl:param name="HEADER_FONT_FAMILY" select="'sans-serif'"/>
  <xsl:param name="BODY_FONT_SIZE" select="8"/>
  <xsl:param name="BODY_FONT_FAMILY" select="'sans-serif'"/>
  <xsl:param name="FONT_SIZE_UNITS" select="'pt'"/>
  <xsl:param name="HORIZONTAL_CELL_PADDING" select="2"/>
  <xsl:param name="VERTICAL_CELL_PADDING" select="2"/>

  <xsl:variable name="headerHeight" select="$PRINTABLE_AREA_HEIGHT * $HEADER_HEIGHT_WEIGHT"/>
  <xsl:variable name="headerFont" select="concat($HEADER_FONT_SIZE, $FONT_SIZE_UNITS)"/>
  <xsl:variable name="cellPadding" select="concat($VERTICAL_CELL_PADDING, 'pt ', $HORIZONTAL_CELL_PADDING, 'pt')"/>

  <xsl:template match="/">
    <fo:root>
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page"
            page-width="{concat($PAGE_WIDTH, $UNITS)}" page-height="{concat($PAGE_HEIGHT, $UNITS)}"
            margin-left="{concat($PRINTABLE_AREA_X, $UNITS)}" margin-top="{concat($PRINTABLE_AREA_Y, $UNITS)}"
            margin-right="{concat($PAGE_WIDTH - $PRINTABLE_AREA_X - $PRINTABLE_AREA_WIDTH, $UNITS)}"
            margin-bottom="{concat($PAGE_HEIGHT - $PRINTABLE_AREA_Y - $PRINTABLE_AREA_HEIGHT, $UNITS)}">
          <fo:region-body margin-top="{concat($headerHeight, $UNITS)}"/>
          <fo:region-before extent="{concat($headerHeight, $UNITS)}"/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="page">
        <fo:static-content flow-name="xsl-region-before">
          <fo:table table-layout="fixed" width="100%" font-family="{$HEADER_FONT_FAMILY}" font-size="{$headerFont}">
            <fo:table-column column-width="proportional-column-width({$TITLE_WEIGHT})"/>
            <fo:table-column column-width="proportional-column-width({$DATE_WEIGHT})"/>
            <fo:table-column column-width="proportional-column-width({$PAGE_NUMBER_WEIGHT})"/>
            <fo:table-body>
              <fo:table-row>
                <fo:table-cell>
                  <fo:block>
                    <xsl:if test="string($LOGO_URL) != ''">
                      <fo:external-graphic src="url({$LOGO_URL})" height="{concat($LOGO_HEIGHT, 'pt')}"/>
                    </xsl:if>
                    <xsl:value-of select="$COMPANY_NAME"/>
                  </fo:block>
                  <fo:block font-weight="bold" font-size="{concat($HEADER_FONT_SIZE * 1.5, $FONT_SIZE_UNITS)}"><xsl:value-of select="$TITLE"/></fo:block>
                  <fo:block><xsl:value-of select="$SUB_TITLE"/></fo:block>
                </fo:table-cell>
                <fo:table-cell>
                  <fo:block><xsl:value-of select="concat($AUTHOR_LABEL, $AUTHOR)"/></fo:block>
                  <fo:block><xsl:value-of select="concat($DATE_LABEL, $DATE)"/></fo:block>
                </fo:table-cell>
                <fo:table-cell>
                  <fo:block text-align="end"><xsl:value-of select="$PAGE_LABEL"/><fo:page-number/></fo:block>
                </fo:table-cell>
              </fo:table-row>
            </fo:table-body>
          </fo:table>
        </fo:static-content>
        <fo:flow flow-name="xsl-region-body">
          <xsl:apply-templates select="table"/>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>

  <xsl:template match="table">
    <fo:table table-layout="fixed" width="100%" font-family="{$BODY_FONT_FAMILY}"
        font-size="{concat($BODY_FONT_SIZE, $FONT_SIZE_UNITS)}" border-collapse="collapse">
      <xsl:for-each select="header/column">
        <fo:table-column column-width="proportional-column-width({width})"/>
      </xsl:for-each>
      <fo:table-header>
        <fo:table-row font-weight="bold" background-color="#dddddd">
          <xsl:for-each select="header/column">
            <fo:table-cell border="0.5pt solid black" padding="{$cellPadding}">
              <fo:block><xsl:value-of select="name"/></fo:block>
            </fo:table-cell>
          </xsl:for-each>
        </fo:table-row>
      </fo:table-header>
      <fo:table-body>
        <xsl:for-each select="row">
          <fo:table-row>
            <xsl:for-each select="cell">
              <fo:table-cell border="0.5pt solid black" padding="{$cellPadding}">
                <fo:block><xsl:value-of select="."/></fo:block>
              </fo:table-cell>
            </xsl:for-each>
          </fo:table-row>
        </xsl:for-each>
        <xsl:if test="not(row)">
          <fo:table-row><fo:table-cell><fo:block/></fo:table-cell></fo:table-row>
        </xsl:if>
      </fo:table-body>
    </fo:table>
  </xsl:template>
</xsl:stylesheet>
