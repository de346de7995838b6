/*
 * Models a workout as five exercise sets separated by four pauses and ending in FINISHED. Each
 * constant carries its set or pause number, and getNextOperation steps through that sequence one
 * state at a time.
 */
package com.dradatro.android.pushup.model;

public enum ActiveOperation {
    
    SET1(1), SET2(2), SET3(3), SET4(4), SET5(5), PAUSE1(1, false), PAUSE2(2, false), PAUSE3(3, false), PAUSE4(4, false), FINISHED(6);
    
    private int number;
    /**
     * SET2 and PAUSE2 share number 2, so this flag is what tells a set from the pause after it.
     */
    private boolean set;
    
    ActiveOperation(int number) {
        this(number, true);
    }
    
    ActiveOperation(int number, boolean set) {
        this.number = number;
        this.set = set;
    }
    
    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isSet() {
        return set;
    }

    public void setSet(boolean set) {
        this.set = set;
    }

    /**
     * Follows SET1, PAUSE1, SET2 and so on to SET5 and then FINISHED, so PAUSE3 yields SET4;
     * FINISHED takes the default branch and maps to itself.
     */
    public static ActiveOperation getNextOperation(ActiveOperation op){
    	ActiveOperation result = null;
    	switch (op) {
		case SET1:
			result=PAUSE1;
			break;
		case SET2:
			result=PAUSE2;
			break;
		case SET3:
			result=PAUSE3;
			break;
		case SET4:
			result=PAUSE4;
			break;
		case SET5:
			result=FINISHED;
			break;
		case PAUSE1:
			result=SET2;
			break;
		case PAUSE2:
			result=SET3;
			break;
		case PAUSE3:
			result=SET4;
			break;
		case PAUSE4:
			result=SET5;
			break;
		default:
			result = ActiveOperation.FINISHED;
			break;
		}
    	return result;
    }
}
