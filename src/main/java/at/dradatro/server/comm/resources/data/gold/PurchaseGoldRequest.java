/*
 * Holds the single GoldPurchase that a purchase report carries; it is null until setPurchase is
 * called.
 */
package at.dradatro.server.comm.resources.data.gold;

/**
 * Reports a gold purchase.
 */
public class PurchaseGoldRequest
{
	private GoldPurchase purchase;

	public void setPurchase(GoldPurchase purchase)
	{
		this.purchase = purchase;
	}
}
