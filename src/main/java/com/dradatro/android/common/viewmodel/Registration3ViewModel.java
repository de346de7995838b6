package com.dradatro.android.common.viewmodel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import gueei.binding.Command;
import gueei.binding.Observable;
import gueei.binding.validation.validators.RegexMatch;
import gueei.binding.validation.validators.Required;

/**
 * Third registration step: gender (true is female) and birthday, written as YYYY-MM-DD.
 */
public class Registration3ViewModel
{
	private static final String INPUT_ERROR = "registrationInputError";

	public Observable<Boolean> gender = new Observable<Boolean>(Boolean.class, false);

	@RegexMatch(ErrorMessage = Registration3ViewModel.INPUT_ERROR, Pattern = "(19|20)\\d\\d-(0[1-9]|1[0-2])-(0[1-9]|[12]\\d|3[01])")
	@Required(ErrorMessage = Registration3ViewModel.INPUT_ERROR)
	public Observable<CharSequence> birthday = new Observable<CharSequence>(CharSequence.class, "");

	public Command genderCommand = new Registration3GenderCommand(this);

	public Command next = new Registration3NextCommand(this);

	/**
	 * The birthday at local midnight, or null when it is no real date (such as 2001-02-30).
	 */
	final Calendar getBirthdayCalendar()
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		format.setLenient(false);
		Calendar calendar = Calendar.getInstance();
		try
		{
			calendar.setTime(format.parse(birthday.get().toString()));
		}
		catch (ParseException e)
		{
			return null;
		}
		return calendar;
	}
}
