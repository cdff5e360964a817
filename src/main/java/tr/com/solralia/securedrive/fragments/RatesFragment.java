/*
 * Lets the user pick a city, an airport, a destination district and a passenger count in four
 * spinners, then shows a standard and a discounted total. Each choice starts an Api request tagged
 * 8, 0, 2 or 3. processFinish converts the SOAP XML reply to JSON, walks to the response element
 * for that tag, and either refills the list behind the next spinner or stores the Price. The three
 * location lists are refilled in place with a prompt entry at index 0, so position 0 means nothing
 * chosen and disables the spinners after it. onClick checks the RateRequest fields in order and
 * prices the trip with calculatePrice. A footer toggle grows and shrinks two layouts by the
 * measured height of the message text and scrolls to or away from it.
 */
package tr.com.solralia.securedrive.fragments;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

import tr.com.solralia.securedrive.MainActivity;
import tr.com.solralia.securedrive.R;
import tr.com.solralia.securedrive.SDDialog;
import tr.com.solralia.securedrive.SecureDriveApplication;
import tr.com.solralia.securedrive.api.Api;
import tr.com.solralia.securedrive.api.ApiResponse;
import tr.com.solralia.securedrive.data.Airport;
import tr.com.solralia.securedrive.data.AirportResponse;
import tr.com.solralia.securedrive.data.City;
import tr.com.solralia.securedrive.data.CityResponse;
import tr.com.solralia.securedrive.data.District;
import tr.com.solralia.securedrive.data.DistrictResponse;
import tr.com.solralia.securedrive.data.Price;
import tr.com.solralia.securedrive.data.PriceScreenResponse;
import tr.com.solralia.securedrive.data.RateRequest;
import tr.com.solralia.securedrive.helper.CustomSpinnerAdapter;

public class RatesFragment extends Fragment implements OnItemSelectedListener,OnClickListener,ApiResponse{

	boolean isUp = false;
	private static RatesFragment ratesFragment;
	private View mView;
	TextView messageTextView;
	/**
	 * Holds the current selections and passenger count; onItemSelected writes it and onClick reads
	 * it. A new one is made on each onCreateView.
	 */
	RateRequest rate;
	ImageView footerImageView;
	TextView standardPriceTxt,discountPriceTxt;
	TextView nrOfVehiclesTxt;
	LinearLayout movableViews;
	RelativeLayout layFooter,mostParent;
	ScrollView scrollViewMain;
	/**
	 * Returns one shared instance, created on the first call; later calls reuse it with its
	 * existing state until it is destroyed.
	 */
	public static RatesFragment newInstance() {
        if(ratesFragment == null){
        	ratesFragment = new RatesFragment();
        	Bundle args = new Bundle();
            ratesFragment.setArguments(args);
        }
        return ratesFragment;
	}

