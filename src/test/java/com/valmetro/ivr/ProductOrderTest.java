/*
 * Tests addService and getProductPrice on beans from IvrContainer. Outcomes are read from the
 * OrderManagerImpl order list and from CoreBilling postings. There is no per-test setup: the
 * orders list keeps entries across tests, so checks compare its size before and after, or take the
 * last order for a number. Tests that count postings clear them first. One test also calls the
 * bean's private hasBundled method by reflection, using ProductServiceOrder values built by
 * errors().
 */
package com.valmetro.ivr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.cppc.productService.bo.ErrorCondition;
import com.valmetro.cppc.productService.bo.ProductServiceOrder;
import com.valmetro.legacyOrderManager.Order;
import com.valmetro.legacyOrderManager.OrderManagerImpl;
import com.valmetro.standin.CoreBilling;
import com.valmetro.tca.businessObjects.TelephoneNumber;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Vector;

import org.junit.Test;

/**
 * The product jobs, addService and getProductPrice, through the container: CPPC stand-in beans,
 * order flow, the CRIS order stand-in and the CRIS comment posted to core billing.
 */
public class ProductOrderTest {

	/**
	 * Comment posted when no order could be created at all; a checkout failure instead posts a
	 * comment naming the product.
	 */
	private static final String DEFAULT_COMMENT = "IVR product order not completed. Please follow up with the customer.";

	@Test
	public void addServiceOrdersTheProductInCris() throws Exception {
		OrderStatus status = IvrContainer.create().addService(new TelephoneNumber("6045551234"), "Call Waiting");
		assertEquals("Successful", status.getStatusCode());
		// For a product outside any bundle, the status carries the product's own price and neither
		// bundle flag.
		assertEquals("6.95", status.getProductPrice());
		assertFalse(status.isBundleFlag() || status.isOrderBundleFlag());
		Order order = lastOrder("6045551234");
		assertEquals("SUBMITTED", order.getState());
		assertEquals("C", order.getUserOrderType());
		// The order list prints each line item as action, code, quantity and a braced part; here
		// one CWT add.
		assertEquals("[ADD CWT x1 {}]", order.getLineItems().toString());
	}

	@Test
	public void getProductPriceByProvinceAndClass() throws Exception {
		IvrManagerEjb bean = IvrContainer.create();
		assertPrice("6.95", bean.getProductPrice(price("Call Waiting", "BC", "Consumer")));
		assertPrice("8.5", bean.getProductPrice(price("Call Waiting", "AB", "Business")));
		assertPrice("4.95", bean.getProductPrice(price("Visual Call Waiting", "BC", "Business")));
		// "0.0" is a price, so the status code is true; only the null cases below set it false.
		assertPrice("0.0", bean.getProductPrice(price("Visual Call Waiting", "AB", "Consumer")));
		// An unknown province, class of service or product each give a null price.
		assertPrice(null, bean.getProductPrice(price("Call Waiting", "ON", "Consumer")));
		assertPrice(null, bean.getProductPrice(price("Call Waiting", "BC", "Government")));
		assertPrice(null, bean.getProductPrice(price("Video Phone", "BC", "Consumer")));
	}

	@Test
	public void addServiceBundles() throws Exception {
		IvrManagerEjb bean = IvrContainer.create();
		// Call Display completes the Message Pack: the bundle's price, ordered with the product
		OrderStatus formed = bean.addService(new TelephoneNumber("6045552000"), "Call Display");
		assertEquals("Successful", formed.getStatusCode());
		// The price returned is the bundle's 15.95, not the product's own, and the order adds both
		// the product and the bundle code.
		assertEquals("15.95", formed.getProductPrice());
		assertTrue(formed.isOrderBundleFlag());
		assertFalse(formed.isBundleFlag());
		assertEquals("[ADD CND x1 {}, ADD MSGPK x1 {}]", lastOrder("6045552000").getLineItems().toString());
		// Call Forwarding joins the Feature Pack the business line has: the bundle's price
		OrderStatus joined = bean.addService(new TelephoneNumber("2505553000"), "Call Forwarding");
		assertEquals("16.95", joined.getProductPrice());
		assertTrue(joined.isBundleFlag() && joined.isOrderBundleFlag());
		assertEquals("Successful", joined.getStatusCode());
		// Call Display is outside that bundle: its own price
		OrderStatus outside = bean.addService(new TelephoneNumber("2505553000"), "Call Display");
		assertEquals("10.95", outside.getProductPrice());
		// The line already has a bundle, so bundleFlag is true, but this product is not part of
		// it, so orderBundleFlag is false.
		assertTrue(outside.isBundleFlag());
		assertFalse(outside.isOrderBundleFlag());
	}

