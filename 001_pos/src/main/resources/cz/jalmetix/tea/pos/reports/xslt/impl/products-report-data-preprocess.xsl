<?xml version="1.0" encoding="UTF-8"?>
<!--
  First data stage of the product list: reads the exported products (tea-vitae) and keeps those
  whose SKU is among the selected codes (codesParam, SKUs joined with ';'; empty selects all) and
  passes the include and exclude filters (Java regular expressions from
  AbstractXsltReport.convertToRegexp).
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" indent="yes"/>
	<xsl:param name="codesParam" select="''"/>
	<xsl:param name="includeFilter" select="'^.*$'"/>
	<xsl:param name="excludeFilter" select="'^$'"/>

	<xsl:variable name="codes" select="tokenize($codesParam, ';')[. != '']"/>

	<xsl:template match="/">
		<products codes="{$codesParam}">
			<xsl:for-each select="tea-vitae/products/product[(empty($codes) or @id = $codes)
					and matches(string(@id), $includeFilter, ';j') and not(matches(string(@id), $excludeFilter, ';j'))]">
				<product sku="{@id}" name1="{name1}" name2="{name2}" manufacturer="{manufacturer}" supplier="{supplier}"
						unit="{unit}" stock="{amount-computed}" amount-min="{amount-min}" amount-physical="{amount-physical}"
						buy-price="{buy-price}" sell-price="{sell-price}" vat="{vat}" trashed="{@trashed = 'true'}"/>
			</xsl:for-each>
		</products>
	</xsl:template>
</xsl:stylesheet>
