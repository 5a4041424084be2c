<?xml version="1.0" encoding="UTF-8"?>
<!-- Second data stage of the monthly revenue report: sums the sales per month. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" indent="yes"/>

	<xsl:template match="/sales">
		<revenue from="{@from}" to="{@to}">
			<xsl:for-each-group select="sale" group-by="@month">
				<xsl:sort select="current-grouping-key()"/>
				<month date="{current-grouping-key()}" bills="{count(distinct-values(current-group()/@bill))}"
						revenue="{format-number(sum(current-group()/@revenue), '0.####')}" revenue-exc-vat="{format-number(sum(current-group()/@revenue-exc-vat), '0.####')}"
						cost="{format-number(sum(current-group()/@cost), '0.####')}" profit="{format-number(sum(current-group()/@profit), '0.####')}"/>
			</xsl:for-each-group>
			<total bills="{count(distinct-values(sale/@bill))}" revenue="{format-number(sum(sale/@revenue), '0.####')}"
					revenue-exc-vat="{format-number(sum(sale/@revenue-exc-vat), '0.####')}" cost="{format-number(sum(sale/@cost), '0.####')}" profit="{format-number(sum(sale/@profit), '0.####')}"/>
		</revenue>
	</xsl:template>
</xsl:stylesheet>
