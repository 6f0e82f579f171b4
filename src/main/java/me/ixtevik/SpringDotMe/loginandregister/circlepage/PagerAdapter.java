/*
 * Feeds the tutorial pager: for each position it reads a TutorialItem from WelcomeActivity.list,
 * copies its image and two texts into an argument Bundle under the keys TutorialFragment reads,
 * and returns a fresh TutorialFragment.
 */
package me.ixtevik.SpringDotMe.loginandregister.circlepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;

public class PagerAdapter extends FragmentStatePagerAdapter {
    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new TutorialFragment();
        Bundle args = new Bundle();

        TutorialItem tutorialItem;
        
        // The pager asks for positions 0 to 3, so the list must hold at least four items.
        tutorialItem = WelcomeActivity.list.get(position);
        args.putInt("image_resource", tutorialItem.image_resource);
        args.putString("text1", tutorialItem.txt1);
        args.putString("text2", tutorialItem.txt2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
    	return 4;
    }
}
