/*
 * Carries a user's profile inside RegisterUserRequest. First name, last name, gender and country
 * code have getters and setters, while birthday, locale, unit, agbAccepted, height and weight are
 * only set. Every field is boxed, so each can stay null when unknown.
 */
package at.dradatro.server.comm.resources.data.user;

/**
 * A user's profile as the web service keeps it. Birthday in milliseconds; unit 0 is metric, 1 is imperial.
 */
public class UserData
{
	private String firstName;
	private String lastName;
	private String gender;
	private Long birthday;
	private String locale;
	private String countryCode;
	/**
	 * Byte rather than byte so an unset unit stays null; the setter stores any value it gets, with
	 * no range check against the two documented ones.
	 */
	private Byte unit;
	private Boolean agbAccepted;
	private Float height;
	private Float weight;

	public String getFirstName()
	{
		return firstName;
	}

	public String getLastName()
	{
		return lastName;
	}

	public String getGender()
	{
		return gender;
	}

	public String getCountryCode()
	{
		return countryCode;
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	public void setGender(String gender)
	{
		this.gender = gender;
	}

	public void setBirthday(Long birthday)
	{
		this.birthday = birthday;
	}

	public void setLocale(String locale)
	{
		this.locale = locale;
	}

	public void setCountryCode(String countryCode)
	{
		this.countryCode = countryCode;
	}

	public void setUnit(Byte unit)
	{
		this.unit = unit;
	}

	public void setAgbAccepted(Boolean agbAccepted)
	{
		this.agbAccepted = agbAccepted;
	}

	public void setHeight(Float height)
	{
		this.height = height;
	}

	public void setWeight(Float weight)
	{
		this.weight = weight;
	}
}
