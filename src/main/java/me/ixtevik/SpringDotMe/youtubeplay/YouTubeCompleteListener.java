/*
 * Callback contract that reports whether a task succeeded, along with its URL.
 */
package me.ixtevik.SpringDotMe.youtubeplay;

public interface YouTubeCompleteListener {
	
	//需要覆盖的方法
	void oncompleTask(Boolean success,String url);

}
