/*
 * Drives a registration form. Its labels come from a local content database. It checks the entered
 * name, company, email, phone and country choice, then posts them on a background task. When the
 * server's HTML reply holds a registration image, it downloads that image and swaps the form for a
 * view that shows it. onCreate takes the title and back setting from saved state or arguments, and
 * onCreateView inflates the layout and runs findView then setupView. setupView builds the
 * spinners, filters, listeners and labels, and chooses which of the two scroll views to show from
 * the stored IsRegister flag. The country spinner listener fills countryName, countryValues and
 * hdlang, which the send listener checks and passes to AnsyRegister with the text fields.
 */
package com.garmenex.label.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garmenex.label.R;
import com.garmenex.label.activity.PadMainActivity;
import com.garmenex.label.database.CountryDBHelper;
import com.garmenex.label.database.WebContentDBHelper;
import com.garmenex.label.database.model.clsCountry;
import com.garmenex.label.database.model.clsWebContent;
import com.garmenex.label.util.OnBackPress;
import com.garmenex.label.util.SystemMethod;
import com.garmenex.label.util.network.Configure;
import com.garmenex.label.util.network.NetworkHelper;
import com.baidu.mobstat.StatService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import sanvio.libs.util.DialogUtils;
import sanvio.libs.util.DownLoadUtils;
import sanvio.libs.util.FileUtils;
import sanvio.libs.util.NetworkUtils;
import sanvio.libs.util.SanvioLengthFilter;

/**
 * Hosted by PadMainActivity on pad devices; implementing OnBackPress lets the activity route the
 * title bar's back press here.
 */
public class RegisterFragment extends BaseFragment implements OnBackPress {

	public static final String TAG = "RegisterFragment";

	private View mBaseView;
	private Context mContext;
	private ProgressBar progressBar2;
	private String mTitle;
	private boolean mEnableBack;
	private TextView txtWarring;
	private TextView progressbar_text;
	private EditText txtName;
	private EditText txtCompany;
	private EditText txtEmail;
	private EditText txtCountryCode;
	private Spinner txtCountry;
	private EditText txtTel;
	private Button btnSend;
	private Button btnReset;
	private Button btnAgain;
	private ScrollView RegisterView;
	private ScrollView RegistedView;
	private ImageView PRegImg;
	private CheckBox chkAgreement;
	private CountryDBHelper mHelper;
	/**
	 * Country entries per language; getData fills only the list that matches mLanguage, and the
	 * country listener reads only that same list.
	 */
	private List<clsCountry> oclsCountriesTW;
	private List<clsCountry> oclsCountriesEN;
	private List<clsCountry> oclsCountriesCN;
	/**
	 * Language index from SystemMethod.getCurLanguage. The country listener treats 0 as TW, 1 as
	 * EN and anything else as CN, while the URL switch in AnsyRegister treats 1 as EN, 2 as CN and
	 * anything else as TW.
	 */
	private int mLanguage = 0;
	private ArrayAdapter countryAdapter;
	private ArrayAdapter provinceAdapter;
	private Spinner txtProvince;
	private String countryTW;
	private String countryEN;
	private String countryCN;
	private clsCountry oclsCountry;
	/**
	 * Country codes from R.array.CountryValues; they line up with CountryNames shifted by one,
	 * because name 0 is the prompt row.
	 */
	private List<String> mCountryList;
	private String arrValues; 
	private String countryName;
	private String countryValues;
	/**
	 * Selected province label; emptied each time a country is picked, so a country other than
	 * China never trips the province prompt check in the send listener.
	 */
	private String provinceName;
	/**
	 * Province code sent as mProvince; stays empty unless a province row after the prompt is
	 * chosen.
	 */
	private String proValues;
	/**
	 * Fixed hdshowid value sent with every registration.
	 */
	private String hdshowid = "427";
	/**
	 * Sent as hdlang; set from mLanguage each time a country is selected.
	 */
	private String hdlang;
	private String device = "mobileApp";// 移动端
	/**
	 * Province codes from R.array.ProvinceValues, read at the same position as the province
	 * spinner.
	 */
	private List<String> mProvinceList;
	
	private TextView txt10;
	private TextView txt11;
	private TextView txt12;
	private TextView txt13;
	private TextView txt16;
	private TextView txt17;
	private TextView txt18;
	private TextView txt20;
	private TextView txt21;
	
