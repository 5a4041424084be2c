<?xml version="1.0" encoding="UTF-8"?>
<!-- Second data stage of the product list: sorts by SKU and values the stock at buy and sell prices. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" indent="yes"/>

	<xsl:template match="/products">
		<product-list codes="{@codes}">
			<xsl:for-each select="product">
				<xsl:sort select="@sku"/>
				<product>
					<xsl:copy-of select="@*"/>
					<xsl:attribute name="buy-value" select="format-number(number(@stock) * number(@buy-price), '0.####')"/>
					<xsl:attribute name="sell-value" select="format-number(number(@stock) * number(@sell-price), '0.####')"/>
					<xsl:attribute name="below-min" select="number(@stock) lt number(@amount-min)"/>
				</product>
			</xsl:for-each>
			<total products="{count(product)}"
					buy-value="{format-number(sum(product/(number(@stock) * number(@buy-price))), '0.####')}"
					sell-value="{format-number(sum(product/(number(@stock) * number(@sell-price))), '0.####')}"/>
		</product-list>
	</xsl:template>
</xsl:stylesheet>
