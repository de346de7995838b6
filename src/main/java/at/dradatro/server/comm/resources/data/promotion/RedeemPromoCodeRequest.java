package at.dradatro.server.comm.resources.data.promotion;

/**
 * A promo code to redeem, with the device's language, id and screen size.
 */
public class RedeemPromoCodeRequest
{
	private String code;
	private String language;
	private String udid;
	private String screenSize;

	public void setCode(String code)
	{
		this.code = code;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public void setUdid(String udid)
	{
		this.udid = udid;
	}

	public void setScreenSize(String screenSize)
	{
		this.screenSize = screenSize;
	}
}
