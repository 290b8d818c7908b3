/*
 * Shows a daily nursery report for one child of the signed-in parent: a rating for each meal, the
 * pee and stool values and stool result, rows of milk feeds and breaks, and the day's food menu in
 * a dialog. onCreate reads the parent id from shared preferences and any child id and date passed
 * as arguments. onCreateView builds the views, fills the child spinner from a list cached in
 * shared preferences, and starts a child-list request that refreshes both the cache and the
 * spinner. Each report load goes through babyDetail, started by a spinner selection or a day
 * arrow, and its reply repaints the views. The shown day is kept twice, as yyyy-MM-dd in strWsDate
 * for requests and as dd-MMM-yyyy in tvDate for display, and every day step must move both.
 */
package talrovia.tops.com.talrovia.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.Request;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.activity.HomeActivity;
import talrovia.tops.com.talrovia.adapter.CustomPhotoSpinner;
import talrovia.tops.com.talrovia.interfaces.NetworkResponse;
import talrovia.tops.com.talrovia.model.ChildListData;
import talrovia.tops.com.talrovia.model.ChildListResponse;
import talrovia.tops.com.talrovia.model.FoodMenuDetail;
import talrovia.tops.com.talrovia.model.NurseryBreakData;
import talrovia.tops.com.talrovia.model.NurseryMilkData;
import talrovia.tops.com.talrovia.model.NurseryModelData;
import talrovia.tops.com.talrovia.network.MyAsyncTask;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*
    Nursery screen (Baby sitting)
 */

@SuppressLint("SimpleDateFormat")
public class NurseryFragment extends Fragment {
	private static final String TAG = NurseryFragment.class.getName();
	private ImageView ivPrevDate;
	private ImageView ivNextDate;
	private LinearLayout llChildListSpinner;
	private LinearLayout llMilk;
	private LinearLayout llBreak;
	private LinearLayout llBabyDetail;
	private Spinner spChildList;
	private ScrollView svBabySitting;
	private TextView tvDate;
	private TextView tvBreakfastValue;
	private TextView tvLunchValue;
	private TextView tvDessertValue;
	private TextView tvSnackValue;
	private TextView tvPeeValue;
	private TextView tvStoolValue;
	private TextView tvStoolResult;
	private TextView tvNoDataFound;
	private TextView tvFoodMenu;
	private CustomPhotoSpinner mCustomPhotoSpinner;
	private HomeActivity mHomeActivity;
	private View rootView;
	private Typeface typeface;
	private ArrayList<ChildListData> mChildList;
	private String childId;
	private String mStringParentId;
	/**
	 * Day sent with each report request, in yyyy-MM-dd form. It starts from the "date" argument or
	 * today, and only getPreviousDateWS and getNextDateWS change it afterwards, which keeps it in
	 * step with tvDate.
	 */
	private String strWsDate = "";
	/**
	 * Spinner index of the child passed in as "childId". It stays 0 when no child in the list
	 * matches, and it is applied only after the first report reply arrives.
	 */
	private int selectedPosition = 0;
	/**
	 * Menu texts from the latest reply that had a menu; they stay null until such a reply, and the
	 * menu link is hidden until then.
	 */
	private String menuBreakfast;
	private String menuDessert;
	private String menuLunch;
	private String menuSnack;
	private boolean isFromNotification = false;
	/**
	 * Becomes true after the first report reply, so the posted spinner selection in babyDetail
	 * runs once per view.
	 */
	private boolean itemSelected = false;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast ties this fragment to HomeActivity, whose selectedMenu and setTitle are called
		// in onCreateView.
		mHomeActivity = (HomeActivity) getActivity();
		SharedPreferencesCustom mSharedPreferencesCustom=SharedPreferencesCustom.getInstance(mHomeActivity);
		mStringParentId=mSharedPreferencesCustom.getString(SharedPreferencesConstant.ParentId,"");
		mChildList = new ArrayList<ChildListData>();
		typeface = Typeface.createFromAsset(mHomeActivity.getAssets(), "fonts/Avenir-Book.ttf");

