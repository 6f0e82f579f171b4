/*
 * Shows one tutorial slide: onCreateView inflates the slide layout and finds the image and two
 * text views, then onActivityCreated fills them from the argument Bundle that PagerAdapter set.
 * The views must be found before the arguments are applied, and the fragment lifecycle runs
 * onCreateView first.
 */
package me.ixtevik.SpringDotMe.loginandregister.circlepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.views.SSTextView;

public class TutorialFragment extends Fragment {

    SSTextView text1, text2;
    private ImageView imgView;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState){
        View view= inflater.inflate(R.layout.fragmentslide,null);
        init(view);
        setupdefaults();
        setupevents();
        return view;
    }
    
    private void setupevents() {
	}

	private void setupdefaults() {
	}

	private void init(View view) {
		imgView = (ImageView)view.findViewById(R.id.img_view);
		text1 = (SSTextView)view.findViewById(R.id.txt1);
		text2 	= (SSTextView)view.findViewById(R.id.txt2);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These keys match those PagerAdapter writes; a fragment created without arguments fails
		// here because getArguments returns null.
		int image = getArguments().getInt("image_resource");
		String txt1 = getArguments().getString("text1");
		String txt2 = getArguments().getString("text2");
		imgView.setImageResource(image);
		text1.setText(txt1);
		text2.setText(txt2);
	}
    
}
