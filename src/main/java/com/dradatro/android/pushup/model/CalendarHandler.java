/*
 * Hands out one lazily created instance bound to the Context from its first request; insertEntry
 * builds start and end times in milliseconds from fixed calendar fields and gets a ContentResolver
 * and empty ContentValues.
 */
package com.dradatro.android.pushup.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import java.util.Calendar;

public class CalendarHandler {
    
    private static CalendarHandler instance = null;
    private Context context;
    
    private CalendarHandler(Context context) {
        this.context = context;
    }
    
    public static CalendarHandler getInstance(Context context) {
        // Later calls ignore their context argument and keep the first one.
        if(instance == null) instance = new CalendarHandler(context);
        return instance;
    }
    
    public void insertEntry() {
        Calendar beginTime = Calendar.getInstance();
        beginTime.set(2012, 2, 15, 7, 30);
        long startMillis = beginTime.getTimeInMillis();
        Calendar endTime = Calendar.getInstance();
        endTime.set(2012, 2, 15, 8, 45);
        long endMillis = endTime.getTimeInMillis();
        
        // nothing is written to the calendar yet
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
    }

}