	@Test
	public void checkoutErrorPostsTheCrisCommentAndHasBundledNeedsOnlyBundleCodes() throws Exception {
		CoreBilling.clearPostings();
		// Size taken first so that an order created and left in the list would show as a change.
		int orders = OrderManagerImpl.getOrders().size();
		OrderStatus status = IvrContainer.create().addService(new TelephoneNumber("6045551234"), "Call Display");
		assertEquals("Exception - checkout error", status.getStatusCode());
		assertNull(status.getProductPrice());
		assertEquals(orders, OrderManagerImpl.getOrders().size());
		// A checkout failure posts a CRIS comment naming the product, not the default comment.
		assertComment("CORE BILLING BC", "201000001", "IVR order for Call Display not completed. Please follow up with the customer.");

		// hasBundled is private, so it is reached through reflection with the pre-varargs Class
		// and Object array forms.
		Method hasBundled = IvrManagerImpl.class.getDeclaredMethod("hasBundled", new Class[] { ProductServiceOrder.class });
		hasBundled.setAccessible(true);
		IvrManagerImpl manager = new IvrManagerImpl();
		// True when every error code is a bundle code; " pc_14021 " still matches, so codes are
		// compared trimmed and ignoring case.
		assertEquals(Boolean.TRUE, hasBundled.invoke(manager, new Object[] { errors(new String[] { "PC_14011", " pc_14021 " }) }));
		assertEquals(Boolean.FALSE, hasBundled.invoke(manager, new Object[] { errors(new String[] { "PC_14011", "PC_14002" }) }));
		// Swapping the order still gives false: one non-bundle code is enough, whatever its
		// position.
		assertEquals(Boolean.FALSE, hasBundled.invoke(manager, new Object[] { errors(new String[] { "PC_14002", "PC_14011" }) }));
	}

	@Test
	public void submitSubscriptionOrderResultCodes() throws Exception {
		IvrManagerEjb bean = IvrContainer.create();
		// ineligible account (order pending): no CRIS order, the default comment is posted
		CoreBilling.clearPostings();
		int orders = OrderManagerImpl.getOrders().size();
		// This number's account has an order pending, so no CRIS order is made and the default
		// comment is posted under CAN 201000004.
		OrderStatus ineligible = bean.addService(new TelephoneNumber("7785554000"), "Three Way Calling");
		assertEquals("Exception - no order created", ineligible.getStatusCode());
		assertEquals(orders, OrderManagerImpl.getOrders().size());
		assertComment("CORE BILLING BC", "201000004", DEFAULT_COMMENT);
		// CRIS cannot take a line without an SE code: the order is created and cancelled
		CoreBilling.clearPostings();
		// The product has no SE code, so the order is created and then cancelled, and no comment
		// is posted.
		OrderStatus refused = bean.addService(new TelephoneNumber("6045551234"), "Cordless Phone Rental");
		assertEquals("Exception - order cancelled", refused.getStatusCode());
		assertEquals("CANCELLED", lastOrder("6045551234").getState());
		assertEquals(0, CoreBilling.getPostings().size());
	}

	@Test
	public void addServiceApplicationErrors() throws Exception {
		IvrManagerEjb bean = IvrContainer.create();
		// Expected codes: null number CP_11006, empty product PC_11001, unknown number CP_11009,
		// unknown product PC_11002.
		assertCode("CP_11006", bean, null, "Call Waiting");
		assertCode("PC_11001", bean, new TelephoneNumber("6045551234"), "");
		assertCode("CP_11009", bean, new TelephoneNumber("6045550000"), "Call Waiting");
		assertCode("PC_11002", bean, new TelephoneNumber("6045551234"), "Video Phone");
	}

	private static void assertCode(String code, IvrManagerEjb bean, TelephoneNumber tn, String service) throws Exception {
		try {
			bean.addService(tn, service);
			// Reached only when addService did not throw; the expected code becomes the failure
			// message.
			fail(code);
		} catch (ValmetroApplicationException e) {
			assertEquals(code, e.getCode());
		}
	}

	private static void assertComment(String system, String can, String comment) {
		Vector postings = CoreBilling.getPostings();
		// Listing every posting in the message shows what was posted when the count is not one.
		assertEquals(postings.toString(), 1, postings.size());
		String posting = (String) postings.get(0);
		assertTrue(posting, posting.startsWith(system + "|CRIS-CMNT|INSERT|"));
		assertTrue(posting, posting.indexOf("can=" + can) != -1 && posting.indexOf("comment=" + comment) != -1);
	}

	private static void assertPrice(String price, ProductPriceDTO dto) {
		assertEquals(price, dto.getPrice());
		// The status code must be true exactly when a price was found.
		assertEquals(price != null, dto.isStatusCode());
	}

	private static ProductPriceDTO price(String product, String province, String classOfService) {
		ProductPriceDTO dto = new ProductPriceDTO();
		dto.setProduct(product);
		dto.setProvince(province);
		dto.setClassOfService(classOfService);
		return dto;
	}

	private static ProductServiceOrder errors(String[] codes) {
		ProductServiceOrder order = new ProductServiceOrder();
		for (int i = 0; i < codes.length; i++) {
			order.addErrorCondition(new ErrorCondition(codes[i], "test"));
		}
		return order;
	}

	/**
	 * Scans the whole shared list and keeps the last match, so the latest order for the number
	 * wins; null if it has none.
	 */
	private static Order lastOrder(String tn) {
		Order last = null;
		Iterator itr = OrderManagerImpl.getOrders().iterator();
		while (itr.hasNext()) {
			Order order = (Order) itr.next();
			if (tn.equals(order.getTelephoneNumber().toString())) {
				last = order;
			}
		}
		return last;
	}
}
