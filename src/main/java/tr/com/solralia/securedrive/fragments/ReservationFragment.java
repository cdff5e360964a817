/*
 * Runs a reservation form: it loads airports, then the hotels and districts of the chosen airport,
 * fetches a price for the chosen hotel or district zone, estimates a total on the device, checks
 * the form and sends the reservation, opening the checkout screen when the reply holds a price.
 * Spinner, checkbox, radio and picker listeners all write into the one shared ReservationRequest
 * field, which the calculate button, the form check and the request read back. Each API call
 * carries a tag (1 hotels, 2 districts, 3 price, 4 reservation; the airport call sets none, and
 * its reply is handled as tag 0) that processFinish uses to pick the reply type. Replies arrive as
 * XML, are turned into JSON and then mapped with Gson. The airport, hotel and district lists
 * always keep a placeholder item at position 0, and the reset, reselect and enable logic depends
 * on that.
 */
package tr.com.solralia.securedrive.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.animation.ValueAnimator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

import tr.com.solralia.securedrive.CheckoutActivity;
import tr.com.solralia.securedrive.MainActivity;
import tr.com.solralia.securedrive.R;
import tr.com.solralia.securedrive.SDDialog;
import tr.com.solralia.securedrive.SecureDriveApplication;
import tr.com.solralia.securedrive.api.Api;
import tr.com.solralia.securedrive.api.ApiResponse;
import tr.com.solralia.securedrive.data.Airport;
import tr.com.solralia.securedrive.data.AirportResponse;
import tr.com.solralia.securedrive.data.District;
import tr.com.solralia.securedrive.data.DistrictResponse;
import tr.com.solralia.securedrive.data.Hotel;
import tr.com.solralia.securedrive.data.HotelResponse;
import tr.com.solralia.securedrive.data.Price;
import tr.com.solralia.securedrive.data.PriceScreenResponse;
import tr.com.solralia.securedrive.data.ReservationRequest;
import tr.com.solralia.securedrive.data.ReservationResponse;
import tr.com.solralia.securedrive.data.SDUser;
import tr.com.solralia.securedrive.data.ValidateReservationResponse;
import tr.com.solralia.securedrive.helper.CustomSpinnerAdapter;

public class ReservationFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener,ApiResponse  {

    int hour;
    int min;
    /**
     * The form's working request. onCreateView takes it from the arguments or makes a new one, and
     * the clear button replaces it; every listener writes into whichever object is current.
     */
    ReservationRequest reservation;
    CalendarView calendar;
    EditText editEnterAirline;
    EditText editFlightNo;
    EditText editDepCity;
    EditText editMobil;
    EditText editName;
    EditText editEmail;
    EditText editAdress;
    EditText editZipCode;
    Spinner spnDistrict;
    Spinner spnHotel;
    Button btnOnay;
    Spinner spnAirport;
    Spinner spnAdult;
    Spinner spnChild;
    Spinner spnInfant;
    Spinner spnHours;
    CustomSpinnerAdapter adapterHotel;
    CustomSpinnerAdapter adapterDistrict;
    CustomSpinnerAdapter adapterAdult;
    CustomSpinnerAdapter adapterChild;
    CustomSpinnerAdapter adapterInfant;
    CustomSpinnerAdapter adapterHours;
    CustomSpinnerAdapter adapterAirport;
    CustomSpinnerAdapter adapterAirline;
    CustomSpinnerAdapter adapterReserveVehicle;
    /**
     * Backing lists of the hotel, district and airport adapters, so editing a list and calling
     * notifyDataSetChanged changes what the spinner shows. Position 0 is always the matching
     * placeholder.
     */
    ArrayList<Hotel> hotelArr;
    ArrayList<District> districtArr;
    ArrayList<Airport>  airportArr;
    LinearLayout movableViews;
    ScrollView scrollViewMain;
    RelativeLayout layFooter;
    ImageView footerImageView;
    RadioGroup directionRadioGroup;
    LinearLayout layGenel;
    /**
     * Placeholder items whose only content is a "select ..." name from the string resources; they
     * are put back at position 0 whenever a list is rebuilt.
     */
    Airport airportIgnore;
    Hotel hotelIgnore;
    District districtIgnore;
    TextView txtDate;
    TextView txtDateArr;
    TextView txtTime;
    TextView txtTimeArr;
    TextView standardPriceTxt;
    TextView discountPriceTxt;
    TextView messageTextView;
    TextView nrOfVehicle;
    LinearLayout layFooterScope;
    /**
     * Copies of the hotel, district and airport of an earlier reservation. When a list reply
     * arrives they are matched by id to reselect the old entry, and they are cleared once the user
     * picks another real entry.
     */
    Hotel hotelSelected;
    District districtSelected;
    Airport airportSelected;
    /**
     * The price of the current route from the last price reply; it is null until that reply
     * arrives and is reset on every new request.
     */
    Price price;
    /**
     * Tracks whether layFooterScope is shown; only the footer and general layout cases in onClick
     * change it.
     */
    boolean isUp=false;
    Button clear;
    Button calculate;
    Context context;
    /**
     * Height of the message text, measured once after the first layout; the footer handler grows
     * and shrinks movableViews by this amount.
     */
    int textHeight;
    /**
     * The request stores dates as yyyy-MM-dd and times as HH:mm:ss strings; the screen shows them
     * as dd.MM.yyyy and HH:mm, so values are parsed with these and printed again with the display
     * patterns.
     */
    DateTimeFormatter dateFormatter= DateTimeFormat.forPattern("yyyy-MM-dd");
    DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm:ss");
    CheckBox noShareVehicleCheck;
    Spinner spnReserveVehicle;

    static final int TIME_DIALOG_ID = 0;
    private static ReservationFragment reservationFragment;

    /**
     * Returns one shared instance until it is destroyed. The empty arguments Bundle is attached
     * only when that instance is first created, so every later caller gets the same fragment with
     * the same arguments.
     */
    public static ReservationFragment newInstance(){
        if (reservationFragment==null) {
            reservationFragment = new ReservationFragment();
            Bundle args = new Bundle();
            reservationFragment.setArguments(args);
        }
        return reservationFragment;
    }

