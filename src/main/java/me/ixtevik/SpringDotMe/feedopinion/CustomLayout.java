/*
 * Labelled horizontal progress bar built in code: setValues stores two labels, a progress level
 * and a drawable resource id, then init creates the bar and two TextViews and adds them to this
 * RelativeLayout. Nothing is drawn until setValues is called, since the constructors only keep the
 * Context.
 */
package me.ixtevik.SpringDotMe.feedopinion;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.ixtevik.SpringDotMe.R;

public class CustomLayout extends RelativeLayout {

	ProgressBar progressBar;

	TextView leftTextView, rightTextView;

	String leftText, rightText;

	int pogressLevel;

	int progressColor;

	/**
	 * Kept by each constructor for init's asset, resource and view creation.
	 */
	Context context;

	public CustomLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public CustomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CustomLayout(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * progressColor must be a drawable resource id, not a colour, since init passes it to
	 * getDrawable; note rightText comes first.
	 */
	public void setValues(String rightText, String leftText,
			int pogressLevel, int progressColor) {

		this.leftText = leftText;
		this.rightText = rightText;
		this.pogressLevel = pogressLevel;
		this.progressColor = progressColor;

		init();
		setupDefaults();
		setupEvents();
	}

	private void init() {

		// By its alignment rules rightText sits at the parent's left edge and leftText at the
		// right.
		rightTextView = new TextView(context);
		// Prefixing "" shows a null label as the text "null".
		rightTextView.setText("" + rightText);
		LayoutParams rightParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rightParam.addRule(RelativeLayout.CENTER_VERTICAL);
		Typeface type = Typeface.createFromAsset(context.getAssets(),
				"fonts/Lato-Regular.ttf");
		rightTextView.setTypeface(type);
		rightTextView.setLayoutParams(rightParam);
		rightTextView.setPadding(10, 0, 100, 0);
		rightTextView.setTextColor(context.getResources().getColor(
				R.color.white));
		rightTextView.setTextSize(13);

		leftTextView = new TextView(context);
		leftTextView.setText("" + leftText);
		LayoutParams leftParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		leftParam.addRule(RelativeLayout.CENTER_VERTICAL);
		leftTextView.setTypeface(type);
		leftTextView.setLayoutParams(leftParam);
		leftTextView.setPadding(0, 0, 10, 0);
		leftTextView.setTextColor(context.getResources().getColor(
				R.color.white));
		leftTextView.setTextSize(13);

		// progressbar
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		params.setMargins(0, 0, 0, 10);
		progressBar.setLayoutParams(params);
		progressBar.setProgressDrawable(context.getResources().getDrawable(
				progressColor));
		progressBar.setProgress(pogressLevel);
		progressBar.setIndeterminate(false);
		progressBar.setMinimumHeight(15);

		// The bar is added first so both labels draw on top of it.
		addView(progressBar);
		addView(rightTextView);
		addView(leftTextView);

	}

	private void setupDefaults() {

	}

	private void setupEvents() {

	}
}