	private TextView txt22;

	private SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		System.out.println("-----onCreate----");
		mContext = getActivity();
		// NetworkHelper holds its context in a static field, which is set here before AnsyRegister
		// can post a request.
		NetworkHelper.mContext = mContext;

		// After recreation, the saved title and back flag take precedence over the arguments. The
		// fragment registers itself with PadMainActivity only on a fresh create, and
		// onHiddenChanged registers it again each time it becomes visible.
		if (savedInstanceState != null) {
			mTitle = savedInstanceState.getString("Title");
			mEnableBack = savedInstanceState.getBoolean("EnableBack");
		} else {
			Bundle bundle = getArguments();
			if (bundle != null) {
				mTitle = bundle.getString("Title");
				mEnableBack = bundle.getBoolean("EnableBack");
			}
			if (SystemMethod.isPadDevice(mContext))
				((PadMainActivity) mContext).setCurrFragment(this, TAG);
		}
		// New empty lists each time the fragment is created; getData appends to them.
		oclsCountriesTW = new ArrayList<clsCountry>();
		oclsCountriesEN = new ArrayList<clsCountry>();
		oclsCountriesCN = new ArrayList<clsCountry>();
		sp = mContext.getSharedPreferences("Register", Context.MODE_PRIVATE);
	}

	/**
	 * Acts only when hosted by PadMainActivity; with any other host the title bar is left as it
	 * is.
	 */
	private void setupTitleBar() {
		if (getActivity() instanceof PadMainActivity) {
			PadMainActivity mPadMainActivity = (PadMainActivity) getActivity();
			mPadMainActivity.mTitleView.setTitle(mTitle);
			// Opened over a web page (EnableBack), back returns to it.
			mPadMainActivity.mTitleView.setEnabledBack(mEnableBack);
			mPadMainActivity.mTitleView.setOnBackListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The keyboard is hidden first, because onBackPress may pop this fragment.
					SystemMethod.hideSoftInput(mContext);
					onBackPress();
				}
			});
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment becomes visible again on a pad, it is registered as current again and
		// its own title and back setting are reapplied to the shared title bar.
		if (!hidden && SystemMethod.isPadDevice(mContext)) {
			((PadMainActivity) mContext).setCurrFragment(this, TAG);
			setupTitleBar();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same keys that onCreate reads back.
		outState.putString("Title", mTitle);
		outState.putBoolean("EnableBack", mEnableBack);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		System.out.println("-----onCreateView----");
		mBaseView = inflater.inflate(R.layout.f_register, container, false);

		// findView must run first, because setupView uses every field it assigns.
		findView();
		setupView();

		return mBaseView;
	}

	private void findView() {
		System.out.println("-----findView----");
		txtName = (EditText) mBaseView.findViewById(R.id.txtName);
		txtCompany = (EditText) mBaseView.findViewById(R.id.txtCompany);
		txtEmail = (EditText) mBaseView.findViewById(R.id.txtEmail);
		txtCountryCode = (EditText) mBaseView.findViewById(R.id.txtCountryCode);
		txtCountry = (Spinner) mBaseView.findViewById(R.id.txtCountry);
		txtProvince = (Spinner) mBaseView.findViewById(R.id.txtProvince);
		txtTel = (EditText) mBaseView.findViewById(R.id.txtTel);
		txtWarring = (TextView) mBaseView.findViewById(R.id.txtWarring);
		chkAgreement = (CheckBox) mBaseView.findViewById(R.id.chkAgreement);
		btnSend = (Button) mBaseView.findViewById(R.id.btnSend);
		btnReset = (Button) mBaseView.findViewById(R.id.btnReset);
		btnAgain = (Button) mBaseView.findViewById(R.id.btnAgain);
		RegisterView = (ScrollView) mBaseView.findViewById(R.id.RegisterView);
		RegistedView = (ScrollView) mBaseView.findViewById(R.id.RegistedView);
		PRegImg = (ImageView) mBaseView.findViewById(R.id.PRegImg);

		txt10 = (TextView) mBaseView.findViewById(R.id.txt10);
		txt11 = (TextView) mBaseView.findViewById(R.id.txt11);
		txt12 = (TextView) mBaseView.findViewById(R.id.txt12);
		txt13 = (TextView) mBaseView.findViewById(R.id.txt13);
		txt16 = (TextView) mBaseView.findViewById(R.id.txt16);
		txt17 = (TextView) mBaseView.findViewById(R.id.txt17);
		txt18 = (TextView) mBaseView.findViewById(R.id.txt18);
		txt20 = (TextView) mBaseView.findViewById(R.id.txt20);
		txt21 = (TextView) mBaseView.findViewById(R.id.txt21);
		txt22 = (TextView) mBaseView.findViewById(R.id.txt22);
		
		progressBar2 = (ProgressBar) mBaseView.findViewById(R.id.progressBar2);
		progressbar_text = (TextView) mBaseView
				.findViewById(R.id.progressbar_text);

	}

	private void setupView() {

		System.out.println("-----setupView----");
		setupTitleBar();

		// mLanguage must be set before getData, which fills only the list for this language that
		// the spinner listener indexes.
		mLanguage = SystemMethod.getCurLanguage(mContext);

		// The spinner rows come from R.array.CountryNames, the same array getData copies into the
		// clsCountry list, so one spinner position indexes both.
		countryAdapter = ArrayAdapter
				.createFromResource(mContext, R.array.CountryNames,
						android.R.layout.simple_spinner_item);
		countryAdapter.setDropDownViewResource(R.layout.view_spinner_item2);
		getData();

		provinceAdapter = ArrayAdapter.createFromResource(mContext,
				R.array.provinces, android.R.layout.simple_spinner_item);
		provinceAdapter.setDropDownViewResource(R.layout.view_spinner_item2);

		txtCountry.setAdapter(countryAdapter);
		txtCountry.setFocusable(true);
		txtCountry.setPrompt(getResources().getString(R.string.reg_select)); // 下拉列表顶部提示文字
		txtCountry
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						// The position indexes the current language's clsCountry list, which
						// getData built in spinner order; hdlang follows mLanguage alone.
						if (mLanguage == 0) {
							countryName = oclsCountriesTW.get(position)
									.getCountryNameTW();
							hdlang = "950";
						} else if (mLanguage == 1) {
							countryName = oclsCountriesEN.get(position)
									.getCountryNameEN();
							hdlang = "1252";
						} else {
							countryName = oclsCountriesCN.get(position)
									.getCountryNameCN();
							hdlang = "936";
						}
						System.out.println("countryName==========" + countryName);

						// 第0项为提示文字，国家值从第1项开始对应
						if (position > 0) {
							countryValues = mCountryList.get(position - 1);
						}

						// Any earlier province choice is dropped, so a newly picked country never
						// inherits it.
						provinceName = "";
						proValues = "";
						boolean chinaFlag = false;

						// Matches the simplified, traditional and English spellings of China. Only
						// then is the province spinner shown and opened at once with performClick,
						// and its listener is installed again on each such selection.
						if (countryName.equals("中国")
								|| countryName.equals("中國")
								|| countryName.equals("P R CHINA")) {

							if (chinaFlag == false) {
								txtProvince.setVisibility(View.VISIBLE);
								txtProvince.setFocusable(true);
								txtProvince.setAdapter(provinceAdapter);
								txtProvince.requestFocus();
								txtProvince.performClick();
								txtProvince
										.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
											@Override
											public void onItemSelected(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												// provinceName takes the row label, including the
												// prompt at position 0, which the send listener
												// rejects.
												provinceName = provinceAdapter
														.getItem(position)
														.toString();
												System.out
														.println("provinceName+position="
																+ provinceName
																+ position);
												// Province codes are read at the spinner's own
												// position; for example, position 5 sends
												// mProvinceList.get(5). At position 0, proValues
												// stays empty.
												if (position > 0) {
													proValues = mProvinceList
															.get(position);
												}
												txtCountryCode.requestFocus();

											}

											@Override
											public void onNothingSelected(
													AdapterView<?> parent) {

											}

										});
							} else {
								txtCountryCode.requestFocus();
							}

						} else {
							// For other countries the province spinner is hidden but keeps its
							// space (INVISIBLE), and focus moves to the country code field unless
							// the prompt row is selected.
							txtProvince.setVisibility(View.INVISIBLE);
							if (!(countryName.equals("---請選擇---")
									|| countryName.equals("---Select---") || countryName
									.equals("---请选择---"))) {
								txtCountryCode.setFocusableInTouchMode(true);
								txtCountryCode.requestFocus();
								System.out
										.println("------------------txtCountryCode----------------------"
												+ countryName);
							}
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		// 姓名（50）
		InputFilter[] NameFilters = new InputFilter[1];
		// Each text field gets a SanvioLengthFilter with the limit shown in its heading (50, 50, 4
		// and 20) and the Input_Outlimit_Msg string.
		NameFilters[0] = new SanvioLengthFilter(0, 50,
				R.string.Input_Outlimit_Msg, mContext);
		txtName.setFilters(NameFilters);

		// 电邮（50）
		InputFilter[] EmailFilters = new InputFilter[1];
		EmailFilters[0] = new SanvioLengthFilter(0, 50,
				R.string.Input_Outlimit_Msg, mContext);
		txtEmail.setFilters(EmailFilters);

		txtEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId,
					KeyEvent event) {

				// On the Next key, China moves focus to the country code field, and any other
				// country reopens the country spinner. Returning true consumes every editor
				// action, not only Next.
				if (actionId == EditorInfo.IME_ACTION_NEXT) {

					if (countryName.equals("中国") || countryName.equals("中國")
							|| countryName.equals("P R CHINA")) {

						txtCountryCode.setFocusableInTouchMode(true);
						txtCountryCode.requestFocus();

					} else {
						txtCountry.requestFocus();
						txtCountry.performClick();

					}

				}
				return true;
			}
		});
		// 国家区号（4）
		InputFilter[] CountryCodeFilters = new InputFilter[1];
		CountryCodeFilters[0] = new SanvioLengthFilter(0, 4,
				R.string.Input_Outlimit_Msg, mContext);
		txtCountryCode.setFilters(CountryCodeFilters);

		// 电话（20）
		InputFilter[] TelFilters = new InputFilter[1];
		TelFilters[0] = new SanvioLengthFilter(0, 20,
				R.string.Input_Outlimit_Msg, mContext);
		txtTel.setFilters(TelFilters);

		// Send is enabled only while the agreement box is checked; it starts disabled just below.
		chkAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				btnSend.setEnabled(isChecked);
			}
		});

		btnSend.setEnabled(false);
		btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ResetForm();
			}
		});

		btnAgain.setOnClickListener(AgainOnClickListener);
		btnSend.setOnClickListener(SendOnClickListener);

		// 内容信息
		WebContentDBHelper oWebContentDBHelper = new WebContentDBHelper(
				mContext);
		// HTML prefix for the red asterisk on required-field labels; Html.fromHtml renders it.
		String strRed = "<FONT COLOR=#ff0000>* </FONT>";
		// Labels are read from WebContentDBHelper by id and language. Ids 12, 13, 16 and 17 and
		// the country label get the asterisk, and ids 18 and 19 are joined as "(a)-(b)".
		txt10.setText(oWebContentDBHelper.getContent(10, mLanguage));
		txt11.setText(oWebContentDBHelper.getContent(11, mLanguage));
		txt12.setText(Html.fromHtml(strRed
				+ oWebContentDBHelper.getContent(12, mLanguage)));
		txt13.setText(Html.fromHtml(strRed
				+ oWebContentDBHelper.getContent(13, mLanguage)));
		txt16.setText(Html.fromHtml(strRed
				+ oWebContentDBHelper.getContent(16, mLanguage)));
		
		txt22.setText(Html.fromHtml(strRed
				+ getResources().getString(R.string.txt_country)));
		
		txt17.setText(Html.fromHtml(strRed
				+ oWebContentDBHelper.getContent(17, mLanguage)));
		txt18.setText(String.format("(%1$s)-(%2$s)",
				oWebContentDBHelper.getContent(18, mLanguage),
				oWebContentDBHelper.getContent(19, mLanguage)));
		txt20.setText(oWebContentDBHelper.getContent(20, mLanguage));
		txt21.setText(oWebContentDBHelper.getContent(21, mLanguage));
		
		// 提示信息
		clsWebContent oclsWebContent = oWebContentDBHelper.getWebContent(8);
		if (oclsWebContent != null) {
			txtWarring.setText(oclsWebContent.getContent(mLanguage));
		}

		// 协议条款
		oclsWebContent = oWebContentDBHelper.getWebContent(9);
		if (oclsWebContent != null) {
			String strContent = oclsWebContent
					.getContent(mLanguage);
			chkAgreement.setText(Html.fromHtml(strContent));
		}

		// 判断是否已登记
		boolean IsRegister = SystemMethod.getBooleanSharedPreferences(mContext, "IsRegister");
		if (IsRegister == true) {
			RegistedView.setVisibility(View.VISIBLE);
			RegisterView.setVisibility(View.GONE);
			String rootDir = FileUtils.getFileRootDir(mContext);
			String ImgPath = rootDir + "Register/Register.jpg";
			// decodeFile returns null when the file is missing or unreadable, which leaves the
			// image view empty.
			Bitmap bm = BitmapFactory.decodeFile(ImgPath);
			PRegImg.setImageBitmap(bm);
		} else {
			RegisterView.setVisibility(View.VISIBLE);
			RegistedView.setVisibility(View.GONE);
		}

	}

	/**
	 * Asks before discarding a registration. Confirming clears IsRegister, deletes the stored
	 * image and resets the form; the reset reruns setupView, which then shows the form because the
	 * flag is now false.
	 */
	private View.OnClickListener AgainOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// 统计事件
			SystemMethod.trackViewLog(mContext, 301, "Event", "AgainRegister",
					"0", null);
			new AlertDialog.Builder(mContext)
					.setTitle(R.string.reg_reset_title)
					.setPositiveButton(R.string.reg_reset_confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									SystemMethod.setBooleanSharedPreferences(mContext,
											"IsRegister", false);
									// 删除已有登记图片
									FileUtils.deleteFile(FileUtils.getFileRootDir(mContext)
											+ "Register/Register.jpg");
									ResetForm();
								}
							})
					.setNegativeButton(R.string.reg_reset_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create().show();
		}
	};

	private View.OnClickListener SendOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// 统计事件
			SystemMethod.trackViewLog(mContext, 302, "Event", "Register", "0",
					null);

			// With no network, only an alert is shown and no field is checked.
			if (NetworkUtils.getNetWorkState(mContext) == NetworkUtils.NETWORK_NONE) {
				DialogUtils.showAlertDialog(mContext, R.string.NoNetwok_Msg,
						null);
			} else {

				// Fields are checked in form order. The first failure shows its message, focuses
				// that field and stops; AnsyRegister starts only when every check passes.
				String strName = txtName.getText().toString();
				String strCompany = txtCompany.getText().toString();
				String strEmail = txtEmail.getText().toString();
				String strCountryCode = txtCountryCode.getText().toString();
				String strTel = txtTel.getText().toString();

				// 检查姓名
				if (strName == null || strName.trim().equals("")) {
					DialogUtils.showAlertDialog(mContext,
							R.string.register_msg001, null);
					txtName.requestFocus();
				} else {

					// 只允许字母、点、汉字及空白
					String regex = "[a-zA-Z.\u4e00-\u9fa5\\s]+";
					Pattern r = Pattern.compile(regex);
					Matcher m = r.matcher(strName);
					if (!m.matches()) {
						DialogUtils.showAlertDialog(mContext,
								R.string.register_msg002, null);
						txtName.requestFocus();
					} else {

						// 检查单位
						if (strCompany == null || strCompany.trim().equals("")) {
							DialogUtils.showAlertDialog(mContext,
									R.string.register_msg013, null);
							txtCompany.requestFocus();
						} else {

							// 检查电邮
							if (strEmail == null || strEmail.trim().equals("")) {
								DialogUtils.showAlertDialog(mContext,
										R.string.register_msg003, null);
								txtEmail.requestFocus();
							} else {
								regex = "^[\\w+-]+(\\.[\\w+-]+)*@[\\w-]+(\\.[\\w-]+)+$";// 邮箱合法性
								r = Pattern.compile(regex);
								m = r.matcher(strEmail);
								if (!m.matches()) {
									DialogUtils.showAlertDialog(mContext,
											R.string.register_msg004, null);
									txtEmail.requestFocus();
								} else {

									// 检查国家区号
									if (strCountryCode == null
											|| strCountryCode.trim().equals("")) {
										DialogUtils.showAlertDialog(mContext,
												R.string.register_msg005, null);
										txtCountryCode.requestFocus();
									} else {

										// 1-4位数字
										regex = "^\\d{1,4}$";
										r = Pattern.compile(regex);
										m = r.matcher(strCountryCode);
										if (!m.matches()) {
											DialogUtils
													.showAlertDialog(mContext,
															R.string.register_msg006,
															null);
											txtCountryCode.requestFocus();
										} else {

											// 检查电话号码
											if (strTel == null
													|| strTel.trim().equals("")) {
												DialogUtils
														.showAlertDialog(mContext,
																R.string.register_msg007,
																null);
												txtTel.requestFocus();
											} else {
												// 1-15位数字
												regex = "^\\d{1,15}$";
												r = Pattern.compile(regex);
												m = r.matcher(strTel);
												if (!m.matches()) {
													DialogUtils
															.showAlertDialog(
																	mContext,
																	R.string.register_msg008,
																	null);
													txtTel.requestFocus();
												} else {

													// The country prompt row, in any language, blocks
													// sending. The province check after it matters only
													// for China, because provinceName is emptied for
													// other countries.
													if (countryName.equals("---請選擇---")
															|| countryName
																	.equals("---Select---")
															|| countryName
																	.equals("---请选择---")) {
														DialogUtils
																.showAlertDialog(
																		mContext,
																		R.string.register_msg0014,
																		null);
													} else {
														if (provinceName
																.equals("---請選擇---")
																|| provinceName
																		.equals("---Select---")
																|| provinceName
																		.equals("---请选择---")) {
															DialogUtils
																	.showAlertDialog(
																			mContext,
																			R.string.register_msg0015,
																			null);
														} else {
															// The argument order must match the params indexes
															// read in doInBackground.
															AnsyRegister oAnsyRegister = new AnsyRegister();
															oAnsyRegister
																	.execute(
																			strName,
																			strCompany,
																			strEmail,
																			strCountryCode,
																			strTel,
																			countryValues,
																			proValues,
																			hdlang,
																			hdshowid,
																			device);
														}
													}

												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	};

	/**
	 * Clears the text fields and checkbox and sets both names back to their prompt rows. It then
	 * reruns setupView, which rebuilds adapters and listeners and picks the visible view from
	 * IsRegister.
	 */
	private void ResetForm() {
		txtName.setText("");
		txtCompany.setText("");
		txtEmail.setText("");
		txtCountryCode.setText("");
		txtTel.setText("");
		chkAgreement.setChecked(false);
		countryName = countryAdapter.getItem(0).toString();
		provinceName = provinceAdapter.getItem(0).toString();

		setupView();
		System.out.println("Reset:" + countryName + "/" + provinceName);
	}

	/**
	 * Posts the form, parses the HTML reply and downloads the registration image. The result is
	 * true only when that download reports success.
	 */
	private class AnsyRegister extends AsyncTask<String, String, Boolean> {

		private Dialog mProgressDialog;
		/**
		 * Set in doInBackground and read in onPostExecute, which runs after it.
		 */
		private String ImgPath;

		@Override
		protected void onPreExecute() {
			// The progress bar and text stay visible while the request runs, and onPostExecute
			// hides them whatever the result.
			progressBar2.setVisibility(View.VISIBLE);
			progressbar_text.setVisibility(View.VISIBLE);
			progressbar_text.setText(R.string.Registering_MSg);
		}

		@Override
		protected Boolean doInBackground(String... params) {

			String strURL;
			String strResponse = "";
			Boolean blnResult = false;
			Element oElement;
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// The fixed fields WhiddenFlag=1 and IsOptOut=on are sent with the ten values passed
			// to execute.
			pairs.add(new BasicNameValuePair("WhiddenFlag", "1"));
			pairs.add(new BasicNameValuePair("mFName", params[0]));
			pairs.add(new BasicNameValuePair("c_mCname", params[1]));
			pairs.add(new BasicNameValuePair("mEmail", params[2]));
			pairs.add(new BasicNameValuePair("mCellCC", params[3]));
			pairs.add(new BasicNameValuePair("mCell", params[4]));
			pairs.add(new BasicNameValuePair("mCountry", params[5]));
			pairs.add(new BasicNameValuePair("mProvince", params[6]));
			pairs.add(new BasicNameValuePair("hdlang", params[7]));
			pairs.add(new BasicNameValuePair("hdshowid", params[8]));
			pairs.add(new BasicNameValuePair("device", params[9]));
			pairs.add(new BasicNameValuePair("IsOptOut", "on"));

			switch (mLanguage) {
			case 0:
				strURL = Configure.Register_TW_URL;
				break;
			case 1:
				strURL = Configure.Register_EN_URL;
				break;
			case 2:
				strURL = Configure.Register_CN_URL;
				break;
			default:
				strURL = Configure.Register_TW_URL;
				break;
			}
			
			// An IOException leaves strResponse empty, so no parsing happens and the result stays
			// false.
			try {
				strResponse = NetworkHelper.postRequestToURL(strURL, pairs);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.v(TAG, strResponse);

			if (!strResponse.equals("")) {
				org.jsoup.nodes.Document oDoc = Jsoup.parse(strResponse);
				// Success is recognised only by an element with id PRegImg in the reply. Its src
				// is both the image to download and the source of the registration ID.
				oElement = oDoc.getElementById("PRegImg");
				if (oElement != null) {
					String ImgURL = oElement.attr("src");

					// 登记编号
					String src = oElement.attr("src");
					// Example: src ".../reg/A123_456.jpg" yields last part "A123_456.jpg" and then
					// "A123", stored as PreregID. With no underscore, the whole file name is
					// stored.
					String[] arr = src.split("/");
					String[] arr2 = arr[arr.length - 1].split("_");
					String PreregID = arr2[0];
					SystemMethod.setSharedPreferences(mContext, "PreregID", PreregID);

					// 下载登记表
					String rootDir = FileUtils.getFileRootDir(mContext);
					ImgPath = rootDir + "Register/Register.jpg";
					// Saved to the same path that setupView reads when IsRegister is set.
					blnResult = DownLoadUtils.downImgByFullPath(ImgURL, ImgPath);
				}
			}
			return blnResult;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// 统计事件
			StatService.onEvent(mContext, "SubmitRegister", "pass", 1);

			progressBar2.setVisibility(View.GONE);
			progressbar_text.setVisibility(View.GONE);

			// On failure, only the progress views are hidden; the form stays filled for another
			// attempt.
			if (result) {
				RegistedView.setVisibility(View.VISIBLE);
				RegisterView.setVisibility(View.GONE);
				Bitmap bm = BitmapFactory.decodeFile(ImgPath);
				PRegImg.setImageBitmap(bm);
				// IsRegister is stored only after a successful download, so the next setupView
				// shows the registered view.
				SystemMethod.setBooleanSharedPreferences(mContext,
						"IsRegister", true);
			}
		}
	}

	@Override
	public int getLlevel() {
		return 1;
	}

	@Override
	public void onBackPress() {
		// Back leaves only when EnableBack was passed in and the host is PadMainActivity;
		// otherwise the press has no effect here.
		if (mEnableBack && getActivity() instanceof PadMainActivity) {
			((PadMainActivity) mContext).removeCurrFragment(TAG);
			getFragmentManager().popBackStack();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the bitmap from the image view when the fragment is destroyed.
		PRegImg.setImageBitmap(null);
	}

	/**
	 * Wraps each name of R.array.CountryNames in a clsCountry, in array order, inside the current
	 * language's list so list positions match spinner positions. It also loads the country and
	 * province code arrays.
	 */
	public void getData() {

		String[] arrCountryName = mContext.getResources().getStringArray(
				R.array.CountryNames);
		List<String> mCountryNameList = Arrays.asList(arrCountryName);

		for (int i = 0; i < mCountryNameList.size(); i++) {
			oclsCountry = new clsCountry();
			if (mLanguage == 0) {
				countryTW = mCountryNameList.get(i);
				oclsCountry.setCountryNameTW(countryTW);
				oclsCountriesTW.add(oclsCountry);
			} else if (mLanguage == 1) {
				countryEN = mCountryNameList.get(i);
				oclsCountry.setCountryNameEN(countryEN);
				oclsCountriesEN.add(oclsCountry);
			} else {
				countryCN = mCountryNameList.get(i);
				oclsCountry.setCountryNameCN(countryCN);
				oclsCountriesCN.add(oclsCountry);
			}
		}

		String[] arrCountryValues = mContext.getResources().getStringArray(
				R.array.CountryValues);
		mCountryList = Arrays.asList(arrCountryValues);
		// After the loop, arrValues holds the last country code.
		for (int i = 0; i < mCountryList.size(); i++) {
			arrValues = mCountryList.get(i);
		}

		String[] arrProvinceValues = mContext.getResources().getStringArray(
				R.array.ProvinceValues);
		mProvinceList = Arrays.asList(arrProvinceValues);
	}

}