    /** A destroyed screen keeps its old views and activity, so newInstance makes a new one after it. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reservationFragment == this)
            reservationFragment = null;
    }
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {

        // Inflates through a themed wrapper so the views get the AppCompat light theme whatever
        // the activity's theme is; with no parent passed, no container layout params are applied
        // to the root.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.Theme_AppCompat_Light_DarkActionBar);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_reservation, null);
        // Null unless a caller put a "reservation" entry into the arguments Bundle; the end of
        // this method handles both cases.
        reservation =  (ReservationRequest) this.getArguments().get("reservation");
        context = this.getActivity();
        // The airport list starts with only its placeholder, and the airport reply is appended
        // after it.
        airportArr = new ArrayList<Airport>();
        airportIgnore = new Airport();
        airportIgnore.setName(getResources().getString(R.string.select_airport));
        airportArr.add(airportIgnore);

        scrollViewMain = (ScrollView) rootView.findViewById(R.id.scrollViewMain);
        layGenel = (LinearLayout) rootView.findViewById(R.id.layGenel);
        footerImageView = (ImageView)rootView.findViewById(R.id.footerImageView);
        movableViews = (LinearLayout )rootView.findViewById(R.id.movableViews);
        layFooter = (RelativeLayout)rootView.findViewById(R.id.layFooterUp);
        messageTextView = (TextView)rootView.findViewById(R.id.messageTextView);
        // The footer's tag holds its state: 0 collapsed, 1 expanded.
        layFooter.setTag(0);

        layFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding grows movableViews by the measured text height and scrolls to the top
                // of movableViews. Collapsing scrolls up by the message height and resets the
                // height after a 250 ms delay, so the scroll runs first.
                if ((int)v.getTag()==0) {
                    int footerHeight = movableViews.getHeight();
                    int newHeight = (movableViews.getMeasuredHeight()+textHeight);
                    animateTextExpand(movableViews, newHeight, 250);
                    int newY = movableViews.getTop();
                    animateScrollView(scrollViewMain, newY , 250);
                    Log.i("Footer", String.valueOf(footerHeight));
                    v.setTag(1);
                    footerImageView.setImageDrawable(getResources().getDrawable(R.drawable.footer_down));
                } else {
                    int newHeight = (movableViews.getMeasuredHeight()-textHeight);
                    int y = scrollViewMain.getScrollY()-messageTextView.getHeight();
                    animateScrollView(scrollViewMain, y ,250);
                    animateText(movableViews, newHeight, 250, 250);
                    v.setTag(0);
                    footerImageView.setImageDrawable(getResources().getDrawable(R.drawable.footer_up));
                }
            }
        });

        nrOfVehicle = (TextView)rootView.findViewById(R.id.nrOfVehicleCount);

        spnAirport =  (Spinner) rootView.findViewById(R.id.spnAirport);
        adapterAirport = new CustomSpinnerAdapter(getActivity().getApplicationContext(),
                R.layout.spinner_row, airportArr, getString(R.string.select_airport), 0);
        spnAirport.setAdapter(adapterAirport);
        spnAirport.setOnItemSelectedListener(this);


        // Hotel and district stay disabled until their list reply arrives; processFinish enables
        // them.
        spnHotel =  (Spinner) rootView.findViewById(R.id.spnHotel);
        spnHotel.setEnabled(false);
        spnHotel.setOnItemSelectedListener(this);

        spnDistrict =  (Spinner) rootView.findViewById(R.id.spnDistrict);
        spnDistrict.setEnabled(false);
        spnDistrict.setOnItemSelectedListener(this);

        spnReserveVehicle =  (Spinner) rootView.findViewById(R.id.spnSelectReserveVehicle);
        adapterReserveVehicle = new CustomSpinnerAdapter(getActivity().getApplicationContext(),
                R.layout.spinner_row, null, getResources().getString(R.string.reservation_selectvehicle), 6);
        spnReserveVehicle.setAdapter(adapterReserveVehicle);
        spnReserveVehicle.setOnItemSelectedListener(this);

        spnHours = (Spinner) rootView.findViewById(R.id.spnHours);
        adapterHours = new CustomSpinnerAdapter(getActivity().getApplicationContext(),
                R.layout.spinner_row, null, getResources().getString(R.string.reservation_selecthour), 7);
        spnHours.setAdapter(adapterHours);
        spnHours.setOnItemSelectedListener(this);

        // For the adult, child and infant spinners the chosen position is stored as the count
        // itself (see onItemSelected), so position 0 means zero passengers.
        spnAdult = (Spinner) rootView.findViewById(R.id.spnAdult);
        adapterAdult = new CustomSpinnerAdapter(getActivity().getApplicationContext(),
                R.layout.spinner_row, null, getString(R.string.select_district), 3);
        spnAdult.setAdapter(adapterAdult);
        spnAdult.setOnItemSelectedListener(this);

        spnChild =  (Spinner) rootView.findViewById(R.id.spnChild);
        adapterChild = new CustomSpinnerAdapter(getActivity().getApplicationContext(),
                R.layout.spinner_row, null, getString(R.string.select_district), 4);
        spnChild.setAdapter(adapterChild);
        spnChild.setOnItemSelectedListener(this);

        spnInfant =  (Spinner) rootView.findViewById(R.id.spnInfant);
        adapterInfant = new CustomSpinnerAdapter(getActivity().getApplicationContext(),
                R.layout.spinner_row, null, getString(R.string.select_district), 5);
        spnInfant.setAdapter(adapterInfant);
        spnInfant.setOnItemSelectedListener(this);

        editEnterAirline = (EditText) rootView.findViewById(R.id.editEnterAirline);
        editFlightNo = (EditText) rootView.findViewById(R.id.editFlightNo);
        editDepCity = (EditText) rootView.findViewById(R.id.editDepCity);
        editAdress =(EditText) rootView.findViewById(R.id.editAdress);
        editZipCode = (EditText) rootView.findViewById(R.id.editZipCode);
        editName = (EditText) rootView.findViewById(R.id.editName);
        editMobil = (EditText) rootView.findViewById(R.id.editMobile);
        editEmail = (EditText) rootView.findViewById(R.id.editEmail);

        Button callButton = (Button) rootView.findViewById(R.id.callButton);
        callButton.setOnClickListener(this);

        LinearLayout layDate = (LinearLayout) rootView.findViewById(R.id.layDate);
        layDate.setOnClickListener(this);

        final LinearLayout layDateArr = (LinearLayout) rootView.findViewById(R.id.layDateArr);
        layDateArr.setOnClickListener(this);

        LinearLayout layTime = (LinearLayout) rootView.findViewById(R.id.layTime);
        layTime.setOnClickListener(this);

        final LinearLayout layTimeArr = (LinearLayout) rootView.findViewById(R.id.layTimeArr);
        layTimeArr.setOnClickListener(this);

        calculate = (Button)rootView.findViewById(R.id.calculateBtn);
        calculate.setOnClickListener(this);

        clear = (Button)rootView.findViewById(R.id.clearBtn);
        clear.setOnClickListener(this);

        Button rsvButton = (Button) rootView.findViewById(R.id.btnReservation);
        rsvButton.setOnClickListener(this);

        directionRadioGroup = (RadioGroup)rootView.findViewById(R.id.radioGroup);
        directionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Direction 1 is airport to city and 2 is city to airport; the value is written to
                // the request after the switch, and an unknown id keeps 1.
                int direction = 1;
                switch (checkedId){
                    // txtDateArr and txtTimeArr are assigned further down this method; the
                    // listener reads them only when the radio selection changes.
                    case R.id.radioAirport:
                        direction = 1;
                        spnHours.setSelection(0);
                        layDateArr.setEnabled(true);
                        layTimeArr.setEnabled(true);

                        // Date and time are kept as separate strings, so both are parsed and
                        // joined before the arrival is worked out.
                        DateTime departureDate = dateFormatter.parseDateTime(reservation.getDepartureDate());
                        DateTime departureTime = timeFormatter.parseDateTime(reservation.getDepartureTime());
                        DateTime departureFullDate = combine(departureDate, departureTime);

                        // 10800000 ms is three hours, so arrival is departure plus three hours,
                        // crossing midnight where needed: a departure at 22:30 gives an arrival at
                        // 01:30 on the next day.
                        reservation.setArrivalDate(dateFormatter.print(departureFullDate.getMillis()+10800000));
                        reservation.setArrivalTime(timeFormatter.print(departureFullDate.getMillis()+10800000));

                        String txtDateString = reservation.getArrivalDate();
                        DateTimeFormatter tempFormat = DateTimeFormat.forPattern("dd.MM.yyyy");
                        DateTime tempDate = dateFormatter.parseDateTime(txtDateString);
                        txtDateArr.setText(tempFormat.print(tempDate.getMillis()));
                        txtDateString = reservation.getArrivalTime();
                        tempFormat = DateTimeFormat.forPattern("HH:mm");
                        tempDate = timeFormatter.parseDateTime(txtDateString);
                        txtTimeArr.setText(tempFormat.print(tempDate.getMillis()));

                        // In this direction the hours spinner is reset to position 0 and locked.
                        spnHours.setEnabled(false);
                        break;
                    case R.id.radioCity:
                        // In the city direction the arrival pickers are locked and show "-", but
                        // the arrival strings already stored in the request are kept.
                        direction = 2;
                        layDateArr.setEnabled(false);
                        layTimeArr.setEnabled(false);
                        txtDateArr.setText("-");
                        txtTimeArr.setText("-");

                        spnHours.setEnabled(true);

                        break;
                    default:
                        break;
                }
                reservation.setAirportToCityCenter(direction);
            }
        });
        txtDate = (TextView)rootView.findViewById(R.id.txtDate);
        txtDateArr = (TextView)rootView.findViewById(R.id.txtDateArr);
        txtTime   = (TextView)rootView.findViewById(R.id.txtTime);
        txtTimeArr = (TextView)rootView.findViewById(R.id.txtTimeArr);
        standardPriceTxt = (TextView)rootView.findViewById(R.id.standardPriceTxt);
        discountPriceTxt = (TextView) rootView.findViewById(R.id.discountPriceTxt);

        // The vehicle spinner starts locked; only the no-share checkbox listener and the fill code
        // unlock it.
        spnReserveVehicle.setEnabled(false);
        noShareVehicleCheck = (CheckBox)rootView.findViewById(R.id.noShareVecihleChck);
        noShareVehicleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The stored flag follows the checkbox, also when the code sets the box.
                reservation.setDontWantToShare(isChecked);
                spnReserveVehicle.setEnabled(reservation.isDontWantToShare());

            }
        });

        // The airport request goes out first and its reply comes later through processFinish, so
        // it can land after the fill code below has set airportSelected.
        getAirports();
        // In both branches loadSamples sets departure and arrival to now plus three and six hours,
        // so an incoming reservation's times are replaced. fillViewsWithOldReservation must run
        // after it, because it uses the hotel and district adapters that loadSamples builds.
        if (reservation == null) {
            reservation = new ReservationRequest();
            reservation.setUserID(SDUser.getUser().getId());

            this.loadSamples();
        }  else {
            this.loadSamples();
            fillViewsWithOldReservation();

        }
        return rootView;
    }

    /**
     * Runs once after the first layout pass, when messageTextView has a real height, and removes
     * itself so later layouts do not measure it again.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressLint("NewApi")
        public void onGlobalLayout() {
            // The listener removal method was renamed in API 16; older devices need the deprecated
            // name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            textHeight = messageTextView.getHeight();
        }
    };
    private View mView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here because the view tree exists only once onCreateView has returned.
        mView = view;
        mView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // Set here rather than in onCreate: a recreated activity makes this screen anew before it
        // has its title view.
        ((MainActivity) getActivity()).titleView.setTextColor(getResources().getColor(R.color.nav_color));
        ((MainActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.yellow));
        // Pads the content by the action bar height so it starts below the bar; the bar's height
        // is read at this point.
        int actionBarHeight = ((MainActivity)getActivity()).getSupportActionBar().getHeight();
        layGenel.setPadding(0, actionBarHeight, 0, 0);
    }

    /**
     * Looks up the platform's status bar height dimension by name and returns 0 when it is not
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The animated value is never read: each frame sets MATCH_PARENT width and WRAP_CONTENT
     * height, so the view settles at its content height. endHeight only sets the animator's range,
     * and duration sets how long these frames repeat.
     */
    void animateTextExpand(final ViewGroup viewGroup, int endHeight, int duration) {
        ValueAnimator anim = ValueAnimator.ofInt(viewGroup.getMeasuredWidth(), endHeight);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                viewGroup.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        });
        anim.setDuration(duration);
        anim.start();
    }
    /**
     * Like animateTextExpand, but after the start delay each frame fixes the height to the
     * footer's measured height, so the view shrinks back to the footer's size.
     */
    void animateText(final ViewGroup viewGroup, int endHeight, int duration, int delay) {
        ValueAnimator anim = ValueAnimator.ofInt(viewGroup.getMeasuredWidth(), endHeight);
        anim.setStartDelay(delay);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                viewGroup.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        layFooter.getMeasuredHeight()));
            }
        });
        anim.setDuration(duration);
        anim.start();
    }


    /**
     * Moves the scroll position from its current value to newY over the duration, calling scrollTo
     * on each frame with the interpolated value.
     */
    void animateScrollView(final ScrollView scrollView, int newY, int duration) {
       ValueAnimator anim = ValueAnimator.ofInt(scrollView.getScrollY(),newY);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // ofInt produces Integer values, so the cast to Integer holds.
                int val = (Integer) valueAnimator.getAnimatedValue();
                scrollView.scrollTo(0, val);
            }
        });
        anim.setDuration(duration);
        anim.start();
    }

    /**
     * Builds a local date-time from the year, month and day of one value and the hour and minute
     * of the other; seconds are dropped. A date parsed from yyyy-MM-dd and a time parsed as
     * 14:30:45 give 14:30 on that day.
     */
    public DateTime combine(DateTime date, DateTime time) {
        return new DateTime(date.getYear(),
                date.monthOfYear().get(), date.dayOfMonth().get(),
                time.hourOfDay().get(), time.minuteOfHour().get());
    }

    /**
     * Rebuilds the hotel and district lists and adapters from scratch and sets default departure
     * and arrival times. It must run before anything reads adapterHotel or adapterDistrict.
     */
    void loadSamples(){
         hotelArr = new ArrayList<Hotel>();
        districtArr = new ArrayList<District>();

        // Departure is now plus three hours (10800000 ms), and arrival adds another three: at
        // 10:00 the form shows departure 13:00 and arrival 16:00.
        final Date departureDate = new Date(new Date().getTime()+10800000);
        final Date departureTime = new Date(departureDate.getTime());
        reservation.setDepartureDate(dateFormatter.print(departureDate.getTime()));
        reservation.setDepartureTime(timeFormatter.print(departureTime.getTime()));
        reservation.setArrivalDate(dateFormatter.print(departureDate.getTime()+10800000));
        reservation.setArrivalTime(timeFormatter.print(departureTime.getTime()+10800000));

        // Each stored string is parsed with its storage pattern and printed with the display
        // pattern.
        String txtDateString =  reservation.getDepartureDate();
        DateTimeFormatter tempFormat = DateTimeFormat.forPattern("dd.MM.yyyy");
        DateTime tempDate = dateFormatter.parseDateTime(txtDateString);
        txtDate.setText(tempFormat.print(tempDate.getMillis()));

        txtDateString =  reservation.getDepartureTime();
        tempFormat = DateTimeFormat.forPattern("HH:mm");
        tempDate = timeFormatter.parseDateTime(txtDateString);
        txtTime.setText(tempFormat.print(tempDate.getMillis()));

        txtDateString =  reservation.getArrivalDate();
        tempFormat = DateTimeFormat.forPattern("dd.MM.yyyy");
        tempDate = dateFormatter.parseDateTime(txtDateString);
        txtDateArr.setText(tempFormat.print(tempDate.getMillis()));

        txtDateString =  reservation.getArrivalTime();
        tempFormat = DateTimeFormat.forPattern("HH:mm");
        tempDate = timeFormatter.parseDateTime(txtDateString);
        txtTimeArr.setText(tempFormat.print(tempDate.getMillis()));

        // Fresh placeholders are made on each call; the new lists hold only them until a hotel or
        // district reply arrives.
        hotelIgnore = new Hotel();
        hotelIgnore.setName(getResources().getString(R.string.select_hotel));
        districtIgnore = new District();
        districtIgnore.setName(getResources().getString(R.string.select_district));
        hotelArr.add(hotelIgnore);
        districtArr.add(districtIgnore);
        adapterHotel = new CustomSpinnerAdapter(getActivity().getApplicationContext(),
         R.layout.spinner_row, hotelArr, getString(R.string.select_airport), 1);
        spnHotel.setAdapter(adapterHotel);
        adapterDistrict =new CustomSpinnerAdapter(getActivity().getApplicationContext(),
                R.layout.spinner_row, districtArr, getString(R.string.select_district), 2);
        spnDistrict.setAdapter(adapterDistrict);
    }

    /**
     * Restores the form from an earlier request. Hotel, district and airport can only be shown
     * once their lists load, so it keeps copies in the *Selected fields, which the list replies
     * later match by id.
     */
    void fillViewsWithOldReservation(){
        reservation.setUserID(SDUser.getUser().getId());


        // Checking a button fires the radio listener when the checked button changes; for
        // direction 1 that recomputes the arrival from the departure loadSamples set.
        if (reservation.getAirportToCityCenter()==1){
            directionRadioGroup.check(R.id.radioAirport);

        } else {
            directionRadioGroup.check(R.id.radioCity);
        }

        // This runs after the radio listener, so for direction 1 it unlocks the hours spinner that
        // the listener locked; only a direction of 0 leaves it locked.
        spnHours.setEnabled(reservation.getAirportToCityCenter() != 0);

        editEnterAirline.setText(reservation.getAirline());
        editDepCity.setText(reservation.getCity());

        // The copy gets index 1 because getHotelsWithAirportID puts it right after the placeholder
        // until the real list arrives.
        if (reservation.getHotel() == null){
            spnHotel.setSelection(0);
        } else {
            hotelSelected = new Hotel();
            hotelSelected.setIndex(1);
            hotelSelected.setName(reservation.getHotel().getName());
            hotelSelected.setId(reservation.getHotel().getId());
            hotelSelected.setZoneID(reservation.getHotel().getZoneID());
            adapterHotel.notifyDataSetChanged();
        }
        editAdress.setText(reservation.getAddress());
        if (reservation.getDistrict() == null){
            spnDistrict.setSelection(0);
        } else {
            districtSelected = new District();
            districtSelected.setIndex(1);
            districtSelected.setName(reservation.getDistrict().getName());
            districtSelected.setId(reservation.getDistrict().getId());
            districtSelected.setZoneID(reservation.getDistrict().getZoneID());
            adapterDistrict.notifyDataSetChanged();
        }

        if (reservation.getAirport() == null){
            spnAirport.setSelection(0);
        } else {
            // No request is sent for the airport here: the reply to the earlier getAirports call
            // matches airportSelected by id. Hotels and districts are requested at once for the
            // stored airport id.
            airportSelected = new Airport();
            airportSelected.setIndex(1);
            airportSelected.setName(reservation.getAirport().getName());
            airportSelected.setId(reservation.getAirport().getId());
            airportSelected.setCityID(reservation.getAirport().getCityID());
            getHotelsWithAirportID(reservation.getAirport().getId());
            getDistrictsWithAirportID(reservation.getAirport().getId());
        }

        editZipCode.setText(reservation.getZipcode());

        // These positions equal the stored counts, matching how onItemSelected writes them.
        spnAdult.setSelection(reservation.getNumberOfPassengersAdult());
        spnChild.setSelection(reservation.getNumberOfPassengersChild());
        spnInfant.setSelection(reservation.getNumberOfPassengersInfant());

        editName.setText(reservation.getContacts().getContactInfo().getFullName());
        editMobil.setText(reservation.getContacts().getContactInfo().getPhone());
        editEmail.setText(reservation.getContacts().getContactInfo().getEmail());

        // setChecked fires the checkbox listener when the state changes, which also sets the flag
        // and the spinner's enabled state.
        noShareVehicleCheck.setChecked(reservation.isDontWantToShare());
        spnReserveVehicle.setEnabled(reservation.isDontWantToShare());
        // The stored vehicle count is used as the spinner position, as onItemSelected writes it.
        spnReserveVehicle.setSelection(reservation.getVehicleCount());

        // A stored value of 0 or less leaves the hours spinner as it is; otherwise the value is
        // the spinner position that onItemSelected stored.
        if (reservation.getArrivalTimeBefore()>0)
            spnHours.setSelection(reservation.getArrivalTimeBefore());



    }

    /**
     * No tag is set on this Api, and processFinish handles the reply in its tag 0 branch.
     */
    void getAirports(){
        Api api = new Api(getActivity(), this);
        api.getAirports();
    }
    /**
     * Empties the list, then puts back the placeholder and, if present, the earlier reservation's
     * hotel at position 1, so the spinner shows a valid choice while the request is in flight. The
     * reply is appended after these.
     */
    void getHotelsWithAirportID(String airportID){
        // removeAll with the list itself as argument removes every element.
        hotelArr.removeAll(hotelArr);
        hotelArr.add(hotelIgnore);
        if (hotelSelected != null)
            hotelArr.add(hotelSelected);
        adapterHotel.notifyDataSetChanged();
        Api api = new Api(getActivity(), this);
        // Tag 1 routes the reply to the hotel branch of processFinish; getDistrictsWithAirportID
        // below does the same with tag 2.
        api.tag = 1;
        api.getHotelsWithAirportID(airportID);
    }
    void getDistrictsWithAirportID(String airportID){
        districtArr.removeAll(districtArr);
        districtArr.add(districtIgnore);
        if (districtSelected != null)
            districtArr.add(districtSelected);
        adapterDistrict.notifyDataSetChanged();
        Api api = new Api(getActivity(), this);
        api.tag = 2;
        api.getDistrictsWithAirportID(airportID);
    }
    @Override
    public void onClick(View v){
       switch (v.getId()){
           // The dialog shows the button's own text as its message; confirming opens the dialer
           // with a fixed number. ACTION_DIAL fills in the number and lets the user place the
           // call.
           case R.id.callButton:
               AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
               builder.setTitle(getResources().getString(R.string.want_to_call));
               builder.setMessage(((Button) v).getText().toString());
               builder.setPositiveButton(getResources().getString(R.string.call), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                       Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+905550000000"));
                       startActivity(intent);
                   }
               });
               AlertDialog alert = builder.create();
               alert.show();
               break;
           case R.id.layGenel:
               // The general and footer layout cases share isUp: the footer toggles
               // layFooterScope, and both general layouts only hide it.
               if (isUp) {
                   layFooterScope.setVisibility(View.GONE);
                   isUp = false;
               }
               break;
           case R.id.layFooterUp:
               if (isUp == false) {
                   layFooterScope.setVisibility(View.VISIBLE);
                   isUp = true;
               } else {
                   layFooterScope.setVisibility(View.GONE);
                   isUp = false;
               }
               break;
           case R.id.layGenel2:
               if (isUp) {
                   layFooterScope.setVisibility(View.GONE);
                   isUp = false;
               }
               break;
           case R.id.layDate:
               // Joda months run 1 to 12 and DatePickerDialog months run 0 to 11, hence the -1
               // here and the +1 in the callback: May is 5 in Joda and 4 for the dialog.
               DateTime date = dateFormatter.parseDateTime(reservation.getDepartureDate());
               int month = date.getMonthOfYear()-1;

               DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                       new DatePickerDialog.OnDateSetListener(){
                           @Override
                           public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                               // The chosen date is built at midnight and stored as yyyy-MM-dd;
                               // the displayed text is made by parsing that string again.
                               DateTime date = new DateTime(year,monthOfYear+1, dayOfMonth, 0, 0);
                               reservation.setDepartureDate(dateFormatter.print(date.getMillis()));
                               String txtDateString =  reservation.getDepartureDate();
                               DateTimeFormatter tempFormat = DateTimeFormat.forPattern("dd.MM.yyyy");
                               DateTime tempDate = dateFormatter.parseDateTime(txtDateString);
                               txtDate.setText(tempFormat.print(tempDate.getMillis()));
                               // In the city direction the arrival date is set to the day after
                               // the departure date; it is only stored, since the arrival text
                               // shows "-" in that direction.
                               if (reservation.getAirportToCityCenter()==2) {
                                   reservation.setArrivalDate(dateFormatter.print(date.plusDays(1)));
                               }
                           }
                       }, date.getYear(), month, date.getDayOfMonth());
               datePickerDialog.show();
               break;
           case R.id.layTime:
               // The dialog is built in 24-hour mode and starts from the stored departure time.
               DateTime time = timeFormatter.parseDateTime(reservation.getDepartureTime());
               TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                       new TimePickerDialog.OnTimeSetListener(){
                           @Override
                           public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                               // The year, month and day here only carry the hour and minute;
                               // HH:mm:ss prints them with 00 seconds.
                               DateTime date = new DateTime(0,1, 1, hourOfDay, minute);
                               reservation.setDepartureTime(timeFormatter.print(date));
                               DateTimeFormatter tempFormat = DateTimeFormat.forPattern("HH:mm");
                               txtTime.setText(tempFormat.print(date.getMillis()));
                               // In the city direction arrival time is departure plus one hour,
                               // computed on the time alone: 23:30 gives 00:30 and the stored
                               // arrival date is not moved.
                               if (reservation.getAirportToCityCenter()==2) {
                                   reservation.setArrivalTime(timeFormatter.print(date.getMillis() + 1000*60*60));
                               }
                           }
                       }, time.getHourOfDay(), time.getMinuteOfHour(), true);
               timePickerDialog.show();
               break;

           case R.id.layDateArr:
               // The arrival pickers are enabled only in the airport direction, since the radio
               // listener locks them for the city direction.
               DateTime dateArr = dateFormatter.parseDateTime(reservation.getArrivalDate());
               int monthArr = dateArr.getMonthOfYear()-1;

               DatePickerDialog datePickerDialogArr = new DatePickerDialog(getActivity(),
                       new DatePickerDialog.OnDateSetListener(){
                           @Override
                           public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                               DateTime date = new DateTime(year,monthOfYear+1, dayOfMonth, 0, 0);
                               reservation.setArrivalDate(dateFormatter.print(date.getMillis()));
                               String txtDateString =     reservation.getArrivalDate();
                               DateTimeFormatter tempFormat = DateTimeFormat.forPattern("dd.MM.yyyy");
                               DateTime tempDate = dateFormatter.parseDateTime(txtDateString);
                               txtDateArr.setText(tempFormat.print(tempDate.getMillis()));
                           }
                       }, dateArr.getYear(), monthArr, dateArr.getDayOfMonth());
               datePickerDialogArr.show();
               break;
           case R.id.layTimeArr:
               DateTime timeArr = timeFormatter.parseDateTime(reservation.getArrivalTime());

               TimePickerDialog timePickerDialogArr = new TimePickerDialog(context,
                       new TimePickerDialog.OnTimeSetListener(){
                           @Override
                           public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                               DateTime date = new DateTime(0,1, 1, hourOfDay, minute);
                               DateTimeFormatter tempFormat = DateTimeFormat.forPattern("HH:mm");
                               reservation.setArrivalTime(timeFormatter.print(date));
                               txtTimeArr.setText(tempFormat.print(date.getMillis()));
                           }
                       }, timeArr.getHourOfDay(), timeArr.getMinuteOfHour(), true);
               timePickerDialogArr.show();
               break;
           case R.id.calculateBtn:
               // This check only shows a message; the price check below is what ends the
               // calculation early.
               if ((reservation.getDistrictID() == null || reservation.getDistrictID().length()==0 || reservation.getDistrictID().equals("0")) &&
                (reservation.getHotelID() == null || reservation.getHotelID().length()==0 || reservation.getHotelID().equals("0"))){
                   onErrorReceived(getResources().getString(R.string.reservation_selecthoteldistrict));
               }
               // price is cleared by each getPrice call and set again only when a price reply
               // holds a price list.
               if (price == null){
                   onErrorReceived(getResources().getString(R.string.no_price_info));
                   break;
               }

               HashMap<String,Double> priceHashMap = calculatePrice();
               if (priceHashMap != null) {
                   // The message is shown, but both totals are still written to the screen.
                   if (priceHashMap.get("price") == 0 || priceHashMap.get("priceDiscount") == 0) {
                       onErrorReceived(getResources().getString(R.string.rate_unavailable));
                   }
                   // %.0f rounds to whole units with half-up rounding: 1234.5 is shown as "1235
                   // TL".
                   standardPriceTxt.setText(String.format("%.0f TL", priceHashMap.get("price")));
                   discountPriceTxt.setText(String.format("%.0f TL", priceHashMap.get("priceDiscount")));
               }
               break;
           case R.id.clearBtn:
               // The new request gets the current user's id, as in onCreateView, before
               // loadSamples writes its default dates into it.
               reservation = new ReservationRequest();
               reservation.setUserID(SDUser.getUser().getId());
               // loadSamples rebuilds the hotel and district adapters, and resetViews then moves
               // every spinner to position 0, whose listeners write placeholder values into the
               // new request.
               loadSamples();
                resetViews();
               break;
           case R.id.btnReservation:
               addReservation();
               break;
       }
    }
    void resetViews(){
        // Checking the airport radio fires its listener, which recomputes the arrival from the
        // departure that loadSamples just set.
        directionRadioGroup.check(R.id.radioAirport);
        spnAirport.setSelection(0);
        editEnterAirline.setText("");
        editFlightNo.setText("");
        editDepCity.setText("");
        spnHotel.setSelection(0);
        editAdress.setText("");
        spnDistrict.setSelection(0);
        editZipCode.setText("");
        spnAdult.setSelection(0);
        spnChild.setSelection(0);
        spnInfant.setSelection(0);
        editName.setText("");
        editMobil.setText("");
        editEmail.setText("");
        noShareVehicleCheck.setChecked(false);
        spnReserveVehicle.setSelection(0);
        spnHours.setSelection(0);
        standardPriceTxt.setText("-");
        discountPriceTxt.setText("-");
    }

    // Seven adults fill one vehicle; leftover passengers use the per-passenger prices,
    // unless a valid vehicle count was chosen explicitly.
    HashMap<String,Double> calculatePrice(){
        // Example with no chosen vehicle count: 16 adults give 2 vehicles and 2 left over, priced
        // by the second entry of the price list; 12 adults give 1 vehicle and 5 left over, and
        // more than 3 left over costs a whole vehicle.
        int passengerCount = reservation.getNumberOfPassengersAdult();
        int vehicleCount = passengerCount/7;
        int remainingPassengers = passengerCount%7;

        double pricePerVehicle = price.getF4();
        double pricePerVehicleDiscount = price.getF4Indirim();

        double totalPrice = 0;
        double totalPriceDiscount = 0;
        double priceForVehicles = 0;
        double priceForVehiclesDiscount = 0;
        double priceForRemainingPassengers=0;
        double priceForRemainingPassengersDiscount=0;

        HashMap<String,Double> priceHashMap = null;

        // A chosen count is accepted only between passengers/7.0 and the passenger count: with 10
        // adults 2 to 10 vehicles pass, while 1 fails because 1 < 1.43. A failed count shows a
        // message and falls through to the per-passenger calculation.
        if (reservation.getVehicleCount()>0) {
            if (reservation.getVehicleCount()>=(passengerCount/7.0) && reservation.getVehicleCount()<=passengerCount) {
                totalPrice = reservation.getVehicleCount()*pricePerVehicle;
                totalPriceDiscount = reservation.getVehicleCount()*pricePerVehicleDiscount;

                priceHashMap = new HashMap<String, Double>();
                priceHashMap.put("price", totalPrice);
                priceHashMap.put("priceDiscount",totalPriceDiscount);
                return priceHashMap;
            }
            onErrorReceived(getResources().getString(R.string.reservation_unbalanced));
        }

        // vehicleCount is the integer division from above, so full vehicles are charged at the
        // per-vehicle price.
        priceForVehicles = vehicleCount * pricePerVehicle;
        priceForVehiclesDiscount = vehicleCount * pricePerVehicleDiscount;
        if (remainingPassengers > 3) {
            priceForRemainingPassengers = pricePerVehicle;
            priceForRemainingPassengersDiscount = pricePerVehicleDiscount;
        } else if (remainingPassengers > 0) {
            // The price list holds one entry per leftover passenger count from 1 to 3, reached at
            // index count - 1, each with "price" and "priceDiscount" keys.
            priceForRemainingPassengers = price.getPrices().get(remainingPassengers - 1).get("price");
            priceForRemainingPassengersDiscount = price.getPrices().get(remainingPassengers - 1).get("priceDiscount");
        }

        totalPrice = priceForVehicles + priceForRemainingPassengers;
        totalPriceDiscount = priceForVehiclesDiscount + priceForRemainingPassengersDiscount;

        priceHashMap = new HashMap<String, Double>();
        priceHashMap.put("price", totalPrice);
        priceHashMap.put("priceDiscount",totalPriceDiscount);

        return priceHashMap;
    }

    void addReservation(){
        // Copies the free-text fields into the request; spinners, pickers and the checkbox wrote
        // their values earlier through their listeners.
        reservation.setAirline(editEnterAirline.getText().toString());
        reservation.setFlightNo(editFlightNo.getText().toString());
        reservation.setCity(editDepCity.getText().toString());
        reservation.setAddress(editAdress.getText().toString());
        reservation.setZipcode(editZipCode.getText().toString());
        reservation.getContacts().getContactInfo().setFullName(editName.getText().toString());
        reservation.getContacts().getContactInfo().setPhone(editMobil.getText().toString());
        reservation.getContacts().getContactInfo().setEmail(editEmail.getText().toString());

        // The ids come from the airport, district and hotel objects that onItemSelected last
        // stored, which may be the placeholders.
        reservation.setAirportID(reservation.getAirport().getId());
        reservation.setDistrictID(reservation.getDistrict().getId());
        reservation.setHotelID(reservation.getHotel().getId());

        // The full date joins the stored strings with a "T", giving a yyyy-MM-ddTHH:mm:ss value.
        reservation.setDepartureFullDate(reservation.getDepartureDate()+"T"+reservation.getDepartureTime());
        // The arrival full date is set only when both arrival parts hold text; otherwise it is
        // cleared to null.
        if (reservation.getArrivalDate()!=null &&
                reservation.getArrivalTime()!=null &&
                reservation.getArrivalDate().length()>0 &&
                reservation.getArrivalTime().length()>0) {
            reservation.setArrivalFullDate(reservation.getArrivalDate() + "T" + reservation.getArrivalTime());
        } else {
            reservation.setArrivalFullDate(null);
        }

        // Checks run in a fixed order and stop at the first failure, so one message is shown at a
        // time: airport, airline, flight number, city, location, passengers, name, phone, email.
        // For the location, an empty or "0" hotel id with no district and no address fails first;
        // with no hotel, a district and an address are both needed.
        boolean error = false;

        // An id of "0" counts as no selection, the same as an empty id.
        if (reservation.getAirportID().length()==0 || reservation.getAirportID().equals("0")) {
            error = true;
            onErrorReceived(getResources().getString(R.string.rate_selectairport));
        }else if (reservation.getAirline() == null || reservation.getAirline().length()==0) {
            error = true;
            onErrorReceived(getResources().getString(R.string.reservation_enterairline));
        }else if (reservation.getFlightNo() == null || reservation.getFlightNo().length()==0) {
            error = true;
            onErrorReceived(getResources().getString(R.string.reservation_enterflight));
        }else if (reservation.getCity() == null || reservation.getCity().length()==0) {
            error = true;
            onErrorReceived(getResources().getString(R.string.reservation_entercity));
        } else if (
                (reservation.getHotelID().length()==0 || reservation.getHotelID().equals("0")) &&
                        (reservation.getDistrictID().length() == 0 || reservation.getDistrictID().equals("0")) &&
                        (reservation.getAddress() == null || reservation.getAddress().length()<1)
                ){
                    error = true;
                    onErrorReceived(getResources().getString(R.string.reservation_selecthotelor));
        } else if (reservation.getHotelID().length()==0 || reservation.getHotelID().equals("0")) {
                if (reservation.getDistrictID().length() == 0 || reservation.getDistrictID().equals("0")) {
                    error = true;
                    onErrorReceived(getResources().getString(R.string.reservation_selectdistrict));
                } else if (reservation.getAddress() == null || reservation.getAddress().length()==0){
                    error = true;
                    onErrorReceived(getResources().getString(R.string.reservation_enteraddress));
                }
            }else if (
                    (reservation.getNumberOfPassengersAdult()==0 && reservation.getVehicleCount()==0)){
                // Zero adults passes when a vehicle count was chosen, and zero vehicles passes
                // when there are adults.
                error = true;
                onErrorReceived(getResources().getString(R.string.reservation_enterpassengerinfo));
        } else if (reservation.getContacts().getContactInfo().getFullName() == null || reservation.getContacts().getContactInfo().getFullName().length()==0) {
            error = true;
            onErrorReceived(getResources().getString(R.string.reservation_entername));
        }else if (reservation.getContacts().getContactInfo().getPhone()==null || reservation.getContacts().getContactInfo().getPhone().length()==0){
            error = true;
            onErrorReceived(getResources().getString(R.string.reservation_entermobile));
        }else if (reservation.getContacts().getContactInfo().getEmail()==null || reservation.getContacts().getContactInfo().getEmail().length()==0){
            error = true;
            onErrorReceived(getResources().getString(R.string.reservation_enteremail));
        }

        if (!error){
            makeReservation();
        }
    }

    void makeReservation(){
        Api api = new Api(getActivity(), this);
        // Tag 4 routes the reply to the reservation branch of processFinish.
        api.tag = 4;
        api.makeReservation(reservation);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinners are told apart by their view id; every branch stores the chosen item or
        // position straight into the request.
        switch (parent.getId()){
            // The position indexes airportArr directly, which lines up because that list backs the
            // adapter.
            case R.id.spnAirport:
                Airport airport = airportArr.get(position);
                reservation.setAirport(airportArr.get(position));
                reservation.setAirportID(airportArr.get(position).getId());
                if (reservation.getAirportID() != airport.getId()) {
                    reservation.getHotel().setIndex(0);
                    spnHotel.setSelection(0);
                    reservation.getDistrict().setIndex(0);
                    spnDistrict.setSelection(0);
                }
                // The placeholder locks hotel and district and resets them to their placeholders;
                // a real airport requests both lists, which unlock the spinners when they arrive.
                if (position == 0) {
                    if (reservation.getHotel() != null)
                        reservation.getHotel().setIndex(0);
                    spnHotel.setEnabled(false);
                    spnHotel.setSelection(0);
                    if (reservation.getDistrict() != null)
                        reservation.getDistrict().setIndex(0);
                    spnDistrict.setEnabled(false);
                    spnDistrict.setSelection(0);
                } else {
                    getHotelsWithAirportID(reservation.getAirport().getId());
                    getDistrictsWithAirportID(reservation.getAirport().getId());
                }
                // Once the user picks another real airport, the earlier reservation's airport is
                // no longer reselected by later replies.
                if (airport != airportSelected && position!=0)
                    airportSelected = null;
                break;
            case R.id.spnHotel:
                // The item records its own position, and the request keeps both the object and its
                // id.
                Hotel hotel = hotelArr.get(position);
                hotel.setIndex(position);
                reservation.setHotel(hotel);
                reservation.setHotelID(hotel.getId());
                // With no hotel chosen, the district and address become the way to give a
                // location; choosing a hotel locks them, clears the address, resets the district
                // and fetches the hotel's price.
                if (position == 0) {
                    if (reservation.getDistrict() != null)
                        reservation.getDistrict().setIndex(0);
                    spnDistrict.setEnabled(true);
                    editAdress.setEnabled(true);
                } else {
                    spnDistrict.setEnabled(false);
                    editAdress.setEnabled(false);
                    editAdress.setText("");
                    spnDistrict.setSelection(0);
                    getPrice();
                }
                if (hotel != hotelSelected && position!=0)
                    hotelSelected = null;
                break;
            case R.id.spnDistrict:
                District district = districtArr.get(position);
                district.setIndex(position);
                reservation.setDistrict(district);
                reservation.setDistrictID(district.getId());
                // Only a real district fetches a price; the placeholder leaves the current price
                // as it is.
                if (position != 0)
                    getPrice();
                // Same rule as for hotels: a different real choice stops the earlier reservation's
                // district from being reselected.
                if (district != districtSelected &&  position!=0)
                    districtSelected  = null;
                break;
            case R.id.spnAdult:
                // Spinner position is the passenger count, so position 3 stores 3 adults.
                reservation.setNumberOfPassengersAdult(position);
                break;
            case R.id.spnChild:
                reservation.setNumberOfPassengersChild(position);
                break;
            case R.id.spnInfant:
                reservation.setNumberOfPassengersInfant(position);
                break;
            case R.id.spnSelectReserveVehicle:
                reservation.setVehicleCount(position);
                // The label counts position 0 as 1 and shows position/7 + 1 vehicles: positions 0
                // and 6 show 1, 7 shows 2 and 14 shows 3.
                int nrOfVehicleCount = position;
                if (position==0) {
                    nrOfVehicleCount++;
                }
                nrOfVehicle.setText(getResources().getString(R.string.nr_of_vehicles)+(nrOfVehicleCount/7+1));
                break;
            case R.id.spnHours:
                // The hours spinner position is stored as is; fillViewsWithOldReservation uses it
                // again as a position.
                reservation.setArrivalTimeBefore(position);
                break;
        }
    }
    void getPrice(){
        // The last route's price no longer holds; calculate waits for this reply.
        price = null;
        Api api = new Api(getActivity(), this);
        api.tag = 3;
        // The zone comes from the hotel unless its zone is empty or "0", and then from the
        // district; the city comes from the chosen airport.
        String zoneID  = reservation.getHotel().getZoneID();
        if (zoneID == null || zoneID.length()==0 || zoneID.equals("0"))
            zoneID = reservation.getDistrict().getZoneID();
        api.getPrice(reservation.getAirport().getCityID(), zoneID);
    }
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}
    private void onErrorReceived(String errorMessage){
        // All messages go through one dialog helper with a fixed error title.
        SDDialog.show(getActivity(), getResources().getString(R.string.error), errorMessage);
    }

    @Override
    public void processFinish(String output, int tag, Throwable error) {
        // With a transport error none of the parsing runs, and the error is shown only in debug
        // mode.
        if (error == null){
            // Stays empty when the reply is not XML, so the lookups below fail as for a reply
            // without an envelope and the reply counts as unknown.
            JSONObject jsonObject = new JSONObject();
			try {
	            // XML.toJSONObject keeps namespace prefixes in key names, which is why the lookups
	            // below use keys such as "soap:Envelope".
	            jsonObject = XML.toJSONObject(output);
			} catch (JSONException e) {
    			e.printStackTrace();
    		}
			Gson gson = new Gson();
			// Each branch walks Envelope, then Body, then its own response element. A missing key
			// makes get throw JSONException, which leaves newJson null, so the branch reports an
			// unknown error that is shown only in debug mode.
			if (tag==0){ //getAirports
				JSONObject newJson = null;
	        	try {
	        		 newJson = (JSONObject)((JSONObject)((JSONObject)jsonObject.get("soap:Envelope")).get("soap:Body")).get("GetActiveAirportsResponse");
	        	} catch (JSONException e) {
					e.printStackTrace();
				}
	        	
		        Type type = new TypeToken<AirportResponse>() {}.getType();
		        // The response element is mapped to the typed response class through its JSON
		        // text.
		        AirportResponse result = newJson == null ? null : gson.fromJson(newJson.toString(), type);
                
		        if (result != null && error == null) {
		        	// Airports are appended after the placeholder, so a list index equals a
		        	// spinner position and the loop counter can be used for setSelection.
		        	airportArr.addAll(result.getAirportsResult().getAirports());
                    adapterAirport.notifyDataSetChanged();
                    // This is where an earlier reservation's airport is reselected, matched by id
                    // rather than by object.
                    if (airportSelected != null && airportSelected.getId() != null) {
                        int i = 0;
                        for (Airport airport : airportArr) {
                            if (airport.getId().equals(airportSelected.getId())) {
                                spnAirport.setSelection(i);
                                break;
                            }
                            i++;
                        }
                    }
		        } else if (error != null) {
                    onErrorReceived(error.getLocalizedMessage());
                } else {
                    // Unknown replies are always logged, but shown to the user only in debug mode.
                    String errorMessage = this.getResources().getString(R.string.error_unknown);
                    Log.e("Error", errorMessage);
                    if (SecureDriveApplication.isInDebugMode) {
                        onErrorReceived(errorMessage);
                    }
                }
			} else if (tag==1){ //getHotels
				JSONObject newJson = null;
	        	try {
	        		 newJson = (JSONObject)((JSONObject)((JSONObject)jsonObject.get("soap:Envelope")).get("soap:Body")).get("GetHotelsResponse");
	        	} catch (JSONException e) {
					e.printStackTrace();
				}
	        	
		        Type type = new TypeToken<HotelResponse>() {}.getType();
		        HotelResponse result = newJson == null ? null : gson.fromJson(newJson.toString(), type);
                
		        if (result != null && error == null) {
		        	// Hotels are appended after the placeholder and any kept earlier hotel, so the
		        	// reselect loop may match the kept copy at position 1 first.
		        	hotelArr.addAll(result.getHotelsResult().getHotels());
                    adapterHotel.notifyDataSetChanged();
                    if (hotelSelected != null && hotelSelected.getId() != null) {
                        int i = 0;
                        for (Hotel hotel : hotelArr) {
                            if (hotel.getId().equals(hotelSelected.getId())) {
                                spnHotel.setSelection(i);
                                break;
                            }
                            i++;
                        }
                    }
                    // The spinner is unlocked only after a usable reply; a failed reply leaves it
                    // locked.
                    spnHotel.setEnabled(true);
		        } else if (error != null) {
                    onErrorReceived(error.getLocalizedMessage());
                } else {
                    String errorMessage = this.getResources().getString(R.string.error_unknown);
                    Log.e("Error", errorMessage);
                    if (SecureDriveApplication.isInDebugMode) {
                        onErrorReceived(errorMessage);
                    }
                }
			} else if (tag==2){ //getDistricts
				JSONObject newJson = null;
	        	try {
	        		 newJson = (JSONObject)((JSONObject)((JSONObject)jsonObject.get("soap:Envelope")).get("soap:Body")).get("GetDistrictsResponse");
	        	} catch (JSONException e) {
					e.printStackTrace();
				}
	        	
		        Type type = new TypeToken<DistrictResponse>() {}.getType();
		        DistrictResponse result = newJson == null ? null : gson.fromJson(newJson.toString(), type);
                
		        if (result != null && error == null) {
		        	// Same flow as for hotels: append, reselect the earlier district by id, then
		        	// unlock.
		        	districtArr.addAll(result.getDistrictsResult().getDistricts());
                    adapterDistrict.notifyDataSetChanged();
                    if (districtSelected != null && districtSelected.getId() != null) {
                        int i = 0;
                        for (District district : districtArr) {
                            if (district.getId().equals(districtSelected.getId())) {
                                spnDistrict.setSelection(i);
                                break;
                            }
                            i++;
                        }
                    }
                    spnDistrict.setEnabled(true);
		        } else if (error != null) {
                    onErrorReceived(error.getLocalizedMessage());
                } else {
                    String errorMessage = this.getResources().getString(R.string.error_unknown);
                    Log.e("Error", errorMessage);
                    if (SecureDriveApplication.isInDebugMode) {
                        onErrorReceived(errorMessage);
                    }
                }
			} else if (tag==3){ //getPrice
				JSONObject newJson = null;
	        	try {
	        		 newJson = (JSONObject)((JSONObject)((JSONObject)jsonObject.get("soap:Envelope")).get("soap:Body")).get("GetPriceScreenResponse");
	        	} catch (JSONException e) {
					e.printStackTrace();
				}

		        Type type = new TypeToken<PriceScreenResponse>() {}.getType();
                PriceScreenResponse result = null;
                // Only this branch catches Gson's JsonSyntaxException; a malformed price reply
                // leaves result null and is reported as unknown.
                try {
                    result = newJson == null ? null : gson.fromJson(newJson.toString(), type);
                } catch (JsonSyntaxException e){
                    e.printStackTrace();
                }

		        if (result != null && error == null) {
                    // With no price list, price stays null from getPrice, and calculate will then
                    // report that no price is available.
                    if (result.getPriceScreenResult().getAirportPriceList() == null) {
                        onErrorReceived(getResources().getString(R.string.no_price_info));
                    } else {
                        // A non-empty price description replaces the message text; an empty one
                        // keeps the previous text.
                        if (result.getPriceScreenResult().getPriceDescription() != null && result.getPriceScreenResult().getPriceDescription().length() > 0) {
                            messageTextView.setText(result.getPriceScreenResult().getPriceDescription());
                        }
                        // The price is read from a fixed nesting of the reply, and initArray is
                        // called on it before calculatePrice reads getPrices().
                        this.price = result.getPriceScreenResult().getAirportPriceList().getAirportPrice().getZonePriceList().getPrice();
                        this.price.initArray();
                    }
                } else if (error != null) {
                    onErrorReceived(error.getLocalizedMessage());
                } else {
                    String errorMessage = this.getResources().getString(R.string.error_unknown);
                    Log.e("Error", errorMessage);
                    if (SecureDriveApplication.isInDebugMode) {
                        onErrorReceived(errorMessage);
                    }
                }
			} else if (tag==4){ //addReservation
				
				JSONObject newJson = null;
	        	try {
	        		// The element name read here is the validation response, which is what
	        		// makeReservation's reply is parsed as.
	        		newJson = (JSONObject)((JSONObject)((JSONObject)jsonObject.get("soap:Envelope")).get("soap:Body")).get("ValidateReservationDataResponse");
	        	} catch (JSONException e) {
					e.printStackTrace();
				}
	        	
		        Type type = new TypeToken<ValidateReservationResponse>() {}.getType();
		        ValidateReservationResponse result = newJson == null ? null : gson.fromJson(newJson.toString(), type);
		        if (result != null && error == null) {
        			// A server error message takes precedence; only a reply without one goes on to
        			// the price check.
        			ReservationResponse reservationResponse = result.getReservationData();

		            if (reservationResponse.getErrorMessage()!= null && reservationResponse.getErrorMessage().length()>0) {
                        onErrorReceived(reservationResponse.getErrorMessage());
                    } else {
                        // A missing standard price or one that parses to 0 is treated as an
                        // unknown error, and return ends handling without opening checkout.
                        if (reservationResponse.getStandartPrice() == null ||
                                Double.parseDouble(reservationResponse.getStandartPrice()) == 0) {
                            onErrorReceived(getResources().getString(R.string.error_unknown));
                            return;
                        }
                        // Checkout receives both the request as sent and the server's response as
                        // intent extras.
                        Intent checkoutIntent = new Intent(getActivity(), CheckoutActivity.class);
                        checkoutIntent.putExtra("reservationRequest", reservation);
                        checkoutIntent.putExtra("reservationResponse", reservationResponse);
                        startActivity(checkoutIntent);
                    }

		        }  else if (error != null) {
                    onErrorReceived(error.getLocalizedMessage());
                } else {
                    String errorMessage = this.getResources().getString(R.string.error_unknown);
                    Log.e("Error", errorMessage);
                    if (SecureDriveApplication.isInDebugMode) {
                        onErrorReceived(errorMessage);
                    }
                }
			}
            
        } else if (SecureDriveApplication.isInDebugMode) {
            // Transport errors reach the user only in debug mode; otherwise the reply is dropped
            // without a message.
            onErrorReceived(error.getLocalizedMessage());
        }

	}
}
