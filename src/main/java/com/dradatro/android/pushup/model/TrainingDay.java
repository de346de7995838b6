/*
 * Holds one day of a training plan: the repetition targets for five sets, a rest value and a
 * next-training value. Helpers index the sets by number, total them and format them for display.
 */
package com.dradatro.android.pushup.model;

public class TrainingDay {
    
    int id;
    int day;
    int set1;
    int set2;
    int set3;
    int set4;
    int set5;
    int rest;
    int nextTraining;
    
    public TrainingDay(int id, int day, int set1, int set2, int set3, int set4, int set5, int rest, int m_nextTraining) {
        this.id = id;
        this.day = day;
        this.set1 = set1;
        this.set2 = set2;
        this.set3 = set3;
        this.set4 = set4;
        this.set5 = set5;
        this.rest = rest;
        nextTraining = m_nextTraining;
    }

    public int getId() {
        return id;
    }

    public int getDay() {
        return day;
    }

    public int getSet1() {
        return set1;
    }

    public int getSet2() {
        return set2;
    }

    public int getSet3() {
        return set3;
    }

    public int getSet4() {
        return set4;
    }

    public int getSet5() {
        return set5;
    }
    
    /**
     * Set numbers 1 to 5 match ActiveOperation numbers; any other value, such as FINISHED's 6,
     * returns 0.
     */
    public int getSet(int number) {
        switch(number) {
        case 1:
            return set1;
        case 2:
            return set2;
        case 3:
            return set3;
        case 4:
            return set4;
        case 5:
            return set5;
        default:
            return 0;
        }
    }

    public int getRest() {
        return rest;
    }
    
    public int getNextTraining() {
    	return nextTraining;
    }
    
    /**
     * Sets of 10, 12, 8, 8 and 15 give 53.
     */
    public int getTotalAmount() {
        return (set1+set2+set3+set4+set5);
    }
    
    /**
     * The leading empty string makes every plus a string concatenation, giving "10 - 12 - 8 - 8 -
     * 15" rather than an integer sum.
     */
    public String getSetsString() {
        return ""+set1+" - "+set2+" - "+set3+" - "+set4+" - "+set5;
    }
}
