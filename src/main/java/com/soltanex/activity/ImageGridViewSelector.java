package com.soltanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.ShareAdapter;

import com.soltanex.filipinobible.R;

/**
 * Background picker of the own-image share. Position 0 is the user's photo, which
 * ImageShareActivity picks from the gallery; the others are the design images. The picked
 * background goes to ImageShareActivity with the verse extras this screen received.
 */
public class ImageGridViewSelector extends AppCompatActivity {

	int[] images = { android.R.drawable.ic_menu_gallery, R.drawable.firstdesign, R.drawable.seconddesign,
			R.drawable.thirddesign, R.drawable.fourthdesign };
	String[] labels = { "Your photo", "Design 1", "Design 2", "Design 3", "Design 4" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagegrid_layout);
		try {
			final Bundle extras = getIntent().getExtras();
			ExpandableHeightGridView grid = findViewById(R.id.gridview);
			grid.setAdapter(new ShareAdapter(this, images, labels));
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						Intent intent = new Intent(ImageGridViewSelector.this, ImageShareActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("image", images[position]);
						bundle.putInt("pos", position);
						// The text keeps a 2-character verse-number prefix ("00" when none), as the
						// designs drop it. ImageShareActivity blanks only the first character, so
						// the first one is dropped here.
						bundle.putString("text", extras.getString("text").substring(1));
						bundle.putInt("book", extras.getInt("book"));
						bundle.putInt("chap", extras.getInt("chap"));
						bundle.putInt("verse", extras.getInt("verse"));
						intent.putExtras(bundle);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
