/*
 * Binds search results to a RecyclerView, one row per entry in items, with the matching entry of
 * itemNumbers shown before each text. Rows whose text is "Ad" become ad slots, filled by an AdMob
 * banner or a Facebook native ad as AdManager settings choose. Callers change row state in three
 * sparse boolean arrays through toggleItem, toggleHighlight, setSelectedPosition and the clear
 * methods. onBindViewHolder reads that state, the global font colour and the marked list to style
 * each row. Checked rows are also recorded under their parsed number, which callers read back
 * through getCheckedNumbers.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.soltanex.activity.SearchActivity;
import com.soltanex.filipinobible.R;

import app.bible.ads.AdManager;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter  extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder>{


    /**
     * Keys are adapter positions and only true values are stored, which lets getCheckedCount count
     * checked rows by size.
     */
    public  SparseBooleanArray checkedPositions;
    /**
     * Mirrors checkedPositions but is keyed by the integer parsed from itemNumbers at that
     * position. For example, checking position 0 whose number is "3" stores key 3.
     */
    public SparseBooleanArray checkedNumbers;
    /**
     * Positions flipped through toggleHighlight; on bind a highlighted row gets a beige background
     * and black text.
     */
    public SparseBooleanArray highlightedPositions;
    /**
     * Last banner created by loadAdMobBanner; its load listener is attached to whatever this field
     * holds after the load step.
     */
    com.google.android.gms.ads.AdView adView;
    /**
     * Index set through setSelectedPosition; -1 matches no row, so no row shows the selected style
     * until it is set.
     */
    private int selectedPosition = -1;
    /**
     * Static, so every instance of this adapter shares one listener and the latest
     * setOnItemClickListener call replaces it for all of them.
     */
    static OnItemClickListener clickListener;
    /**
     * Rebuilt from items on every bind.
     */
    String[] itemsArray = null;
    Context context;
    ArrayList<String> items;
    ArrayList<String> markedItems;
    ArrayList<String> itemNumbers;

    public SearchResultAdapter(  Context context,
                               ArrayList<String> items, ArrayList<String> bibtext,
                               ArrayList<String> markedItems, ArrayList<String> itemNumbers) {

        this.context = context;
        this.items = items;
        this.markedItems = markedItems;
        this.itemNumbers = itemNumbers;
        this.checkedPositions = new SparseBooleanArray();
        this.checkedNumbers = new SparseBooleanArray();
        this.highlightedPositions = new SparseBooleanArray();

    }

    /**
     * The number is parsed first, so a non-integer entry throws before either array changes, and
     * the exception is caught. Unchecking deletes from both arrays, so they hold only true
     * entries.
     */
    private void setItemChecked(int position, boolean isChecked) {

        try {
            int number = Integer.parseInt(this.itemNumbers.get(position));

            if (isChecked) {

                checkedPositions.put(position, isChecked);
                checkedNumbers.put(number, isChecked);
            } else {
                checkedPositions.delete(position);
                checkedNumbers.delete(number);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Static and callback-driven: loadAd only starts the request, and later onAdLoaded or onError
     * decides whether the container is shown. Nothing is requested when adFree is set.
     */
    public static void loadFacebookAd(final Context context, final RelativeLayout container){

        try {
            if(AdManager.adFree)
                return;

            final   NativeAd nativeAd = new NativeAd(context, AdManager.fbNativeUnitId);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    try {
                        Log.d("Error", adError.getErrorMessage());

                        // The container may be null, in which case this path only logs.
                        if(container!=null){
                            container.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }


                @Override
                public void onAdLoaded(Ad ad) {
                    try {

                        // Drops any earlier registration of this same ad object before its views
                        // are bound again.
                        if (nativeAd != null) {
                            nativeAd.unregisterView();
                        }

                        // Add the Ad view into the ad container.
                        LayoutInflater inflater = LayoutInflater.from(context);
                        // Inflate the Ad view.
                        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.facebook_nativead_layout, container, false);


                        // Old children are removed, so repeated loads into one container show only
                        // the newest ad.
                        if(container!=null){
                            container.removeAllViews();
                            container.setVisibility(View.VISIBLE);
                            container.addView(adView);
                        }


                        // Create native UI using the ad metadata.
                        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);


                        try {

                            // Dark theme colours; any other fontColor keeps the layout's own
                            // colours. A failure here is caught separately so the ad text is still
                            // filled in.
                            if(AdManager.fontColor==1){
                                adView.setBackgroundColor(0xff000000);
                                nativeAdTitle.setTextColor(0xffffffff);
                                nativeAdSocialContext.setTextColor(0xffffffff);
                                nativeAdBody.setTextColor(0xffffffff);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        // Set the Text.
                        nativeAdTitle.setText(nativeAd.getAdvertiserName());
                        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                        nativeAdBody.setText(nativeAd.getAdBodyText());
                        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());


                        // Create a AdChoicesView
                        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                        adChoicesContainer.addView(adChoicesView);

                        // Register the Title and CTA button to listen for clicks.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);
                        // Only the title and the call-to-action button are passed as clickable
                        // views, with the container registered as the ad view.
                        nativeAd.registerViewForInteraction(container, nativeAdMedia, nativeAdIcon, clickableViews);


                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            // Request an ad
            nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Each call replaces any banner in the holder's container with a new one. The unit id is the first entry
     * of the first quiz set. It is read before the ad-free check, so an empty list throws and is
     * caught even when ads are off.
     */
    private void loadAdMobBanner(final ViewHolder viewHolder){

        String adUnitId = null;
        try {
            adUnitId = AdManager.admobUnitSets.get(0).get(0);

            if (AdManager.adFree)
                return;
            // Any banner already in the container is destroyed before the views are removed, so it
            // is released rather than only detached.
            for (int i = 0; i < viewHolder.adContainer.getChildCount(); i++) {
                View child = viewHolder.adContainer.getChildAt(i);
                if (child instanceof com.google.android.gms.ads.AdView)
                    ((com.google.android.gms.ads.AdView) child).destroy();
            }
            viewHolder.adContainer.removeAllViews();
            adView = new com.google.android.gms.ads.AdView(context);
            adView.setAdSize(com.google.android.gms.ads.AdSize.FULL_BANNER);
            adView.setAdUnitId(adUnitId);
            adView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            viewHolder.adContainer.addView(adView);

            com.google.android.gms.ads.AdRequest.Builder adBuilder = new com.google.android.gms.ads.AdRequest.Builder();

            adView.loadAd(adBuilder.build());
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs only when the block above finished or threw, because the adFree return leaves the
        // method first. The listener then shows or hides the slot according to the load result.
        try {
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                     @Override
                                     public void onAdFailedToLoad(int errorCode) {
                                         // Code to be executed when an ad request fails.

                                         Log.d("On Fail called", "Ad");

                                         // Hides the slot when onAdFailedToLoad is called.
                                         viewHolder.adContainer.setVisibility(View.GONE);
                                         super.onAdFailedToLoad(errorCode);
                                     }

                                     @Override
                                     public void onAdLoaded() {
                                         // Code to be executed when an ad finishes loading.
                                         Log.d("On Load called", "Ad");

                                         // Shows the slot when onAdLoaded is called.
                                         viewHolder.adContainer.setVisibility(View.VISIBLE);
                                         super.onAdLoaded();
                                     }


                                 }
            );
        }catch (Exception e){
            e.printStackTrace();
        }


    }
    /**
     * Unlike setItemChecked this can only add: with isChecked false nothing changes, so a row that
     * is already checked stays checked.
     */
    private void checkItem(int position, boolean isChecked) {

        try {
            int number = Integer.parseInt(this.itemNumbers.get(position));
            if (isChecked) {

                checkedPositions.put(position, isChecked);
                checkedNumbers.put(number, isChecked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes on false, so the array keeps only true entries.
     */
    private void setItemHighlighted(int position, boolean isHighlighted) {

        try {
            if (isHighlighted) {

                highlightedPositions.put(position, isHighlighted);
            } else {
                highlightedPositions.delete(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView titleView;
        RelativeLayout adContainer;
        RelativeLayout itemLayout;
        ImageView bookmarkIcon;

        /**
         * Looks up the row views once per holder and applies the shared AdManager typeface to the
         * title.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.badapterlayout); 
            bookmarkIcon = itemView.findViewById(R.id.bookmarkimg);
            titleView = itemView.findViewById(R.id.txttamil); 
            titleView.setTypeface(AdManager.myriadProTypeface);
            adContainer = itemView.findViewById(R.id.linear_ad);
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // getAdapterPosition is read at click time, so it reflects moves since
                            // binding; it is RecyclerView.NO_POSITION when the holder has no
                            // current position.
                            if (clickListener != null)
                                clickListener.onItemClick(view, getAdapterPosition());
                        }
                    }
            );
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    
    /**
     * Type 1 flips the row's checked state, while type 2 can only check it because checkItem
     * ignores false. For example, if position 4 is already checked, type 2 gives shouldSelect
     * false and the row stays checked. Any other type changes nothing.
     */
    public void toggleItem(int position, int type) {

        try {

            if(type==1) {
                boolean shouldSelect = !checkedPositions.get(position);
                setItemChecked(position, shouldSelect);
            }
            else if(type == 2) {

                boolean shouldSelect = !checkedPositions.get(position);
                checkItem(position, shouldSelect);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Writes the static field, so the listener applies to every instance.
     */
    public void setOnItemClickListener(
            OnItemClickListener clickListener) {
        SearchResultAdapter.clickListener = clickListener;
    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Both lists are copied to arrays on every bind, and itemNumbers must be at least as long
        // as items or the index below throws.
        String[] itemNumber = new String[itemNumbers.size()];
        itemNumber = itemNumbers.toArray(itemNumber);

        itemsArray = new String[items.size()];
        itemsArray = items.toArray(itemsArray);

        final String item = itemsArray[position];

        // Sets the base theme: any fontColor other than 1 is light. The dark branch also paints
        // the static RecyclerView of the search screen.
        if(AdManager.fontColor != 1){
            viewHolder.titleView.setTextColor(Color.parseColor("#030303"));
            viewHolder.titleView.setBackgroundColor(Color.TRANSPARENT);
        }
        else{
            viewHolder.titleView.setTextColor(Color.parseColor("#FFFFFF"));
            viewHolder.itemLayout.setBackgroundColor(Color.parseColor("#030303"));
            viewHolder.titleView.setBackgroundColor(Color.parseColor("#030303"));
            SearchActivity.recyclerView.setBackgroundColor(Color.parseColor("#030303"));

        }

        // Text rows keep the ad slot hidden. In ad slots it becomes visible only through an ad's
        // load callback.
        viewHolder.adContainer.setVisibility(View.GONE);

        // In an ad slot the title is hidden in every branch. adNetwork picks the provider:
        // "1" gives an AdMob banner, "4" Facebook, and "2" nothing. Any other value leaves the
        // slot empty.
        if (this.itemsArray[position].equalsIgnoreCase("Ad")) {

            try {
                if (!AdManager.adFree) {

                    viewHolder.adContainer.setVisibility(View.GONE);
                    viewHolder.titleView.setVisibility(View.GONE);
                    if (AdManager.isNetworkAvailable(context)) {

                        if (AdManager.adNetwork.equalsIgnoreCase("1")) {
                            try {
                                loadAdMobBanner(viewHolder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (AdManager.adNetwork.equalsIgnoreCase("2")) {
                            viewHolder.adContainer.setVisibility(View.GONE);
                            viewHolder.titleView.setVisibility(View.GONE);
                        } else if (AdManager.adNetwork.equalsIgnoreCase("4")) {
                            loadFacebookAd(context, viewHolder.adContainer);
                        }
                    } else {
                        viewHolder.adContainer.setVisibility(View.GONE);
                        viewHolder.titleView.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.adContainer.setVisibility(View.GONE);
                    viewHolder.titleView.setVisibility(View.GONE);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{

            viewHolder.adContainer.setVisibility(View.GONE);
            viewHolder.titleView.setVisibility(View.VISIBLE);
        }

        try {
            // Matching is by text equality, not by position, so every row whose text appears in
            // markedItems is marked.
            if (this.markedItems.contains(item)){
                viewHolder.bookmarkIcon.setVisibility(View.VISIBLE);
                if(AdManager.fontColor == 1 ) {
                    viewHolder.bookmarkIcon.setColorFilter(Color.GRAY);
                    viewHolder.titleView.setTextColor(Color.parseColor("#FC5CBF"));
                    viewHolder.bookmarkIcon.setBackgroundColor(Color.parseColor("#030303"));
                    viewHolder.titleView.setBackgroundColor(Color.parseColor("#030303"));
                    viewHolder.itemLayout.setBackgroundColor(Color.parseColor("#030303"));
                }
                else{
                    viewHolder.bookmarkIcon.setColorFilter(ContextCompat.getColor(context, R.color.error_message));
                    viewHolder.titleView.setTextColor(Color.parseColor("#FC5CBF"));
                }
            }
            else{
                viewHolder.bookmarkIcon.setVisibility(View.GONE);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        // fontSize is applied in scaled pixels, so it also follows the system text scale.
        viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AdManager.fontSize);

        // The title is the number, a space, then the text; number 16 with text abc shows "16 abc".
        viewHolder.titleView.setText(itemNumber[position] + " " + itemsArray[position]);


        String a = viewHolder.titleView.getText().toString();
        // The underline is cleared and the background reset on every bind, so a row that was
        // checked and later unchecked loses its checked style on rebind.
        viewHolder.titleView.setPaintFlags(
                viewHolder.titleView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG); 

        if(AdManager.fontColor==1){
            viewHolder.itemLayout.setBackgroundColor(Color.parseColor("#030303"));
        }
        else{
            viewHolder.itemLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }


        // Selection takes precedence over checking, so a selected row is never underlined.
        // Otherwise a checked row gets an underline and orange text.
        if (selectedPosition == position) 
        {

            viewHolder.titleView.setPaintFlags(
                    viewHolder.titleView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG); 
        }
        else
        {
            if (this.checkedPositions.get(position)) 
            {
                viewHolder.titleView.setPaintFlags(
                        viewHolder.titleView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); 
                viewHolder.titleView.setTextColor(Color.parseColor("#f08023"));

            }
        }

        // This second pass adds the highlight on top. A highlighted row's black text would hide
        // the checked colour, so the underline and orange are set again when the row is also
        // checked.
        if (selectedPosition == position) 
        {

            viewHolder.titleView.setPaintFlags(
                    viewHolder.titleView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG); 
            viewHolder.titleView.setBackgroundColor(Color.parseColor("#2E9AFE"));
        }
        else
        {
            if (this.highlightedPositions.get(position)) 
            {

                // With fontColor 0 only the row layout turns beige. Any other value also paints
                // the title, whose own background the dark theme set above.
                if(AdManager.fontColor ==0) {

                    viewHolder.titleView.setPaintFlags(
                            viewHolder.titleView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                    viewHolder.itemLayout.setBackgroundColor(Color.parseColor("#DED5CE"));
                }
                else {
                    viewHolder.titleView.setPaintFlags(
                            viewHolder.titleView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

                    viewHolder.itemLayout.setBackgroundColor(Color.parseColor("#DED5CE"));
                    viewHolder.titleView.setBackgroundColor(Color.parseColor("#DED5CE"));
                }
                viewHolder.titleView.setTextColor(Color.parseColor("#000000"));

                if (this.checkedPositions.get(position)) {
                    viewHolder.titleView.setPaintFlags(
                            viewHolder.titleView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    viewHolder.titleView.setTextColor(Color.parseColor("#f08023"));
                }
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so RecyclerView reuses a holder only for the
        // same position and ad rows never share holders with text rows.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.searchlayout, viewGroup, false);
        ViewHolder tvh = new ViewHolder(view);
        return tvh;
    }


    /**
     * Returns the live array, not a copy. clearChecked later swaps in a new one, so a reference
     * kept from here stops following the adapter.
     */
    public SparseBooleanArray getCheckedNumbers() {
        return this.checkedNumbers;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    
    /**
     * Flips one row's highlight; the change appears when the row is next bound.
     */
    public void toggleHighlight(int position) {
        try {
            setItemHighlighted(position, !highlightedPositions.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Equals the number of checked rows, because false values are never stored.
     */
    public int getCheckedCount() {
        return this.checkedPositions.size();
    }

    /**
     * Only stores the index; the row changes style when it is next bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        try {
            this.selectedPosition = selectedPosition;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    /**
     * Replaces both arrays instead of clearing them, so references taken earlier keep their old
     * contents.
     */
    public void clearChecked() {
        try {
            this.checkedPositions = new SparseBooleanArray();
            this.checkedNumbers = new SparseBooleanArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    
    /**
     * Uses the same replacement approach for highlights.
     */
    public void clearHighlighted() {
        try {
            this.highlightedPositions = new SparseBooleanArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
