/*
 * Serves voice feedback entries from the app's entry provider and, before returning them, marks
 * each entry the access checker rejects as disabled. Lookups by key, by id and for the full list
 * therefore all apply the same access rule.
 */
package com.dradatro.android.pushup.settings;

import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.common.voicefeedback.VoiceFeedbackEntry;
import com.dradatro.android.common.voicefeedback.VoiceFeedbackSettings;
import com.dradatro.android.pushup.contentProvider.EntryProvider;
import com.dradatro.android.pushup.helper.EntryAccessChecker;

import java.util.List;

public class FitnessAppVoiceFeedbackSettings extends VoiceFeedbackSettings 
{		
	@Override
	public VoiceFeedbackEntry getEntryByKey(final String key, int resId) 
	{
		DradatroBaseApplication context = DradatroBaseApplication.getInstance();
		VoiceFeedbackEntry entry = EntryProvider.getInstance(context).getEntryByKey(key);
		
		// entries without access are disabled
		if (entry != null && !EntryAccessChecker.isAccessible(context, entry))
		{
			entry.enabled.set(false);			
		}
		
		return entry;
	}

	@Override
	public VoiceFeedbackEntry getEntryById(final Integer entryKeyId) 
	{
		DradatroBaseApplication context = DradatroBaseApplication.getInstance();
		VoiceFeedbackEntry entry = EntryProvider.getInstance(context).getEntryById(entryKeyId);

		// entries without access are disabled
		if (entry != null && !EntryAccessChecker.isAccessible(context, entry))
		{
			entry.enabled.set(false);			
		}
		
		return entry;
	}

	public List<VoiceFeedbackEntry> getEntries() {
		DradatroBaseApplication context = DradatroBaseApplication.getInstance();		
		List<VoiceFeedbackEntry> entries = EntryProvider.getInstance(context).getEntries();
		
		// Every entry in the list is checked, and disabled entries stay in the returned list
		// rather than being removed.
		for (VoiceFeedbackEntry entry : entries)
		{
			// entries without access are disabled
			if (!EntryAccessChecker.isAccessible(context, entry))
			{
				entry.enabled.set(false);			
			}
		}
		
		return entries;
	}
}
