/*
 * Shows the FM radio screen for a connected headset: a two-page pager holding a remote-control
 * page and a settings page, overlays for volume and frequency tuning, a not-connected panel, and a
 * status bar that switches to other modes. One shared instance is kept in a static field;
 * newInstance returns it and can queue a page index that onResume applies once. updateFragment is
 * the central refresh: it reapplies theme resources, picks the visible overlay from the connection
 * state and submode, and forwards the refresh to the child page on screen. Volume and frequency
 * values pass through static fields of FragmentFMRadioSettings and FragmentFMRadioRemoteControl,
 * and tuning is sent to the device through Sena50xUtilData.
 */
package sena.foi5.enterprise.com.sena;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import sena.foi5.enterprise.com.sena.adapter.FMRadioWheelAdapter;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;
import sena.foi5.enterprise.com.sena.ui.VolumeSlider;

public class FragmentMainFMRadio extends Fragment implements InterfaceForFragment
{
	/**
	 * The single shared instance. It outlives its views, which is why onDestroyView clears every
	 * view field.
	 */
	private static FragmentMainFMRadio fragment;
	/**
	 * Page to select on the next onResume; set back to -1 there once applied. Its Java default of
	 * 0 means the first resume selects page 0 even when newInstance() without an index was used.
	 */
	private static int pageIndexToGo;
	FMRadioViewPagerAdapter adapter;
	/**
	 * Set by the pager adapter each time it builds a page, and used by onResume and onDestroyView;
	 * null until the adapter has created that page.
	 */
	FragmentFMRadioRemoteControl remoteControl;
	FragmentFMRadioSettings settings;

	LinearLayout linearLayout;

	LinearLayout llContent;
	ViewPager vpContent;
	ImageView ivPageOne, ivPageSettings;

	LinearLayout llVolume;
	VolumeSlider vsVolume;

	LinearLayout llFrequencySet;
	WheelView wvFrequencySet;
	TextView tvFrequencySet;

	/**
	 * Holds one of the FMRADIO_SUBMODE_ values. It is reset to main in onCreateView and changed
	 * through moveToSubmode.
	 */
	public int submode;

	static final int FMRADIO_SUBMODE_MAIN = 0;
	static final int FMRADIO_SUBMODE_VOLUME = 1;
	static final int FMRADIO_SUBMODE_FREQUENCY_SET = 2;

	LinearLayout llNotConnected;
	TextView tvNotConnectedTitle;
	TextView tvNotConnectedContent;

	TextView tvStatusDivider;

	LinearLayout llStatusDashboard;
	ImageView ivStatusDashboard;
	TextView tvStatusDashboard;

	LinearLayout llStatusIntercom;
	ImageView ivStatusIntercom;
	TextView tvStatusIntercom;

	LinearLayout llStatusPhone;
	ImageView ivStatusPhone;
	TextView tvStatusPhone;

	LinearLayout llStatusMusic;
	ImageView ivStatusMusic;
	TextView tvStatusMusic;

	public static FragmentMainFMRadio getFragment()
	{
		return fragment;
	}

	public static FragmentMainFMRadio newInstance()
	{
		if(fragment == null)
			fragment = new FragmentMainFMRadio();

		return fragment;
	}

	/**
	 * Returns the same shared instance as newInstance(), but also records the page that onResume
	 * will select, so a caller can open the settings page (index 1) directly.
	 */
	public static FragmentMainFMRadio newInstance(int index)
	{
		pageIndexToGo = index;

		if(fragment == null)
			fragment = new FragmentMainFMRadio();

		return fragment;
	}

