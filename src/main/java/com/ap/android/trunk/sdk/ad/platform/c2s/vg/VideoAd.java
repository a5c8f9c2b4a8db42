/*
 * Adapts one placement of the Vg SDK to the video ad base class, keyed on getPlacementId();
 * createNetworkAd does nothing, so no ad object is kept. Initialization goes to SdkIniter, and
 * readiness comes from Vg.canPlayAd. Loading and playing go through Vg.loadAd and Vg.playAd. Each
 * of those calls gets a dynamic proxy of a callback interface that is looked up by name at run
 * time, and the proxy maps the callback method names onto the base class's callback methods.
 */
package com.ap.android.trunk.sdk.ad.platform.c2s.vg;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.video.AdVideoWrapBase;
import com.ap.android.trunk.sdk.core.utils.RefUtils;
import com.apd.sdk.c2s.vg.show.AdConfig;
import com.apd.sdk.c2s.vg.show.LoadAdCallback;
import com.apd.sdk.c2s.vg.show.PlayAdCallback;
import com.apd.sdk.c2s.vg.show.Vg;
import com.apd.sdk.c2s.vg.show.error.VgException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class VideoAd extends AdVideoWrapBase {
	@Override
	public void initSdk(String appId, String appKey, AdCallback callback) {
		// Init parameters come from the integration handler's platform config, and appKey is not
		// passed on.
		SdkIniter.init(getContext(), getIntegrationHandler().platformConfig.initParams, appId, callback);
	}

	@Override
	public boolean realIsReady() {
		return Vg.canPlayAd(getPlacementId());
	}

	@Override
	public void createNetworkAd(AdConfig2 adConfig) throws Exception {

	}

	@Override
	public void loadNetworkAd() throws Exception {
		// If the callback interface cannot be found, the load is reported as failed at once and
		// Vg.loadAd is never called.
		Class<?> callbackClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
		if (callbackClass == null) {
			callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}), true);
			return;
		}
		// Proxy implementing the load callback interface, dispatched by method name.
		Object realListener = RefUtils.newInterfaceInstance(callbackClass, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				// This callback does not report fill on the SDK's signal alone: fill is reported
				// only when isReady() is true, and otherwise it counts as a load failure.
				if (StringFog.a(new byte[]{}, new byte[]{}).equals(method.getName())) {
					if (isReady()) {
						callbackThirdAdFillAndLoadSuccess(null);
					} else {
						callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}), true);
					}
				}
				// This second name always reports a load failure. A name that matches neither
				// check is ignored.
				if (StringFog.a(new byte[]{}, new byte[]{}).equals(method.getName())) {
					callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}), true);
				}
				return null;
			}
		});
		Vg.loadAd(getPlacementId(), (LoadAdCallback) realListener);
	}

	@Override
	public void showNetworkAd() throws Exception {
		// The base class's show step runs before the play request is built.
		super.showNetworkAd();
		AdConfig adConfig = new AdConfig();
		// The mute state from the base class is copied into the play config.
		adConfig.setMuted(isMute());
		Class<?> callbackClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
		// Proxy implementing the play callback interface, dispatched by method name.
		Object realListener = RefUtils.newInterfaceInstance(callbackClass, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				logI(StringFog.a(new byte[]{}, new byte[]{}) + method.getName() + StringFog.a(new byte[]{}, new byte[]{}) + args);
				String name = method.getName();
				int event = -1;
				// String.hashCode picks a case and equals confirms the match, so the five names
				// map to event codes 0 to 4. Any other name leaves event at -1 and is only logged.
				switch (name.hashCode()) {
					case 157935686:
						if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
							event = 2;
							break;
						}
						break;
					case 172943136:
						if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
							event = 0;
							break;
						}
						break;
					case 1142122246:
						if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
							event = 4;
							break;
						}
						break;
					case -1354022119:
						if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
							event = 1;
							break;
						}
						break;
					case -1349867671:
						if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
							event = 3;
							break;
						}
						break;
				}
				switch (event) {
					case 0:
						callbackAdVideoStart(null);
						break;
					case 1:
						// The close callback is handled only when it has three arguments. The
						// second argument is read as a Boolean, and when it is true, completion is
						// reported before the close.
						if (args.length == 3) {
							if (((Boolean) args[1]).booleanValue()) {
								callbackAdVideoComplete(null);
							}
							callbackAdClose(null);
						}
						break;
					case 2:
						callbackAdClicked(null);
						break;
					case 3:
						// The message of the VgException passed as the second argument is appended
						// to a fixed prefix.
						callbackAdExposureFailed(StringFog.a(new byte[]{}, new byte[]{}) + ((VgException) args[1]).getMessage());
						break;
					case 4:
						callbackAdExposure(null);
						break;
				}
				return null;
			}
		});
		Vg.playAd(getPlacementId(), adConfig, (PlayAdCallback) realListener);
	}
}
