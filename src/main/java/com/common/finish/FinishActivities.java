package com.common.finish;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens register here and are closed together, e.g. the login screens once the user is in.
 */
public class FinishActivities
{
	public static List<FinishCallback> finishCallbacks = new ArrayList<FinishCallback>();

	public static void clearAllActivities()
	{
		for (FinishCallback callback : new ArrayList<FinishCallback>(finishCallbacks))
		{
			callback.forceFinish();
		}
		finishCallbacks.clear();
	}
}
