/*
 * Collects card and invoice details for a reservation, checks them locally, then drives a chain of
 * server calls whose replies all arrive in processFinish, told apart by the tag set on each Api or
 * RestApi. Creation requests the country list, which is handled as tag 0 and appended to the
 * spinner. The complete button validates the form and sends the checkout for server validation
 * (tag 1). An empty validation result triggers the save (tag 2), and an empty save result posts a
 * reservation built from the intent's request and response (tag 3). The checkout object is shared
 * state, filled by the listeners and by onClick before any call, and sent by both the validate and
 * save requests.
 */
package tr.com.solralia.securedrive;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

import tr.com.solralia.securedrive.api.Api;
import tr.com.solralia.securedrive.api.ApiResponse;
import tr.com.solralia.securedrive.api.RestApi;
import tr.com.solralia.securedrive.data.Checkout;
import tr.com.solralia.securedrive.data.Country;
import tr.com.solralia.securedrive.data.CountryResponse;
import tr.com.solralia.securedrive.data.Reservation;
import tr.com.solralia.securedrive.data.ReservationOurRequest;
import tr.com.solralia.securedrive.data.ReservationRequest;
import tr.com.solralia.securedrive.data.ReservationResponse;
import tr.com.solralia.securedrive.data.ReservationSituation;
import tr.com.solralia.securedrive.data.SaveResponse;
import tr.com.solralia.securedrive.data.ValidateCheckoutResponse;
import tr.com.solralia.securedrive.helper.CustomSpinnerAdapter;

public class CheckoutActivity extends ActionBarActivity implements android.view.View.OnClickListener, AdapterView.OnItemSelectedListener, ApiResponse,TextWatcher {
    /**
     * Both are read from the intent extras in onCreate; the response seeds the checkout's
     * reservation data, and the request is used again only after a successful save.
     */
    ReservationRequest reservationRequest;
    ReservationResponse reservationResponse;
    /**
     * Filled piecewise: the radio group sets invoice type, the checkbox the sharing flag, the
     * spinner the country, and onClick the text fields just before validation.
     */
    Checkout checkout;
    EditText cardHolderNameEditText;
    /**
     * Four groups of up to four digits, concatenated on completion; the joined card number must be
     * exactly 16 characters.
     */
    EditText cardNumber0EditText;
    EditText cardNumber1EditText;
    EditText cardNumber2EditText;
    EditText cardNumber3EditText;
    EditText cvvEditText;
    EditText promotionEditText;
    EditText invoiceNameEditText;
    EditText phoneEditText;
    EditText idNoEditText;
    EditText taxOfficeEditText;
    EditText addressEditText;
    EditText cityEditText;
    EditText districtEditText;
    EditText zipCodeEditText;
    EditText deliveryAddressEditText;
    Button expireDateButton;
    Button completeButton;
    RadioGroup radioGroupType;
    CheckBox shareCheckbox;
    Spinner countrySpinner;
    /**
     * Backs the country spinner; the placeholder is added first, so it sits at position 0 and
     * server countries are appended after it.
     */
    ArrayList<Country> countries;
    /**
     * Compared by identity in onItemSelected to mean that no real country was chosen.
     */
    Country countryIgnore;
    
