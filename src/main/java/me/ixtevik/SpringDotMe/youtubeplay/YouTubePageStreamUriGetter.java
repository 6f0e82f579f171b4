package me.ixtevik.SpringDotMe.youtubeplay;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.common.http.Get_HttpClient;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches a watch page and reads the stream URL from the first "url=" entry of its
 * url_encoded_fmt_stream_map, e.g. "url_encoded_fmt_stream_map":"url=http%3A%2F%2Fhost%2Fv.mp4&itag=18".
 * The lookup starts in the constructor; the result comes to oncompleTask on the UI thread.
 */
public class YouTubePageStreamUriGetter extends AsyncTask<String, Void, String> {

	private static final Pattern STREAM_URL = Pattern
			.compile("url_encoded_fmt_stream_map\"\\s*:\\s*\"(?:[^\"]*?(?:[&,]|\\\\u0026))??url=([^&,\"\\\\]+)");

	private YouTubeCompleteListener listener;

	public YouTubePageStreamUriGetter(Context context, String watchUrl, YouTubeCompleteListener listener,
			ProgressBar progressBar) {
		this.listener = listener;
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		execute(watchUrl);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			Matcher m = STREAM_URL.matcher(Get_HttpClient.getRequest(params[0]));
			return m.find() ? URLDecoder.decode(m.group(1), "UTF-8") : null;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String streamUrl) {
		listener.oncompleTask(streamUrl != null, streamUrl);
	}

	/**
	 * Plays streamUrl in videoView; with resume true a paused video goes on from where it stopped.
	 */
	public void startPlaying(String streamUrl, VideoView videoView, boolean resume) {
		videoView.setVisibility(View.VISIBLE);
		if (!resume) {
			videoView.setVideoURI(Uri.parse(streamUrl));
		}
		videoView.requestFocus();
		videoView.start();
	}
}
