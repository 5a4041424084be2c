<?xml version="1.0" encoding="UTF-8"?>
<!-- HTML stage of the bill summary: one row per product and the totals; prices in cents become crowns. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8" indent="yes"/>
	<xsl:decimal-format name="cz" decimal-separator="," grouping-separator="&#160;"/>

	<xsl:template match="/bill-summary">
		<html>
			<head>
				<meta http-equiv="Content-Type" content="text/html; charset=UTF-8"/>
				<title>Souhrn prodeje</title>
			</head>
			<body>
				<h1>Souhrn prodeje</h1>
				<p>Období: <xsl:value-of select="@from"/> – <xsl:value-of select="@to"/>, účtenek: <xsl:value-of select="total/@bills"/></p>
				<table border="1" cellspacing="0" cellpadding="3">
					<tr><th>Kód</th><th>Název</th><th>Množství</th><th>Jednotka</th><th>Tržba s DPH</th><th>Tržba bez DPH</th><th>Nákup s DPH</th><th>Zisk s DPH</th></tr>
					<xsl:for-each select="product">
						<tr>
							<td><xsl:value-of select="@sku"/></td>
							<td><xsl:value-of select="@name"/></td>
							<td align="right"><xsl:value-of select="format-number(@amount, '#&#160;##0,###', 'cz')"/></td>
							<td><xsl:value-of select="@unit"/></td>
							<xsl:call-template name="prices"/>
						</tr>
					</xsl:for-each>
					<tr>
						<th colspan="4">Celkem</th>
						<xsl:for-each select="total"><xsl:call-template name="prices"/></xsl:for-each>
					</tr>
				</table>
			</body>
		</html>
	</xsl:template>

	<xsl:template name="prices">
		<xsl:for-each select="@revenue, @revenue-exc-vat, @cost, @profit">
			<td align="right"><xsl:value-of select="format-number(. div 100, '#&#160;##0,00', 'cz')"/></td>
		</xsl:for-each>
	</xsl:template>
</xsl:stylesheet>
