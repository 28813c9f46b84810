// Stand-in for the billing library's Goods: a product by its sku, told whether it was paid for.
package com.googleplay.billing;

public abstract class Goods
{
	protected final String sku;

	protected Goods(String sku)
	{
		this.sku = sku;
	}

	public abstract void payResult(boolean paid);
}