		// Arguments are optional; without them childId and strWsDate stay unset and initView falls
		// back to today's date and the first child.
		if (getArguments() != null) {
			isFromNotification = getArguments().getBoolean("isFromNotification");
			childId = getArguments().getString("childId");
			strWsDate = getArguments().getString("date");
			System.out.println("childId------------------->" + childId);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_nursery, container, false);
		// Children are created and a first child-list request is sent each time the view is built,
		// so the spinner shows the cached list at once and the fresh list once the reply comes.
		mHomeActivity.selectedMenu(8);
		mHomeActivity.setTitle(getString(R.string.nursery));
		initView(rootView);
		childListData(mStringParentId);
		return rootView;
	}

	private void initView(View view) {
		llChildListSpinner = (LinearLayout) view.findViewById(R.id.llChildListSpinner);
		llMilk = (LinearLayout) view.findViewById(R.id.llMilk);
		llBreak = (LinearLayout) view.findViewById(R.id.llBreak);
		llBabyDetail = (LinearLayout) view.findViewById(R.id.llBabyDetail);
		ivPrevDate = (ImageView) view.findViewById(R.id.ivPrevDate);
		ivNextDate = (ImageView) view.findViewById(R.id.ivNextDate);
		spChildList = (Spinner) view.findViewById(R.id.spChildList);
		svBabySitting = (ScrollView) view.findViewById(R.id.svBabySitting);
		tvDate = (TextView) view.findViewById(R.id.tvDate);
		tvBreakfastValue = (TextView) view.findViewById(R.id.tvBreakfastValue);
		tvLunchValue = (TextView) view.findViewById(R.id.tvLunchValue);
		tvDessertValue = (TextView) view.findViewById(R.id.tvDessertValue);
		tvSnackValue = (TextView) view.findViewById(R.id.tvSnackValue);
		tvPeeValue = (TextView) view.findViewById(R.id.tvPeeValue);
		tvStoolValue = (TextView) view.findViewById(R.id.tvStoolValue);
		tvStoolResult = (TextView) view.findViewById(R.id.tvStoolResult);
		tvNoDataFound = (TextView) view.findViewById(R.id.tvNoDataFound);
		tvFoodMenu = (TextView) view.findViewById(R.id.tvFoodMenu);
		mChildList = new ArrayList<ChildListData>();

		/* Get child list from shared preference*/
		SharedPreferencesCustom mSharedPreferencesCustom=SharedPreferencesCustom.getInstance(mHomeActivity);
		// Reads the list that childListData stored on an earlier request; Gson turns the JSON
		// array back into ChildListData objects through the TypeToken, because a plain List class
		// would lose the element type.
		String json = mSharedPreferencesCustom.getString(SharedPreferencesConstant.ChildListString, null);
		Type type = new TypeToken<ArrayList<ChildListData>>(){}.getType();
		mChildList = new Gson().fromJson(json, type);

		mCustomPhotoSpinner = new CustomPhotoSpinner(mHomeActivity, R.layout.spinner_rows, mChildList);
		mCustomPhotoSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spChildList.setAdapter(mCustomPhotoSpinner);

		// strWsDate must hold a yyyy-MM-dd value before setTextDate runs; without a date argument
		// this sets it to today.
		if (strWsDate == null || strWsDate.equalsIgnoreCase("")) {
			getCurrentDate();
		} else if (!strWsDate.equalsIgnoreCase(getCurrentDateMatch())) {
			ivNextDate.setVisibility(View.VISIBLE);
		}
		/* Set date */
		tvDate.setText(setTextDate(strWsDate));

		/* Open the child spinner when its row is tapped */
		llChildListSpinner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole row acts as the spinner's touch target by forwarding the tap to the
				// spinner itself.
				spChildList.performClick();
			}
		});

		System.out.println("Child id==========================>"+childId);
		/* Find position of the given child in spinner */
		if (childId != null && !childId.equalsIgnoreCase("")) {
			for (int i = 0; i < mChildList.size(); i++) {
				System.out.println("child =============detail============>"+mChildList.get(i).getFirst_name() + "  " + mChildList.get(i).getFirst_name() + " " + mChildList.get(i).getChild_id());
				if (childId.equalsIgnoreCase(mChildList.get(i).getChild_id())) {
					selectedPosition = i;
					System.out.println("Matched id===========>"+selectedPosition);
					break;
				}
			}
			System.out.println("select spinnner position=============>"+spChildList.getSelectedItemPosition());
		}

		/*
			Child list spinner listener
		 */
		spChildList.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// mChildList is the same list that childListData last put into the adapter, so the
				// position indexes the child the user sees.
				childId = mChildList.get(position).getChild_id();
				System.out.println("selected child id pos================>" + childId);
				mCustomPhotoSpinner.itemId(position);
				// Clearing the rows before the request keeps the old child's milk and break rows
				// from staying on screen while the new reply is pending.
				llMilk.removeAllViews();
				llBreak.removeAllViews();
				// babyDetail is called only from this listener and the two arrows, so the first
				// report load of the screen also comes through a selection event.
				babyDetail(mStringParentId, childId, strWsDate);
				System.out.println("Item selected=============>"+itemSelected);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		/*
			Previous Date
		 */
		ivPrevDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps the shown text and the request date separately: getPreviousDate moves the
				// dd-MMM-yyyy text, and getPreviousDateWS moves strWsDate as a side effect.
				// Calendar rolls months and years, so the first of a month steps back to the last
				// day of the month before.
				tvDate.setText(getPreviousDate(tvDate.getText().toString()));
				llMilk.removeAllViews();
				llBreak.removeAllViews();
				babyDetail(mStringParentId, childId, getPreviousDateWS(strWsDate));
				// After a step back the shown day can only be today if the step failed, so the
				// next arrow is normally made visible here.
				if (tvDate.getText().toString().equalsIgnoreCase(setTextDate(getCurrentDateMatch())))
					ivNextDate.setVisibility(View.GONE);
				else
					ivNextDate.setVisibility(View.VISIBLE);
			}
		});

		/*
			Next Date
		 */
		ivNextDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forward steps stop at today: when the shown text already equals today's text,
				// nothing is loaded and only the arrow is hidden. Both strings come from
				// setTextDate's dd-MMM-yyyy pattern, so equal days give equal text.
				if (tvDate.getText().toString().equalsIgnoreCase(setTextDate(getCurrentDateMatch()))) {
					ivNextDate.setVisibility(View.GONE);
				}
				else {
					tvDate.setText(getNextDate(tvDate.getText().toString()));
					llMilk.removeAllViews();
					llBreak.removeAllViews();
					// getNextDateWS advances strWsDate as a side effect, so it moves one day in
					// step with the text set just above.
					babyDetail(mStringParentId, childId, getNextDateWS(strWsDate));
				}
				System.out.println("tvDate==========>"+tvDate.getText().toString());
				System.out.println("setTextDate==========>"+setTextDate(getCurrentDateMatch()));
				// Checks again after the step, so reaching today hides the arrow right away
				// instead of on the next tap.
				if (tvDate.getText().toString().equalsIgnoreCase(setTextDate(getCurrentDateMatch())))
					ivNextDate.setVisibility(View.GONE);
				else
					ivNextDate.setVisibility(View.VISIBLE);
			}
		});

		/*
			Menu dialog popup
		 */
		tvFoodMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog shows whatever menu texts the last report reply stored; the link is
				// hidden while there is no menu.
				showPopUpDialog();
			}
		});
	}

	/*
		Food menu popup dialog
	*/
	private void showPopUpDialog() {
		final Dialog dialog = new Dialog(mHomeActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.food_pop_up);
		// Setting the width on the window attributes before show() makes the dialog span the
		// screen width.
		dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		TextView tvBreakMenu = (TextView) dialog.findViewById(R.id.tvBreakMenu);
		TextView tvLunchMenu = (TextView) dialog.findViewById(R.id.tvLunchMenu);
		TextView tvDessertMenu = (TextView) dialog.findViewById(R.id.tvDessertMenu);
		TextView tvSnackMenu = (TextView) dialog.findViewById(R.id.tvSnackMenu);
		TextView tvDialogClose = (TextView)	dialog.findViewById(R.id.tvDialogClose);
		tvBreakMenu.setText(menuBreakfast);
		tvLunchMenu.setText(menuLunch);
		tvDessertMenu.setText(menuDessert);
		tvSnackMenu.setText(menuSnack);
		/* Dialog close button click*/
		tvDialogClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener closes only this dialog instance; each tap on the menu link builds
				// a new one.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/*
		Child list webservice
	*/
	private void childListData(String parentId) {
		if (Util.isNetworkAvailable(mHomeActivity)) {
			// The request carries the parent id and posts to the child-list URL. executeOnExecutor
			// with the thread pool lets this task run next to a report request instead of waiting
			// in the serial queue.
			new MyAsyncTask(mHomeActivity, Request.childList(parentId), Request.BaseUrl + Request.ChildListUrl, true, new NetworkResponse() {
				@Override
				public void onResult(String result) {
					try {
						if (result != null && !result.equalsIgnoreCase("")) {
							System.out.println("Result================================>"+result);
							Gson gson = new Gson();
							ChildListResponse childListResponse = gson.fromJson(result, ChildListResponse.class);
							// The list is cached only when the flag matches Request.FLAG and has
							// at least one child; otherwise the cache from an earlier request
							// stays as it is.
							if (childListResponse.getFLAG().equalsIgnoreCase(Request.FLAG)) {
								/* Save list into sp */
								if (childListResponse.getChild_details() != null && childListResponse.getChild_details().size() > 0) {
									SharedPreferencesCustom sharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);
									List<ChildListData> childList = new ArrayList<ChildListData>();
									childList.addAll(childListResponse.getChild_details());
									String childListString = gson.toJson(childList);
									sharedPreferencesCustom.putString(SharedPreferencesConstant.ChildListString, childListString);
								}
							}
							// The spinner is always rebuilt from the cache, not from the reply, so
							// a reply that failed its flag check still shows the last saved list.
							mChildList = new ArrayList<ChildListData>();
							SharedPreferencesCustom mSharedPreferencesCustom=SharedPreferencesCustom.getInstance(mHomeActivity);
							String json = mSharedPreferencesCustom.getString(SharedPreferencesConstant.ChildListString, null);
							Type type = new TypeToken<ArrayList<ChildListData>>(){}.getType();
							mChildList = gson.fromJson(json, type);
							// The spinner's adapter holds the list it was built with; it takes the new one.
							mCustomPhotoSpinner.setNotifyOnChange(false);
							mCustomPhotoSpinner.clear();
							mCustomPhotoSpinner.addAll(mChildList);
							mCustomPhotoSpinner.notifyDataSetChanged();
						}
						else {
							// An empty or null reply leaves the spinner on the cached list and
							// only shows a toast.
							Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure while parsing or caching, such as malformed JSON, is caught
						// here, so the spinner keeps its previous contents.
						Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
					}
				}
			}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			Util.showDialog(mHomeActivity, getString(R.string.error), getString(R.string.internet_not_available), false);
		}
	}

	/*
		Babey sitting detail webservice
	*/
	private void babyDetail(String parentId, String childId, String date) {
		if (Util.isNetworkAvailable(mHomeActivity)) {
			// The request carries parent id, child id and the yyyy-MM-dd day. Several requests can
			// be in flight at once, and each reply repaints the shared views when it arrives.
			new MyAsyncTask(mHomeActivity, Request.babySittingDetail(parentId, childId, date), 
							Request.BaseUrl + Request.BABY_SITTING_DETAIL, true, new NetworkResponse() {
				@Override
				public void onResult(String result) {
					try {
						if (result != null && !result.equalsIgnoreCase("")) {
							System.out.println("Result==========tytyt==========>"+result);
							NurseryModelData nurseryModelData = new Gson().fromJson(result, NurseryModelData.class);
							if (nurseryModelData != null) {
								// A true flag shows the report block; a false flag hides it and
								// shows the no-data text, leaving the old values in the hidden
								// views.
								if (nurseryModelData.isFLAG()) {
									llBabyDetail.setVisibility(View.VISIBLE);
									tvNoDataFound.setVisibility(View.GONE);
									// Loads can overlap (a new child or day before the last reply), so
									// only the rows of the reply shown last stay.
									llMilk.removeAllViews();
									llBreak.removeAllViews();

									if (nurseryModelData.getBABYSETTINGDATA() != null) {
										/* Breakfast */
										if (nurseryModelData.getBABYSETTINGDATA().getFeeding_breakfast() != null &&
												!nurseryModelData.getBABYSETTINGDATA().getFeeding_breakfast().equalsIgnoreCase("")) {
											// Meal codes map to labels: "0" and any unknown code
											// give the no-value text, and "1" to "5" go from
											// refused through a little, half and a lot to all. A
											// null or empty code skips the switch, so the view
											// keeps the text it already had.
											switch (nurseryModelData.getBABYSETTINGDATA().getFeeding_breakfast()) {
												case "0":
													tvBreakfastValue.setText(mHomeActivity.getString(R.string.no_value_found));
													break;
												case "1":
													tvBreakfastValue.setText(mHomeActivity.getString(R.string.he_did_not_want));
													break;
												case "2":
													tvBreakfastValue.setText(mHomeActivity.getString(R.string.little_bit));
													break;
												case "3":
													tvBreakfastValue.setText(mHomeActivity.getString(R.string.half));
													break;
												case "4":
													tvBreakfastValue.setText(mHomeActivity.getString(R.string.a_lot));
													break;
												case "5":
													tvBreakfastValue.setText(mHomeActivity.getString(R.string.all));
													break;
												default:
													tvBreakfastValue.setText(mHomeActivity.getString(R.string.no_value_found));
													break;
											}
										}

										/* Lunch */
										if (nurseryModelData.getBABYSETTINGDATA().getFeeding_lunch() != null &&
												!nurseryModelData.getBABYSETTINGDATA().getFeeding_lunch().equalsIgnoreCase("")) {
											// Lunch uses the same code table as breakfast.
											System.out.println("tvLunchValue==========>"+nurseryModelData.getBABYSETTINGDATA().getFeeding_lunch());
											switch (nurseryModelData.getBABYSETTINGDATA().getFeeding_lunch()) {
												case "0":
													tvLunchValue.setText(mHomeActivity.getString(R.string.no_value_found));
													break;
												case "1":
													tvLunchValue.setText(mHomeActivity.getString(R.string.he_did_not_want));
													break;
												case "2":
													tvLunchValue.setText(mHomeActivity.getString(R.string.little_bit));
													break;
												case "3":
													tvLunchValue.setText(mHomeActivity.getString(R.string.half));
													break;
												case "4":
													tvLunchValue.setText(mHomeActivity.getString(R.string.a_lot));
													break;
												case "5":
													tvLunchValue.setText(mHomeActivity.getString(R.string.all));
													break;
												default:
													tvLunchValue.setText(mHomeActivity.getString(R.string.no_value_found));
													break;
											}
										}

										/* Dessert */
										if (nurseryModelData.getBABYSETTINGDATA().getFeeding_dessert() != null &&
												!nurseryModelData.getBABYSETTINGDATA().getFeeding_dessert().equalsIgnoreCase("")) {
											// Dessert uses the same code table as breakfast.
											switch (nurseryModelData.getBABYSETTINGDATA().getFeeding_dessert()) {
												case "0":
													tvDessertValue.setText(mHomeActivity.getString(R.string.no_value_found));
													break;
												case "1":
													tvDessertValue.setText(mHomeActivity.getString(R.string.he_did_not_want));
													break;
												case "2":
													tvDessertValue.setText(mHomeActivity.getString(R.string.little_bit));
													break;
												case "3":
													tvDessertValue.setText(mHomeActivity.getString(R.string.half));
													break;
												case "4":
													tvDessertValue.setText(mHomeActivity.getString(R.string.a_lot));
													break;
												case "5":
													tvDessertValue.setText(mHomeActivity.getString(R.string.all));
													break;
												default:
													tvDessertValue.setText(mHomeActivity.getString(R.string.no_value_found));
													break;
											}
										}

										/* Snack */
										if (nurseryModelData.getBABYSETTINGDATA().getFeeding_snack() != null &&
												!nurseryModelData.getBABYSETTINGDATA().getFeeding_snack().equalsIgnoreCase("")) {
											// Snack uses the same code table as breakfast.
											switch (nurseryModelData.getBABYSETTINGDATA().getFeeding_snack()) {
												case "0":
													tvSnackValue.setText(mHomeActivity.getString(R.string.no_value_found));
													break;
												case "1":
													tvSnackValue.setText(mHomeActivity.getString(R.string.he_did_not_want));
													break;
												case "2":
													tvSnackValue.setText(mHomeActivity.getString(R.string.little_bit));
													break;
												case "3":
													tvSnackValue.setText(mHomeActivity.getString(R.string.half));
													break;
												case "4":
													tvSnackValue.setText(mHomeActivity.getString(R.string.a_lot));
													break;
												case "5":
													tvSnackValue.setText(mHomeActivity.getString(R.string.all));
													break;
												default:
													tvSnackValue.setText(mHomeActivity.getString(R.string.no_value_found));
													break;
											}
										}

										/* Pee */
										if (nurseryModelData.getBABYSETTINGDATA().getNeeds_Pee() != null && 
												!nurseryModelData.getBABYSETTINGDATA().getNeeds_Pee().equalsIgnoreCase("")) {
											// Pee and stool values are shown exactly as the server
											// sends them, with no code table.
											tvPeeValue.setText(nurseryModelData.getBABYSETTINGDATA().getNeeds_Pee());
										}

										/* Stool */
										if (nurseryModelData.getBABYSETTINGDATA().getNeeds_Deposition() != null && 
												!nurseryModelData.getBABYSETTINGDATA().getNeeds_Deposition().equalsIgnoreCase("")) {
											tvStoolValue.setText(nurseryModelData.getBABYSETTINGDATA().getNeeds_Deposition());
										}

										/* Result */
										if (nurseryModelData.getBABYSETTINGDATA().getNeeds() != null &&
												!nurseryModelData.getBABYSETTINGDATA().getNeeds().equalsIgnoreCase("")) {
											// Stool result codes: "1" to "4" map to normal, loose,
											// the constipada label and liquid; "0" and unknown
											// codes give the no-value text.
											switch (nurseryModelData.getBABYSETTINGDATA().getNeeds()) {
												case "0":
													tvStoolResult.setText(mHomeActivity.getString(R.string.no_value_found));
													break;
												case "1":
													tvStoolResult.setText(mHomeActivity.getString(R.string.normal));
													break;
												case "2":
													tvStoolResult.setText(mHomeActivity.getString(R.string.loose));
													break;
												case "3":
													tvStoolResult.setText(mHomeActivity.getString(R.string.constipada));
													break;
												case "4":
													tvStoolResult.setText(mHomeActivity.getString(R.string.liquid));
													break;
												default:
													tvStoolResult.setText(mHomeActivity.getString(R.string.no_value_found));
													break;
											}
										}

										/* Milk data */
										if (nurseryModelData.getBABYSETTINGDATA().getLeches_data_array() != null && 
												nurseryModelData.getBABYSETTINGDATA().getLeches_data_array().size() > 0) {
											// Rows are only ever appended, so the removeAllViews
											// calls above keep a reply from adding to rows left by
											// an earlier one.
											setMilkData(nurseryModelData);
										}
										else {
											// An empty or missing milk list still puts a single
											// centred no-value row in llMilk, so the section is
											// never blank.
											LinearLayout childLayout = new LinearLayout(mHomeActivity);
											LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
											linearParams.setMargins(0, 0, 0, 10);
											childLayout.setLayoutParams(linearParams);
											TextView tvHeight = new TextView(mHomeActivity);
											tvHeight.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
											tvHeight.setGravity(Gravity.CENTER_HORIZONTAL);
											tvHeight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._16sdp));
											tvHeight.setTypeface(typeface);
											tvHeight.setTextColor(mHomeActivity.getResources().getColor(android.R.color.black));
											tvHeight.setText(mHomeActivity.getString(R.string.no_value_found));
											childLayout.addView(tvHeight);
											llMilk.addView(childLayout);
										}

										/* Break data */
										if (nurseryModelData.getBABYSETTINGDATA().getBreak_data_array() != null &&
												nurseryModelData.getBABYSETTINGDATA().getBreak_data_array().size() > 0) {
											setBreakData(nurseryModelData);
										}
										else {
											// Same single no-value row as for milk, placed in
											// llBreak.
											LinearLayout childLayout = new LinearLayout(mHomeActivity);
											LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
											linearParams.setMargins(0, 0, 0, 10);
											childLayout.setLayoutParams(linearParams);
											TextView tvHeight = new TextView(mHomeActivity);
											tvHeight.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
											tvHeight.setGravity(Gravity.CENTER_HORIZONTAL);
											tvHeight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._16sdp));
											tvHeight.setTypeface(typeface);
											tvHeight.setTextColor(mHomeActivity.getResources().getColor(android.R.color.black));
											tvHeight.setText(mHomeActivity.getString(R.string.no_value_found));
											childLayout.addView(tvHeight);
											llBreak.addView(childLayout);
										}

										/* Menu */
										if (nurseryModelData.getBABYSETTINGDATA().getMenu_data_array() != null && 
												nurseryModelData.getBABYSETTINGDATA().getMenu_data_array().size() > 0) {
											tvFoodMenu.setVisibility(View.VISIBLE);
											// Only the first menu entry is used; later entries are
											// ignored. Its snack field is read through
											// getFeeding_snak.
											menuBreakfast = nurseryModelData.getBABYSETTINGDATA().getMenu_data_array().get(0).getFeeding_breakfast();
											menuLunch = nurseryModelData.getBABYSETTINGDATA().getMenu_data_array().get(0).getFeeding_lunch();
											menuDessert = nurseryModelData.getBABYSETTINGDATA().getMenu_data_array().get(0).getFeeding_dessert();
											menuSnack = nurseryModelData.getBABYSETTINGDATA().getMenu_data_array().get(0).getFeeding_snak();
										}
										else {
											tvFoodMenu.setVisibility(View.GONE);
										}
									}
								}
								else {
									llBabyDetail.setVisibility(View.GONE);
									tvNoDataFound.setVisibility(View.VISIBLE);
								}
							}

							// Runs on the first reply whatever its flag, after the adapter has had
							// time to receive the fresh list. Posting the selection to the Handler
							// of the current thread makes it run after this callback returns;
							// choosing a different index fires onItemSelected, which loads that
							// child's report.
							if (!itemSelected) {
								itemSelected = true;
								new Handler().post(new Runnable() {
									@Override
									public void run() {
										System.out.println("selected position======================>"+selectedPosition);
										spChildList.setSelection(selectedPosition);
									}
								});
							}

						}
						else {
							// An empty reply gets a blocking dialog here, while the child list
							// only shows a toast for the same case.
							Util.showDialog(mHomeActivity, getString(R.string.error), getString(R.string.server_connection_error), false);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Parse or view errors from a bad reply end here, so the views may be left
						// partly updated.
						Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
					}
				}
			}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			Util.showDialog(mHomeActivity, getString(R.string.error), getString(R.string.internet_not_available), false);
		}
	}

	/*
		Get current date
	*/
	private void getCurrentDate() {
		Date cDate = new Date();
		// Unlike getCurrentDateMatch, this overwrites strWsDate, so it is only used when no date
		// argument was given.
		strWsDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
	}

	/*
		Current date used for comparison
	*/
	private String getCurrentDateMatch() {
		Date cDate = new Date();
		// Returns today in the request format without touching strWsDate; the arrows compare
		// against it after converting it through setTextDate.
		return new SimpleDateFormat("yyyy-MM-dd").format(cDate);
	}

	/*
		Convert server date into the textview format
	*/
	private String setTextDate(String strDate) {
		Date initDate = null;
		try {
			// Converts the request form to the display form, turning yyyy-MM-dd into dd-MMM-yyyy
			// with the month abbreviated in the default locale.
			initDate = new SimpleDateFormat("yyyy-MM-dd").parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
		return formatter.format(initDate);
	}

	/*
		Get date from textview and subtract -1 day
	*/
	private String getPreviousDate(String inputDate) {
		SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
		try {
			// Parses the displayed text with the same pattern setTextDate writes, so only text
			// produced by this class parses; on failure the result is an empty string.
			Date date = format.parse(inputDate);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			c.add(Calendar.DATE, -1);
			inputDate = format.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
			inputDate = "";
		}
		return inputDate;
	}

	/*
		Get date from server and subtract -1 day
	*/
	private String getPreviousDateWS(String inputDate) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = format.parse(inputDate);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			c.add(Calendar.DATE, -1);
			inputDate = format.format(c.getTime());
			// Also stores the new day in strWsDate, which is what keeps later requests and the
			// displayed text one day apart in step. A parse failure sets strWsDate to an empty
			// string.
			strWsDate = inputDate;
		} catch (Exception e) {
			e.printStackTrace();
			inputDate = "";
			strWsDate = inputDate;
		}
		return inputDate;
	}

	/*
		Get date from textview and add +1 day
	*/
	private String getNextDate(String inputDate) {
		SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
		try {
			// Same parse and fallback as getPreviousDate, moving forward one day instead.
			Date date = format.parse(inputDate);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			c.add(Calendar.DATE, 1);
			inputDate = format.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
			inputDate = "";
		}
		return inputDate;
	}

	/*
		Get date from server and add +1 day
	 */
	private String getNextDateWS(String inputDate) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = format.parse(inputDate);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			c.add(Calendar.DATE, 1);
			inputDate = format.format(c.getTime());
			// Stores the advanced day in strWsDate, the same side effect as getPreviousDateWS.
			strWsDate = inputDate;
		} catch (Exception e) {
			e.printStackTrace();
			inputDate = "";
			strWsDate = inputDate;
		}
		return inputDate;
	}

	/*
		Set milk data from webservice into linear layout
	*/
	private void setMilkData(NurseryModelData nurseryModelData) {
		// Builds one horizontal row for each milk entry, with widths split by weight out of a
		// weightSum of 1.
		for (int j = 0; j < nurseryModelData.getBABYSETTINGDATA().getLeches_data_array().size(); j++) {
			LinearLayout childLayout = new LinearLayout(mHomeActivity);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearParams.setMargins(0, 0, 0, 10);
			childLayout.setLayoutParams(linearParams);
			childLayout.setOrientation(LinearLayout.HORIZONTAL);
			childLayout.setWeightSum(1);
			TextView tvHeight = new TextView(mHomeActivity);
			TextView tvTime = new TextView(mHomeActivity);
			// TableLayout.LayoutParams extends LinearLayout.LayoutParams, so the weights apply:
			// the hs column gets 0.7 of the row and the cm3 column 0.3, for example 700 and 300
			// pixels of a 1000 pixel row.
			tvHeight.setLayoutParams(new TableLayout.LayoutParams(0, TableLayout.LayoutParams.WRAP_CONTENT, 0.7f));
			tvTime.setLayoutParams(new TableLayout.LayoutParams(0, TableLayout.LayoutParams.WRAP_CONTENT, 0.3f));
			tvHeight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._16sdp));
			tvHeight.setTypeface(typeface);
			tvHeight.setTextColor(mHomeActivity.getResources().getColor(android.R.color.black));
			tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._16sdp));
			tvTime.setTypeface(typeface);
			tvTime.setTextColor(mHomeActivity.getResources().getColor(android.R.color.black));
			tvTime.setText(nurseryModelData.getBABYSETTINGDATA().getLeches_data_array().get(j).getLeches_cm() + " cm3");
			tvHeight.setText(nurseryModelData.getBABYSETTINGDATA().getLeches_data_array().get(j).getLeches_hs() + " hs");
			// Both views are inserted at index 0, so the view added last comes first: the cm3 text
			// is on the left and the hs text on the right.
			childLayout.addView(tvHeight, 0);
			childLayout.addView(tvTime, 0);
			llMilk.addView(childLayout);
		}
	}

	/*
		Set break data from webservice into linear layout
	*/
	private void setBreakData(NurseryModelData nurseryModelData) {
		// Builds one horizontal row for each break entry, laid out the same way as the milk rows.
		for (int j = 0; j < nurseryModelData.getBABYSETTINGDATA().getBreak_data_array().size(); j++) {
			LinearLayout childLayout = new LinearLayout(mHomeActivity);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearParams.setMargins(0, 0, 0, 10);
			childLayout.setLayoutParams(linearParams);
			childLayout.setOrientation(LinearLayout.HORIZONTAL);
			childLayout.setWeightSum(1);
			TextView tvFrom = new TextView(mHomeActivity);
			TextView tvTo = new TextView(mHomeActivity);
			tvFrom.setLayoutParams(new TableLayout.LayoutParams(0, TableLayout.LayoutParams.WRAP_CONTENT, 0.7f));
			tvTo.setLayoutParams(new TableLayout.LayoutParams(0, TableLayout.LayoutParams.WRAP_CONTENT, 0.3f));
			tvFrom.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._16sdp));
			tvFrom.setTypeface(typeface);
			tvFrom.setTextColor(mHomeActivity.getResources().getColor(android.R.color.black));
			tvTo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._16sdp));
			tvTo.setTypeface(typeface);
			tvTo.setTextColor(mHomeActivity.getResources().getColor(android.R.color.black));
			// tvFrom shows break_to and tvTo shows break_from. Because each is inserted at index
			// 0, tvTo ends up on the left, so the row reads from-time then to-time, left to right.
			tvFrom.setText(nurseryModelData.getBABYSETTINGDATA().getBreak_data_array().get(j).getBreak_to() + " hs");
			tvTo.setText(nurseryModelData.getBABYSETTINGDATA().getBreak_data_array().get(j).getBreak_from() + " hs");
			childLayout.addView(tvFrom, 0);
			// The left column, holding the from-time, gets weight 0.3 and the right column gets
			// 0.7, matching the milk rows.
			childLayout.addView(tvTo, 0);
			llBreak.addView(childLayout);
		}
	}
}
