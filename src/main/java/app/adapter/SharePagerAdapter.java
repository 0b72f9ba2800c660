/*
 * Builds four designed cards of one verse in a ViewPager and shares a chosen card as a PNG with
 * share text and a short link to the verse. The two constructors fill different fields. The verse
 * constructor sets the text and inflater and clears the page lists, which instantiateItem needs.
 * The other sets the activity, context and book, chapter and verse numbers that buildAndShare
 * needs. The page lists, verse text and numbers are static, so values set through one instance are
 * read by the other.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import app.bible.ads.AdManager;

import com.soltanex.filipinobible.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SharePagerAdapter extends PagerAdapter {
	/**
	 * The base of the long dynamic link. The target appended to it carries the book, chapter and
	 * verse numbers joined by "~~".
	 */
	private static String shareLinkBase = "https://share.example";



	/**
	 * Static, so the latest call to the first constructor sets these values for every instance.
	 */
	static int bookNumber;
	static int chapterNumber;
	static int verseNumber;
	Activity activity;
	Context context;
	Context appContext;

	/**
	 * One background drawable per design. Its length, 4, is the page count and the range of
	 * positions used throughout the class.
	 */
	int[] designIds = new int[] { R.drawable.firstdesign, R.drawable.seconddesign,R.drawable.thirddesign,R.drawable.fourthdesign };


	LayoutInflater inflater;

	/**
	 * A copy of one design's list, taken by buildAndShare. Only element 0 is rendered.
	 */
	static ArrayList<RelativeLayout> currentPages;
	/**
	 * instantiateItem appends to this list for design 0, and only the verse constructor empties
	 * it. buildAndShare renders element 0.
	 */
	static ArrayList<RelativeLayout> firstPages = new ArrayList<>();
	static ArrayList<RelativeLayout> secondPages = new ArrayList<>();
	static ArrayList<RelativeLayout> thirdPages = new ArrayList<>();
	static ArrayList<RelativeLayout> fourthPages = new ArrayList<>();

	static String verseText;

	public SharePagerAdapter(Context context, Activity activity, int bok, int chap,
			int verse) {
		this.context = context;
		this.activity = activity;
		bookNumber = bok;
		chapterNumber = chap;
		verseNumber = verse;
	}

	public SharePagerAdapter(Context appContext, String verseString) {
		this.appContext = appContext;
		verseText = verseString;
		inflater = (LayoutInflater) this.appContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Clearing here means index 0 of each list can only be a card built after this constructor
		// ran.
		firstPages.clear();
		secondPages.clear();
		thirdPages.clear();
		fourthPages.clear();
	}

	/**
	 * Replaces every tilde with a space. A null s makes replace throw; the exception is caught and
	 * null is returned.
	 */
	private String sanitize(String s) {
		try {
			s = s.replace('~', ' ');
		} catch (Exception ignored) {
		}
		return s;
	}

	/**
	 * Deletes depth-first and stops at the first failure, leaving the remaining entries in place.
	 * Null or a missing path returns false, and a plain file is deleted directly.
	 */
	public static boolean deleteRecursively(File dir){
		if (dir == null || !dir.isDirectory()){
			if (dir != null && dir.isFile()){
				return dir.delete();
			} else {
				return false;
			}
		} else {
			// Recursively delete each item in the directory
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++){
				boolean success = deleteRecursively(new File(dir, children[i]));

				if (!success) {
					return false;
				}
			}
			// At this point, the directory itself will be empty, so delete it.
			boolean res = dir.delete();
			return res;
		}
	}

	/**
	 * An index outside 0 to 3 leaves currentPages as it was. The images folder is wiped, the first
	 * page is written as a PNG, and the image is shared once the chained call completes.
	 */
	private void buildAndShare(final int index) {

		if(index == 0)	{
			// Copies the list so that instantiateItem calls made during sharing do not change what
			// is rendered.
			currentPages = new ArrayList<>(firstPages);
		}else if(index == 1)	{
			currentPages = new ArrayList<>(secondPages);
		}else if(index == 2)	{
			currentPages = new ArrayList<>(thirdPages);
		}else if(index == 3)	{
			currentPages = new ArrayList<>(fourthPages);
		}

		String image = null;

		try {
			File cachePath = new File(context.getCacheDir(), "images");
			boolean exists = cachePath.exists();
			if(exists) {
				deleteRecursively(cachePath);
			}
			File mfold = new File(context.getCacheDir(), "images");
			mfold.mkdirs();
			// Enabling the drawing cache makes getDrawingCache render the card, and createBitmap
			// copies the result.
			currentPages.get(0).setDrawingCacheEnabled(true);

			Bitmap bitmap = Bitmap.createBitmap(currentPages.get(0).getDrawingCache());
			if (bitmap != null) {
				// The name is the locale's date-time text with spaces, commas, colons and slashes
				// dropped, so it changes every second.
				String currentDate = DateFormat.getDateTimeInstance()
						.format(new Date())
						.replace(" ", "")
						.replace(",", "")
						.replace(":", "")
						.replace("/", "");
				image = "image" + currentDate + ".png";
				File file = new File(
						mfold + "/"
								+ image);
				FileOutputStream fOut = new FileOutputStream(file);
				// The quality value 100 has no effect for PNG, which is lossless.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			File cachePath = new File(context.getCacheDir(), "images");
			boolean exists = cachePath.exists();
			if(exists) {
				// File.delete fails on a directory that is not empty, so the folder holding the
				// new PNG remains.
				cachePath.delete();
			}
			File mfold = new File(context.getCacheDir(), "images");
		    // image is still null if the bitmap step failed. new File with a null child then
		    // throws, the outer catch prints it, and nothing is shared.
		    File mFile = new File(mfold, image);

			// getUriForFile throws IllegalArgumentException if no provider with this authority
			// covers the file, and the outer catch prints it.
			Uri shareUri = FileProvider.getUriForFile(context, "com.soltanex.filipinobible.fileprovider", mFile );
			final Uri finalShareUri = shareUri;
			try {
				DynamicLink.Builder linkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink();
				// For example, book 1, chapter 3 and verse 16 put "1~~3~~16" after "redirect?" in
				// the link target.
				linkBuilder.setLongLink(Uri.parse(shareLinkBase + "?link=https://www.publisher.example/redirect?"
								+ bookNumber
								+ "~~"
								+ chapterNumber
								+ "~~"
								+ verseNumber
								+ "&apn=com.soltanex.filipinobible"));
				// The chooser is started only inside this callback.
				// Without a short link a warning is logged and the image is shared without the link.
				linkBuilder.buildShortDynamicLink().addOnCompleteListener(activity,
						new OnCompleteListener<ShortDynamicLink>() {
							@Override
							public void onComplete(Task<ShortDynamicLink> task) {
								if (task.isSuccessful()) {
									// The short link goes on its own line after the share text,
									// whose <br/> tags become newlines.
									Uri shortLink = task.getResult().getShortLink();

									task.getResult().getPreviewLink();
									if(finalShareUri !=null) {
										startShareChooser(finalShareUri, AdManager.getShareText(context).replace("<br/>", "\n") + "\n" + shortLink);
									}


								} else {
									try {
										Log.w("Share error", "Caught");
									} catch (Exception e) {
										e.printStackTrace();
									}
									startShareChooser(finalShareUri, AdManager.getShareText(context).replace("<br/>", "\n"));
								}
							}
						}
				);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startShareChooser(Uri shareUri, String text) {
		final Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The MIME type comes from the provider for the URI. The data is null, so the image
		// reaches the receiver only through EXTRA_STREAM, which the read-permission flag lets it
		// open.
		shareIntent.setDataAndType(null, context.getContentResolver().getType(shareUri));
		shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(shareIntent, "Share from " + context.getResources().getString(R.string.app_name)));
	}

	@Override
	public int getCount() {
		return designIds.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Uses the inflater, which only the verse constructor sets.
		View itemView = inflater.inflate(R.layout.page_item, container, false);
		RelativeLayout multilayout = itemView
				.findViewById(R.id.relativelayout);
		RelativeLayout iconslayout = itemView
				.findViewById(R.id.relativelayouticons);


		ImageView imageView = itemView.findViewById(R.id.imageView);

		TextView textView1 = itemView.findViewById(R.id.textview);
		TextView textView2 = itemView.findViewById(R.id.textview1);
		TextView textView3 = itemView.findViewById(R.id.textview2);
		TextView textView4 = itemView.findViewById(R.id.textview3);

		RelativeLayout designOne = itemView.findViewById(R.id.relativelayout0);
		RelativeLayout designTwo = itemView.findViewById(R.id.relativelayout1);
		LinearLayout designThree = itemView.findViewById(R.id.relativelayout2);
		RelativeLayout designFour = itemView.findViewById(R.id.relativelayout3);

		// Strip the markup from the verse and trim its leading characters
		String vString = " " + (" " + sanitize(verseText).replace("\n", " \n\n").replace('~', ' ')
					.replace("<font><strong><small>", "")
					.replace("</small></strong></font>", "")
					.replace("<br/>", "\n")
					.replace("</b>", "")
					.replace("<br>", "")
					.replace("<b>", "")
					.replace("<b/>", "")
					.substring(1)).substring(2);

		// The text built above has its tags removed and each newline replaced with a space and two
		// newlines. The substring steps work out to a space plus the cleaned text from its third
		// character. For example, "~~Love" becomes "  Love" after the tilde swap and ends as "
		// Love". Text shorter than two characters makes substring throw.
		if (position == 0) {
			textView1.setVisibility(View.VISIBLE);
			textView2.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);
			textView4.setVisibility(View.GONE);
			designOne.setVisibility(View.VISIBLE);
			designTwo.setVisibility(View.GONE);
			designThree.setVisibility(View.GONE);
			designFour.setVisibility(View.GONE);
			textView1.setTypeface(AdManager.greatVibesTypeface);
			textView1.setText(vString);

		}

		else if (position== 1) {
			textView2.setVisibility(View.VISIBLE);
			textView1.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);
			textView4.setVisibility(View.GONE);
			designOne.setVisibility(View.GONE);
			designTwo.setVisibility(View.VISIBLE);
			designThree.setVisibility(View.GONE);
			designFour.setVisibility(View.GONE);
			textView2.setTypeface(AdManager.gabrielaTypeface);
			textView2.setText(vString);
		}

		else if (position == 2) {
			textView3.setVisibility(View.VISIBLE);
			textView1.setVisibility(View.GONE);
			textView2.setVisibility(View.GONE);
			textView4.setVisibility(View.GONE);
			designOne.setVisibility(View.GONE);
			designTwo.setVisibility(View.GONE);
			designThree.setVisibility(View.VISIBLE);
			designFour.setVisibility(View.GONE);
			textView3.setTypeface(AdManager.gabrielaTypeface);
			textView3.setText(vString);
		}

		else if (position == 3) {

			textView4.setVisibility(View.VISIBLE);
			textView1.setVisibility(View.GONE);
			textView2.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);
			designOne.setVisibility(View.GONE);
			designTwo.setVisibility(View.GONE);
			designThree.setVisibility(View.GONE);
			designFour.setVisibility(View.VISIBLE);
			textView4.setTypeface(AdManager.minionProTypeface);
			textView4.setTextColor(Color.parseColor("#ffffff"));
			textView4.setText(vString);
		}

		// designIds is indexed by position, so positions must stay below getCount.
		imageView.setImageResource(designIds[position]);

		// Records the inner card layout rather than itemView, and this layout is what
		// buildAndShare renders.
		if(position == 0)	{
			firstPages.add(multilayout);
		}else if(position == 1)	{
			secondPages.add(multilayout);
		}else if(position == 2)	{
			thirdPages.add(multilayout);
		}else if(position == 3)	{
			fourthPages.add(multilayout);
		}

		container.addView(itemView);

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the itemView returned by instantiateItem, and the cast expects page_item's
		// root to be a RelativeLayout.
		container.removeView((RelativeLayout) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (RelativeLayout) object;
	}

	/**
	 * Expects at least one card of this design to be recorded. Otherwise get(0) throws, and the
	 * first try in buildAndShare catches only IOException.
	 */
	public void sharePage(int position) {
		buildAndShare(position);
	}
}
