package at.dradatro.server.comm.resources.data.gold;

/**
 * A gold offer: product and price.
 */
public class GoldOffer
{
	private GoldProduct product;
	private GoldPrice price;

	public void setProduct(GoldProduct product)
	{
		this.product = product;
	}

	public void setPrice(GoldPrice price)
	{
		this.price = price;
	}
}
