/*
 * Builds the view from fragment_ayuda1 and, when a flechas image is present, starts its frame
 * animation. A layout without flechas is returned unchanged, with no animation.
 */
package com.minotix.hayeventoteatronacional.ui.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minotix.hayeventoteatronacional.R;

public class Ayuda_fragment1 extends Fragment {
	
	private ImageView flechas;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
		 View fragmentView = inflater.inflate(R.layout.fragment_ayuda1, container, false);
	        flechas=(ImageView) fragmentView.findViewById(R.id.flechas);
	    	if (null != flechas) {
			    //setup the arrows animation
			    final AnimationDrawable frameAnimation = (AnimationDrawable) flechas.getDrawable();
			    // Attaching the ImageView as callback lets each frame change invalidate it. The
			    // second true in setVisible restarts the sequence from frame one instead of
			    // resuming it.
			    frameAnimation.setCallback(flechas);
			    frameAnimation.setVisible(true, true);
	    	}
		 return fragmentView;
    }

}
