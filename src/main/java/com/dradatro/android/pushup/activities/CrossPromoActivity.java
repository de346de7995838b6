/*
 * Wraps the fragment from CrossPromoFragmentFactory in an empty fragment host and treats the
 * action bar's home button as a plain close.
 */
package com.dradatro.android.pushup.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.MenuItem;
import com.dradatro.android.common.ui.activities.base.DradatroEmptyFragmentActivity;
import com.dradatro.android.pushup.fragments.CrossPromoFragmentFactory;

/**
 * <p>
 * Hosts the cross-promotion fragment.
 * </p>
 */
public class CrossPromoActivity extends DradatroEmptyFragmentActivity {

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        
        // Shows the up affordance; a tap on it is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
    }
    
    @Override
    protected final Fragment createFragment() {
        return CrossPromoFragmentFactory.create();
    }
    
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch( item.getItemId() ) {
            // Home finishes this activity instead of starting a parent, returning to whatever
            // screen opened it.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected( item );
    }
}
