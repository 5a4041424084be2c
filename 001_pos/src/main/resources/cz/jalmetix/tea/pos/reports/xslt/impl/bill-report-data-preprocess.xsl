<?xml version="1.0" encoding="UTF-8"?>
<!--
  First data stage of the bill reports: reads the exported bills (tea-vitae) and writes one sale
  per sold item of the bills within the interval whose SKU passes the include and exclude filters
  (Java regular expressions made by AbstractXsltReport.convertToRegexp). Items of an item-group
  count with the group's amount. Prices are in cents including VAT.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" indent="yes"/>
	<xsl:param name="fromString" select="'0000-01-01T00:00:00'"/>
	<xsl:param name="toString" select="'9999-12-31T23:59:59'"/>
	<xsl:param name="includeFilter" select="'^.*$'"/>
	<xsl:param name="excludeFilter" select="'^$'"/>

	<xsl:template match="/">
		<sales from="{$fromString}" to="{$toString}">
			<xsl:for-each select="tea-vitae/bills/bill[@date ge $fromString and @date le $toString]">
				<xsl:variable name="bill" select="."/>
				<!-- the exclude filter applies only to items that have a SKU -->
				<xsl:for-each select="items//item[matches(string(@product-id), $includeFilter, ';j')
						and not(string(@product-id) != '' and matches(@product-id, $excludeFilter, ';j'))]">
					<xsl:variable name="groupAmount" select="if (parent::item-group) then number(parent::item-group/@amount) else 1"/>
					<xsl:variable name="revenue" select="round(round(number(sell-price) * number(amount)) * $groupAmount)"/>
					<xsl:variable name="cost" select="round(round(number(buy-price) * number(amount)) * $groupAmount)"/>
					<sale bill="{$bill/@id}" date="{$bill/@date}" day="{substring($bill/@date, 1, 10)}"
							month="{substring($bill/@date, 1, 7)}" sku="{@product-id}" name="{name}" unit="{unit}"
							amount="{format-number(number(amount) * $groupAmount, '0.####')}" vat-rate="{vat-rate}" revenue="{format-number($revenue, '0.####')}"
							revenue-exc-vat="{format-number($revenue div (1 + number(vat-rate)), '0.####')}" cost="{format-number($cost, '0.####')}"
							profit="{format-number($revenue - $cost, '0.####')}"/>
				</xsl:for-each>
			</xsl:for-each>
		</sales>
	</xsl:template>
</xsl:stylesheet>
