package org.evbedor.psjcli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileNotFoundException;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.evbedor.psjcli.generated.CartRule;
import org.evbedor.psjcli.generated.CategoryAssociation;
import org.evbedor.psjcli.generated.Manufacturer;
import org.evbedor.psjcli.generated.Product;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import cz.jalmetix.tea.stubs.prestashop.PrestashopStandIn;

/**
 * The client against the PrestaShop stand-in: GET, POST, PUT, DELETE, a missing record and a wrong key.
 */
public class PrestashopClientTest
{
	private static PrestashopStandIn standIn;
	private static PrestashopClient client;

	@BeforeAll
	static void start() throws Exception
	{
		standIn = PrestashopStandIn.start(0, "KEY", PrestashopStandIn.class.getResourceAsStream("seed.xml"));
		client = new PrestashopClient("http://127.0.0.1:" + standIn.getPort() + "/api", "KEY");
	}

	@AfterAll
	static void stop()
	{
		standIn.stop();
	}

	@Test
	void getsRecordAndFilteredSortedCollection() throws Exception
	{
		Product product = client.getProduct(1);
		assertEquals("Sencha", product.name.get(2));
		assertTrue(product.associations.categoriesAssociation.contains(categoryAssociation("4")));
		assertEquals("1", product.associations.stockAvailablesAssociation.get(0).id);

		GetParams params = new GetParams();
		params.AddFieldsToDisplay(new String[] { "reference", "id" });
		params.filter.put("id_category_default", "5");
		assertEquals("1002", client.getProductCollection(params).get(0).reference);

		GetParams sorted = new GetParams();
		sorted.AddFieldsToDisplay(new String[] { "id", "name", "active", "meta_keywords" });
		sorted.sort = "name_ASC";
		List<Manufacturer> manufacturers = client.getManufacturerCollection(sorted);
		assertEquals("objednatelne-neni-li-skladem", manufacturers.get(0).metaKeywords.get(2));
	}

	@Test
	void createsUpdatesAndDeletes() throws Exception
	{
		CartRule rule = new CartRule();
		rule.code = "N3A-BCD-EFG";
		rule.dateFrom = "2026-01-01 10:00:00";
		rule.quantity = 1;
		rule.reductionAmount = 300.0f;
		rule.name = new HashMap<>(Map.of(2, "Dárkový poukaz"));
		CartRule created = client.createCartRule(rule);
		assertTrue(created.id > 0);

		created.isActive = true;
		client.updateCartRule(created);
		CartRule read = client.getCartRule(created.id);
		assertTrue(read.isActive);
		// Reading back after the update checks that the values sent at creation survive it, not
		// only the changed flag.
		assertEquals("2026-01-01 10:00:00", read.dateFrom);
		assertEquals(300.0f, read.reductionAmount);

		client.deleteCartRule(created.id);
		PrestashopClientException missing = assertThrows(PrestashopClientException.class, () -> client.getCartRule(created.id));
		assertInstanceOf(FileNotFoundException.class, missing.getCause());
	}

	@Test
	void refusesWrongKeyAfterRightKeySucceeded() throws Exception
	{
		// A successful call with the right key comes first, so the server itself is ruled out as
		// the reason the second client fails.
		client.getProduct(1);
		PrestashopClient wrong = new PrestashopClient("http://127.0.0.1:" + standIn.getPort() + "/api", "WRONG");
		PrestashopClientException e = assertThrows(PrestashopClientException.class, () -> wrong.getProduct(1));
		// the JDK offers the refused key again on each 401 until it gives up
		assertInstanceOf(ProtocolException.class, e.getCause());
	}

	private static CategoryAssociation categoryAssociation(String id)
	{
		CategoryAssociation association = new CategoryAssociation();
		association.id = id;
		return association;
	}
}
