/*
 * Displays the image at the intent's data Uri and, when the button is pressed, offers it to other
 * apps through a system chooser.
 */
package com.evvemex.beauty.makeup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.beauty.prettymakeup.photo.pro.editor.snappy.camera.activity.R;

/**
 * Shows the picture saved by Act_Overlay (the intent's data) and sends it with a chooser.
 */
public class Act_Share extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_share);
		final Uri uri = getIntent().getData();
		((ImageView) findViewById(R.id.shareImg)).setImageURI(uri);
		findViewById(R.id.shareBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("image/*");
				send.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(send, "Share"));
			}
		});
	}
}
