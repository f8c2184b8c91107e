/*
 * Start screen: on creation it gathers device info and refreshes the shared ad configuration, then
 * offers four buttons. Three open MainActivity through the ViewMode extra: mode 0 for all poems
 * (no extras), 1 for favorites and 2 for random poems. The fourth shares a plain-text
 * recommendation of the app through a chooser. onStart and onStop open and close an analytics
 * session.
 */
package com.dordetra.funnypoems;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.flurry.android.FlurryAgent;
import com.dordetra.ads.AdProvider;

public class SelectActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AdProvider app = (AdProvider)getApplicationContext();
		
		// Device info is collected before the ad config is updated, and both run each time this
		// screen is created.
		app.getDeviceInfo().collect(this);
		app.getAdController().updateConfig(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select);
		
		final Button btnView = (Button)findViewById(R.id.btnView);
		btnView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(SelectActivity.this, MainActivity.class);
				// With no extras, MainActivity uses mode 0 and resumes at the saved index.
				startActivity(i);
			}
		});

		final Button btnFavorite = (Button)findViewById(R.id.btnFavorites);
		btnFavorite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(SelectActivity.this, MainActivity.class);
				Bundle b = new Bundle();
				// Mode 1 with no PoemIdx makes MainActivity open at the first favorite, or at the
				// empty-list message when there are none.
				b.putInt("ViewMode", 1);
				i.putExtras(b);
				startActivity(i);
			}
		});

		final Button btnRandom = (Button)findViewById(R.id.btnRandom);
		btnRandom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(SelectActivity.this, MainActivity.class);
				Bundle b = new Bundle();
				// Mode 2 with no PoemIdx makes MainActivity open at a random poem.
				b.putInt("ViewMode", 2);
				i.putExtras(b);
				startActivity(i);
			}
		});

		final Button btnRecommend = (Button)findViewById(R.id.btnRecommend);
		btnRecommend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				// Same subject and recommendation text as MainActivity.sharePoem, but with no poem
				// text in front.
				sendIntent
						.putExtra(
								Intent.EXTRA_SUBJECT,
								getString(R.string.share_check_app)
										+ getString(R.string.app_name))
						.putExtra(
								Intent.EXTRA_TEXT,
								getString(R.string.share_i_found_nice_app)
										+ getString(R.string.app_name)
										+ "\n\n"
										+ getString(R.string.share_googleplay_path)
										+ getPackageName());
				startActivity(Intent.createChooser(sendIntent,
						"Share app"));
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY" );
		FlurryAgent.onEvent("Select");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
