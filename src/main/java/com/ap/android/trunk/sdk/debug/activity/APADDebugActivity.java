/*
 * Shows an ad-configuration debug screen: if the stored config is non-empty, it hides the empty
 * placeholder, writes a summary of the enabled adapter entries, and sorts the slot configuration
 * maps into five lists by their type string. Each list is shown in its own ListView with its own
 * adapter and count label. Slot and integration maps from AdDataStore become Serializable SlotData
 * and AdIntegration objects, and each row's button passes its SlotData to
 * APADDebugRunActivity.start. The five slot lists are fields that loadSlots fills and that
 * adapters created afterwards read, so loadSlots must run before the adapters and counts are set.
 * Every layout and view is looked up by a resource name resolved at runtime through
 * IdentifierGetter.
 */
package com.ap.android.trunk.sdk.debug.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.utils.AdDataStore;
import com.ap.android.trunk.sdk.ad.utils.AdDrawableUtils;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.IdentifierGetter;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.debug.widget.ScrollFitListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 广告配置调试activity
 */

public class APADDebugActivity extends Activity {
	/**
	 * Log tag used by loadSlots for its info and error messages.
	 */
	private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

	/**
	 * Set in onCreate and read by every adapter's getView, so it must be assigned before any list
	 * is given an adapter.
	 */
	private LayoutInflater inflater;
	/**
	 * Toggled as a pair: when one is VISIBLE the other is GONE, depending on whether the stored
	 * config is non-empty.
	 */
	private View emptyView, contentView;
	private TextView summaryView, hintView;
	/**
	 * Each label's initial text is used as a String.format pattern into which its list's slot
	 * count is substituted.
	 */
	private TextView firstCount, secondCount, thirdCount, fourthCount, fifthCount;
	private ScrollFitListView firstList, secondList, thirdList, fourthList, fifthList;
	/**
	 * One list per slot type; the adapter holds the same list object, not a copy, so the two share
	 * state.
	 */
	private List<SlotData> firstSlots = new ArrayList<>();
	private List<SlotData> secondSlots = new ArrayList<>();
	private List<SlotData> thirdSlots = new ArrayList<>();
	private List<SlotData> fourthSlots = new ArrayList<>();
	private List<SlotData> fifthSlots = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs ahead of super.onCreate and setContentView, so its window setup is in place before
		// the layout is attached.
		CoreUtils.setFullScreenUseStatus(APADDebugActivity.this);
		super.onCreate(savedInstanceState);
		setContentView(IdentifierGetter.getLayoutIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		inflater = getLayoutInflater();
		this.summaryView = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		this.firstCount = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		this.secondCount = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		this.thirdCount = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		this.fourthCount = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		firstList = (ScrollFitListView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		secondList = (ScrollFitListView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		thirdList = (ScrollFitListView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		fifthList = (ScrollFitListView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		this.fifthCount = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		contentView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		emptyView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		hintView = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		fourthList = (ScrollFitListView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		// The slot lists and summary are only built when the config reports content; otherwise
		// only the empty placeholder is shown.
		if (AdDataStore.getConfig().isNotEmpty()) {
			emptyView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			summaryView.setText(buildSummary());
			// Must come before the adapters and count labels below, because both read the sizes of
			// the lists it fills.
			loadSlots();
			firstList.setAdapter(createAdapter(firstSlots));
			secondList.setAdapter(createAdapter(secondSlots));
			thirdList.setAdapter(createAdapter(thirdSlots));
			fourthList.setAdapter(createAdapter(fourthSlots));
			fifthList.setAdapter(createAdapter(fifthSlots));
			// If the label's layout text were "Slots: %s" and three slots were loaded, the label
			// would read "Slots: 3".
			firstCount.setText(String.format(firstCount.getText().toString(), "" + firstSlots.size()));
			secondCount.setText(String.format(secondCount.getText().toString(), "" + secondSlots.size()));
			thirdCount.setText(String.format(thirdCount.getText().toString(), "" + thirdSlots.size()));
			fourthCount.setText(String.format(fourthCount.getText().toString(), "" + fourthSlots.size()));
			fifthCount.setText(String.format(fifthCount.getText().toString(), "" + fifthSlots.size()));
		} else {
			emptyView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up the same views by the same resource names as onCreate and assigns every view field
	 * from them.
	 */
	private void bindViews() {
		summaryView = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		firstCount = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		secondCount = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		thirdCount = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		fourthCount = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		firstList = (ScrollFitListView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		secondList = (ScrollFitListView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		thirdList = (ScrollFitListView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		fifthList = (ScrollFitListView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		fifthCount = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		contentView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		emptyView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		hintView = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
		fourthList = (ScrollFitListView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
	}

	/**
	 * Wraps the given list by reference, so getCount and getItem read its current contents each
	 * time the ListView asks.
	 */
	private BaseAdapter createAdapter(final List<SlotData> slots) {
		return new BaseAdapter() {

			@Override
			public int getCount() {
				return slots.size();
			}

			@Override
			public Object getItem(int i) {
				return slots.get(i);
			}

			@Override
			public long getItemId(int i) {
				// The position doubles as the id, so ids are not stable if the list order changes.
				return i;
			}

			@Override
			public View getView(int i, View convertView, android.view.ViewGroup parent) {
				// Inflates a row only when no recycled view is offered; attachToRoot is false so
				// the ListView adds the row itself while the parent still supplies layout params.
				if (convertView == null) {
					convertView = inflater.inflate(IdentifierGetter.getLayoutIdentifier(APADDebugActivity.this, StringFog.a(new byte[]{}, new byte[]{})), parent, false);
				}
				// Uses a holder stored as the view's tag when present, otherwise builds one by
				// finding the row's three views.
				ItemHolder holder = (ItemHolder) convertView.getTag();
				if (holder == null) {
					holder = new ItemHolder(convertView);
				}
				// Declared final so the click listener below captures this row's slot.
				final SlotData item = (SlotData) getItem(i);
				holder.titleView.setText(item.title);
				holder.bodyView.setText(item.describeIntegrations());
				// The listener is replaced on every bind, so a recycled row's button opens the
				// slot it now shows rather than the one it showed before.
				holder.actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						APADDebugRunActivity.start(APADDebugActivity.this, item);
					}
				});
				// A new button background drawable is created on every bind rather than shared
				// between rows.
				holder.actionButton.setBackgroundDrawable(AdDrawableUtils.createButtonDrawable());
				return convertView;
			}

		};
	}

	/**
	 * Rebuilds all five adapters from the current lists and rewrites each count label through its
	 * text as a format pattern.
	 */
	private void refreshLists() {
		firstList.setAdapter(createAdapter(firstSlots));
		secondList.setAdapter(createAdapter(secondSlots));
		thirdList.setAdapter(createAdapter(thirdSlots));
		fourthList.setAdapter(createAdapter(fourthSlots));
		fifthList.setAdapter(createAdapter(fifthSlots));
		firstCount.setText(String.format(firstCount.getText().toString(), "" + firstSlots.size()));
		secondCount.setText(String.format(secondCount.getText().toString(), "" + secondSlots.size()));
		thirdCount.setText(String.format(thirdCount.getText().toString(), "" + thirdSlots.size()));
		fourthCount.setText(String.format(fourthCount.getText().toString(), "" + fourthSlots.size()));
		fifthCount.setText(String.format(fifthCount.getText().toString(), "" + fifthSlots.size()));
	}

	/**
	 * The unchecked cast of a slot's integration entry to a list of maps is why the warning is
	 * suppressed.
	 */
	@SuppressWarnings("unchecked")
	private void loadSlots() {
		List<Map<String, Object>> slotConfigs = AdDataStore.getSlotConfigs();
		// With no slot configs the five lists are left as they are.
		if (slotConfigs == null)
			return;
		LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + slotConfigs);
		// One try spans the whole loop, so a bad entry (a wrong value type, a null type string, a
		// missing priority) stops all later slots while slots added earlier stay.
		try {
			for (Map<String, Object> adSlot : slotConfigs) {
				SlotData slot = new SlotData();
				slot.title = (String) adSlot.get(StringFog.a(new byte[]{108, -84, 125, -93, 121, -83, 121, -82, 104, -97, 117, -92}, new byte[]{}));
				slot.type = (String) adSlot.get(StringFog.a(new byte[]{}, new byte[]{}));
				List<AdIntegration> integrations = new ArrayList<>();
				// A slot whose integration entry is missing is skipped and never added to any
				// list.
				List<Map<String, Object>> integrationConfigs = (List) adSlot.get(StringFog.a(new byte[]{}, new byte[]{}));
				if (integrationConfigs == null) {
					continue;
				}
				for (Map<String, Object> integrationConfig : integrationConfigs) {
					integrations.add(new AdIntegration(integrationConfig));
				}
				slot.integrations = integrations;
				// The type is checked against five strings in order and the first match wins; a
				// type matching none of them is dropped.
				String type = slot.type;
				if (type.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
					firstSlots.add(slot);
				} else if (type.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
					secondSlots.add(slot);
				} else if (type.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
					thirdSlots.add(slot);
				} else if (type.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
					fourthSlots.add(slot);
				} else if (type.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
					fifthSlots.add(slot);
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "", e);
		}
	}

	/**
	 * Repeats onCreate's visibility choice and list population against the already bound view
	 * fields.
	 */
	private void updateView() {
		if (AdDataStore.getConfig().isNotEmpty()) {
			emptyView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			summaryView.setText(buildSummary());
			loadSlots();
			firstList.setAdapter(createAdapter(firstSlots));
			secondList.setAdapter(createAdapter(secondSlots));
			thirdList.setAdapter(createAdapter(thirdSlots));
			fourthList.setAdapter(createAdapter(fourthSlots));
			fifthList.setAdapter(createAdapter(fifthSlots));
			firstCount.setText(String.format(firstCount.getText().toString(), "" + firstSlots.size()));
			secondCount.setText(String.format(secondCount.getText().toString(), "" + secondSlots.size()));
			thirdCount.setText(String.format(thirdCount.getText().toString(), "" + thirdSlots.size()));
			fourthCount.setText(String.format(fourthCount.getText().toString(), "" + fourthSlots.size()));
			fifthCount.setText(String.format(fifthCount.getText().toString(), "" + fifthSlots.size()));
		} else {
			emptyView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds one line per enabled adapter: its platform and app id, each written through a format
	 * string, followed by a newline. Two adapters give two lines, and a null adapter list gives an
	 * empty string.
	 */
	private static String buildSummary() {
		StringBuilder builder = new StringBuilder();
		List<Map<String, Object>> enabledAdapters = AdDataStore.getEnabledAdapters();
		AdDataStore.getSlotConfigs();
		if (enabledAdapters != null && enabledAdapters.size() >= 0) {
			for (Map<String, Object> enabledAdapter : enabledAdapters) {
				// Each adapter entry is a map whose platform and app id values are cast to String;
				// a non-String value throws ClassCastException here.
				String platform = (String) enabledAdapter.get(StringFog.a(new byte[]{}, new byte[]{}));
				String appId = (String) enabledAdapter.get(StringFog.a(new byte[]{}, new byte[]{}));
				builder.append(String.format(StringFog.a(new byte[]{}, new byte[]{}), platform));
				builder.append(String.format(StringFog.a(new byte[]{}, new byte[]{}), appId));
				builder.append("\n");
			}
			return builder.toString();
		} else
			return "";
	}

	/**
	 * Fills the summary, the lists and the counts without touching the empty/content visibility,
	 * and assumes the view fields are already bound.
	 */
	private void populateViews() {
		summaryView.setText(buildSummary());
		loadSlots();
		firstList.setAdapter(createAdapter(firstSlots));
		secondList.setAdapter(createAdapter(secondSlots));
		thirdList.setAdapter(createAdapter(thirdSlots));
		fourthList.setAdapter(createAdapter(fourthSlots));
		fifthList.setAdapter(createAdapter(fifthSlots));
		firstCount.setText(String.format(firstCount.getText().toString(), "" + firstSlots.size()));
		secondCount.setText(String.format(secondCount.getText().toString(), "" + secondSlots.size()));
		thirdCount.setText(String.format(thirdCount.getText().toString(), "" + thirdSlots.size()));
		fourthCount.setText(String.format(fourthCount.getText().toString(), "" + fourthSlots.size()));
		fifthCount.setText(String.format(fifthCount.getText().toString(), "" + fifthSlots.size()));
	}

	/**
	 * Serializable because an instance is handed to APADDebugRunActivity.start from a row's
	 * button.
	 */
	public static class SlotData implements Serializable {
		String title;
		String type;
		/**
		 * Starts empty and is replaced in loadSlots by the list built from the slot's integration
		 * maps.
		 */
		List<AdIntegration> integrations = new ArrayList<>();

		private List<AdIntegration> getIntegrations() {
			return integrations;
		}

		private void setIntegrations(List<AdIntegration> integrations) {
			this.integrations = integrations;
		}

		private String getType() {
			return type;
		}

		private void setType(String type) {
			this.type = type;
		}

		private String getTitle() {
			return title;
		}

		private void setTitle(String title) {
			this.title = title;
		}

		/**
		 * For each integration, appends a prefix, the name and slot id through a format string,
		 * then platform, format and priority lines each ending in a newline, and finally drops the
		 * last character. With two integrations only the final newline is removed, so the text
		 * ends without a blank line.
		 */
		private String describeIntegrations() {
			StringBuilder builder = new StringBuilder();
			for (APADDebugActivity.AdIntegration integration : this.integrations) {
				builder.append(StringFog.a(new byte[]{}, new byte[]{}));
				builder.append(String.format(StringFog.a(new byte[]{}, new byte[]{}), integration.name, integration.slotId)).append(StringFog.a(new byte[]{}, new byte[]{})).append(integration.platform).append("\n").append(StringFog.a(new byte[]{}, new byte[]{})).append(integration.format).append("\n").append(StringFog.a(new byte[]{}, new byte[]{})).append(integration.priority).append("\n");
			}
			// Skipping the removal on an empty builder avoids deleteCharAt(-1), which would throw;
			// an empty integration list yields an empty string.
			if (builder.toString().length() > 0) {
				builder.deleteCharAt(builder.length() - 1);
			}
			return builder.toString();
		}
	}

	/**
	 * Built directly from one integration map; the package-visible fields are read by
	 * describeIntegrations and the row text.
	 */
	public static class AdIntegration implements Serializable {
		String platform;
		String name;
		int priority;
		String format;
		String slotId;
		/**
		 * Read from the map but only reachable through private getters within this class.
		 */
		private String appId;
		private String secret;

		public AdIntegration(Map<String, Object> integration) {
			this.platform = (String) integration.get(StringFog.a(new byte[]{}, new byte[]{}));
			this.name = (String) integration.get(StringFog.a(new byte[]{}, new byte[]{}));
			this.appId = (String) integration.get(StringFog.a(new byte[]{}, new byte[]{}));
			this.secret = (String) integration.get(StringFog.a(new byte[]{}, new byte[]{}));
			// Unboxing a missing or non-Integer priority throws NullPointerException or
			// ClassCastException, which reaches the catch in loadSlots and ends the loading of
			// slots.
			this.priority = (Integer) integration.get(StringFog.a(new byte[]{}, new byte[]{}));
			this.format = (String) integration.get(StringFog.a(new byte[]{}, new byte[]{}));
			this.slotId = (String) integration.get(StringFog.a(new byte[]{}, new byte[]{}));
		}

		private String getPlatform() {
			return platform;
		}

		private String getName() {
			return name;
		}

		private String getAppId() {
			return appId;
		}

		private int getPriority() {
			return priority;
		}

		private String getFormat() {
			return format;
		}

		private String getSlotId() {
			return slotId;
		}

		private String getSecret() {
			return secret;
		}
	}

	/**
	 * An inner class rather than a static one so it can pass APADDebugActivity.this when resolving
	 * the row's view ids.
	 */
	class ItemHolder {
		TextView titleView;
		TextView bodyView;
		Button actionButton;

		public ItemHolder(View contentView) {
			titleView = (TextView) contentView.findViewById(IdentifierGetter.getIDIdentifier(APADDebugActivity.this, StringFog.a(new byte[]{}, new byte[]{})));
			bodyView = (TextView) contentView.findViewById(IdentifierGetter.getIDIdentifier(APADDebugActivity.this, StringFog.a(new byte[]{}, new byte[]{})));
			actionButton = (Button) contentView.findViewById(IdentifierGetter.getIDIdentifier(APADDebugActivity.this, StringFog.a(new byte[]{}, new byte[]{})));
		}
	}

}
