package com.minotix.hayeventoteatronacional.ui.Bases;

import android.app.Fragment;

public class BaseFragment extends Fragment{
	
	/***
	 * 
	 * @return (TRUE: La activity retrocedera, FALSE: el Fragment se mantendra invariable);
	 */
	public boolean onBackPressed(){
		return true;//Return TRUE Retrocedemos a la activity
	}
	
}
