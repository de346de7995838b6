package at.dradatro.server.comm.resources.data.settings;

/**
 * App settings that the web service hands to the app at start; a null value leaves the app's own setting as it is.
 */
public class AppSettings
{
	private Integer adRequestInterval;
	private Integer upsellingAdFrequencySessionCompleted;
	private Boolean enableCrossPromoScreen;
	private Boolean loginRequiredForPromoCode;
	private Boolean enableElnetec;
	private Boolean showRateDialog;

	public Integer getAdRequestInterval()
	{
		return adRequestInterval;
	}

	public Integer getUpsellingAdFrequencySessionCompleted()
	{
		return upsellingAdFrequencySessionCompleted;
	}

	public Boolean getEnableCrossPromoScreen()
	{
		return enableCrossPromoScreen;
	}

	public Boolean getLoginRequiredForPromoCode()
	{
		return loginRequiredForPromoCode;
	}

	public Boolean getEnableElnetec()
	{
		return enableElnetec;
	}

	public Boolean getShowRateDialog()
	{
		return showRateDialog;
	}
}
