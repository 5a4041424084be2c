<?xml version="1.0" encoding="UTF-8"?>
<!-- HTML stage of the monthly revenue report: one row per month and the totals; prices in cents become crowns. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8" indent="yes"/>
	<xsl:decimal-format name="cz" decimal-separator="," grouping-separator="&#160;"/>

	<xsl:template match="/revenue">
		<html>
			<head>
				<meta http-equiv="Content-Type" content="text/html; charset=UTF-8"/>
				<title>Tržby po měsících</title>
			</head>
			<body>
				<h1>Tržby po měsících</h1>
				<p>Období: <xsl:value-of select="@from"/> – <xsl:value-of select="@to"/></p>
				<table border="1" cellspacing="0" cellpadding="3">
					<tr><th>Měsíc</th><th>Účtenek</th><th>Tržba s DPH</th><th>Tržba bez DPH</th><th>Nákup s DPH</th><th>Zisk s DPH</th></tr>
					<xsl:for-each select="month">
						<tr>
							<td><xsl:value-of select="@date"/></td>
							<td align="right"><xsl:value-of select="@bills"/></td>
							<xsl:call-template name="prices"/>
						</tr>
					</xsl:for-each>
					<tr>
						<th>Celkem</th>
						<xsl:for-each select="total">
							<th align="right"><xsl:value-of select="@bills"/></th>
							<xsl:call-template name="prices"/>
						</xsl:for-each>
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
