package at.dradatro.server.comm.resources.data.gold;

/**
 * A gold purchase: the user, the app, the offer and the payment.
 */
public class GoldPurchase
{
	private String userId;
	private String appKey;
	private String appVersion;
	private GoldOffer offer;
	private GoldPayment payment;

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public void setAppKey(String appKey)
	{
		this.appKey = appKey;
	}

	public void setAppVersion(String appVersion)
	{
		this.appVersion = appVersion;
	}

	public void setOffer(GoldOffer offer)
	{
		this.offer = offer;
	}

	public void setPayment(GoldPayment payment)
	{
		this.payment = payment;
	}
}
