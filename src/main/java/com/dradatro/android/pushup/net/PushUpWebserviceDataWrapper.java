/*
 * Turns one locally stored push-up session into an upload request and parses the server's reply.
 * The caller passes a context and the session's internal id. The session and its sets are read
 * from SQLiteDatabaseStore only when getRequest runs, so the request reflects what is stored at
 * that moment.
 */
package com.dradatro.android.pushup.net;

import android.content.Context;

import at.dradatro.server.comm.resources.data.sportsession.ExtendedSportSessionData;
import at.dradatro.server.comm.resources.data.sportsession.FitnessSessionData;
import at.dradatro.server.comm.resources.data.sportsession.FitnessSet;
import at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadRequest;
import at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadResponse;

import com.dradatro.android.common.util.debug.Log;
import com.dradatro.android.common.util.net.WebserviceDataWrapper;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.data.SessionType;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;
import com.dradatro.android.pushup.util.PushUpUtils;
import com.dradatro.android.webservice.WebserviceHelper;

import java.util.Vector;

public final class PushUpWebserviceDataWrapper extends WebserviceDataWrapper {

	public static WebserviceHelper<RunSessionUploadRequest, RunSessionUploadResponse> getPushUpSessionUploadHelper(final Context context, final long internalSessionId) {
		
		// Without a context the store can't be opened, so no helper is returned and callers must
		// handle null.
		if (context == null) {
			return null;			
		}
		else {
			return new WebserviceHelper<RunSessionUploadRequest, RunSessionUploadResponse>() {
	
				@Override
				public RunSessionUploadResponse getResponse(String serverResponse) {
					
					// Parsing is left to the inherited unmarshall, and the cast relies on it
					// returning the requested class.
					return (RunSessionUploadResponse) unmarshall(serverResponse, RunSessionUploadResponse.class);
				}
	
				@Override
				public RunSessionUploadRequest getRequest(Object... additionalArguments) {
					
					// additionalArguments are ignored, and the session is looked up again on each
					// call by the captured internal id.
					Session session = SQLiteDatabaseStore.getInstance(context).getSession(internalSessionId);
					if (session == null) {
						Log.e("webserviceDataConverter", "session object is null!");
						return null;
					}
					// Stored times are treated as seconds and scaled to milliseconds. For example,
					// start 1000 and end 1090 give a duration of 90000 ms.
					long startTimeInMillis = session.getStartTime() * 1000L;
					long endTimeInMillis = session.getEndTime() * 1000L;
					int durationInMillis = (int)(endTimeInMillis - startTimeInMillis);
					// Sessions of any type other than TRAINING or RECORD keep this empty list, so
					// they upload no sets.
					Vector<FitnessSet> fitnessSetList = new Vector<FitnessSet>();
					if (session.getType() == SessionType.TRAINING) {
						fitnessSetList = SQLiteDatabaseStore.getInstance(context).getSessionSets(internalSessionId);
					}
					else if (session.getType() == SessionType.RECORD) {
						// A record session is sent as a single set spanning the whole session,
						// with its record repetition count.
						FitnessSet record = new FitnessSet();
						record.setDuration(durationInMillis);
						record.setRepetitions(session.getPushupsRecord());
						fitnessSetList.add(record);
					}
					RunSessionUploadRequest reply = new RunSessionUploadRequest();
		            reply.setCalories(session.getCalories());
					reply.setDuration(durationInMillis);
					reply.setStartTime(startTimeInMillis);
					reply.setDistance(0);
					reply.setPause(session.getPauseInMillis());
					reply.setSportTypeId(session.getSportType());
					reply.setOldSessionId(session.getServerSessionId());
					
					ExtendedSportSessionData extendedData = new ExtendedSportSessionData();
					// The fitness details travel in the extended data: the sport subtype, the
					// record as max repetitions, and the set list built above.
					extendedData.setSportSubType(PushUpUtils.getSportSubType());
					
					FitnessSessionData data = new FitnessSessionData();
					data.setMaxRepetitions(session.getPushupsRecord());
					data.setSets(fitnessSetList);
					
					extendedData.setFitness(data);
					reply.setExtendedData(extendedData);
					
					return reply;
				}
			};		
		}
	}
}
