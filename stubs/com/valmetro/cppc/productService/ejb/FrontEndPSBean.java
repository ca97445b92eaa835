/*
 * Stand-in for the CPPC product-service server (a host that cannot be had): a stateless session
 * bean deployed in the same container, bound as FrontEndPSRemoteHome. The catalog (catalog.* keys)
 * and the bundles (bundle.* keys) come from stubs/standin-data.properties. A bundle is formed when
 * an ADD brings the line to the bundle's minimum number of members; a member added to a bundle the
 * line already has joins it at no charge.
 */
package com.valmetro.cppc.productService.ejb;

import com.valmetro.businessObjects.LogHelper;
import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.cppc.productService.bo.CatalogItem;
import com.valmetro.cppc.productService.bo.ErrorCondition;
import com.valmetro.cppc.productService.bo.ProductServiceLineItem;
import com.valmetro.cppc.productService.bo.ProductServiceOrder;
import com.valmetro.standin.StandInData;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.RemoteHome;
import javax.ejb.Stateless;

import org.apache.log4j.Category;

@Stateless(name = "FrontEndPS")
@RemoteHome(FrontEndPSHome.class)
public class FrontEndPSBean {

	/**
	 * Called by the container for FrontEndPSHome.create().
	 */
	public void ejbCreate() {
	}

	/**
	 * Returns a line item holding the catalog item of the named product as offered in the location
	 * and market segment.
	 */
	public ProductServiceLineItem getProductByName(String name, double location, double marketSegment, String channel) throws ValmetroApplicationException {
		checkChannel(channel);
		String productId = null;
		Iterator ids = StandInData.getList("catalog.items").iterator();
		while (productId == null && ids.hasNext()) {
			String id = (String) ids.next();
			if (name != null && name.trim().equalsIgnoreCase(StandInData.get(new StringBuffer("catalog.").append(id).append(".name").toString()))) {
				productId = id;
			}
		}
		if (productId == null) {
			throw new ValmetroApplicationException("PC_11002", new StringBuffer("No product named ").append(name).toString());
		}
		CatalogItem item = catalogItem(productId, String.valueOf((long) location), marketSegment);
		if (item == null) {
			throw new ValmetroApplicationException("PC_11003", new StringBuffer(name).append(" is not offered in location ").append((long) location)
				.append(", market segment ").append((long) marketSegment).toString());
		}
		ProductServiceLineItem lineItem = new ProductServiceLineItem();
		lineItem.setCatalogItem(item);
		lineItem.setAutomationFlag("AUTO");
		return lineItem;
	}

	/**
	 * Returns the CatalogItem objects of the SE codes offered in the location and market segment.
	 */
	public Collection convertSECode(String location, double marketSegment, String channel, Vector seCodes) throws ValmetroApplicationException {
		checkChannel(channel);
		Vector items = new Vector();
		Iterator codes = seCodes.iterator();
		while (codes.hasNext()) {
			String seCode = (String) codes.next();
			Iterator ids = StandInData.getList("catalog.items").iterator();
			while (ids.hasNext()) {
				String id = (String) ids.next();
				if (seCode.equalsIgnoreCase(StandInData.get(new StringBuffer("catalog.").append(id).append(".seCode").toString()))) {
					CatalogItem item = catalogItem(id, location, marketSegment);
					if (item != null) {
						items.add(item);
					}
				}
			}
		}
		return items;
	}

	/**
	 * Returns the current catalog entry of the item.
	 */
	public CatalogItem findCatalogItem(CatalogItem catalogItem) throws ValmetroApplicationException {
		CatalogItem item = catalogItem(catalogItem.getProductId(), catalogItem.getLocationId(), catalogItem.getMarketSegmentId());
		if (item == null) {
			throw new ValmetroApplicationException("PC_11004", new StringBuffer("No current catalog entry for ").append(catalogItem).toString());
		}
		return item;
	}

	/**
	 * Points the lines of each bundle the account has at that bundle and prices the bundle line.
	 */
	public ProductServiceOrder intializeBundleParentIDs(ProductServiceOrder order) throws ValmetroApplicationException {
		Iterator lines = order.getPSLineItems().iterator();
		while (lines.hasNext()) {
			ProductServiceLineItem line = (ProductServiceLineItem) lines.next();
			CatalogItem bundle = line.getCatalogItem();
			if ("HAS".equals(line.getAction()) && StandInData.getList("bundle.ids").contains(bundle.getProductId())) {
				CatalogItem current = catalogItem(bundle.getProductId(), bundle.getLocationId(), bundle.getMarketSegmentId());
				if (current != null) {
					bundle.setListPrice(current.getListPrice());
				}
				pointMembers(order, bundle.getProductId());
			}
		}
		return order;
	}

