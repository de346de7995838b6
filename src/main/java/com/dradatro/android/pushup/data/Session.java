package com.dradatro.android.pushup.data;

/**
 * One workout: what was done and when, with its upload and sharing state.
 */
public class Session {

	/**
	 * Local id of the session in its store; 0 until it is stored.
	 */
	private long id;
	/**
	 * The training plan (day) that was trained; 0 for a record session.
	 */
	private int trainingPlanDaysId;
	private int pushupsSum;
	/**
	 * The best set of the session.
	 */
	private int pushupsRecord;
	private int pauseInMillis;
	private SessionType type;
	private int calories;
	/**
	 * In milliseconds.
	 */
	private long startTime;
	/**
	 * In milliseconds.
	 */
	private long endTime;
	private int serverSessionId;
	private long userId;
	private int sportType;
	/**
	 * The stage of a training session; 0 for a record session.
	 */
	private int stage;
	private boolean online;
	private boolean sharedOnFb;
	private boolean sharedOnTwitter;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getTrainingPlanDaysId() {
		return trainingPlanDaysId;
	}

	public void setTrainingPlanDaysId(int trainingPlanDaysId) {
		this.trainingPlanDaysId = trainingPlanDaysId;
	}

	public int getPushupsSum() {
		return pushupsSum;
	}

	public void setPushupsSum(int pushupsSum) {
		this.pushupsSum = pushupsSum;
	}

	public int getPushupsRecord() {
		return pushupsRecord;
	}

	public void setPushupsRecord(int pushupsRecord) {
		this.pushupsRecord = pushupsRecord;
	}

	public int getPauseInMillis() {
		return pauseInMillis;
	}

	public void setPauseInMillis(int pauseInMillis) {
		this.pauseInMillis = pauseInMillis;
	}

	public SessionType getType() {
		return type;
	}

	public void setType(SessionType type) {
		this.type = type;
	}

	public int getCalories() {
		return calories;
	}

	public void setCalories(int calories) {
		this.calories = calories;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getServerSessionId() {
		return serverSessionId;
	}

	public void setServerSessionId(int serverSessionId) {
		this.serverSessionId = serverSessionId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getSportType() {
		return sportType;
	}

	public void setSportType(int sportType) {
		this.sportType = sportType;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public boolean isSharedOnFb() {
		return sharedOnFb;
	}

	public void setSharedOnFb(boolean sharedOnFb) {
		this.sharedOnFb = sharedOnFb;
	}

	public boolean isSharedOnTwitter() {
		return sharedOnTwitter;
	}

	public void setSharedOnTwitter(boolean sharedOnTwitter) {
		this.sharedOnTwitter = sharedOnTwitter;
	}

	/**
	 * Push ups cover no distance.
	 */
	public long getDistance() {
		return 0;
	}
}
