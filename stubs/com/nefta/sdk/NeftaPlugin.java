// Stand-in for the Nefta SDK's NeftaPlugin: answers at once through its callbacks, with no network.
package com.nefta.sdk;

import android.app.Activity;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The plugin knows one placement per {@link Placement.Types}, whose id is the type's name ("Banner",
 * "Interstitial", "RewardedVideo"); any other id is unknown and its load fails with a placement of no type.
 * While ads are disabled ({@link #EnableAds}), every load fails. A loaded placement is ready until it is shown
 * or closed; a banner is shown as soon as it loads, and a tap on its view is a click.
 */
public class NeftaPlugin {

    public interface OnLoadFailCallback {
        void invoke(Placement placement, String error);
    }

    public interface OnLoadCallback {
        void invoke(Placement placement, int width, int height);
    }

    public interface OnPlacementCallback {
        void invoke(Placement placement);
    }

    public static class PlacementView {
        public View a;
    }

    public OnLoadFailCallback OnLoadFail;
    public OnLoadCallback OnLoad;
    public OnPlacementCallback OnShow;
    public OnPlacementCallback OnClick;
    public OnPlacementCallback OnReward;
    public OnPlacementCallback OnClose;

    private Activity activity;
    private boolean adsEnabled;
    private final Map<String, Placement> placements = new HashMap<>();
    private final Set<String> ready = new HashSet<>();
    private final Set<String> shown = new HashSet<>();

    private NeftaPlugin(Activity activity) {
        this.activity = activity;
    }

    public static NeftaPlugin Init(Activity activity, String appId) {
        if (appId == null || appId.isEmpty()) {
            return null;
        }
        return new NeftaPlugin(activity);
    }

    public void EnableAds(boolean enable) {
        adsEnabled = enable;
    }

    public void SetCustomParameter(String placementId, String provider, String value) {
        // no ad server here to pass them to
    }

    public void PrepareRenderer(Activity activity) {
        this.activity = activity;
    }

    public void Load(String id) {
        Placement placement = placement(id);
        if (placement._type == null) {
            OnLoadFail.invoke(placement, "unknown placement");
            return;
        }
        if (!adsEnabled) {
            OnLoadFail.invoke(placement, "ads disabled");
            return;
        }
        ready.add(id);
        OnLoad.invoke(placement, 0, 0);
        if (placement._type == Placement.Types.Banner) {
            shown.add(id);
            OnShow.invoke(placement);
        }
    }

    public boolean IsReady(String id) {
        return ready.contains(id);
    }

    public void Show(String id) {
        if (!ready.remove(id)) {
            return;
        }
        Placement placement = placement(id);
        OnShow.invoke(placement);
        if (placement._type == Placement.Types.RewardedVideo) {
            OnReward.invoke(placement);
        }
        OnClose.invoke(placement);
    }

    public void Close(String id) {
        ready.remove(id);
        if (shown.remove(id)) {
            OnClose.invoke(placement(id));
        }
    }

    public PlacementView GetViewForPlacement(Placement placement, boolean show) {
        PlacementView placementView = new PlacementView();
        placementView.a = new View(activity);
        placementView.a.setOnClickListener(v -> OnClick.invoke(placement));
        return placementView;
    }

    private Placement placement(String id) {
        Placement placement = placements.get(id);
        if (placement == null) {
            placement = new Placement();
            placement._id = id;
            for (Placement.Types type : Placement.Types.values()) {
                if (type.name().equals(id)) {
                    placement._type = type;
                    placements.put(id, placement);
                }
            }
        }
        return placement;
    }
}
