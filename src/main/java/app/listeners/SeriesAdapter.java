/*
 * Builds one grid cell per series map in items, sizing a 2:3 poster from the screen width, setting
 * its cover from the item's URL or a placeholder drawable, and showing a favorite marker. Favorite
 * state is read by searching the text of Config.favoriteSeriesJson for the item's series id. Every
 * getView call also reinstalls click and long-click handlers on the shared static
 * ChannelPickerActivity.gridView. A long press, or a click while toggleFavoriteOnClick is set,
 * adds or removes the favorite in FavResumeDb; any other click opens SeriesActivity. After each
 * toggle, LoadFavoritesTask rebuilds the JSON from the database and invalidates the grid so the
 * markers redraw.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import b.c.a.b_2;
import b.c.a.i;
import b.c.a.s.i.a_2;
import app.core.data.db.ParentalControlDb;
import app.core.data.db.FavResumeDb;
import app.core.data.model.SeriesItem;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.CategoriesActivity;
import com.synolix.xciptv.ChannelPickerActivity;
import com.synolix.xciptv.SeriesActivity;
import com.synolix.xciptv.util.Config;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class SeriesAdapter extends BaseAdapter {
	
	public LayoutInflater inflater;

	public Context context;
	/**
	 * items is the adapter's data and is read by getCount and the click handlers; rows is rebuilt
	 * from scratch by each LoadFavoritesTask run.
	 */
	public ArrayList<HashMap<String, String>> items, rows;
	/**
	 * Shared and overwritten by getView and both handlers, so each handler re-reads
	 * items.get(position) instead of trusting its current value.
	 */
	public HashMap<String, String> currentItem = new HashMap<String, String>();

	public ArrayList<SeriesItem> series_items = new ArrayList<SeriesItem>();

	/**
	 * Replaced on every getView call; the handlers use whichever instance was created last.
	 */
	public FavResumeDb favDb;

	/**
	 * Passed as the category to getFavoriteSeries when favorites are reloaded.
	 */
	public String category_id = "default";
	
	public a_2 options_vod = new a_2(300, true);
	
	public SeriesAdapter(Context context, ArrayList<HashMap<String, String>> items2) {
		this.context = context;  
		this.items = items2; 
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * getItem and getItemId return no real data, so the click handlers work from the position
	 * argument instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		favDb = new FavResumeDb(context);

		// Declare Variables

		TextView txt_vod_title;
		ImageView img_cover, img_fav;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new cell is inflated on every call; convertView is not reused.
		View itemView = inflater.inflate(R.layout.activity_vod_item, parent, false);

		currentItem = items.get(position);

		txt_vod_title = (TextView) itemView.findViewById(R.id.txt_channel_name_list);
		img_cover = (ImageView) itemView.findViewById(R.id.img_ch);
		img_fav = (ImageView) itemView.findViewById(R.id.img_fav);


		CardView card_view = (CardView) itemView.findViewById(R.id.cardview);
		// Six posters span 75% of the screen width, each 1.5 times as tall as it is wide; for a
		// 1920-pixel screen: 1440, then 240 wide, then 360 tall.
		int itemWidth = (int) (CategoriesActivity.screenWidth * 0.75);
		int newItemWidth = itemWidth / 6;
		int itemHeight = (int) (newItemWidth * 1.5);

		// The cover's layout params are cast to FrameLayout.LayoutParams, so the layout's parent
		// for this view has to be a FrameLayout.
		FrameLayout.LayoutParams params_vod_title = (FrameLayout.LayoutParams) img_cover.getLayoutParams();
		params_vod_title.width = newItemWidth;
		params_vod_title.height = itemHeight;
		img_cover.setLayoutParams(params_vod_title);

		FrameLayout.LayoutParams params_channel_name = (FrameLayout.LayoutParams) txt_vod_title.getLayoutParams();
		params_channel_name.width = newItemWidth;
		txt_vod_title.setLayoutParams(params_channel_name);


		txt_vod_title.setText(currentItem.get(ChannelPickerActivity.TAG_NAME).toUpperCase());

		// An empty cover string selects the bundled placeholder drawable instead of a URL.
		if(currentItem.get(ChannelPickerActivity.TAG_COVER).equals("")) { // if image is empty

			i xciiptv = (i) b_2.b(context).a(Integer.valueOf(R.drawable.xciptv_vod)).b();
			xciiptv.a(b.c.a.o.p.e.c_2.a(options_vod));
			xciiptv.a(img_cover);


		}else{ // if image is not empty

			// Spaces become %20 and backslashes are removed, so "a\/b c.jpg" becomes
			// "a/b%20c.jpg".
			String image_path = currentItem.get(ChannelPickerActivity.TAG_COVER).replaceAll(" ", "%20").replaceAll("\\\\", "");

			try { // try to load image
				i image = (i) b_2.b(context).a(image_path).b();
				image.a(b.c.a.o.p.e.c_2.a(options_vod));
				((i) image.a(R.drawable.xciptv_vod)).a(img_cover);
			}
			catch (Exception ex) {
				// A failure is only logged, leaving img_cover with whatever the layout gave it.
				Log.d("XCIPTV_TAG", "Picasso Crashed");
			}

		}







		// Handle Favorites Buttons
		if (Config.favoriteSeriesJson.toString().contains("\"series_id\":\""+currentItem.get(ChannelPickerActivity.TAG_SERIES_ID)+"\"")){


			// The search string includes the quotes around the id, so id "12" does not match
			// "123".
			img_fav.setVisibility(View.VISIBLE);

		}else{
			img_fav.setVisibility(View.GONE);
		}

		// The last getView call decides which handler is installed; every version reads the same
		// items list, so they all behave alike.
		ChannelPickerActivity.gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
				currentItem = items.get(position);
				Log.d("XCIPTV_TAG", "---------------Long Press-----");
				if (Config.favoriteSeriesJson.toString().contains("\"series_id\":\""+currentItem.get(ChannelPickerActivity.TAG_SERIES_ID)+"\"")){

					favDb.removeFavoriteSeries(currentItem.get(ChannelPickerActivity.TAG_SERIES_ID), Config.currentUserId);

				}else {

					favDb.addFavoriteSeries(currentItem.get(ChannelPickerActivity.TAG_SERIES_ID), Config.currentUserId);

				}
				// The marker changes only after the task finishes and invalidates the grid.
				new LoadFavoritesTask().execute();



				// Returning true consumes the long press, so no click event follows it.
				return true;
			}
		});

		ChannelPickerActivity.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currentItem = items.get(position);
				// The flag is one-shot: it is cleared here, so the next plain click opens the
				// series again.
				if(ChannelPickerActivity.toggleFavoriteOnClick == true){
					ChannelPickerActivity.toggleFavoriteOnClick = false;

					if (Config.favoriteSeriesJson.toString().contains("\"series_id\":\""+currentItem.get(ChannelPickerActivity.TAG_SERIES_ID)+"\"")){

						favDb.removeFavoriteSeries(currentItem.get(ChannelPickerActivity.TAG_SERIES_ID), Config.currentUserId);

					}else {

						favDb.addFavoriteSeries(currentItem.get(ChannelPickerActivity.TAG_SERIES_ID), Config.currentUserId);

					}
					new LoadFavoritesTask().execute();
				}else{


					context.getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE);

					// The global content type is set before SeriesActivity starts.
					Config.contentType = "SERIES";

					currentItem = items.get(position);

					Intent in_season = new Intent(context, SeriesActivity.class);
					in_season.putExtra("name", currentItem.get(ChannelPickerActivity.TAG_NAME));
					in_season.putExtra("cover", currentItem.get(ChannelPickerActivity.TAG_COVER));
					in_season.putExtra("backdrop_path", currentItem.get("backdrop_path"));
					in_season.putExtra("series_id",  currentItem.get(ChannelPickerActivity.TAG_SERIES_ID));
					in_season.putExtra("plot", currentItem.get(ChannelPickerActivity.TAG_PLOT));
					in_season.putExtra("cast",  currentItem.get(ChannelPickerActivity.TAG_CAST));
					in_season.putExtra("genre",  currentItem.get(ChannelPickerActivity.TAG_GENRE));
					in_season.putExtra("director",  currentItem.get(ChannelPickerActivity.TAG_DIRECTOR));
					in_season.putExtra("releaseDate",  currentItem.get(ChannelPickerActivity.TAG_RELEASE_DATE));
					in_season.putExtra("rating",  currentItem.get(ChannelPickerActivity.TAG_RATING));
					in_season.putExtra("youtube_trailer",  currentItem.get(ChannelPickerActivity.TAG_YOUTUBE_TRAILER));
					in_season.putExtra("episode_run_time",  currentItem.get(ChannelPickerActivity.TAG_EPISODE_RUN_TIME));
					// The summary reads like "Rating: 7  Genre: Drama Date: …", with two spaces
					// before the genre label.
					in_season.putExtra("program_desc",context.getString(R.string.xc_rating) + ": " + currentItem.get(ChannelPickerActivity.TAG_RATING) + "  " + context.getString(R.string.xc_genre) + ": " + currentItem.get(ChannelPickerActivity.TAG_GENRE) + " " + context.getString(R.string.xc_date) + ": " + currentItem.get(ChannelPickerActivity.TAG_RELEASE_DATE));

					context.startActivity(in_season);




				}

			}
		});


		return itemView;
	}

	/**
	 * Reloads the current user's favorite series and republishes them for the favorite checks in
	 * getView.
	 */
	public class LoadFavoritesTask extends AsyncTask<Void, Void, Void> {
		@Override
		public void onPreExecute() {
			super.onPreExecute();

			Log.d("XCIPTV_TAG", "---------------Loading GetTVFavoritesList from Adapter ---");

		}
		@Override
		public Void doInBackground(Void... arg0) {

			new ParentalControlDb(context);
			//  put favorite series list to arraylist
			rows = new ArrayList<>();

			series_items.clear();


			// The cleared list is replaced by the database result for category_id and the current
			// user.
			series_items = favDb.getFavoriteSeries(category_id, Config.currentUserId);

			//  looping through rows of series


			HashMap<String, String> map;

			for (int r = 0; r < series_items.size(); r++) {
				map = new HashMap<String, String>();

				// The keys match the item maps, including "series_id", which the favorite checks
				// search for.
				map.put("num", series_items.get(r).num);
				map.put("name", series_items.get(r).name);
				map.put("series_id", series_items.get(r).seriesId);
				map.put("cover", series_items.get(r).cover);
				map.put("plot", series_items.get(r).plot);
				map.put("cast", series_items.get(r).cast);
				map.put("director", series_items.get(r).director);
				map.put("genre", series_items.get(r).genre);
				map.put("releaseDate", series_items.get(r).releaseDate);
				map.put("last_modified", series_items.get(r).lastModified);
				map.put("rating", series_items.get(r).rating);
				map.put("rating_5based", series_items.get(r).rating5Based);
				map.put("backdrop_path", series_items.get(r).backdropPath);
				map.put("youtube_trailer", series_items.get(r).youtubeTrailer);
				map.put("episode_run_time", series_items.get(r).episodeRunTime);
				map.put("category_id", series_items.get(r).categoryId);


				rows.add(map);
			}
			// Each map is wrapped as a JSONObject, so the array's text contains "series_id":"<id>"
			// pairs in the form getView searches for.
			Config.favoriteSeriesJson = new JSONArray(rows);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);



			// This runs on the UI thread and calls getView again for the visible cells, so each
			// img_fav reflects the new JSON.
			ChannelPickerActivity.gridView.invalidateViews();


		}

		@Override
		public void onCancelled() {
			super.onCancelled();
		}
	}

}