    CustomSpinnerAdapter countryAdapter;
    /**
     * Reads and writes the card expiry as two-digit month and two-digit year, so month 3 prints as
     * 03 and the year keeps only its last two digits.
     */
    DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("MM/yy");
    /**
     * Private preferences holding the "reservations" ID list and "activeReservation"; the editor
     * is created once here and reused in processFinish.
     */
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkout);
		ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_checkout);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true); 
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        
        sharedPref = getSharedPreferences("tr.com.solralia.securedrive", MODE_PRIVATE);
        editor = sharedPref.edit();
        
        // The caller must pass both objects as Serializable extras under these keys.
        reservationResponse = (ReservationResponse) getIntent().getExtras().getSerializable("reservationResponse");
        reservationRequest = (ReservationRequest) getIntent().getExtras().getSerializable("reservationRequest");
        
        // The checkout's reservation data is set from the search response before any field is
        // filled.
        checkout = new Checkout();
        checkout.getReservations().setReservationItemData(reservationResponse);
        
        
        // The placeholder shows the "select country" text at position 0 until the server list
        // arrives.
        countryIgnore = new Country();
        countryIgnore.setName(getResources().getString(R.string.select_country));
        
        countries = new ArrayList<Country>();
        
        countries.add(countryIgnore);
        
        
        cardHolderNameEditText = (EditText) findViewById(R.id.nameEditText);        
        cardNumber0EditText = (EditText) findViewById(R.id.cardOneEditText);        
        // Reaching four characters moves focus to the next group, so the number can be typed
        // straight through; onTextChanged sees the whole new text, so pasting four characters also
        // advances.
        cardNumber0EditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 4)
					cardNumber1EditText.requestFocus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        
        cardNumber1EditText = (EditText) findViewById(R.id.cardTwoEditText);
        // Delete pressed on an empty second group sends focus back to the first group; returning
        // false lets the key still be handled normally.
        cardNumber1EditText.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (keyCode) {
			    case KeyEvent.KEYCODE_DEL:
			    	String num = ((EditText) v).getText().toString();
			    	if (num.length() == 0)
			    		cardNumber0EditText.requestFocus();
			    	break;
				default:
					break;
				}
				return false;
			}
		});
        cardNumber1EditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 4)
					cardNumber2EditText.requestFocus();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        
        cardNumber2EditText = (EditText) findViewById(R.id.cardThreeEditText);
        // Same auto-advance as the first group, from the third group into the fourth.
        cardNumber2EditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 4)
					cardNumber3EditText.requestFocus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        
        
        cardNumber3EditText = (EditText) findViewById(R.id.cardFourEditText);
        cardNumber3EditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        
        cvvEditText = (EditText) findViewById(R.id.cvvEditText);
        
        promotionEditText = (EditText) findViewById(R.id.promotionEditText);        
        
        invoiceNameEditText = (EditText) findViewById(R.id.invoiceNameEditText);        
        phoneEditText = (EditText) findViewById(R.id.invoicePhoneEditText);
        idNoEditText = (EditText) findViewById(R.id.invoiceIDNo);
        taxOfficeEditText = (EditText) findViewById(R.id.invoiceTaxEditText);
        addressEditText = (EditText) findViewById(R.id.addressEditText);
        districtEditText = (EditText) findViewById(R.id.districtEditText);
        cityEditText = (EditText) findViewById(R.id.cityEditText);
        zipCodeEditText = (EditText) findViewById(R.id.zipCodeEditText);
        deliveryAddressEditText = (EditText) findViewById(R.id.deliveryAddressEditText);
        
        
        
        expireDateButton = (Button) findViewById(R.id.expireDateButton);
        expireDateButton.setOnClickListener(this);
        
        completeButton = (Button) findViewById(R.id.completeButton);
        completeButton.setOnClickListener(this);
        
        radioGroupType = (RadioGroup) findViewById(R.id.radioGroupType);
        // The personal button sets invoice type 1, asks for a name and ID number and disables the
        // tax office field; any other checked button sets type 2, with company name, tax number
        // and an enabled tax office.
        radioGroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                    case (R.id.radioPersonel):
                    	checkout.setInvoiceType(1);
                    	invoiceNameEditText.setHint(getResources().getString(R.string.checkout_name));
                    	idNoEditText.setHint(getResources().getString(R.string.id_no));
                    	taxOfficeEditText.setEnabled(false);
                        break;
                    default:
                    	checkout.setInvoiceType(2);
                    	invoiceNameEditText.setHint(getResources().getString(R.string.company_name));
                    	idNoEditText.setHint(getResources().getString(R.string.tax_no));
                    	taxOfficeEditText.setEnabled(true);
                        break;
                }
            }
        });
        
        countrySpinner = (Spinner) findViewById(R.id.spnCountry);
        countryAdapter = new CustomSpinnerAdapter(getApplicationContext(), R.layout.spinner_row, countries, getString(R.string.select_airport), 10);
        countrySpinner.setAdapter(countryAdapter);
        // Each selection goes to onItemSelected, which copies the country name into the checkout.
        countrySpinner.setOnItemSelectedListener(this);
        
        shareCheckbox = (CheckBox) findViewById(R.id.shareInfoCheckBox);
        // The sharing choice is stored as 1 or 0 rather than as a boolean.
        shareCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	checkout.setShareWithPartner(isChecked ? 1 : 0);
            }
        });
        
        // Starts the asynchronous country request; processFinish handles its reply under tag 0.
        getCountries();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu callback is used only to wire the custom action bar's back area, which closes
		// this screen; no menu items are added.
		LinearLayout menuLayout = (LinearLayout) findViewById(R.id.menuParentLayout);
	    menuLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckoutActivity.this.finish();
			}
	    });
	    return true;
	}

	
	/**
	 * Each request uses a new client whose tag tells processFinish which reply it is: 1 validates,
	 * 2 saves, 3 posts the reservation through RestApi.
	 */
	void getCountries(){
		Api api = new Api(this, this);
		api.getCountries();
	}
	
	void checkout(){
		Api api = new Api(this, this);
		api.tag = 1;
		api.checkout(checkout);
	}
	
	void saveCheckout(){
		Api api = new Api(this, this);
		api.tag = 2;
		api.saveCheckout(checkout);
	}
	
	void saveReservationToServer(ReservationOurRequest newReservation){
		RestApi api = new RestApi(this, this);
		api.tag = 3;
		api.saveReservationToServer(newReservation);
	}
	
	/**
	 * Every user-facing error goes through one dialog with the localized error title.
	 */
	private void onErrorReceived(String message) {
        SDDialog.show(this, getResources().getString(R.string.error), message);
    }

	@Override
	public void processFinish(String output, int tag, Throwable error) {
		if (tag == 3) {
			if (error == null) {
				Gson gson = new Gson();
				Type type = new TypeToken<LinkedTreeMap<String, Object>>() {
				}.getType();
				LinkedTreeMap<String, Object> result = null;
				try {
					result = gson.fromJson(output, type);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				// Gson maps untyped JSON numbers to Double, so the ID is read as Double; a missing
				// or zero ID counts as failure. For example, a data object holding RezervasyonID
				// 42.0 gives reservationIDInt 42.
				if (result != null && result.get("data") != null && ((LinkedTreeMap)result.get("data")).get("RezervasyonID") != null && ((Double)((LinkedTreeMap)result.get("data")).get("RezervasyonID")) != 0) {
					int reservationIDInt = ((Double)((LinkedTreeMap)result.get("data")).get("RezervasyonID")).intValue();
					String reservationsJSON = sharedPref.getString("reservations", null);
					type = new TypeToken<ArrayList<Integer>>(){}.getType();
					// Null when no list has been stored yet.
					ArrayList<Integer> reservations = gson.fromJson(reservationsJSON, type);
					// Only when no reservation list is stored does the new ID become the active
					// reservation with waiting status; it and the new list are then saved. With an
					// existing list nothing is recorded.
					if (reservations == null) {
						editor.putInt("activeReservation", reservationIDInt);
						ReservationSituation newSituation = new ReservationSituation();
						ReservationSituation situation = ReservationSituation.currentSituation();
						newSituation.setReservationID(reservationIDInt);
						newSituation.setStatus(Reservation.ReservationNotificationStatus.ReservationNotificationStatusWaiting);
						situation.setNewSituation(newSituation);
						reservations = new ArrayList<Integer>();
						reservations.add(reservationIDInt);
						editor.putString("reservations", gson.toJson(reservations));
						editor.commit();
					}
					// MainActivity opens for any nonzero ID, whether or not it was recorded above,
					// and this screen is closed.
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
					finish();
				}else{
					String message = getResources().getString(R.string.error_unknown);
					Log.e("Error", message);
					// Unparseable replies only show a dialog in debug mode; otherwise they are
					// just logged and the user stays on the form.
					if (SecureDriveApplication.isInDebugMode) {
						onErrorReceived(message);
					}
				}
			}else{
				// A transport error shows its localized message.
				onErrorReceived(error.getLocalizedMessage());
			}
		}else{
			if (error == null) {
				// Stays empty when the reply is not XML, so the lookups below fail as for a reply
				// without an envelope.
	        	JSONObject jsonObject = new JSONObject();
				try {
					jsonObject = XML.toJSONObject(output);
				} catch (org.json.JSONException e1) {
					e1.printStackTrace();
				}
	        	
				Gson gson = new Gson();
				if (tag == 0) {
					
		        	JSONObject newJson = null;
		        	try {
		        		// Unwraps soap:Envelope, then soap:Body, then GetCountriesResponse; a
		        		// missing key throws JSONException, which leaves newJson null and leads to
		        		// the unknown-error branch.
		        		newJson = (JSONObject)((JSONObject)((JSONObject)jsonObject.get("soap:Envelope")).get("soap:Body")).get("GetCountriesResponse");
					} catch (JSONException e) {
						e.printStackTrace();
					}
		        	 
					Type type = new TypeToken<CountryResponse>(){}.getType();
					 
					 
					CountryResponse result = newJson == null ? null : gson.fromJson(newJson.toString(), type);
						
					if (result != null && error == null) {
						// New countries are appended after the placeholder and the adapter is told
						// to redraw.
						countries.addAll(result.getCountriesResult().getCountries());
						countryAdapter.notifyDataSetChanged();
					} else if (error != null){
						onErrorReceived(error.getLocalizedMessage());
					} else {
						String message = getResources().getString(R.string.error_unknown);
						Log.e("Error", message);
						if (SecureDriveApplication.isInDebugMode) {
							onErrorReceived(message);
						}
					}
				}else if(tag == 1){
					
					JSONObject newJson = null;
		        	try {
		        		// Same unwrapping as for countries, here for ValidateCheckoutDataResponse.
		        		newJson = (JSONObject)((JSONObject)((JSONObject)jsonObject.get("soap:Envelope")).get("soap:Body")).get("ValidateCheckoutDataResponse");
					} catch (JSONException e) {
						e.printStackTrace();
					}
		        	 
					Type type = new TypeToken<ValidateCheckoutResponse>(){}.getType();
					 
					ValidateCheckoutResponse result = newJson == null ? null : gson.fromJson(newJson.toString(), type);
						
					if (result != null && error == null) {
						// The validation reply carries text only when the data is rejected; a null
						// or empty result means valid, and only then is the save request sent.
						String message = result.getResult();
						if (message != null && message.length() > 0) 
							onErrorReceived(message);
						else
							saveCheckout();
					} else if (error != null){
						onErrorReceived(error.getLocalizedMessage());
					} else {
						String message = getResources().getString(R.string.error_unknown);
						Log.e("Error", message);
						if (SecureDriveApplication.isInDebugMode) {
							onErrorReceived(message);
						}
					}
				}else{
					JSONObject newJson = null;
		        	try {
		        		// Same unwrapping, here for SaveResponse.
		        		newJson = (JSONObject)((JSONObject)((JSONObject)jsonObject.get("soap:Envelope")).get("soap:Body")).get("SaveResponse");
					} catch (JSONException e) {
						e.printStackTrace();
					}
		        	 
					Type type = new TypeToken<SaveResponse>(){}.getType();
					 
					SaveResponse result = newJson == null ? null : gson.fromJson(newJson.toString(), type);
						
					if (result != null && error == null) {
						// As with validation, any text in the result is shown as an error, and
						// only an empty result moves on to the reservation post.
						String message = result.getResult();
						if (message != null && message.length() > 0) 
							onErrorReceived(message);
						else{
							// The reservation sent to the app's own server combines the original
							// request with the four prices from the search response.
							ReservationOurRequest reservation = new ReservationOurRequest();
							reservation.setNewReservationFromCheckout(reservationRequest);
							reservation.setStandartPrice(reservationResponse.getStandartPrice());
							reservation.setDiscountPrice(reservationResponse.getDiscountPrice());
							reservation.setAppliedPrice(reservationResponse.getAppliedPrice());
							reservation.setPromotionPrice(reservationResponse.getPromotionPrice());
							saveReservationToServer(reservation);
						}
					} else if (error != null){
						onErrorReceived(error.getLocalizedMessage());
					} else {
						String message = getResources().getString(R.string.error_unknown);
						Log.e("Error", message);
						if (SecureDriveApplication.isInDebugMode) {
							onErrorReceived(message);
						}
					}
				}
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		Country country = countries.get(position);
		// The chosen position is stored on the country itself. The placeholder sets no country, so
		// completing the form asks for one.
		country.setIndex(position);
		checkout.setCountry(country == countryIgnore ? "" : country.getName());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	@SuppressLint("InflateParams")
	@Override
		public void onClick(View container) {
			
			switch (container.getId()) {
			// Opens a month-and-year picker for the card expiry.
			case R.id.expireDateButton:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        View pickerView = getLayoutInflater().inflate(R.layout.datepicker, null);
		        final DatePicker datePicker = (DatePicker) pickerView.findViewById(R.id.datePickerM);
		        // When an expiry was already chosen, the picker starts on it, with the day set to
		        // 1.
		        if (checkout.getExpireDateMonth() != null
						&& checkout.getExpireDateMonth().length() != 0
						&& checkout.getExpireDateYear()!=null&&checkout.getExpireDateYear().length()!=0){
		        	// Month and year are stored as text: month is two digits, year is the
		        	// two-digit "yy" part, read back with the same formatter into a full year.
		        	// month - 1 gives the picker's zero-based month.
		        	int year=dateFormatter.parseDateTime(checkout.getExpireDateMonth()+"/"+checkout.getExpireDateYear()).getYear();
		        	int month=Integer.parseInt(checkout.getExpireDateMonth());
		        	datePicker.updateDate(year, month - 1, 1);
		        }
		        // Card expiry only needs month and year, so hide the day column
		        datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);

		        builder.setView(pickerView)

		        // Add action buttons
		        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                       
		                	   // Picker months are zero-based and Joda months one-based, hence the
		                	   // +1; for example, picker month 2 becomes month 3 and prints as 03.
		                	   // The day is ignored because only MM/yy is printed.
		                	   DateTime date = new DateTime(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(), 0, 0);
		                	   
		                	   // Splits the printed "MM/yy" into the month and year text stored on
		                	   // the checkout.
		                	   String[] dateArr = dateFormatter.print(date.getMillis()).split("/");
		                	   
		                	   checkout.setExpireDateMonth(dateArr[0]);
		                	   checkout.setExpireDateYear(dateArr[1]);
		                	   
		                	   // The button shows the chosen expiry in the same MM/yy form.
		                	   expireDateButton.setText(dateFormatter.print(date.getMillis()));
		                   }
		        })
		        .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int id) {
	                        
	                   }
		        });
		        AlertDialog dialog = builder.create();
				// The dialog is already built, so the title is set on it rather than on the builder.
				dialog.setTitle(getResources().getString(R.string.select_date));
		        dialog.show();
		        
				break;	
			default:
				
				// Every text field is copied into the checkout on each tap, so a retry after an
				// error sends the current text.
				checkout.setCardHoldersName(cardHolderNameEditText.getText().toString());
				checkout.setCardNumber(cardNumber0EditText.getText().toString() + cardNumber1EditText.getText().toString() + cardNumber2EditText.getText().toString() + cardNumber3EditText.getText().toString());
				checkout.setCvv(cvvEditText.getText().toString());
				checkout.setInvoicePhone(phoneEditText.getText().toString());
				checkout.setInvoiceName(invoiceNameEditText.getText().toString());
				checkout.setTaxNumber(idNoEditText.getText().toString());
				checkout.setTaxDepartment(taxOfficeEditText.getText().toString());
				checkout.setInvoiceAddress(addressEditText.getText().toString());
				checkout.setInvoiceDistrict(districtEditText.getText().toString());
				checkout.setInvoiceCity(cityEditText.getText().toString());
				checkout.setZipCode(zipCodeEditText.getText().toString());
				checkout.setPromotionCode(promotionEditText.getText().toString());
				checkout.setInvoiceDeliveryAddress(deliveryAddressEditText.getText().toString());

				// Checks run in this order and stop at the first failure, showing one message. The
				// CVV must be 3 or 4 characters. Tax number, tax office, zip code, promotion code
				// and delivery address are not required.
				if (checkout.getCardHoldersName().length() == 0) {
					onErrorReceived(getResources().getString(R.string.enter_cardholder));
				} else if (checkout.getCardNumber().length() != 16) {
					onErrorReceived(getResources().getString(R.string.enter_cardnumber));
				} else if (checkout.getCvv().length() != 3 && checkout.getCvv().length() != 4) {
					onErrorReceived(getResources().getString(R.string.enter_cvv));
				} else if (checkout.getInvoiceName().length() == 0) {
					onErrorReceived(getResources().getString(R.string.enter_nameinvoice));
				} else if (checkout.getInvoicePhone().length() == 0) {
					onErrorReceived(getResources().getString(R.string.enter_phoneinvoice));
				} else if (checkout.getInvoiceAddress().length() == 0) {
					onErrorReceived(getResources().getString(R.string.enter_addressinvoice));
				} else if (checkout.getInvoiceDistrict().length() == 0) {
					onErrorReceived(getResources().getString(R.string.enter_districtinvoice));
				} else if (checkout.getInvoiceCity().length() == 0) {
					onErrorReceived(getResources().getString(R.string.enter_cityinvoice));
				} else if (checkout.getCountry().length() == 0) {
					onErrorReceived(getResources().getString(R.string.select_country));
				} else {
					// Starts the validation request (tag 1); the rest of the chain continues in
					// processFinish.
					checkout();
				}
				
				break;
			}
		}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
