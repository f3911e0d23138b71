/*
 * MDActivity subclass whose creation step passes the saved state straight to MDActivity's onCreate
 * and adds nothing.
 */
package com.bralaren.tools;

import android.os.Bundle;

import com.bralaren.mutil.MDActivity;

public class AdActivily extends MDActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