	/** A destroyed screen keeps its old views and activity, so newInstance makes a new one after it. */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (ratesFragment == this)
			ratesFragment = null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	}
	/**
	 * Inflates with a null parent, which is what the lint suppression covers. It binds the views,
	 * gives each spinner its shared list and starts the city request last, so the reply finds the
	 * adapters ready.
	 */
	@SuppressLint("InflateParams") 
	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState
			){
		
		View rootView = inflater.inflate(
                R.layout.fragment_rates, null);
		rate = new RateRequest();

		standardPriceTxt = (TextView)rootView.findViewById(R.id.standardPriceTxt);
		discountPriceTxt = (TextView)rootView.findViewById(R.id.discountPriceTxt);
		nrOfVehiclesTxt = (TextView)rootView.findViewById(R.id.nrOfVehiclesTxt);
		Button btnCalculate = (Button)rootView.findViewById(R.id.btnCalculate);
		btnCalculate.setOnClickListener(this);
		
		// Must run before the adapters below are built, because they are handed these list objects
		// and later refills mutate the same objects.
		loadSamples();
		scrollViewMain = (ScrollView)rootView.findViewById(R.id.scrollView);
		mostParent = (RelativeLayout)rootView.findViewById(R.id.mostParent);
		spnCity = (Spinner)rootView.findViewById(R.id.spnCity);
		adapterCity = new CustomSpinnerAdapter(getActivity().getApplicationContext(), R.layout.spinner_row, cities, getString(R.string.select_city),8);
		// Each location spinner stays disabled until processFinish has filled its list.
		spnCity.setEnabled(false);
		spnCity.setOnItemSelectedListener(this);
		spnCity.setAdapter(adapterCity);
		
		spnAirport = (Spinner)rootView.findViewById(R.id.spnAirport);
		adapterAirport = new CustomSpinnerAdapter(getActivity().getApplicationContext(), R.layout.spinner_row, airports, getString(R.string.select_airport),0);
		spnAirport.setEnabled(false);
		spnAirport.setOnItemSelectedListener(this);
		spnAirport.setAdapter(adapterAirport);
		
		spnDistrict = (Spinner)rootView.findViewById(R.id.spnDestination);
		adapterDistrict = new CustomSpinnerAdapter(getActivity().getApplicationContext(), R.layout.spinner_row, districts, getString(R.string.select_district),2);
		spnDistrict.setEnabled(false);
		spnDistrict.setOnItemSelectedListener(this);
		spnDistrict.setAdapter(adapterDistrict);
		
		spnNrOfPassenger = (Spinner)rootView.findViewById(R.id.spnNofPassengers);
		// No list is passed, and onItemSelected uses the position itself as the passenger count.
		adapterPasssenger = new CustomSpinnerAdapter(getActivity().getApplicationContext(), R.layout.spinner_row, null, getString(R.string.select_district),9);
        spnNrOfPassenger.setOnItemSelectedListener(this);
		spnNrOfPassenger.setAdapter(adapterPasssenger);
		
		
		layGenel = (LinearLayout) rootView.findViewById(R.id.layGenel);
		footerImageView = (ImageView)rootView.findViewById(R.id.footerImageView);
		movableViews = (LinearLayout)rootView.findViewById(R.id.movableViews);
		layFooter = (RelativeLayout)rootView.findViewById(R.id.layFooterUp);
		messageTextView = (TextView)rootView.findViewById(R.id.messageTextView);
		
		// The tag records the footer state: 0 means collapsed and the message hidden, 1 means
		// expanded.
		layFooter.setTag(0);
		layFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if((Integer)v.getTag() == 0){
					int footerHeight = movableViews.getHeight();
					// textHeight comes from the one-time layout listener. Until that has run it is
					// 0, and the layouts keep their height.
					int newHeight = movableViews.getMeasuredHeight() + textHeight;
					animateText(movableViews, newHeight,0);
					animateText(mostParent, mostParent.getMeasuredHeight() + textHeight,0);
					
					int newY = movableViews.getTop();
					// Scrolls over 250 ms so the top of movableViews comes into view. Both layouts
					// are grown first, so there is room to scroll.
					animateScrollView(0, scrollViewMain, newY, 250);
					Log.i("Footer", String.valueOf(footerHeight));
					v.setTag(1);
					footerImageView.setImageDrawable(getResources().getDrawable(R.drawable.footer_down));
				}else{
					// Scrolls back to the top. Passing tag 1 makes animateScrollView shrink both
					// layouts again only after the scroll ends, so the content does not jump while
					// it is still moving.
					animateScrollView(1, scrollViewMain, 0, 250);
					v.setTag(0);
					footerImageView.setImageDrawable(getResources().getDrawable(R.drawable.footer_up));
				}
			}
		});
		getCities();
		return rootView;
	}

	/**
	 * Measured height of messageTextView, shared by the layout listener, the footer click and
	 * animateScrollView as the amount to grow or shrink by.
	 */
	int textHeight;
	/**
	 * Runs once, after the first full layout, when the measured heights are known. It removes
	 * itself first, using the API 16 method name or the older one, so later layouts do not shrink
	 * movableViews again. It then hides the message by taking its height off movableViews.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@SuppressLint("NewApi")
		@SuppressWarnings("deprecation")
		public void onGlobalLayout() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}else{
				mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
			
			textHeight = messageTextView.getMeasuredHeight();
			int newHeight = movableViews.getMeasuredHeight() - textHeight;
			
			animateText(movableViews,newHeight,0);
		}
	};

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
	    super.onViewCreated(view, savedInstanceState);
	    // The root view is kept so the listener can unregister itself from that view's observer.
	    mView = view;
	    mView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
	}
		
	@SuppressWarnings("deprecation") @SuppressLint("NewApi")
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Screen height comes from getSize on API 13 and later, and from the older getHeight below
		// that.
		Display display = getActivity().getWindowManager().getDefaultDisplay(); 
		int height;
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
		    display.getSize(size);
		    height = size.y;
		}else{
		    height = display.getHeight();  // deprecated
		}
		int actionBarHeight = ((MainActivity)getActivity()).getSupportActionBar().getHeight();
		int statusBarHeight = getStatusBarHeight();
		
		// layGenel is given the screen height minus the status bar plus the action bar height. For
		// example, 1920 - 75 + 168 = 2013 px.
		layGenel.getLayoutParams().height = height - statusBarHeight + actionBarHeight;
		
	}
	/*
	 * This methods animated a given ViewGroup to a wanted height within a given duration
	 */
	void animateText(final ViewGroup viewGroup,int newHeight,int delay){
		// Every caller here passes 0 as the duration, so each update listener call writes a layout
		// height and the view ends at newHeight almost at once.
		ValueAnimator anim = ValueAnimator.ofInt(viewGroup.getMeasuredWidth(), newHeight);
		anim.addUpdateListener(new AnimatorUpdateListener() {
		    @Override
		    public void onAnimationUpdate(ValueAnimator valueAnimator) {
		        int val = (Integer) valueAnimator.getAnimatedValue();
		        LayoutParams layoutParams = viewGroup.getLayoutParams();
		        layoutParams.height = val;
		        viewGroup.setLayoutParams(layoutParams);
		    }
		});
		anim.setDuration(delay);
		anim.start();
	}
	/*
	 * This methods animated a given ScrollView to a specified Y position within a given duration
	 */
	void animateScrollView(final int tag, final ScrollView scrollView,final int newY,int delay){
		// Each animated value is applied with scrollTo, keeping x at 0, so only vertical scrolling
		// happens.
		ValueAnimator anim = ValueAnimator.ofInt(scrollView.getScrollY(), newY);

		anim.addListener(new AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// Tag 1 marks the collapse path from the footer click. The shrink waits for the
				// scroll to finish.
				if(tag ==1){
					int newHeight = movableViews.getMeasuredHeight() - textHeight;
					animateText(mostParent, mostParent.getMeasuredHeight() - textHeight,0);
					animateText(movableViews,newHeight,0);
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		anim.addUpdateListener(new AnimatorUpdateListener() {
		    @Override
		    public void onAnimationUpdate(ValueAnimator valueAnimator) {
		        int val = (Integer) valueAnimator.getAnimatedValue();
		        scrollView.scrollTo(0, val);
		    }
		});
		anim.setDuration(delay);
		anim.start();
	}
	/**
	 * Looks up the platform dimension by name. If the resource id is not found the lookup gives 0,
	 * and the method returns 0.
	 */
	public int getStatusBarHeight() { 
	      int result = 0;
	      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) {
	          result = getResources().getDimensionPixelSize(resourceId);
	      } 
	      return result;
	}

	Spinner spnCity,spnAirport,spnDistrict,spnNrOfPassenger;
	/**
	 * Adapter data for the three location spinners. Index 0 always holds the matching prompt
	 * object below.
	 */
	ArrayList<City> cities;
	ArrayList<Airport> airports;
	ArrayList<District> districts;
	CustomSpinnerAdapter adapterCity,adapterAirport,adapterDistrict,adapterPasssenger;
	/**
	 * Prompt entries named from string resources. processFinish puts them back at index 0 after
	 * each refill.
	 */
	City cityIgnore;
	Airport airportIgnore;
	District districtIgnore;
	LinearLayout layGenel;
	/**
	 * Price of the last route reply; it is null until a price list arrives. calculatePrice reads
	 * it, and onClick refuses to calculate while it is null.
	 */
	Price price;
	void loadSamples(){
		cities = new ArrayList<City>();
		airports = new ArrayList<Airport>();
		districts = new ArrayList<District>();
		
		cityIgnore = new City();
		cityIgnore.setName(getResources().getString(R.string.select_city));
		airportIgnore = new Airport();
		airportIgnore.setName(getResources().getString(R.string.select_airport));
		districtIgnore = new District();
		districtIgnore.setName(getResources().getString(R.string.select_destination));
		cities.add(cityIgnore);
		airports.add(airportIgnore);
		districts.add(districtIgnore);
	}
	
	void getCities(){
		Api api = new Api(getActivity(), this);
		// The tag is handed back to processFinish, which uses it to choose how to parse the reply.
		api.tag = 8;
		api.getCities();
	}
	void getAirportsWithCityID(String cityID){
		Api api = new Api(getActivity(), this);
		api.tag = 0;
		api.getAirports();
	}
	void getDistrictsWithAirportID(String airportID){
		Api api = new Api(getActivity(), this);
		api.tag = 2;
		api.getDistrictsWithAirportID(airportID);
	}
	void getPrice(String cityID,String zoneID){
		// The last route's price no longer holds; calculate waits for this reply.
		price = null;
		Api api = new Api(getActivity(), this);
		api.tag = 3;
		api.getPrice(cityID, zoneID);
	}
	
	   private void onErrorReceived(String error) {
			SDDialog.show(getActivity(),getResources().getString(R.string.error), error);
	   }
	@Override
	public void processFinish(String output, int tag,Throwable error) {
	   // A non-null error only logs here, and shows a dialog only in debug mode. Every branch
	   // below expects a SOAP reply.
	   if(error == null){
		   JSONObject jsonObject = new JSONObject();
		   try {
		       // If conversion fails, jsonObject stays empty, so the lookups below fail as for a
		       // reply without an envelope and the reply counts as unknown.
		       jsonObject = XML.toJSONObject(output);
		   } catch (JSONException e) {
			   e.printStackTrace();
		   }
		   
		   Gson gson = new Gson();
		   // Tag 0 is airports, 8 is cities and 2 is districts. Any other tag, 3 from getPrice, is
		   // taken as a price reply.
		   if(tag == 0){
			   JSONObject newJson = null;
			   AirportResponse result;
			   try {
				    // Walks soap:Envelope, then soap:Body, then the response element. A missing
				    // key throws JSONException, which leaves newJson null, so Gson is skipped and
				    // the unknown-error path runs.
				    newJson = (JSONObject)((JSONObject)((JSONObject)jsonObject.get("soap:Envelope")).get("soap:Body")).get("GetActiveAirportsResponse");
				} catch (JSONException e) {
					e.printStackTrace();
				}
		       Type type = new TypeToken<AirportResponse>(){}.getType();
		       result = newJson == null ? null : gson.fromJson(newJson.toString(),type);
		       if(result!=null && error == null){
					// Clears the list object itself rather than replacing it, so the adapter that
					// holds this reference sees the new rows when notified.
					airports.removeAll(airports);
					airports.addAll(result.getAirportsResult().getAirports());
					// The prompt goes back to index 0, so spinner position n maps to list entry n
					// and position 0 stays the no-selection state.
					airports.add(0,airportIgnore);
					spnAirport.setEnabled(true);
					adapterAirport.notifyDataSetChanged();
			   }else{
					if(error!=null){
						onErrorReceived(error.getLocalizedMessage());
					}else{
						String errorMessage = getResources().getString(R.string.error_unknown);
						Log.e("Error",errorMessage);
						if(SecureDriveApplication.isInDebugMode)
							onErrorReceived(errorMessage);
					}
			   }
		   }
		   else if(tag == 8){
			   JSONObject newJson = null;
			   try {
			       newJson = (JSONObject)((JSONObject)((JSONObject)jsonObject.get("soap:Envelope")).get("soap:Body")).get("GetCitiesResponse");
			   } catch (JSONException e) {
				   e.printStackTrace();
			   }
			   
			   CityResponse result;
		       Type type = new TypeToken<CityResponse>(){}.getType();
		       result = newJson == null ? null : gson.fromJson(newJson.toString(),type);
		       
			   if(result!=null && error == null){
					cities.removeAll(cities);
					// Same in-place refill as the airport branch. The city spinner is enabled only
					// once real entries exist.
					cities.addAll(result.getCitiesResult().getCities());
					cities.add(0,cityIgnore);
					adapterCity.notifyDataSetChanged();
					spnCity.setEnabled(true);
			  }else{
					if(error!=null){
						onErrorReceived(error.getLocalizedMessage());
					}else{
						String errorMessage = getResources().getString(R.string.error_unknown);
						Log.e("Error",errorMessage);
						if(SecureDriveApplication.isInDebugMode)
							onErrorReceived(errorMessage);
					}
			  }
		   }else if(tag==2){
			   JSONObject newJson = null;
			   try {
			       newJson = (JSONObject)((JSONObject)((JSONObject)jsonObject.get("soap:Envelope")).get("soap:Body")).get("GetDistrictsResponse");
			   } catch (JSONException e) {
				   e.printStackTrace();
			   }
			   
			   DistrictResponse result;
		       Type type = new TypeToken<DistrictResponse>(){}.getType();
		       result = newJson == null ? null : gson.fromJson(newJson.toString(),type);
		       
			   if(result!=null && error == null){
					districts.removeAll(districts);
					// Refills the destination list for the chosen airport and keeps the prompt at
					// position 0.
					districts.addAll(result.getDistrictsResult().getDistricts());
					districts.add(0,districtIgnore);
					adapterDistrict.notifyDataSetChanged();
					spnDistrict.setEnabled(true);
				}else{
					if(error!=null){
						onErrorReceived(error.getLocalizedMessage());
					}else{
						String errorMessage = getResources().getString(R.string.error_unknown);
						Log.e("Error",errorMessage);
						if(SecureDriveApplication.isInDebugMode)
							onErrorReceived(errorMessage);
					}
				}
		   }else{//Price Screen
			   JSONObject newJson = null;
			   try {
			       newJson = (JSONObject)((JSONObject)((JSONObject)jsonObject.get("soap:Envelope")).get("soap:Body")).get("GetPriceScreenResponse");
			   } catch (JSONException e) {
				   e.printStackTrace();
			   }
			   
			   // Starts as null, because a malformed body makes Gson throw JsonSyntaxException,
			   // which is caught below and leaves the reply treated as unknown.
			   PriceScreenResponse result = null;
		       Type type = new TypeToken<PriceScreenResponse>(){}.getType();
		       try{
		       		result = newJson == null ? null : gson.fromJson(newJson.toString(),type);
		       }catch(JsonSyntaxException e){
		    	   e.printStackTrace();
		       }
			   if(result!=null && error == null){
					//Check if there is a price list in response
				    if(result.getPriceScreenResult().getAirportPriceList() == null){
				    	// With no price list, price stays null from getPrice, so a later calculate
				    	// shows the same message.
				    	onErrorReceived(getResources().getString(R.string.no_price_info));
				    }else{//If price list found
				  	    if(result.getPriceScreenResult().getPriceDescription()!=null && result.getPriceScreenResult().getPriceDescription().length() > 0)
				  	    	messageTextView.setText(result.getPriceScreenResult().getPriceDescription());
						    // The description is shown only when it is non-empty. The Price is
						    // taken from the first zone price of the airport price entry.
						    price = result.getPriceScreenResult().getAirportPriceList().getAirportPrice().getZonePriceList().getPrice();
						    // Must run before calculatePrice, which reads getPrices() for 1 to 3
						    // leftover passengers.
						    price.initArray();
				    }
			  }else{
					if(error!=null){
						onErrorReceived(error.getLocalizedMessage());
					}else{
						String errorMessage = getResources().getString(R.string.error_unknown);
						Log.e("Error",errorMessage);
						if(SecureDriveApplication.isInDebugMode)
							onErrorReceived(errorMessage);
					}
			  }
		   }//PRICE SCREEN
	   }else{
			// String.valueOf turns a null message into the text "null" for the log.
			Log.e("Error", String.valueOf(error.getLocalizedMessage()));
			if(SecureDriveApplication.isInDebugMode)
				onErrorReceived(error.getLocalizedMessage());
	   }
	}
	/**
	 * Bills one full vehicle at F4 for each 7 passengers. Leftover passengers are billed from the
	 * per-count list when there are 1 to 3, and at one more full vehicle price when there are 4 to
	 * 6. Example: 17 passengers give 2 vehicles plus 3 leftover, so the total is 2 × F4 +
	 * prices[2]. 12 passengers give 1 + 5 leftover, so 2 × F4. The discounted total follows the
	 * same steps with F4Indirim.
	 */
	HashMap<String, Double> calculatePrice(){
		int passengerCount = rate.getNumberOfPassengers();
		int vehicleCount = passengerCount / 7;
		int remainingPassengers = passengerCount % 7;
		
		double pricePerVehicle = price.getF4();
		double pricePerVehicleDiscount = price.getF4Indirim();
		double totalPriceForVehicles = vehicleCount * pricePerVehicle;
		double totalPriceForVehiclesDiscount = vehicleCount * pricePerVehicleDiscount;
		
		double totalPriceForRemainingPassengers = 0;
		double totalPriceForRemainingPassengersDiscount = 0;

		//Se we have more than 3 passengers
		if(remainingPassengers > 3){
			totalPriceForRemainingPassengers = pricePerVehicle;
			totalPriceForRemainingPassengersDiscount = pricePerVehicleDiscount;
		}else if(remainingPassengers > 0){//If we have remaining passengers
			// Index is remainingPassengers - 1, so 1 to 3 remaining passengers read entries 0 to 2 of
			// the list built by initArray().
			totalPriceForRemainingPassengers = price.getPrices().get(remainingPassengers - 1).get("price");
			totalPriceForRemainingPassengersDiscount =  price.getPrices().get(remainingPassengers - 1).get("priceDiscount");
		}
		
		double totalPrice = totalPriceForVehicles + totalPriceForRemainingPassengers;
		double totalPriceDiscount = totalPriceForVehiclesDiscount + totalPriceForRemainingPassengersDiscount;
	
		HashMap<String, Double> priceHashMap = new HashMap<String, Double>();
		priceHashMap.put("price", totalPrice);
		priceHashMap.put("priceDiscount", totalPriceDiscount);
		
		return priceHashMap;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCalculate:
			// Checks run in a fixed order: passengers, then city, then airport, then destination.
			// Only the first missing one is reported, and an empty id or "0" counts as not chosen.
			if(rate.getNumberOfPassengers() == 0){
				onErrorReceived(getResources().getString(R.string.rate_selectpassenger));
			}else if(rate.getCityID().length() == 0 || rate.getCityID().equals("0")){
				onErrorReceived(getResources().getString(R.string.rate_selectcity));
			}else if((rate.getAirportID().length() == 0 || rate.getAirportID().equals("0"))){
				onErrorReceived(getResources().getString(R.string.rate_selectairport));
			}else if((rate.getDistrictID().length() == 0 || rate.getDistrictID().equals("0"))){
				onErrorReceived(getResources().getString(R.string.rate_selectdestination));
			}else{
				// price stays null from each price request until a GetPriceScreenResponse with a
				// price list arrives for it; a passenger change keeps the route's price.
				if(price == null)
					onErrorReceived(getResources().getString(R.string.no_price_info));
				else{
					HashMap<String, Double> priceHashMap = calculatePrice();
					
					if(priceHashMap!=null){
						// A zero in either total shows the unavailable message. The two text views
						// are still written on the next lines.
						if(priceHashMap.get("price") == 0 || priceHashMap.get("priceDiscount") == 0)
							onErrorReceived(getResources().getString(R.string.rate_unavailable));
						
							// %.0f rounds to whole units in the default locale, so 1234.6 shows as
							// 1235 TL.
							standardPriceTxt.setText(String.format("%.0f TL",priceHashMap.get("price")));
							discountPriceTxt.setText(String.format("%.0f TL",priceHashMap.get("priceDiscount")));
					}
				}
			}
			
			break;
	
		default:
			break;
		}
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		switch (parent.getId()) {
			case R.id.spnCity:
				// The list position is stored on the object as its index. Index 0 is the prompt
				// entry and marks no selection below.
				City city = cities.get(position);
				city.setIndex(position);
				// When a previous city exists and the new one differs, the airport and destination
				// choices are reset to their prompts so they cannot refer to the old city.
				if(rate.getCity() != null && rate.getCity().getId() != city.getId()){
					rate.getAirport().setIndex(0);
					spnAirport.setSelection(0);
					rate.getDistrict().setId("0");
					spnDistrict.setSelection(0);
				}
				rate.setCity(city);
				rate.setCityID(city.getId());
				// Choosing the prompt disables both spinners below and resets them. Otherwise the
				// airport list is requested, and its reply enables the airport spinner.
				if(rate.getCity().getIndex() == 0){
					spnAirport.setEnabled(false);
					if(rate.getAirport() != null)
						rate.getAirport().setIndex(0);
					spnAirport.setSelection(0);
					spnDistrict.setEnabled(false);
					if(rate.getDistrict() != null)
						rate.getDistrict().setId("0");
					spnDistrict.setSelection(0);
				}else
					getAirportsWithCityID(city.getId());

				break;
			case R.id.spnAirport:
				// A real airport requests its destinations. The prompt disables and resets the
				// destination spinner.
				Airport airport = airports.get(position);
				airport.setIndex(position);
				rate.setAirport(airport);
				rate.setAirportID(airport.getId());
				if(rate.getAirport()!=null){
					if(rate.getAirport().getIndex() == 0){
						spnDistrict.setEnabled(false);
						if(rate.getDistrict() != null)
							rate.getDistrict().setId("0");
						spnDistrict.setSelection(0);
					}else
						getDistrictsWithAirportID(airport.getId());
				}
				break;
			case R.id.spnDestination:
				District district = districts.get(position);
				district.setIndex(position);
				rate.setDistrict(district);
				rate.setDistrictID(district.getId());
				if(rate.getDistrict()!=null){
					// A real destination requests the price using the city id and the district's
					// zone id. getPrice clears the old price first.
					if(rate.getDistrict().getIndex() != 0)
						getPrice(rate.getCityID(),district.getZoneID());
				}
				break;
			case R.id.spnNofPassengers:
				// The position is the passenger count, so position 0 means 0 passengers, which
				// onClick rejects.
				rate.setNumberOfPassengers(position);
				// One vehicle for each 7 passengers or part of 7, as calculatePrice bills them;
				// position 0 still shows 1.
				nrOfVehiclesTxt.setText(getResources().getString(R.string.nr_of_vehicles) + ((position - 1) / 7 + 1));
				break;
			default:
				break;
		}
		
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