	/**
	 * Supplies the two pager pages through the child fragment manager passed in from onCreateView.
	 */
	private class FMRadioViewPagerAdapter extends FragmentPagerAdapter
	{
		public FMRadioViewPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			switch(position)
			{
				case 0:
					// Created pages are kept in the outer fields so the outer fragment can refresh
					// or remove them later.
					remoteControl = FragmentFMRadioRemoteControl.newInstance();
					return remoteControl;
				case 1:
				// Position 1 and any other position both give the settings page.
				default:
					settings = FragmentFMRadioSettings.newInstance();
					return settings;
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// After the base class detaches the page, a separate transaction removes it from its
			// own manager. commitAllowingStateLoss lets the removal commit even after the host's
			// state has been saved.
			super.destroyItem(container, position, object);

			if(position <= getCount())
			{
				FragmentManager manager = ((Fragment) object).getFragmentManager();
				FragmentTransaction trans = manager.beginTransaction();
				trans.remove((Fragment) object);
				trans.commitAllowingStateLoss();
			}
		}

		@Override
		public int getCount()
		{
			return 2;
		}
	}

	/**
	 * Returns the height of the inflated root layout, or -1 once the view is gone: after
	 * onDestroyView the field is null and the resulting exception is caught.
	 */
	public int getViewHeight()
	{
		try
		{
			return linearLayout.getHeight();
		}
		catch(Exception e)
		{
			return -1;
		}
	}

	/**
	 * Switching submode always redraws, because updateFragment decides overlay visibility from
	 * this field.
	 */
	public void moveToSubmode(int submode)
	{
		this.submode = submode;

		updateFragment();
	}

