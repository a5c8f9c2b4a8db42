/*
 * Connects AppLovin MAX mediation for banner, interstitial and rewarded ads to the Nefta plugin.
 * initialize has to run first: it creates the shared plugin once, connects the plugin's static
 * callbacks and creates the shared list of adapters that are waiting for callbacks. Each load
 * saves the placement id, sets the state to 0 and stores the MAX listener, then adds the adapter
 * to the list. The plugin callbacks go through the list in order and pick the first adapter whose
 * placement id and state both match. They move its state from 0 (loading) to 1 (loaded) to 2
 * (shown), pass the event to its listener cast by placement type, and remove the adapter when the
 * ad fails to load or is closed.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.applovin.impl.mediation.MaxRewardImpl;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.nefta.sdk.NeftaPlugin;
import com.nefta.sdk.Placement;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NeftaMediationAdapter extends MediationAdapterBase  implements MaxAdViewAdapter, MaxInterstitialAdapter, MaxRewardedAdapter {
    /**
     * Shared by every adapter instance; while it is null, Load and show cannot be used.
     */
    static NeftaPlugin _plugin;
    /**
     * Adapters with a load or display in progress, searched in insertion order by the static
     * callbacks.
     */
    static ArrayList <NeftaMediationAdapter> _adapters;

    /**
     * 0 after Load, 1 after OnLoad, 2 after OnShow; each callback acts only on an adapter in the
     * state it expects.
     */
    private int _state;
    private String _placementId;
    private MaxAdapterListener _listener;

    /**
     * Set by each banner load, so it always points to the newest banner adapter; onDestroy uses it
     * to decide whether to close the placement.
     */
    static NeftaMediationAdapter _lastBanner;

    public NeftaMediationAdapter(AppLovinSdk sdk)
    {
        super(sdk);
    }

    @Override
    public void initialize(MaxAdapterInitializationParameters maxAdapterInitializationParameters, Activity activity, OnCompletionListener onCompletionListener) {
        // Once the plugin exists, later calls report success right away without creating it again
        // or connecting the callbacks again.
        if (_plugin != null)
        {
            onCompletionListener.onCompletion (MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null);
            return;
        }

        Bundle serverParameters = maxAdapterInitializationParameters.getServerParameters();
        String appId = serverParameters.getString("app_id");

        _plugin = NeftaPlugin.Init(activity, appId);
        // The plugin was not created, so _plugin stays null and a later initialize call will try
        // again.
        if (_plugin == null)
        {
            onCompletionListener.onCompletion (MaxAdapter.InitializationStatus.INITIALIZED_FAILURE, "Init error");
            return;
        }

        if (_adapters == null)
        {
            _adapters = new ArrayList<>();
        }

        // The callbacks are static, so events for every placement go through the _adapters list.
        _plugin.OnLoadFail = NeftaMediationAdapter::OnLoadFail;
        _plugin.OnLoad = NeftaMediationAdapter::OnLoad;
        _plugin.OnShow = NeftaMediationAdapter::OnShow;
        _plugin.OnClick = NeftaMediationAdapter::OnClick;
        _plugin.OnReward = NeftaMediationAdapter::OnReward;
        _plugin.OnClose = NeftaMediationAdapter::OnClose;

        _plugin.EnableAds(true);

        onCompletionListener.onCompletion (MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null);
    }

    @Override
    public String getSdkVersion() {
        return "3.3.2";
    }

    @Override
    public String getAdapterVersion() {
        return "1.2.2";
    }

    @Override
    public void loadAdViewAd (MaxAdapterResponseParameters responseParam, MaxAdFormat maxAdFormat, Activity activity, MaxAdViewAdapterListener adViewAdapterListener)
    {
        // Saved before loading so that onDestroy can tell the newest banner apart from older ones.
        _lastBanner = this;
        Load(responseParam, activity, adViewAdapterListener);
    }
    @Override
    public void loadInterstitialAd (MaxAdapterResponseParameters responseParam, Activity activity, MaxInterstitialAdapterListener interstitialAdapterListener)
    {
        Load(responseParam, activity, interstitialAdapterListener);
    }

    private void Load(MaxAdapterResponseParameters responseParam, Activity activity, MaxAdapterListener adLoadListener) {
        String placementId = responseParam.getThirdPartyAdPlacementId();
        _placementId = placementId;
        // Resets the state so this adapter can be picked up by OnLoad or OnLoadFail.
        _state = 0;
        _listener = adLoadListener;

        Bundle customParameters = responseParam.getCustomParameters();
        // Each custom parameter is copied into a JSON object and sent for this placement; if a
        // JSONException occurs, the keys already added are kept and the rest are skipped.
        if (customParameters != null && customParameters.size() > 0)
        {
            JSONObject jsonObject = new JSONObject();
            try {
                Set<String> keys = customParameters.keySet();
                for (String key : keys) {
                    jsonObject.put(key, customParameters.get(key));
                }
            } catch (JSONException ignored) {
            }
            String content = jsonObject.toString();
            _plugin.SetCustomParameter(_placementId, "applovin-max", content);
        }

        _plugin.PrepareRenderer(activity);

        // The adapter goes into the list before the plugin load starts, so it is there when the
        // load callback arrives.
        _adapters.add(this);
        _plugin.Load(placementId);
    }

    @Override
    public void loadRewardedAd (MaxAdapterResponseParameters responseParam, Activity activity, MaxRewardedAdapterListener rewardedAdapterListener)
    {
        Load(responseParam, activity, rewardedAdapterListener);
    }

    @Override
    public void onDestroy ()
    {
        boolean isBanner = _lastBanner == this;
        // A banner that is no longer the newest only reports collapse and leaves the list; it does
        // not close the placement, so the newer banner keeps it.
        if (_listener instanceof MaxAdViewAdapterListener && !isBanner) {
            ((MaxAdViewAdapterListener) _listener).onAdViewAdCollapsed();
            _adapters.remove(this);
            return;
        }
        // Closes the placement for interstitial and rewarded adapters, and for the newest banner,
        // which also clears _lastBanner.
        _plugin.Close(_placementId);
        _adapters.remove(this);
        if (isBanner)
        {
            _lastBanner = null;
        }
    }

    @Override
    public void showInterstitialAd (MaxAdapterResponseParameters responseParam, Activity activity, MaxInterstitialAdapterListener interstitialAdapterListener) {
        // If the ad is not ready, the failure is reported at once; if it is shown, success comes
        // later through OnShow.
        if (!_plugin.IsReady(_placementId)) {
            interstitialAdapterListener.onInterstitialAdDisplayFailed (MaxAdapterError.AD_NOT_READY);
            return;
        }
        _plugin.Show(_placementId);
    }
    @Override
    public void showRewardedAd (MaxAdapterResponseParameters responseParam, Activity activity, MaxRewardedAdapterListener rewardedAdapterListener) {
        if (!_plugin.IsReady(_placementId)) {
            rewardedAdapterListener.onRewardedAdDisplayFailed (MaxAdapterError.AD_NOT_READY);
            return;
        }
        _plugin.Show(_placementId);
    }


    private static void OnLoadFail(Placement placement, String error) {
        // Only the first adapter for this placement still in state 0 gets the failure; it is then
        // removed by index, and the break keeps the loop from going on after the removal.
        for (int i = 0; i < _adapters.size(); i++)
        {
            NeftaMediationAdapter adapter = _adapters.get(i);
            if (adapter._placementId.equals(placement._id) && adapter._state == 0)
            {
                // The cast depends on the placement type, so the stored listener has to match that
                // type.
                if (placement._type == Placement.Types.Banner) {
                    ((MaxAdViewAdapterListener) adapter._listener).onAdViewAdLoadFailed(MaxAdapterError.UNSPECIFIED);
                } else  if (placement._type == Placement.Types.Interstitial) {
                    ((MaxInterstitialAdapterListener)adapter._listener).onInterstitialAdLoadFailed(MaxAdapterError.UNSPECIFIED);
                } else  if (placement._type == Placement.Types.RewardedVideo) {
                    ((MaxRewardedAdapterListener) adapter._listener).onRewardedAdLoadFailed(MaxAdapterError.UNSPECIFIED);
                }
                _adapters.remove(i);
                break;
            }
        }
    }

    private static void OnLoad(Placement placement, int width, int height) {
        for (int i = 0; i < _adapters.size(); i++)
        {
            NeftaMediationAdapter adapter = _adapters.get(i);
            // Example: A (state 1) and B (state 0) both wait for placement "p"; OnLoad("p") skips
            // A and moves B to state 1.
            if (adapter._placementId.equals(placement._id) && adapter._state == 0)
            {
                adapter._state = 1;
                if (placement._type == Placement.Types.Banner) {
                    // A banner is marked for manual positioning, and the view taken from the
                    // plugin's result goes to MAX to place.
                    placement._isManualPosition = true;
                    View view = _plugin.GetViewForPlacement(placement, true).a;
                    ((MaxAdViewAdapterListener) adapter._listener).onAdViewAdLoaded(view);
                } else  if (placement._type == Placement.Types.Interstitial) {
                    ((MaxInterstitialAdapterListener)adapter._listener).onInterstitialAdLoaded();
                } else  if (placement._type == Placement.Types.RewardedVideo) {
                    ((MaxRewardedAdapterListener) adapter._listener).onRewardedAdLoaded();
                }
                break;
            }
        }
    }

    private static void OnShow(Placement placement) {
        for (int i = 0; i < _adapters.size(); i++)
        {
            NeftaMediationAdapter adapter = _adapters.get(i);
            // Only an adapter in the loaded state moves to shown; a show event before the load
            // event finds no adapter.
            if (adapter._placementId.equals(placement._id) && adapter._state == 1)
            {
                adapter._state = 2;
                if (placement._type == Placement.Types.Banner) {
                    ((MaxAdViewAdapterListener) adapter._listener).onAdViewAdDisplayed();
                } else  if (placement._type == Placement.Types.Interstitial) {
                    ((MaxInterstitialAdapterListener) adapter._listener).onInterstitialAdDisplayed();
                } else  if (placement._type == Placement.Types.RewardedVideo) {
                    ((MaxRewardedAdapterListener) adapter._listener).onRewardedAdDisplayed();
                }
                break;
            }
        }
    }

    private static void OnClick(Placement placement) {
        for (int i = 0; i < _adapters.size(); i++)
        {
            NeftaMediationAdapter adapter = _adapters.get(i);
            // Clicks count only after the show event and do not change the state, so repeated
            // clicks are each passed on.
            if (adapter._placementId.equals(placement._id) && adapter._state == 2)
            {
                if (placement._type == Placement.Types.Banner) {
                    ((MaxAdViewAdapterListener) adapter._listener).onAdViewAdClicked();
                } else  if (placement._type == Placement.Types.Interstitial) {
                    ((MaxInterstitialAdapterListener) adapter._listener).onInterstitialAdClicked();
                } else  if (placement._type == Placement.Types.RewardedVideo) {
                    ((MaxRewardedAdapterListener) adapter._listener).onRewardedAdClicked();
                }
                break;
            }
        }
    }

    private static void OnReward(Placement placement) {
        for (int i = 0; i < _adapters.size(); i++)
        {
            NeftaMediationAdapter adapter = _adapters.get(i);
            // Only the rewarded listener cast is done here, with no check of the placement type,
            // and the default MAX reward is reported.
            if (adapter._placementId.equals(placement._id) && adapter._state == 2)
            {
                ((MaxRewardedAdapterListener) adapter._listener).onUserRewarded(MaxRewardImpl.createDefault());
                break;
            }
        }
    }

    private static void OnClose(Placement placement) {
        for (int i = 0; i < _adapters.size(); i++)
        {
            NeftaMediationAdapter adapter = _adapters.get(i);
            // Only a shown adapter receives the close event; it is then removed, so later events
            // for the same placement go to the next adapter in the list.
            if (adapter._placementId.equals(placement._id) && adapter._state == 2)
            {
                if (placement._type == Placement.Types.Banner) {
                    ((MaxAdViewAdapterListener) adapter._listener).onAdViewAdCollapsed();
                } else  if (placement._type == Placement.Types.Interstitial) {
                    ((MaxInterstitialAdapterListener) adapter._listener).onInterstitialAdHidden();
                } else  if (placement._type == Placement.Types.RewardedVideo) {
                    ((MaxRewardedAdapterListener) adapter._listener).onRewardedAdHidden();
                }

                _adapters.remove(i);
                break;
            }
        }
    }
}