	/**
	 * Checks every ADD line: a product not offered (PC_14001) or already on the line (PC_14002)
	 * adds an error condition; a member of a bundle the line has joins it at 0.0; an ADD that
	 * completes a bundle adds the bundle as an ADD line at its price, points the members at it and
	 * adds PC_14011.
	 */
	public ProductServiceOrder checkoutOrder(ProductServiceOrder order) throws ValmetroApplicationException {
		Category logger = LogHelper.getInstance().getCategory("com.valmetro.cppc");
		Hashtable has = new Hashtable();
		Vector adds = new Vector();
		Iterator lines = order.getPSLineItems().iterator();
		while (lines.hasNext()) {
			ProductServiceLineItem line = (ProductServiceLineItem) lines.next();
			if ("HAS".equals(line.getAction())) {
				has.put(line.getCatalogItem().getProductId(), line);
			} else if ("ADD".equals(line.getAction())) {
				adds.add(line);
			}
		}
		Iterator addItr = adds.iterator();
		while (addItr.hasNext()) {
			ProductServiceLineItem line = (ProductServiceLineItem) addItr.next();
			CatalogItem item = line.getCatalogItem();
			String id = item.getProductId();
			if (catalogItem(id, item.getLocationId(), item.getMarketSegmentId()) == null) {
				order.addErrorCondition(new ErrorCondition("PC_14001", new StringBuffer(item.getName()).append(" is not offered on this line").toString()));
				continue;
			}
			if (has.containsKey(id)) {
				order.addErrorCondition(new ErrorCondition("PC_14002", new StringBuffer(item.getName()).append(" is already on the line").toString()));
				continue;
			}
			Iterator bundles = StandInData.getList("bundle.ids").iterator();
			while (bundles.hasNext()) {
				String bundleId = (String) bundles.next();
				Vector members = StandInData.getList(new StringBuffer("bundle.").append(bundleId).append(".members").toString());
				if (!members.contains(id)) {
					continue;
				}
				if (has.containsKey(bundleId)) {
					line.setBundleParentId(bundleId);
					item.setListPrice(new Double(0));
					logger.info(new StringBuffer("CPPC: ").append(item.getName()).append(" joins bundle ").append(bundleId).toString());
					break;
				}
				int count = 1;
				Iterator memberItr = members.iterator();
				while (memberItr.hasNext()) {
					if (has.containsKey(memberItr.next())) {
						count++;
					}
				}
				CatalogItem bundle = catalogItem(bundleId, item.getLocationId(), item.getMarketSegmentId());
				int minimum = Integer.parseInt(StandInData.get(new StringBuffer("bundle.").append(bundleId).append(".minimum").toString(), String.valueOf(members.size())));
				if (bundle != null && count >= minimum) {
					ProductServiceLineItem bundleLine = new ProductServiceLineItem();
					bundleLine.setAction("ADD");
					bundleLine.setAutomationFlag("AUTO");
					bundleLine.setCatalogItem(bundle);
					bundleLine.setShowInCart(true);
					order.addPSLineItem(bundleLine);
					has.put(bundleId, bundleLine);
					pointMembers(order, bundleId);
					order.addErrorCondition(new ErrorCondition("PC_14011", new StringBuffer(item.getName()).append(" completes bundle ").append(bundle.getName()).toString()));
					logger.info(new StringBuffer("CPPC: ").append(item.getName()).append(" completes bundle ").append(bundleId).toString());
					break;
				}
			}
		}
		return order;
	}

	private void pointMembers(ProductServiceOrder order, String bundleId) {
		Vector members = StandInData.getList(new StringBuffer("bundle.").append(bundleId).append(".members").toString());
		Iterator lines = order.getPSLineItems().iterator();
		while (lines.hasNext()) {
			ProductServiceLineItem line = (ProductServiceLineItem) lines.next();
			if (members.contains(line.getCatalogItem().getProductId())) {
				line.setBundleParentId(bundleId);
			}
		}
	}

	private void checkChannel(String channel) throws ValmetroApplicationException {
		if (channel == null || !StandInData.getList("catalog.channels").contains(channel.toUpperCase())) {
			throw new ValmetroApplicationException("PC_11005", new StringBuffer("Unknown sales channel ").append(channel).toString());
		}
	}

	/**
	 * Returns the catalog entry of the product in the location and market segment, null when it is
	 * not offered there.
	 */
	private CatalogItem catalogItem(String productId, String location, double marketSegment) throws ValmetroApplicationException {
		long locationId;
		try {
			locationId = (long) Double.parseDouble(location);
		} catch (RuntimeException e) {
			throw new ValmetroApplicationException("PC_11006", new StringBuffer("Not a location id: ").append(location).toString());
		}
		String prefix = new StringBuffer("catalog.").append(productId).append(".").toString();
		String price = StandInData.get(new StringBuffer(prefix).append("price.").append(locationId).append(".").append((long) marketSegment).toString());
		if (productId == null || price == null) {
			return null;
		}
		CatalogItem item = new CatalogItem();
		item.setProductId(productId);
		item.setName(StandInData.get(prefix + "name"));
		item.setListPrice(Double.valueOf(price));
		item.setServiceAndEquipmentCode(StandInData.get(prefix + "seCode"));
		item.setSapMaterialCode(StandInData.get(prefix + "sapMaterialCode"));
		item.setRecordsOnly(Boolean.valueOf(StandInData.get(prefix + "recordsOnly", "false")).booleanValue());
		if (StandInData.getList("bundle.ids").contains(productId)) {
			item.setTypeCode("BUNDLE");
		} else if (item.getSapMaterialCode() != null) {
			item.setTypeCode("RENTAL");
		} else {
			item.setTypeCode("SERVICE");
		}
		item.setLocationId(String.valueOf(locationId));
		item.setMarketSegmentId(marketSegment);
		return item;
	}
}
