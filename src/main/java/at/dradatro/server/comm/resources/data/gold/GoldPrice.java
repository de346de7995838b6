package at.dradatro.server.comm.resources.data.gold;

/**
 * The price of a gold offer: store item, currency and amount.
 */
public class GoldPrice
{
	private String sku;
	private String currency;
	private Float amount;

	public void setSku(String sku)
	{
		this.sku = sku;
	}

	public void setCurrency(String currency)
	{
		this.currency = currency;
	}

	public void setAmount(Float amount)
	{
		this.amount = amount;
	}
}
