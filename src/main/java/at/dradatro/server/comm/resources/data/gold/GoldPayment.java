package at.dradatro.server.comm.resources.data.gold;

/**
 * The payment of a gold purchase: its type and provider, the store's receipt and when it was paid.
 */
public class GoldPayment
{
	private String type;
	private String provider;
	private String receipt;
	private Long purchasedAt;
	private Integer purchasedAtTimezoneOffset;

	public void setType(String type)
	{
		this.type = type;
	}

	public void setProvider(String provider)
	{
		this.provider = provider;
	}

	public void setReceipt(String receipt)
	{
		this.receipt = receipt;
	}

	public void setPurchasedAt(Long purchasedAt)
	{
		this.purchasedAt = purchasedAt;
	}

	public void setPurchasedAtTimezoneOffset(Integer purchasedAtTimezoneOffset)
	{
		this.purchasedAtTimezoneOffset = purchasedAtTimezoneOffset;
	}
}
