/*
 * Builds the EPUB reader's expandable side menu, where each group row is a reader setting and its
 * children are the choices, sliders or toggles for it. The constructor fills arrChildElements
 * once, using one of four layouts chosen by whether the device is a tablet and whether the stored
 * bookType is "cloud". getGroupView, getChildView and setChildTickStatus must use the same group
 * indices, and the four static tables give the preference key for each group in each layout. Child
 * rows read and write preferences through AELUtil and act directly on the hosting
 * EpubReaderActivity: window brightness, the keep-screen-on flag, font size and re-rendering.
 * Every view is inflated anew on each call, and its listeners are attached when it is bound.
 */
package com.valvora.Books.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valvora.Books.EpubReaderActivity;
import com.valvora.Books.R;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;

import java.util.ArrayList;

public class EpubSlideMenuAdapter extends BaseExpandableListAdapter {

	/**
	 * Preference keys indexed by group position for the tablet, cloud-book layout.
	 * setChildTickStatus reads the key at the group's index, so this order must match the order of
	 * child lists added in the constructor. For example, index 6 is THEMES, whose stored int picks
	 * the ticked theme child.
	 */
	private static final String[] cloudTable = { "SEARCH", "TOC", "BRIGHTNESS", "FONT_SIZE", "FONT_STYLE", "ALIGNMENT", "THEMES", "TRANSITION", "READER_STYLE", "SYNC_ANNOTATION",
			"SHARE", "ADVANCED_SETTING" };

	/**
	 * Tablet layout for a book that is not "cloud". It has no SYNC_ANNOTATION, so SHARE and
	 * ADVANCED_SETTING move down to 9 and 10.
	 */
	private static final String[] sideloadTable = { "SEARCH", "TOC", "BRIGHTNESS", "FONT_SIZE", "FONT_STYLE", "ALIGNMENT", "THEMES", "TRANSITION", "READER_STYLE", "SHARE", "ADVANCED_SETTING" };

	/**
	 * Phone layout for a cloud book. It has no READER_STYLE, so SYNC_ANNOTATION sits at 8, SHARE
	 * at 9 and ADVANCED_SETTING at 10.
	 */
	private static final String[] cloudMobile = { "SEARCH", "TOC", "BRIGHTNESS", "FONT_SIZE", "FONT_STYLE", "ALIGNMENT", "THEMES", "TRANSITION", "SYNC_ANNOTATION", "SHARE",
			"ADVANCED_SETTING" };

	/**
	 * Phone layout for a book that is not "cloud". It has neither READER_STYLE nor
	 * SYNC_ANNOTATION, so SHARE is 8 and ADVANCED_SETTING is 9.
	 */
	private static final String[] sideloadMobile = { "SEARCH", "TOC", "BRIGHTNESS", "FONT_SIZE", "FONT_STYLE", "ALIGNMENT", "THEMES", "TRANSITION", "SHARE", "ADVANCED_SETTING" };

	/**
	 * Last brightness fraction from the slider, kept between 0.1 and 1.0 once the slider moves.
	 * onProgressChanged updates it and onStopTrackingTouch saves it as the "brightness"
	 * preference. Before any change it holds 0.3.
	 */
	private float backLightValue = 0.3f;

	/**
	 * Result of the latest back-camera search, set only when the camera-mode toggle is being
	 * switched on.
	 */
	private boolean checkCamera;
	/**
	 * Index of the first back-facing camera found by findFrontFacingCamera; it stays -1 until one
	 * is found.
	 */
	int cameraId = -1;

	/**
	 * Group titles by position. getGroupCount returns this array's length and getGroupView shows
	 * the entry at groupPosition, so this array, not arrChildElements, decides how many group rows
	 * appear.
	 */
	public String[] arrGroupElements = new String[7];

	/**
	 * Child labels per group, in group order. getChild and getChildrenCount index it by group
	 * position, so it must hold at least as many lists as there are groups.
	 */
	public final ArrayList<ArrayList<String>> arrChildElements = new ArrayList<ArrayList<String>>();

