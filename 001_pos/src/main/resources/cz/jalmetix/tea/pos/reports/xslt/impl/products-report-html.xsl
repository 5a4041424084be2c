<?xml version="1.0" encoding="UTF-8"?>
<!-- HTML stage of the product list: stock, prices and stock value per product and in total; prices in cents become crowns. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8" indent="yes"/>
	<xsl:decimal-format name="cz" decimal-separator="," grouping-separator="&#160;"/>

	<xsl:template match="/product-list">
		<html>
			<head>
				<meta http-equiv="Content-Type" content="text/html; charset=UTF-8"/>
				<title>Seznam zboží</title>
			</head>
			<body>
				<h1>Seznam zboží</h1>
				<p>Položek: <xsl:value-of select="total/@products"/></p>
				<table border="1" cellspacing="0" cellpadding="3">
					<tr><th>Kód</th><th>Název</th><th>Výrobce</th><th>Jednotka</th><th>Skladem</th><th>Minimum</th><th>DPH</th><th>Nákupní cena</th><th>Prodejní cena</th><th>Sklad v nákupních cenách</th><th>Sklad v prodejních cenách</th></tr>
					<xsl:for-each select="product">
						<tr>
							<xsl:if test="@below-min = 'true'"><xsl:attribute name="style">color: red</xsl:attribute></xsl:if>
							<td><xsl:value-of select="@sku"/></td>
							<td><xsl:value-of select="normalize-space(concat(@name1, ' ', @name2))"/></td>
							<td><xsl:value-of select="@manufacturer"/></td>
							<td><xsl:value-of select="@unit"/></td>
							<td align="right"><xsl:value-of select="format-number(@stock, '#&#160;##0,###', 'cz')"/></td>
							<td align="right"><xsl:value-of select="format-number(@amount-min, '#&#160;##0,###', 'cz')"/></td>
							<td align="right"><xsl:value-of select="format-number(@vat * 100, '0', 'cz')"/>&#160;%</td>
							<xsl:for-each select="@buy-price, @sell-price, @buy-value, @sell-value">
								<td align="right"><xsl:value-of select="format-number(. div 100, '#&#160;##0,00', 'cz')"/></td>
							</xsl:for-each>
						</tr>
					</xsl:for-each>
					<tr>
						<th colspan="9">Celkem</th>
						<xsl:for-each select="total/@buy-value, total/@sell-value">
							<th align="right"><xsl:value-of select="format-number(. div 100, '#&#160;##0,00', 'cz')"/></th>
						</xsl:for-each>
					</tr>
				</table>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
