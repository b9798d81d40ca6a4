/*
 * Runs the search screen: as the user types, it fetches query suggestions from Google's suggest
 * service through a Volley queue and shows them in the autocomplete field. On the button press it
 * builds a search URL from the typed text and the two spinner positions, then hands that URL to
 * any app that can view it. A banner ad is added to the banner container and loaded, and the
 * alternative layout replaces it when the ad fails. The suggestion list, its adapter and the
 * request queue are shared between the text watcher, updateList and onDestroy.
 */
package com.dralalia.moviedownloader.search;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.dralalia.moviedownloader.BuildUrl;
import com.dralalia.moviedownloader.R;
import com.startapp.android.publish.ads.banner.Mrec;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;

public class MainActivity extends AppCompatActivity {
	private Spinner torrent_type_sp;
	private String url;
	private ArrayList<String> names;
	private ArrayAdapter<String> adapter;
	private AutoCompleteTextView auto_tv;
	/**
	 * Position 0 means all types; search() passes the selected position straight to the URL
	 * builders.
	 */
	private String[] cat = {"Torrent Type(All)", "Video", "Audio", "eBook", "Software"};
	/**
	 * Order matters: search() maps positions 0 to 2 to buildUrl with that index, 3 to 5 to
	 * buildUrl1 with index 0 to 2, and 6 to buildUrl2.
	 */
	private String[] site = {"1377x(Link 1)", "1377x(Link 2)", "1377x(Link 3)", "Pirate Bay(Link 1)", "Pirate Bay(Link 2)", "Pirate Bay(Link 3)", "pirateiro"};
	private Spinner torrent_site;
	private AutoCompleteTextView storeTV;
	private Button button;
	private AdView adView;
	private LinearLayout layoutract;
	String query;
	/**
	 * Static reference to the running screen, set in onCreate.
	 */
	public static MainActivity secondMain;
	private TextView tvError;
	private Mrec startAppMrec;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		startAppMrec = findViewById(R.id.startAppMrec);
		layoutract = findViewById(R.id.layoutract);
		adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);
		LinearLayout adContainer = findViewById(R.id.banner_container);
		adContainer.addView(adView);
		adView.loadAd();
		adView.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// On failure the layoutract container is shown and the ad view removed from
				// layout, so the space is not left empty.
				Log.e("Error Ads", "" + adError.getErrorMessage());
				layoutract.setVisibility(View.VISIBLE);
				adView.setVisibility(View.GONE);
			}

			@Override
			public void onAdLoaded(Ad ad) {

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});

		button = findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// An IOException from search() is only printed; the screen stays as it is.
					search();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		secondMain = MainActivity.this;
		auto_tv = findViewById(R.id.etSearch);
		// The widget raises a threshold below 1 to 1, so the dropdown can appear after a single
		// character.
		auto_tv.setThreshold(0);
		torrent_type_sp = findViewById(R.id.torrent_type_sp);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, cat);
		torrent_site = findViewById(R.id.torrent_site);
		ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, site);
		torrent_type_sp.setAdapter(arrayAdapter);
		torrent_site.setAdapter(arrayAdapter1);
		names = new ArrayList<>();
		// The queue is created before the text watcher is attached, so updateList always has a
		// queue to use.
		requestQueue = Volley.newRequestQueue(this);
		auto_tv.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Suggestions are fetched only while the text is at most three characters long;
				// after that the last list stays. Each fetch starts a fresh list and cancels the
				// earlier fetch, so results from an earlier prefix are not appended to it.
				if (s.toString().length() <= 3) {
					names = new ArrayList<>();
					updateList(s.toString());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		tvError = findViewById(R.id.tvError);
	}


	/**
	 * Fetches suggestions for the given prefix and rebuilds the dropdown from them. The text is
	 * URL-encoded as UTF-8 before it is put into the query string. The reply is a JSON array whose
	 * element 1 is the list of suggestions. For example, ["mat",["matrix","matlab"]] adds "matrix"
	 * and "matlab" to names.
	 */
	public void updateList(String text) {
		String encodedText = "";
		try {
			encodedText = URLEncoder.encode(text, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url = "http://suggestqueries.google.com/complete/search?client=firefox&q=" + encodedText;
		JsonArrayRequest suggestRequest = new JsonArrayRequest
				(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						try {
							JSONArray suggestions = response.getJSONArray(1);
							for (int i = 0; i < suggestions.length(); i++) {
								String curValue = suggestions.getString(i);
								names.add(curValue);
							}
							// A new adapter is built for each reply over the current names list;
							// the override forces black text on each row.
							adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, names) {
								@Override
								public View getView(int position, View convertView, ViewGroup parent) {
									View view = super.getView(position, convertView, parent);
									TextView tv = view.findViewById(android.R.id.text1);
									tv.setTextColor(Color.BLACK); // to change the display text color
									return view;
								}
							};
							auto_tv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} catch (Exception ex) {
							// A malformed reply is only logged, and the dropdown keeps its
							// previous adapter.
							Log.e("Exception", "" + ex.getMessage());
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors are only logged; no message is shown to the user.
						Log.e("Error", "" + error.getMessage());
					}
				});

		// All calls share the screen's request queue, stopped when the screen is destroyed.
		requestQueue.cancelAll(this);
		suggestRequest.setTag(this);
		requestQueue.add(suggestRequest);
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue first means no pending reply can reach the views once the screen is
		// gone.
		requestQueue.stop();
		super.onDestroy();
	}

	/**
	 * Validates the keyword and then picks a URL builder by site position. An empty field shows an
	 * error on the field and returns without building anything. For sites 0 to 2, the second
	 * argument to buildUrl is 0 when the type position is 0 and 1 otherwise. For example, site 4
	 * ("Pirate Bay(Link 2)") with type 2 ("Audio") calls buildUrl1(1, text, 2).
	 */
	public void search() throws IOException {
		query = auto_tv.getText().toString();
		if (TextUtils.isEmpty(query)) {
			auto_tv.setError("Please Enter Keyword");
			return;
		}
		String source = "";
		if (torrent_site.getSelectedItemPosition() == 0) {
			if (torrent_type_sp.getSelectedItemPosition() == 0) {
				source = BuildUrl.buildUrl(0, 0, auto_tv.getText().toString(), torrent_type_sp.getSelectedItemPosition());
			} else {
				source = BuildUrl.buildUrl(0, 1, auto_tv.getText().toString(), torrent_type_sp.getSelectedItemPosition());
			}
		} else if (torrent_site.getSelectedItemPosition() == 1) {
			if (torrent_type_sp.getSelectedItemPosition() == 0) {
				source = BuildUrl.buildUrl(1, 0, auto_tv.getText().toString(), torrent_type_sp.getSelectedItemPosition());
			} else {
				source = BuildUrl.buildUrl(1, 1, auto_tv.getText().toString(), torrent_type_sp.getSelectedItemPosition());
			}
		} else if (torrent_site.getSelectedItemPosition() == 2) {
			if (torrent_type_sp.getSelectedItemPosition() == 0) {
				source = BuildUrl.buildUrl(2, 0, auto_tv.getText().toString(), torrent_type_sp.getSelectedItemPosition());
			} else {
				source = BuildUrl.buildUrl(2, 1, auto_tv.getText().toString(), torrent_type_sp.getSelectedItemPosition());
			}
		} else if (torrent_site.getSelectedItemPosition() <= 3) {
			if (torrent_type_sp.getSelectedItemPosition() == 0) {
				source = BuildUrl.buildUrl1(0, auto_tv.getText().toString(), torrent_type_sp.getSelectedItemPosition());
			} else {
				source = BuildUrl.buildUrl1(0, auto_tv.getText().toString(), torrent_type_sp.getSelectedItemPosition());
			}
		} else if (torrent_site.getSelectedItemPosition() <= 4) {
			if (torrent_type_sp.getSelectedItemPosition() == 0) {
				source = BuildUrl.buildUrl1(1, auto_tv.getText().toString(), torrent_type_sp.getSelectedItemPosition());
			} else {
				source = BuildUrl.buildUrl1(1, auto_tv.getText().toString(), torrent_type_sp.getSelectedItemPosition());
			}
		} else if (torrent_site.getSelectedItemPosition() <= 5) {
			if (torrent_type_sp.getSelectedItemPosition() == 0) {
				source = BuildUrl.buildUrl1(2, auto_tv.getText().toString(), torrent_type_sp.getSelectedItemPosition());
			} else {
				source = BuildUrl.buildUrl1(2, auto_tv.getText().toString(), torrent_type_sp.getSelectedItemPosition());
			}
		} else {
			if (torrent_type_sp.getSelectedItemPosition() == 0) {
				source = BuildUrl.buildUrl2(auto_tv.getText().toString(), torrent_type_sp.getSelectedItemPosition());
			} else {
				source = BuildUrl.buildUrl2(auto_tv.getText().toString(), torrent_type_sp.getSelectedItemPosition());
			}
		}

		// The built string is parsed as a URI and sent as ACTION_VIEW, so another app, usually a
		// browser, opens the search page.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(source)));


	}

	/**
	 * Opens the result screen without passing any extras.
	 */
	private void startSearchresultActivity() {
		startActivity(new Intent(this, SearchResultActivity.class));
	}
}