	/**
	 * Prepares the frequency wheel from the current device data. The region setting chooses min,
	 * max and step, and all of them are written to static fields of FragmentFMRadioSettings so
	 * that the tune tap can turn the chosen index back into a frequency using the same range.
	 */
	public void composeFrequencySet()
	{
		Sena50xUtilData data = Sena50xUtilData.getData();

		wvFrequencySet.setVisibleItems(5);

		FragmentFMRadioSettings.frequencySetCurrent = data.fmRadioCurrentFrequency;
		FragmentFMRadioSettings.frequencySetCurrentMin = Sena50xUtilData.getFMRadioFrequencyMin(data.basicConfigurationFMRadioRegion);
		FragmentFMRadioSettings.frequencySetCurrentMax = Sena50xUtilData.getFMRadioFrequencyMax(data.basicConfigurationFMRadioRegion);
		FragmentFMRadioSettings.frequencySetCurrentStep = Sena50xUtilData.getFMRadioFrequencyStep(data.basicConfigurationFMRadioRegion);

		FMRadioWheelAdapter adapter = new FMRadioWheelAdapter(getActivity(), FragmentFMRadioSettings.frequencySetCurrentMin, FragmentFMRadioSettings.frequencySetCurrentMax, FragmentFMRadioSettings.frequencySetCurrentStep);
		wvFrequencySet.setViewAdapter(adapter);

		// Computes the wheel position of the current frequency within the region's min..max range,
		// in units of step.
		FragmentFMRadioSettings.frequencySetCurrentIndex = Sena50xUtilData.getNumericWheelAdapterIndexWithIntValue(FragmentFMRadioSettings.frequencySetCurrent, FragmentFMRadioSettings.frequencySetCurrentMin, FragmentFMRadioSettings.frequencySetCurrentMax, FragmentFMRadioSettings.frequencySetCurrentStep);

		// Fall back to the first item when the index is out of range
		if(FragmentFMRadioSettings.frequencySetCurrentIndex <= -1 || FragmentFMRadioSettings.frequencySetCurrentIndex >= adapter.getItemsCount())
		{
			FragmentFMRadioSettings.frequencySetCurrentIndex = 0;
		}

		// Wrap-around scrolling is on only for long lists: 51 or more items cycle, while 50 or
		// fewer stop at the ends.
		wvFrequencySet.setCyclic(wvFrequencySet.getViewAdapter().getItemsCount() > 50);
		wvFrequencySet.setCurrentItem(FragmentFMRadioSettings.frequencySetCurrentIndex);
		wvFrequencySet.addChangingListener(new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				Sena50xUtilData.getData();
				// Only the index is stored while scrolling; nothing is sent to the device until
				// the frequency text is tapped.
				FragmentFMRadioSettings.frequencySetCurrentIndex = newValue;
			}
		});
	}

	/**
	 * Performs a full refresh, called from the volume slider, page changes, moveToSubmode and
	 * onResume. Everything runs inside one try whose catch does nothing, so a failure part way
	 * through, such as views already nulled, leaves the rest of the screen as it was.
	 */
	@Override
	public void updateFragment()
	{
		try
		{
			((MainActivity) getActivity()).updateTitle();

			FragmentFMRadioRemoteControl.getFragment();
			Sena50xUtilData data = Sena50xUtilData.getData();

			int _linearLayout;
			int _pageOne, _pageSettings, _statusDevider, _status, _statusDashboard, _statusIntercom, _statusPhone, _statusMusic, _statusTextColor;
			// When isDarkModeDay returns true the plain resource set is used, otherwise the dm_
			// prefixed set. Every themed view below is restyled from these ids on each call.
			if(data.isDarkModeDay())
			{
				_linearLayout = R.drawable.background_container_rounded;
				_pageOne = R.drawable.selector_page_indicator;
				_pageSettings = R.drawable.selector_page_settigs_indicator;
				_statusDevider = R.color.divider;
				_status = R.drawable.selector_background_dashboard_device_menu;
				_statusDashboard = R.drawable.selector_status_dashboard_button;
				_statusIntercom = R.drawable.selector_status_intercom_button;
				_statusPhone = R.drawable.selector_status_phone_button;
				_statusMusic = R.drawable.selector_status_music_button;
				_statusTextColor = R.color.selector_text_status;
			}
			else
			{
				_linearLayout = R.drawable.dm_background_container_rounded;
				_pageOne = R.drawable.dm_selector_page_indicator;
				_pageSettings = R.drawable.dm_selector_page_settigs_indicator;
				_statusDevider = R.color.dm_divider;
				_status = R.drawable.dm_selector_background_remote_control_status;
				_statusDashboard = R.drawable.dm_selector_status_dashboard_button;
				_statusIntercom = R.drawable.dm_selector_status_intercom_button;
				_statusPhone = R.drawable.dm_selector_status_phone_button;
				_statusMusic = R.drawable.dm_selector_status_music_button;
				_statusTextColor = R.color.dm_selector_text_status;
			}

			Drawable drawableLinearLayout = ResourcesCompat.getDrawable(getResources(), _linearLayout, null);
			linearLayout.setBackground(drawableLinearLayout);

			Drawable drawablePageOne = ResourcesCompat.getDrawable(getResources(), _pageOne, null);
			ivPageOne.setImageDrawable(drawablePageOne);

			Drawable drawablePageSettings = ResourcesCompat.getDrawable(getResources(), _pageSettings, null);
			ivPageSettings.setImageDrawable(drawablePageSettings);

			int colorStatusDivider = ResourcesCompat.getColor(getResources(), _statusDevider, null);
			tvStatusDivider.setBackgroundColor(colorStatusDivider);

			// Each status cell gets its own drawable object loaded from the same id, so pressed or
			// selected state on one cell does not show on the others.
			Drawable drawableStatusDashboard = ResourcesCompat.getDrawable(getResources(), _status, null);
			llStatusDashboard.setBackground(drawableStatusDashboard);

			Drawable drawableIvStatusDashboard = ResourcesCompat.getDrawable(getResources(), _statusDashboard, null);
			ivStatusDashboard.setImageDrawable(drawableIvStatusDashboard);

			ColorStateList colorStatusText = getResources().getColorStateList(_statusTextColor, null);
			tvStatusDashboard.setTextColor(colorStatusText);

			Drawable drawableStatusIntercom = ResourcesCompat.getDrawable(getResources(), _status, null);
			llStatusIntercom.setBackground(drawableStatusIntercom);

			Drawable drawableIvStatusIntercom = ResourcesCompat.getDrawable(getResources(), _statusIntercom, null);
			ivStatusIntercom.setImageDrawable(drawableIvStatusIntercom);

			tvStatusIntercom.setTextColor(getResources().getColorStateList(_statusTextColor, null));

			Drawable drawableStatusPhone = ResourcesCompat.getDrawable(getResources(), _status, null);
			llStatusPhone.setBackground(drawableStatusPhone);

			Drawable drawableIvStatusPhone = ResourcesCompat.getDrawable(getResources(), _statusPhone, null);
			ivStatusPhone.setImageDrawable(drawableIvStatusPhone);

			tvStatusPhone.setTextColor(getResources().getColorStateList(_statusTextColor, null));

			Drawable drawableStatusMusic = ResourcesCompat.getDrawable(getResources(), _status, null);
			llStatusMusic.setBackground(drawableStatusMusic);

			Drawable drawableIvStatusMusic = ResourcesCompat.getDrawable(getResources(), _statusMusic, null);
			ivStatusMusic.setImageDrawable(drawableIvStatusMusic);

			tvStatusMusic.setTextColor(getResources().getColorStateList(_statusTextColor, null));

			// With no Bluetooth device recorded, the not-connected panel replaces both overlays
			// and names the device at getDeviceIndex in senaDevices.
			if(data.bluetoothDevice.isEmpty())
			{
				String notConnectedTitle = String.format(getContext().getResources().getString(R.string.not_connected_title), data.senaDevices.get(data.getDeviceIndex()).deviceName);
				tvNotConnectedTitle.setText(notConnectedTitle);

				String notConnectedContent = String.format(getContext().getResources().getString(R.string.not_connected_content), data.senaDevices.get(data.getDeviceIndex()).deviceName);
				tvNotConnectedContent.setText(notConnectedContent);

				llVolume.setVisibility(View.INVISIBLE);
				llFrequencySet.setVisibility(View.INVISIBLE);
				llNotConnected.setVisibility(View.VISIBLE);
			}
			else
			{
				// Leaves the frequency overlay when fmRadioStatus is 0; the volume overlay is not
				// affected by this check.
				if(data.fmRadioStatus == 0 && submode == FMRADIO_SUBMODE_FREQUENCY_SET)
					submode = FMRADIO_SUBMODE_MAIN;

				llNotConnected.setVisibility(View.INVISIBLE);

				// Both overlays are hidden first, so after the branches below exactly one or none
				// is shown.
				llVolume.setVisibility(View.INVISIBLE);
				llFrequencySet.setVisibility(View.INVISIBLE);

				if(submode == FMRADIO_SUBMODE_VOLUME)
				{
					llVolume.setVisibility(View.VISIBLE);
					llFrequencySet.setVisibility(View.INVISIBLE);
				}
				else if(submode == FMRADIO_SUBMODE_FREQUENCY_SET)
				{
					llVolume.setVisibility(View.INVISIBLE);
					llFrequencySet.setVisibility(View.VISIBLE);
				}
				else // Main submode: update the page indicator and the visible page
				{
					// For the page indicator, page 0 enables the first image and any other page
					// enables the settings image.
					if(vpContent.getCurrentItem() == 0)
					{
						ivPageOne.setEnabled(true);
						ivPageSettings.setEnabled(false);
					}
					else
					{
						ivPageOne.setEnabled(false);
						ivPageSettings.setEnabled(true);
					}

					// Only the page on screen is refreshed, reached through the child's static
					// getFragment, which may return null before the pager has created that page.
					if(vpContent.getCurrentItem() == 0)
					{
						if(FragmentFMRadioRemoteControl.getFragment() != null)
						{
							FragmentFMRadioRemoteControl.getFragment().updateFragment();
						}
					}
					else
					{
						if(FragmentFMRadioSettings.getFragment() != null)
						{
							FragmentFMRadioSettings.getFragment().updateFragment();
						}
					}
				}
			}

			// The status bar always marks music as the current mode. The phone cell is disabled
			// while contacts are being read.
			llStatusDashboard.setSelected(false);
			llStatusIntercom.setSelected(false);
			llStatusPhone.setSelected(false);
			llStatusPhone.setEnabled((!data.isReadingPhoneContacts()));
			llStatusMusic.setSelected(true);

			// Slider range and value come from FragmentFMRadioSettings, so a volume change stored
			// there shows up here on the next refresh.
			vsVolume.setMax(FragmentFMRadioSettings.getVolumeMax());
			vsVolume.setValue(FragmentFMRadioSettings.volumeCurrent);

			data.isThis50R();
		}
		catch(Exception e)
		{

		}
	}

	/**
	 * Inflates the layout, binds every view field, wires the listeners and the pager, and resets
	 * submode to main. Views are rebuilt on each call because onDestroyView nulls them on the
	 * shared instance.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Sena50xUtilData data = Sena50xUtilData.getData();
		data.setFromIntro(false);

		linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_main_fmradio, container, false);

		llContent = (LinearLayout) linearLayout.findViewById(R.id.ll_fmradio_content);
		vpContent = (ViewPager) linearLayout.findViewById(R.id.vp_fmradio_content);
		ivPageOne = (ImageView) linearLayout.findViewById(R.id.iv_fmradio_content_page_one);
		ivPageSettings = (ImageView) linearLayout.findViewById(R.id.iv_fmradio_content_page_settings);

		llVolume = (LinearLayout) linearLayout.findViewById(R.id.ll_fmradio_volume);
		vsVolume = (VolumeSlider) linearLayout.findViewById(R.id.vs_fmradio_volume);

		llFrequencySet = (LinearLayout) linearLayout.findViewById(R.id.ll_fmradio_frequency_set);
		wvFrequencySet = (WheelView) linearLayout.findViewById(R.id.wv_fmradio_frequency_set);
		tvFrequencySet = (TextView) linearLayout.findViewById(R.id.tv_fmradio_frequency_set);

		llNotConnected = (LinearLayout) linearLayout.findViewById(R.id.ll_fmradio_not_connected);
		tvNotConnectedTitle = (TextView) linearLayout.findViewById(R.id.tv_fmradio_not_connected_title);
		tvNotConnectedContent = (TextView) linearLayout.findViewById(R.id.tv_fmradio_not_connected_content);

		tvStatusDivider = (TextView) linearLayout.findViewById(R.id.tv_fmradio_status_divider);

		llStatusDashboard = (LinearLayout) linearLayout.findViewById(R.id.ll_fmradio_status_dashboard);
		ivStatusDashboard = (ImageView) linearLayout.findViewById(R.id.iv_fmradio_status_dashboard);
		tvStatusDashboard = (TextView) linearLayout.findViewById(R.id.tv_fmradio_status_dashboard);

		llStatusIntercom = (LinearLayout) linearLayout.findViewById(R.id.ll_fmradio_status_intercom);
		ivStatusIntercom = (ImageView) linearLayout.findViewById(R.id.iv_fmradio_status_intercom);
		tvStatusIntercom = (TextView) linearLayout.findViewById(R.id.tv_fmradio_status_intercom);

		llStatusPhone = (LinearLayout) linearLayout.findViewById(R.id.ll_fmradio_status_phone);
		ivStatusPhone = (ImageView) linearLayout.findViewById(R.id.iv_fmradio_status_phone);
		tvStatusPhone = (TextView) linearLayout.findViewById(R.id.tv_fmradio_status_phone);

		llStatusMusic = (LinearLayout) linearLayout.findViewById(R.id.ll_fmradio_status_music);
		ivStatusMusic = (ImageView) linearLayout.findViewById(R.id.iv_fmradio_status_music);
		tvStatusMusic = (TextView) linearLayout.findViewById(R.id.tv_fmradio_status_music);

		// The empty click listener consumes taps on the not-connected panel, so they do not reach
		// views beneath it.
		llNotConnected.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

			}
		});

		// Tapping the volume overlay returns to the main submode.
		llVolume.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				moveToSubmode(FMRADIO_SUBMODE_MAIN);
			}
		});

		// A drag starts by clearing volumeSeekBarSet and the change counter. Each step bumps the
		// counter and passes the slider value to progressVolume. On release, progressVolume(-1)
		// runs and a refresh resets the slider from volumeCurrent.
		vsVolume.setOnBoxedPointsChangeListener(new VolumeSlider.OnValuesChangeListener()
		{
			@Override
			public void onPointsChanged(VolumeSlider boxedPoints, int points)
			{
				FragmentFMRadioSettings.volumeSeekBarCount++;
				FragmentFMRadioSettings.progressVolume(vsVolume.getValue());
			}

			@Override
			public void onStartTrackingTouch(VolumeSlider boxedPoints)
			{
				FragmentFMRadioSettings.volumeSeekBarSet = false;
				FragmentFMRadioSettings.volumeSeekBarCount = 0;
			}

			@Override
			public void onStopTrackingTouch(VolumeSlider boxedPoints)
			{
				FragmentFMRadioSettings.progressVolume(-1);
				updateFragment();
			}
		});

		llFrequencySet.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				moveToSubmode(FMRADIO_SUBMODE_MAIN);
			}
		});

		// Tapping the frequency text commits the wheel choice. The stored index is turned back
		// into a frequency using the same min, max and step that composeFrequencySet used, and the
		// result is kept in fmRadioCommand. The progress bar is shown, the input stream check is
		// started and the receive type is set, all before the tune request is written; then the
		// screen returns to the main submode.
		tvFrequencySet.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Sena50xUtilData data = Sena50xUtilData.getData();

				FragmentFMRadioRemoteControl.fmRadioCommand = Sena50xUtilData.getIntValueFromNumericWheelAdapterIndex(FragmentFMRadioSettings.frequencySetCurrentIndex, FragmentFMRadioSettings.frequencySetCurrentMin, FragmentFMRadioSettings.frequencySetCurrentMax, FragmentFMRadioSettings.frequencySetCurrentStep);

				data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
				data.startThreadInputStreamCheck();
				data.setDataReceiveType(209);
				data.writeData(SenaCommand.REQUEST_CONTROL_TUNE_FMRADIO);

				moveToSubmode(FMRADIO_SUBMODE_MAIN);
			}
		});

		// Each status-bar cell does nothing while getActionEnabled is false.
		llStatusDashboard.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(!Sena50xUtilData.getData().getActionEnabled())
					return;

				((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_DASHBOARD_DEVICE);
			}
		});

		llStatusIntercom.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Sena50xUtilData data = Sena50xUtilData.getData();

				if(!data.getActionEnabled())
					return;

				// Without mesh support, the remembered intercom mode is overwritten with 3 before
				// switching.
				if(!data.supportMeshIntercom())
				{
					data.modeLastIntercom = 3;
				}

				((InterfaceForActivity) getActivity()).switchMode(data.modeLastIntercom);
			}
		});

		llStatusPhone.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(!Sena50xUtilData.getData().getActionEnabled())
					return;

				((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_PHONE);
			}
		});

		// The music cell runs only the enabled check and performs no mode switch.
		llStatusMusic.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(!Sena50xUtilData.getData().getActionEnabled())
					return;
			}
		});

		// Uses the child manager, so the pages belong to this fragment and are removed through the
		// adapter's destroyItem.
		adapter = new FMRadioViewPagerAdapter(getChildFragmentManager());
		vpContent.setAdapter(adapter);
		vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageSelected(int position)
			{
				// Selecting a page refreshes the indicators and the newly visible child.
				updateFragment();
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
		// Applies a zoom-out transition to pages within one page width of the center and hides
		// pages beyond that.
		vpContent.setPageTransformer(true, new ViewPager.PageTransformer()
		{
			private static final float MIN_SCALE = 0.85f;
			private static final float MIN_ALPHA = 0.5f;

			@Override
			public void transformPage(View view, float position)
			{
				int pageWidth = view.getWidth();
				int pageHeight = view.getHeight();

				if(position < -1)
				{ // [-Infinity,-1)
					// This page is way off-screen to the left.
					view.setAlpha(0);

				}
				else if(position <= 1)
				{ // [-1,1]
					// Modify the default slide transition to shrink the page as well
					float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
					// For example, position 0.1 gives scaleFactor 0.9, so each margin is a
					// twentieth of the page size; at position 0.5 the scale is clamped to 0.85.
					float vertMargin = pageHeight * (1 - scaleFactor) / 2;
					float horzMargin = pageWidth * (1 - scaleFactor) / 2;
					// Left pages shift right and right pages shift left, pulling the shrunken
					// pages toward the center by the horizontal margin less half the vertical one.
					if(position < 0)
					{
						view.setTranslationX(horzMargin - vertMargin / 2);
					}
					else
					{
						view.setTranslationX(-horzMargin + vertMargin / 2);
					}

					// Scale the page down (between MIN_SCALE and 1)
					view.setScaleX(scaleFactor);
					// The alpha that follows maps scale 0.85..1 onto 0.5..1: scale 0.9 gives 0.5 +
					// (0.05 / 0.15) × 0.5, about 0.67, and scale 1 gives full opacity.
					view.setScaleY(scaleFactor);

					// Fade the page relative to its size.
					view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));

				}
				else
				{ // (1,+Infinity]
					// This page is way off-screen to the right.
					view.setAlpha(0);
				}
			}
		});

		submode = FMRADIO_SUBMODE_MAIN;

		return linearLayout;
	}

	@Override
	public void onResume()
	{
		try
		{
			// A pending page from newInstance(int) is applied once and then cleared, so later
			// resumes keep the page the user left on.
			if(pageIndexToGo > -1)
			{
				vpContent.setCurrentItem(pageIndexToGo);
				pageIndexToGo = -1;
			}

			updateFragment();
			// The visible child is refreshed here directly, because updateFragment reaches it only
			// in the main submode. If remoteControl or settings is still null, the catch absorbs
			// the exception.
			if(vpContent.getCurrentItem() == 0)
				remoteControl.updateFragment();
			else
				settings.updateFragment();
		}
		catch(Exception e)
		{

		}
		super.onResume();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		// Both child pages are removed from the child manager before the view fields are cleared,
		// with a null container passed to the adapter.
		if (settings != null)
			adapter.destroyItem(null, 1, settings);
		if (remoteControl != null)
			adapter.destroyItem(null, 0, remoteControl);

		// View references are dropped because the static shared instance would otherwise keep the
		// destroyed view tree reachable.
		linearLayout = null;
		llContent = null;
		vpContent = null;
		ivPageOne = null;
		ivPageSettings = null;
		llVolume = null;
		vsVolume = null;
		llFrequencySet = null;
		wvFrequencySet = null;
		llNotConnected = null;
		tvNotConnectedTitle = null;
		tvNotConnectedContent = null;
		tvStatusDivider = null;
		llStatusDashboard = null;
		ivStatusDashboard = null;
		tvStatusDashboard = null;
		llStatusIntercom = null;
		ivStatusIntercom = null;
		tvStatusIntercom = null;
		llStatusPhone = null;
		ivStatusPhone = null;
		tvStatusPhone = null;
		llStatusMusic = null;
		ivStatusMusic = null;
		tvStatusMusic = null;
	}
}
