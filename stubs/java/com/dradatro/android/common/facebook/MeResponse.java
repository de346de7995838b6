// Stands in for the app's Facebook library (over the Facebook SDK, which can't be had here): the
// Facebook profile ("me") of the logged-in user. Fields Facebook did not give are null.
package com.dradatro.android.common.facebook;

import java.util.Calendar;

public class MeResponse
{
	private final Long id;
	private final String email;
	private final String firstName;
	private final String lastName;
	private final String gender;
	private final Calendar birthday;

	public MeResponse(Long id, String email, String firstName, String lastName, String gender, Calendar birthday)
	{
		this.id = id;
		this.email = email;
		this.firstName = firstName;
		this.lastName = lastName;
		this.gender = gender;
		this.birthday = birthday;
	}

	public Long getId()
	{
		return id;
	}

	public String getEmail()
	{
		return email;
	}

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

	public Calendar getBirthday()
	{
		return birthday;
	}
}
