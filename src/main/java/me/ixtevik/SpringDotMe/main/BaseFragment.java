package me.ixtevik.SpringDotMe.main;

import android.support.v4.app.Fragment;

/**
 * Common superclass of the suggest pages.
 */
public class BaseFragment extends Fragment {
}
