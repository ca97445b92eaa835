/*
 * Stand-in for the CPPC product-service EJB client interfaces (outside code that cannot be had):
 * the remote interface of the product-service (catalog and checkout) session bean.
 */
package com.valmetro.cppc.productService.ejb;

import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.businessObjects.ValmetroSystemException;
import com.valmetro.cppc.productService.bo.CatalogItem;
import com.valmetro.cppc.productService.bo.ProductServiceLineItem;
import com.valmetro.cppc.productService.bo.ProductServiceOrder;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Vector;

import javax.ejb.EJBObject;

public interface FrontEndPS extends EJBObject {

	/**
	 * Returns a line item holding the catalog item of the named product as offered in the location
	 * and market segment.
	 * @throws ValmetroApplicationException when there is no such product or it is not offered there
	 */
	public ProductServiceLineItem getProductByName(String name, double location, double marketSegment, String channel) throws RemoteException, ValmetroSystemException, ValmetroApplicationException;

	/**
	 * Returns the CatalogItem objects of the given SE codes offered in the location and market
	 * segment; codes without a catalog entry are left out.
	 */
	public Collection convertSECode(String location, double marketSegment, String channel, Vector seCodes) throws RemoteException, ValmetroSystemException, ValmetroApplicationException;

	/**
	 * Returns the current catalog entry of the item.
	 */
	public CatalogItem findCatalogItem(CatalogItem catalogItem) throws RemoteException, ValmetroSystemException, ValmetroApplicationException;

	/**
	 * Returns the order with the lines of each bundle the account already has pointed at that
	 * bundle, and the bundle's line at its catalog price.
	 */
	public ProductServiceOrder intializeBundleParentIDs(ProductServiceOrder order) throws RemoteException, ValmetroSystemException, ValmetroApplicationException;

	/**
	 * Checks the order's ADD lines against the catalog and returns the order with its bundles and
	 * error conditions.
	 */
	public ProductServiceOrder checkoutOrder(ProductServiceOrder order) throws RemoteException, ValmetroSystemException, ValmetroApplicationException;
}