	private EpubReaderActivity mContext;

	public EpubSlideMenuAdapter(Context mContext) {
		// The cast requires the context to be an EpubReaderActivity; any other context throws
		// ClassCastException here.
		this.mContext = (EpubReaderActivity) mContext;

		// Groups 0 to 3 (search, contents, brightness, font size) share this one list holding a
		// single empty string. Each therefore has exactly one child row, which for brightness and
		// font size carries the slider.
		ArrayList<String> temp = new ArrayList<String>();
		temp.add("");
		arrChildElements.add(temp);
		arrChildElements.add(temp);
		arrChildElements.add(temp);
		arrChildElements.add(temp);
		// Font style choices: position 0 is the publisher default, then four fixed faces, then
		// each name in Common.lektzFonts, read after AELUtil.userFonts() runs, and last the
		// add-font entry. The ticked child equals the stored FONT_STYLE int, so inserting names
		// here shifts what a stored choice points to.
		ArrayList<String> font_temp = new ArrayList<String>();
		font_temp.add(this.mContext.getResources().getString(R.string.childPublisherDefault));
		font_temp.add("Arial");
		font_temp.add("Courier New");
		font_temp.add("Times New Roman");
		font_temp.add("Open Dyslexic");
		AELUtil.userFonts();
		for(String f : Common.lektzFonts)
		{
			font_temp.add(f);
		}
		font_temp.add(this.mContext.getResources().getString(R.string.add_font));
		arrChildElements.add(font_temp);

		// Alignment choices at positions 0 to 3 (default, left, right, justify), matching the
		// stored ALIGNMENT int.
		temp = new ArrayList<String>();
		temp.add((this.mContext).getResources().getString(R.string.childPublisherDefault));
		temp.add((this.mContext).getResources().getString(R.string.childLeft));
		temp.add((this.mContext).getResources().getString(R.string.childRight));
		temp.add((this.mContext).getResources().getString(R.string.childJustify));
		arrChildElements.add(temp);

		// Theme choices: 0 publisher default, 1 sepia, 2 night, matching the stored THEMES int.
		temp = new ArrayList<String>();
		temp.add((this.mContext).getResources().getString(R.string.childPublisherDefault));
		temp.add((this.mContext).getResources().getString(R.string.childSepia));
		temp.add((this.mContext).getResources().getString(R.string.childNight));
		arrChildElements.add(temp);

		// The remaining lists are built first and appended below in the order of the key table for
		// the current layout.
		ArrayList<String> transitionList = new ArrayList<String>();
		transitionList.add((this.mContext).getResources().getString(R.string.childNone));
		transitionList.add((this.mContext).getResources().getString(R.string.childPageFade));

		ArrayList<String> readerStyleList = new ArrayList<String>();
		readerStyleList.add((this.mContext).getResources().getString(R.string.childNormal));
		readerStyleList.add((this.mContext).getResources().getString(R.string.childBook));

		ArrayList<String> syncList = new ArrayList<String>();
		syncList.add((this.mContext).getResources().getString(R.string.childAuto));
		syncList.add((this.mContext).getResources().getString(R.string.childManual));
		syncList.add((this.mContext).getResources().getString(R.string.childNever));

		ArrayList<String> shareList = new ArrayList<String>();
		shareList.add("Facebook");
		shareList.add("Twitter");

		ArrayList<String> settingsList = new ArrayList<String>();
		settingsList.add((this.mContext).getResources().getString(R.string.childRTL));
		settingsList.add((this.mContext).getResources().getString(R.string.childSleep));
		settingsList.add((this.mContext).getResources().getString(R.string.camera_mode));

		// Tablet cloud appends transition, reader style, sync, share and settings as groups 7 to
		// 11. Tablet sideload drops sync, phone cloud drops reader style, and phone sideload drops
		// both, so settings ends at 11, 10, 10 or 9. These indices must match getChildView's
		// settings checks and the key tables.
		if (Common.isTablet(this.mContext)) {
			if (AELUtil.getSharedPrefrenceValue(this.mContext, "bookType", "cloud").equals("cloud")) {
				arrChildElements.add(transitionList);
				arrChildElements.add(readerStyleList);
				arrChildElements.add(syncList);
				arrChildElements.add(shareList);
				arrChildElements.add(settingsList);
			} else {
				arrChildElements.add(transitionList);
				arrChildElements.add(readerStyleList);
				arrChildElements.add(shareList);
				arrChildElements.add(settingsList);
			}
		} else {
			if (AELUtil.getSharedPrefrenceValue(this.mContext, "bookType", "cloud").equals("cloud")) {
				arrChildElements.add(transitionList);
				arrChildElements.add(syncList);
				arrChildElements.add(shareList);
				arrChildElements.add(settingsList);
			} else {
				arrChildElements.add(transitionList);
				arrChildElements.add(shareList);
				arrChildElements.add(settingsList);
			}
		}

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// For groups 0 to 3 this returns the shared empty string.
		return arrChildElements.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids equal child positions, so they are unique only within one group, which is consistent
		// with hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is never reused. Group 2 gets the brightness slider, group 3 the font-size
		// slider, and every other group a text row with a tick icon and a toggle that stays
		// visible only in the settings group.
		final View view;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (groupPosition == 2) {
			view = inflater.inflate(R.layout.dialog_brightness, null);
			final SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar1);
			// Progress 0 to 100 maps to window brightness as progress/100.
			seekBar.setMax(100);
			WindowManager.LayoutParams layout = mContext.getWindow().getAttributes();
			// The start position is the saved brightness fraction times 100, falling back to the
			// window's current screenBrightness; a saved 0.45 puts the thumb at 45.
			seekBar.setProgress((int) (AELUtil.getPreference(mContext, "brightness", layout.screenBrightness) * 100));
			seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Saves the last value computed while dragging, with the same 0.1 floor.
					if (backLightValue < 0.1f) {
						backLightValue = 0.1f;
					}
					AELUtil.setPreference(EpubSlideMenuAdapter.this.mContext, "brightness", backLightValue);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					if (progress >= 15) {
						seekBar.setProgress(progress);
					}
					// Maps progress to window brightness with a floor of 0.1, so progress 5 gives
					// 0.05, which is raised to 0.1, and progress 60 gives 0.6. The window changes
					// at once, but the value is stored only when the touch ends.
					backLightValue = progress / (float) 100;
					WindowManager.LayoutParams layout = mContext.getWindow().getAttributes();
					if (backLightValue < 0.1f) {
						backLightValue = 0.1f;
					}
					layout.screenBrightness = backLightValue;
					mContext.getWindow().setAttributes(layout);
				}
			});
		} else if (groupPosition == 3) {
			final EpubReaderActivity epub = mContext;
			view = inflater.inflate(R.layout.dialog_font_setting, null);
			SeekBar seekBar = (SeekBar) view.findViewById(R.id.sbFont);
			seekBar.setProgress(epub.getFontSize() - 25);
			// The slider maximum is a whole multiple of the density in dpi divided by 120, with
			// the fraction truncated. At density 2.0 the dpi is 320 and 320/120 = 2.67 truncates
			// to 2, so a tablet gets max 72 and a phone 52; at 120 dpi the multiplier is 1.
			int densityDpi = (int) (mContext.getResources().getDisplayMetrics().density * 160.0f);
			double density = densityDpi;
			if (Common.isTablet(mContext)) {
				// Progress is font size minus 14, the inverse of the +14 in onProgressChanged, so
				// a font size of 30 puts the thumb at 16.
				seekBar.setMax(36 * (int) (density / 120));
				seekBar.setProgress(epub.getFontSize() - 14);

			} else {
				seekBar.setMax(26 * (int) (density / 120));
				seekBar.setProgress(epub.getFontSize() - 14);
			}
			seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// When the drag ends the book is re-paginated. The current page index is
					// copied to currentPage_Index, the page counters and per-chapter counts are
					// cleared, the size is saved and the cached "totalpagecount" table is dropped.
					// Only then is the render web view rebuilt, so it starts from empty counts.
					epub.setConfig(true);
					Common.totalPageCount = epub.getPageCount();
					epub.setPageCount(0);
					EpubReaderActivity.currentPage_Index = EpubReaderActivity.currentPageIndex;
					mContext.backgroundIndex = 0;
					EpubReaderActivity.ChapterPageCount.clear();
					mContext.totalBookPageCount = 0;
					EpubReaderActivity.currentPageIndex = 1;
					AELUtil.setPreference(mContext, "fontSize", epub.getFontSize());
					ReaderDB reader = new ReaderDB();
					reader.deleteTable(mContext, "totalpagecount");

					epub.initializeRenderWebView();
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Progress 0 is treated as 1, so the smallest font is 15, and progress 20
					// gives 34. The size is only set on the activity here; saving and re-rendering
					// wait for onStopTrackingTouch.
					if (progress == 0) {
						progress = 1;
					}
					if (Common.isTablet(mContext)) {
						epub.setFontSize(progress + 14);
					} else {
						epub.setFontSize(progress + 14);
					}
				}
			});
		} else {
			view = inflater.inflate(R.layout.view_child_row, null);
			TextView textChild = (TextView) view.findViewById(R.id.tvChildName);
			final ImageView tickView = (ImageView) view.findViewById(R.id.ivSelectIcon);
			// The same rtlToggle view serves the RTL, sleep and camera rows. It starts visible and
			// is hidden below for every group except settings.
			final ToggleButton tbRTL = (ToggleButton) view.findViewById(R.id.rtlToggle);
			textChild.setClickable(false);
			tickView.setVisibility(View.INVISIBLE);
			tbRTL.setVisibility(View.VISIBLE);

			// The settings group is 11 for tablet cloud, 10 for tablet sideload and phone cloud,
			// and 9 for phone sideload. Child 0 is RTL, 1 is sleep, and any later position is
			// camera mode. bookType is read here with getPreference, while the constructor and
			// getGroupView use getSharedPrefrenceValue, and both must yield the same value for the
			// indices to agree.
			if (Common.isTablet(mContext)) {
				if (AELUtil.getPreference(mContext, "bookType", "cloud").equals("cloud")) {
					if (groupPosition == 11) {
						tickView.setVisibility(View.INVISIBLE);
						if (childPosition == 0) {
							doRTLOperation(view);
						} else if (childPosition == 1) {
							doSleepOperation(view);
						} else {
							doenablecameramode(view);
						}

					} else {
						tbRTL.setVisibility(View.INVISIBLE);
					}
				} else {
					if (groupPosition == 10) {
						tickView.setVisibility(View.INVISIBLE);
						if (childPosition == 0) {
							doRTLOperation(view);
						} else if (childPosition == 1) {
							doSleepOperation(view);
						} else {
							doenablecameramode(view);
						}
					} else {
						tbRTL.setVisibility(View.INVISIBLE);
					}
				}
			} else {
				if (AELUtil.getPreference(mContext, "bookType", "cloud").equals("cloud")) {
					if (groupPosition == 10) {
						tickView.setVisibility(View.INVISIBLE);
						if (childPosition == 0) {
							doRTLOperation(view);
						} else if (childPosition == 1) {
							doSleepOperation(view);
						} else {
							doenablecameramode(view);
						}
					} else {
						tbRTL.setVisibility(View.INVISIBLE);
					}
				} else {
					if (groupPosition == 9) {
						tickView.setVisibility(View.INVISIBLE);
						if (childPosition == 0) {
							doRTLOperation(view);
						} else if (childPosition == 1) {
							doSleepOperation(view);
						} else {
							doenablecameramode(view);
						}
					} else {
						tbRTL.setVisibility(View.INVISIBLE);
					}
				}
			}

			// Shows the tick when this child's position equals the stored choice for the group.
			setChildTickStatus(groupPosition, childPosition, tickView);
			textChild.setText(arrChildElements.get(groupPosition).get(childPosition));
		}
		return view;
	}

	/**
	 * RTL mode
	 * 
	 * @param view
	 */
	private void doRTLOperation(View view) {
		// The toggle starts from the stored rtl_settings flag.
		final ToggleButton tbRTL = (ToggleButton) view.findViewById(R.id.rtlToggle);
		if (AELUtil.getPreference(mContext, "rtl_settings", false)) {
			tbRTL.setChecked(true);
		} else {
			tbRTL.setChecked(false);
		}
		tbRTL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click flips the stored flag rather than reading the toggle, then forces the
				// toggle to match. The two therefore stay in step even though the click has
				// already changed the checked state.
				if (AELUtil.getPreference(mContext, "rtl_settings", false)) {
					tbRTL.setChecked(false);
					AELUtil.setPreference(mContext, "rtl_settings", false);
					Toast.makeText(mContext, "RTL Disable", Toast.LENGTH_LONG).show();
				} else {
					tbRTL.setChecked(true);
					AELUtil.setPreference(mContext, "rtl_settings", true);
					Toast.makeText(mContext, "RTL Enable", Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	/**
	 * sleep mode
	 * 
	 * @param view
	 */
	private void doSleepOperation(View view) {
		final ToggleButton tbSleep = (ToggleButton) view.findViewById(R.id.rtlToggle);
		// Binding this row applies FLAG_KEEP_SCREEN_ON to the window from the stored sleep flag,
		// not only on click.
		if (AELUtil.getPreference(mContext, "sleep", false)) {
			tbSleep.setChecked(true);
			mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			tbSleep.setChecked(false);
			mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		tbSleep.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Turning sleep off clears keep-screen-on only when camera mode is also off,
				// because camera mode needs the flag too; turning sleep on always sets it.
				if (AELUtil.getPreference(mContext, "sleep", false)) {
					tbSleep.setChecked(false);
					AELUtil.setPreference(mContext, "sleep", false);
					if (!AELUtil.getPreference(mContext, "cameramode", false)) {
						mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}
					Toast.makeText(mContext, "Sleep Enabled", Toast.LENGTH_LONG).show();
				} else {
					tbSleep.setChecked(true);
					AELUtil.setPreference(mContext, "sleep", true);
					mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					Toast.makeText(mContext, "Sleep Disabled.", Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	/**
	 * camera mode
	 * 
	 * @param view
	 */
	private void doenablecameramode(View view) {
		final ToggleButton tbCamera = (ToggleButton) view.findViewById(R.id.rtlToggle);
		// Binding applies the stored camera mode to the window. With camera mode off, the flag is
		// cleared only if sleep is also off, the same rule doSleepOperation follows from its side.
		if (AELUtil.getPreference(mContext, "cameramode", false)) {
			tbCamera.setChecked(true);
			mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			tbCamera.setChecked(false);
			if (!AELUtil.getPreference(mContext, "sleep", false)) {
				mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
		tbCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Turning camera mode off re-renders the book and refreshes the list, so the
				// themes and transition group rows come back.
				if (AELUtil.getPreference(mContext, "cameramode", false)) {
					tbCamera.setChecked(false);
					AELUtil.setPreference(mContext, "cameramode", false);
					if (!AELUtil.getPreference(mContext, "sleep", false)) {
						mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}
					mContext.initializeRenderWebView();
					notifyDataSetChanged();
				} else {

					// Turning it on needs both the camera feature and a back-facing camera; if
					// either is missing, the toggle is set unchecked and a toast is shown.
					if(isDeviceSupportCamera()){
						checkCamera = findFrontFacingCamera();
						if (checkCamera) {

							// The preference is set true before the disclaimer is answered. Agree
							// keeps it true and sets TRANSITION to 0, the first transition child,
							// while Cancel resets it to false. setCancelable(false) means the
							// dialog closes only through one of these buttons.
							AELUtil.setPreference(mContext, "cameramode", true);

							mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
							LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View popupView = layoutInflater.inflate(R.layout.view_disclaimer, null);

							AlertDialog.Builder adBuilder = new AlertDialog.Builder(mContext);
							adBuilder.setView(popupView).setCancelable(false).setPositiveButton(mContext.getResources().getString(R.string.agree), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									tbCamera.setChecked(true);
									AELUtil.setPreference(mContext, "cameramode", true);
									AELUtil.setPreference(mContext, "TRANSITION",0);
									// Redraws the group rows, so getGroupView replaces themes and
									// transition with blank rows.
									notifyDataSetChanged();
								}
							}).setNegativeButton(mContext.getResources().getString(R.string.bCancel), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									tbCamera.setChecked(false);
									AELUtil.setPreference(mContext, "cameramode", false);
								}
							}).show();
						} else {
							tbCamera.setChecked(false);
							Toast.makeText(mContext, "Rear camera not available", Toast.LENGTH_SHORT).show();
						}
					}else{
						tbCamera.setChecked(false);
						Toast.makeText(mContext, "Rear camera not available", Toast.LENGTH_SHORT).show();
					}

				}

			}
		});
	}

	private boolean isDeviceSupportCamera() {
		// The result is just the platform's FEATURE_CAMERA check, which covers a back-facing
		// camera.
		if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checking if rear camera is present or not.
	 * 
	 * @return true/false
	 */
	public boolean findFrontFacingCamera() {
		// Scans camera indices from 0 to count-1 and stops at the first CAMERA_FACING_BACK camera,
		// storing its index in cameraId. With no cameras the loop never runs and it returns false.
		boolean isCameraAble = false;
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			CameraInfo info = new CameraInfo();
			Camera.getCameraInfo(i, info);
			if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
				Log.d("Ael", "Camera found");
				cameraId = i;
				isCameraAble = true;
				break;
			}
		}
		return isCameraAble;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Groups 0 to 3 give 1, and font style gives 6 plus the number of Common.lektzFonts
		// entries.
		return arrChildElements.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		// Counts the title slots rather than the child lists, so groups past this length are never
		// shown.
		return arrGroupElements.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public ArrayList<ArrayList<String>> getGroupElements() {
		// Returns the same list object the adapter reads, so any change the caller makes alters
		// what the adapter serves.
		return arrChildElements;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View grpView;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, and an expanded group gets a dark background.
		grpView = inflater.inflate(R.layout.view_group_row, null);
		if (isExpanded) {
			grpView.setBackgroundColor(Color.parseColor("#252525"));
		}
		TextView textGroup = (TextView) grpView.findViewById(R.id.tvGroupName);
		textGroup.setText(arrGroupElements[groupPosition]);
		ImageView ivGroupIcon = (ImageView) grpView.findViewById(R.id.ivGroupIcon);
		ImageView ivArrow = (ImageView) grpView.findViewById(R.id.ivGroupArrow);
		// The arrow starts hidden, and every case from 2 upward shows it, so only groups 0 and 1
		// have no arrow.
		ivArrow.setVisibility(View.INVISIBLE);
		// The icon order in each layout mirrors its key table. For example, a phone with a
		// sideloaded book has share at 8 and settings at 9, while tablet cloud has reader style at
		// 8 and sync at 9.
		if (Common.isTablet(mContext)) {
			String bookType = AELUtil.getSharedPrefrenceValue(mContext, "bookType", "cloud");
			if (bookType.equals("cloud")) {

				switch (groupPosition) {
				case 0:
					ivGroupIcon.setImageResource(R.drawable.ic_search);
					break;
				case 1:
					ivGroupIcon.setImageResource(R.drawable.ic_toc);
					break;
				case 2:
					ivGroupIcon.setImageResource(R.drawable.ic_brightness);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 3:
					ivGroupIcon.setImageResource(R.drawable.ic_font);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 4:
					ivGroupIcon.setImageResource(R.drawable.ic_font_style);
					ivArrow.setVisibility(View.VISIBLE);
					break;

				case 5:
					ivGroupIcon.setImageResource(R.drawable.ic_alignment);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 6:
					ivGroupIcon.setImageResource(R.drawable.ic_themes);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 7:
					ivGroupIcon.setImageResource(R.drawable.ic_transition);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 8:
					ivGroupIcon.setImageResource(R.drawable.ic_book_icon);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 9:
					ivGroupIcon.setImageResource(R.drawable.ic_sync);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 10:
					ivGroupIcon.setImageResource(R.drawable.ic_share);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 11:
					ivGroupIcon.setImageResource(R.drawable.ic_settings);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				}

			} else {
				switch (groupPosition) {
				case 0:
					ivGroupIcon.setImageResource(R.drawable.ic_search);
					break;
				case 1:
					ivGroupIcon.setImageResource(R.drawable.ic_toc);
					break;
				case 2:
					ivGroupIcon.setImageResource(R.drawable.ic_brightness);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 3:
					ivGroupIcon.setImageResource(R.drawable.ic_font);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 4:
					ivGroupIcon.setImageResource(R.drawable.ic_font_style);
					ivArrow.setVisibility(View.VISIBLE);
					break;

				case 5:
					ivGroupIcon.setImageResource(R.drawable.ic_alignment);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 6:
					ivGroupIcon.setImageResource(R.drawable.ic_themes);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 7:
					ivGroupIcon.setImageResource(R.drawable.ic_transition);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 8:
					ivGroupIcon.setImageResource(R.drawable.ic_book_icon);
					ivArrow.setVisibility(View.VISIBLE);
					break;

				case 9:
					ivGroupIcon.setImageResource(R.drawable.ic_share);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 10:
					ivGroupIcon.setImageResource(R.drawable.ic_settings);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				}
			}

		} else {
			String bookType = AELUtil.getSharedPrefrenceValue(mContext, "bookType", "cloud");
			if (bookType.equals("cloud")) {
				switch (groupPosition) {
				case 0:
					ivGroupIcon.setImageResource(R.drawable.ic_search);
					break;
				case 1:
					ivGroupIcon.setImageResource(R.drawable.ic_toc);
					break;
				case 2:
					ivGroupIcon.setImageResource(R.drawable.ic_brightness);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 3:
					ivGroupIcon.setImageResource(R.drawable.ic_font);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 4:
					ivGroupIcon.setImageResource(R.drawable.ic_font_style);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 5:
					ivGroupIcon.setImageResource(R.drawable.ic_alignment);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 6:
					ivGroupIcon.setImageResource(R.drawable.ic_themes);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 7:
					ivGroupIcon.setImageResource(R.drawable.ic_transition);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 8:
					ivGroupIcon.setImageResource(R.drawable.ic_sync);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 9:
					ivGroupIcon.setImageResource(R.drawable.ic_share);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 10:
					ivGroupIcon.setImageResource(R.drawable.ic_settings);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				}
			} else {

				switch (groupPosition) {
				case 0:
					ivGroupIcon.setImageResource(R.drawable.ic_search);
					break;
				case 1:
					ivGroupIcon.setImageResource(R.drawable.ic_toc);
					break;
				case 2:
					ivGroupIcon.setImageResource(R.drawable.ic_brightness);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 3:
					ivGroupIcon.setImageResource(R.drawable.ic_font);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 4:
					ivGroupIcon.setImageResource(R.drawable.ic_font_style);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 5:
					ivGroupIcon.setImageResource(R.drawable.ic_alignment);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 6:
					ivGroupIcon.setImageResource(R.drawable.ic_themes);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 7:
					ivGroupIcon.setImageResource(R.drawable.ic_transition);
					ivArrow.setVisibility(View.VISIBLE);
					break;

				case 8:
					ivGroupIcon.setImageResource(R.drawable.ic_share);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				case 9:
					ivGroupIcon.setImageResource(R.drawable.ic_settings);
					ivArrow.setVisibility(View.VISIBLE);
					break;
				}
			}

		}

		// The arrow points down when the group is open and right when it is closed.
		if (isExpanded) {
			ivArrow.setImageResource(R.drawable.ic_arrow_down);
		} else {
			ivArrow.setImageResource(R.drawable.ic_arrow_right);
		}

		// In camera mode the themes and transition groups are replaced by an empty row
		return AELUtil.getPreference(mContext, "cameramode", false) && (groupPosition == 6 || groupPosition == 7)
				? inflater.inflate(R.layout.blank_layout, null) : grpView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions and every view is rebuilt, so ids are not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Checking Tick Status
	 * 
	 * @param groupPosition
	 * @param childPosition
	 * @param tickView
	 */
	private void setChildTickStatus(int groupPosition, int childPosition, ImageView tickView) {
		// Looks up the group's preference key in the table for the current layout and ticks the
		// child whose position equals the stored int; TRANSITION defaults to 1 and every other key
		// to 0. With nothing stored, the transition group ticks child 1 and the themes group child
		// 0. groupPosition must be below the table's length, or the lookup throws
		// ArrayIndexOutOfBoundsException.
		if (Common.isTablet(mContext)) {
			if (AELUtil.getPreference(mContext, "bookType", "cloud").equals("cloud")) {
				int value = 0;

				if (cloudTable[groupPosition].equals("TRANSITION")) {
					value = AELUtil.getPreference(mContext, cloudTable[groupPosition], 1);
				} else {
					value = AELUtil.getPreference(mContext, cloudTable[groupPosition], 0);
				}

				if (childPosition == value) {
					tickView.setVisibility(View.VISIBLE);
				}

				// Tablet cloud: share is 10 and settings 11, and neither ever shows a tick.
				if (groupPosition == 10 || groupPosition == 11) {
					tickView.setVisibility(View.INVISIBLE);
				}
			} else {
				int value = 0;

				if (sideloadTable[groupPosition].equals("TRANSITION")) {
					value = AELUtil.getPreference(mContext, sideloadTable[groupPosition], 1);
				} else {
					value = AELUtil.getPreference(mContext, sideloadTable[groupPosition], 0);
				}

				if (childPosition == value) {
					tickView.setVisibility(View.VISIBLE);
				}

				// Tablet sideload: share is 9 and settings 10.
				if (groupPosition == 9 || groupPosition == 10) {
					tickView.setVisibility(View.INVISIBLE);
				}
			}

		} else {
			if (AELUtil.getPreference(mContext, "bookType", "cloud").equals("cloud")) {
				int value = 0;

				if (cloudMobile[groupPosition].equals("TRANSITION")) {
					value = AELUtil.getPreference(mContext, cloudMobile[groupPosition], 1);
				} else {
					value = AELUtil.getPreference(mContext, cloudMobile[groupPosition], 0);
				}

				if (childPosition == value) {
					tickView.setVisibility(View.VISIBLE);
				}

				// Phone cloud: share is 9 and settings 10.
				if (groupPosition == 9 || groupPosition == 10) {
					tickView.setVisibility(View.INVISIBLE);
				}
			} else {
				int value = 0;

				if (sideloadMobile[groupPosition].equals("TRANSITION")) {
					value = AELUtil.getPreference(mContext, sideloadMobile[groupPosition], 1);
				} else {
					value = AELUtil.getPreference(mContext, sideloadMobile[groupPosition], 0);
				}

				if (childPosition == value) {
					tickView.setVisibility(View.VISIBLE);
				}

				// Phone sideload: share is 8 and settings 9.
				if (groupPosition == 8 || groupPosition == 9) {
					tickView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
}
